/*
 * Follows publishing a post. The dynamic feed lists four posts, and its publish button starts
 * SelectLabelActivity. Choosing the first of three labels starts PublishDynamicActivity, which
 * first refuses an empty post and then publishes text with one picked image. The picker itself is
 * never run: the test grants the media permission, captures the picker intent, and feeds back a
 * result holding the path of a small file it writes to the cache directory. Success is judged from
 * the server's cmnArticles records and from a fresh read of the feed, whose first row must be the
 * new post.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.3: from the dynamic feed's publish button, a label is chosen and a post with text and a
 * picked image is published (the image uploaded to the stand-in); the next read of the feed shows
 * it first. A post without text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void aPublishedPostShowsInTheNextReadOfTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same intent is reused for the second read at the end, so both reads ask for the same
        // feed.
        Intent feedIntent = new Intent(app, DynamicActivity.class).putExtra("id", "").putExtra("from", "动态");
        DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, feedIntent).setup().get();
        RecyclerView posts = feed.findViewById(R.id.rl_base_list);
        // The four seeded posts give the baseline count that the empty-post check and the final
        // check compare against.
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 4);
        TestSignIn.onPhoneScreen(feed, R.id.rl_base_list, R.id.btn_publish_dynamic);

        feed.findViewById(R.id.btn_publish_dynamic).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SelectLabelActivity.class.getName(), next.getComponent().getClassName());
        SelectLabelActivity select = Robolectric.buildActivity(SelectLabelActivity.class, next).setup().get();
        RecyclerView labels = select.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> labels.getAdapter().getItemCount() == 3);
        TestSignIn.layout(labels);
        // The first label is picked; its id, 11, is what the stored post must carry.
        labels.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(select).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());

        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class, next).setup().get();
        // no text: refused, nothing sent
        publish.findViewById(R.id.btn_publish_commit).performClick();
        // settle gives any work started by the click a chance to run before counting, so an
        // unchanged count of 4 means nothing was stored.
        TestSignIn.settle();
        assertEquals(4, server.getEngine().records("cmnArticles").size());

        TestSignIn.onPhoneScreen(publish, R.id.edit_dynamic, R.id.btn_publish_commit);
        ((EditText) publish.findViewById(R.id.edit_dynamic)).setText("今晚五排来人");
        // The image-read permission is granted before the tap, so the picture button can start the
        // picker without first asking for the permission.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        publish.findViewById(R.id.btn_picture).performClick();
        // The picker is started for a result; its captured intent is later used to deliver that
        // result.
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(ImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A four-byte file is enough to give a real path to upload; its content is never checked.
        File image = new File(app.getCacheDir(), "team.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // Delivers RESULT_OK with the imageList extra, as the picker would when one image is
        // chosen.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", picked));

        publish.findViewById(R.id.btn_publish_commit).performClick();
        // The screen finishes once publishing completes, so waiting for that ensures the post is
        // stored before the records are read.
        TestSignIn.await(publish::isFinishing);
        List<JsonObject> articles = server.getEngine().records("cmnArticles");
        assertEquals(5, articles.size());
        // The new post is taken as the last record stored.
        JsonObject post = articles.get(articles.size() - 1);
        assertEquals("今晚五排来人", post.get("content").getAsString());
        assertEquals("11", post.get("labelId").getAsString());
        // The picture URL must start with the server's base URL, showing the image was uploaded
        // there and the returned address was saved with the post.
        assertTrue(post.get("pictureUrl").getAsString(), post.get("pictureUrl").getAsString().startsWith(server.getBaseUrl()));

        // the next read of the feed lists the new post first
        DynamicActivity again = Robolectric.buildActivity(DynamicActivity.class, feedIntent).setup().get();
        RecyclerView fresh = again.findViewById(R.id.rl_base_list);
        // A fresh activity reads the feed from the server again, so five rows confirm the stored
        // post comes back in the list.
        TestSignIn.await(() -> fresh.getAdapter().getItemCount() == 5);
        TestSignIn.layout(fresh);
        assertEquals("今晚五排来人", ((TextView) fresh.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_article_content)).getText().toString());
    }
}
