package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.hjq.base.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ui.community.list.ArticleListAdapter;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.2: the post screen lists the seeded comments of an article; a comment written in the comment
 * dialog is stored and shows in the list after the reload. A like is the liker's own: another user's
 * feed counts it without showing it as his.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void showsTheCommentsAndASentCommentAppears() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", "501").putExtra("type", 1);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        long seeded = server.getEngine().records("articleComments").stream()
                .filter(c -> "501".equals(c.get("articleId").getAsString())).count();
        TestSignIn.await(() -> list.getAdapter().getItemCount() == seeded);
        assertEquals(seeded, list.getAdapter().getItemCount());

        // the page script reaches the app through the bridge
        assertNotNull(shadowOf((WebView) activity.findViewById(R.id.browser_article_detail)).getJavascriptInterface("android"));

        // the like button shows the post's count (12 seeded) and likes the post
        TextView like = activity.findViewById(R.id.tv_article_detail_support_on);
        TestSignIn.onPhoneScreen(activity, like);
        TestSignIn.await(() -> "12".contentEquals(like.getText()));
        like.performClick();
        TestSignIn.await(() -> "13".contentEquals(like.getText()));
        assertEquals(1, server.getEngine().records("articleLikes").stream()
                .filter(l -> "501".equals(l.get("articleId").getAsString()) && "10001".equals(l.get("userId").getAsString())).count());

        activity.findViewById(R.id.et_article_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("这篇讲得很清楚");
        dialog.findViewById(R.id.btn_publish_comment).performClick();

        TestSignIn.await(() -> list.getAdapter().getItemCount() == seeded + 1);
        assertEquals(seeded + 1, list.getAdapter().getItemCount());
        assertTrue("the new comment is stored", server.getEngine().records("articleComments").stream()
                .anyMatch(c -> "这篇讲得很清楚".equals(c.get("content").getAsString())));
        TestSignIn.sharesFromTitleBar(activity, "文章详情");

        // opened again, the post shows the user's like, and a tap takes it back
        ArticleDetailActivity again = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView likeAgain = again.findViewById(R.id.tv_article_detail_support_on);
        TestSignIn.await(() -> "13".contentEquals(likeAgain.getText()));
        TestSignIn.onPhoneScreen(again, likeAgain);
        likeAgain.performClick();
        TestSignIn.await(() -> "12".contentEquals(likeAgain.getText()));
        assertEquals(0, server.getEngine().records("articleLikes").size());
        likeAgain.performClick();
        TestSignIn.await(() -> "13".contentEquals(likeAgain.getText()));

        // the like is the liker's own: another user's feed counts it (12 seeded + 1) but shows him not liking the post
        TestSignIn.signIn(server, "13900000002");
        RecyclerView posts = VideoDetailActivityTest.openDynamicFeed().findViewById(R.id.rl_base_list);
        List<ArticleListEntity> items = ((ArticleListAdapter) posts.getAdapter()).getItems();
        int at = items.indexOf(items.stream().filter(a -> "501".equals(a.getId())).findFirst().get());
        assertEquals("13", ((TextView) posts.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_article_support)).getText().toString());
        assertEquals(0, items.get(at).getMyLike());
    }
}
