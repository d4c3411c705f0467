/*
 * Drives PublishArticleActivity against a local BackendServer, signed in as one account, and then
 * reads the feed. A publish with no body must leave the cmnArticles store at the four records it
 * already holds. A picked image is uploaded and inserted into the RichEditor by evaluated
 * JavaScript. A titled article is then stored with the label id from the launch intent and must
 * head a fresh DynamicActivity's list. Because the editor's web page cannot run, the test plays
 * the page's part by calling the shadow WebViewClient directly.
 */
package app.discover.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.discover.DynamicActivity;
import com.garlazo.kgc.widget.editor.RichEditor;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.4: an article with no body is refused; a picked image is uploaded to the stand-in and put
 * into the editor; the article with its title and body is published and heads the next read of
 * the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishArticleActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // The signed-in user is cleared before the server stops, so the next test does not begin
        // with this login.
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void anArticleIsPublishedAndHeadsTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The "id" extra becomes the stored article's labelId: "12" goes in here and "12" is read
        // back from the fifth record below.
        Intent intent = new Intent(app, PublishArticleActivity.class).putExtra("id", "12");
        PublishArticleActivity activity = Robolectric.buildActivity(PublishArticleActivity.class, intent).setup().get();
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        // the editor page (a web page the JVM can't run) reports it has loaded
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor/editor.html");

        // With the page loaded but no body reported, the publish click must add no record; settle
        // lets any request finish before counting.
        activity.findViewById(R.id.btn_publish_commit).performClick();
        TestSignIn.settle();
        assertEquals("no body: refused", 4, server.getEngine().records("cmnArticles").size());

        File image = new File(app.getCacheDir(), "map.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{7, 8, 9});
        }
        // The picked path goes through onImagesSelected, which uploads the three-byte file; the
        // await then polls until the editor has been sent an RE.insertImage script.
        activity.onImagesSelected(Collections.singletonList(image.getPath()));
        TestSignIn.await(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).contains("RE.insertImage"));
        // The URL the server recorded for the first upload must appear in that script, tying the
        // upload to the inserted image.
        String uploaded = server.getEngine().records("uploadedFiles").get(0).get("url").getAsString();
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains(uploaded));

        // the page reports the body typed into it
        String body = "<p>对线期的<b>三个细节</b></p><img src=\"" + uploaded + "\">";
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + android.net.Uri.encode(body));
        TestSignIn.onPhoneScreen(activity, R.id.title_edit, R.id.btn_publish_commit);
        ((EditText) activity.findViewById(R.id.title_edit)).setText("对线细节");
        activity.findViewById(R.id.btn_publish_commit).performClick();
        // Finishing the activity marks a successful publish; the new record is then the fifth in
        // the store, at index 4.
        TestSignIn.await(activity::isFinishing);
        List<JsonObject> articles = server.getEngine().records("cmnArticles");
        assertEquals(5, articles.size());
        JsonObject article = articles.get(4);
        assertEquals("对线细节", article.get("title").getAsString());
        assertEquals(body, article.get("content").getAsString());
        assertEquals("12", article.get("labelId").getAsString());

        // The feed is opened with an empty id; the count of 5 confirms it includes the new
        // article, and position 0 shows that it comes first.
        Intent feedIntent = new Intent(app, DynamicActivity.class).putExtra("id", "").putExtra("from", "动态");
        DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, feedIntent).setup().get();
        RecyclerView posts = feed.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 5);
        // Exact specs of 320 by 2000 give the list room to bind its first row before that holder
        // is read.
        posts.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 320, 2000);
        assertEquals("对线细节", ((TextView) posts.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_article_title)).getText().toString());
    }
}
