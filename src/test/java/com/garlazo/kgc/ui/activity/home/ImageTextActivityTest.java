package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.hjq.base.BaseDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.7: an AI-community image-text post opens with its title and its comments; its like is sent
 * to the stand-in and counted on the header; a comment (once the author's blacklist is checked)
 * is seen in the next read, a blank one is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageTextActivityTest {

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
    public void aPostShowsItsCommentsAndTakesALike() throws Exception {
        MainActivityHost host = Robolectric.buildActivity(MainActivityHost.class).setup().get();
        ImageTextActivity.Companion.skipTo(host, "ar2", 1, null, null, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        ImageTextActivity post = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView list = post.findViewById(R.id.rl_base_list);
        // the header and the two seeded comments
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        TextView[] title = {header.findViewById(R.id.tv_title)};
        String seededTitle = server.getEngine().records("broads").stream()
                .filter(b -> "ar2".equals(b.get("articleId").getAsString())).findFirst().get().get("title").getAsString();
        assertEquals(seededTitle, title[0].getText().toString());

        TextView likes = header.findViewById(R.id.tv_like_num);
        String before = likes.getText().toString();
        likes.performClick();
        TestSignIn.await(() -> server.getEngine().records("aiArticleLikes").size() == 1);
        TestSignIn.await(() -> !before.contentEquals(likes.getText()));
        assertEquals("ar2", server.getEngine().records("aiArticleLikes").get(0).get("targetId").getAsString());

        // a comment's like
        TestSignIn.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_like).performClick();
        TestSignIn.await(() -> server.getEngine().records("aiCommentLikes").size() == 1);
    }

    @Test
    public void aCommentIsSeenInTheNextReadAndABlankOneIsNotSent() throws Exception {
        MainActivityHost host = Robolectric.buildActivity(MainActivityHost.class).setup().get();
        ImageTextActivity.Companion.skipTo(host, "ar2", 1, null, null, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        ImageTextActivity post = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView list = post.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        int stored = server.getEngine().records("aiArticleComments").size();

        // a blank comment: the dialog closes and nothing is sent
        post.findViewById(R.id.cl_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog blank = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) blank.findViewById(R.id.edit_comment)).setText("   ");
        blank.findViewById(R.id.btn_publish_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, server.getEngine().records("aiArticleComments").size());

        // the author has not blocked this user: the comment goes through and heads the list
        post.findViewById(R.id.cl_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("打野节奏学到了");
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(stored + 1, server.getEngine().records("aiArticleComments").size());

        // the next read of the post has it first among its comments
        ImageTextActivity again = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView reread = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> reread.getAdapter() != null && reread.getAdapter().getItemCount() == 4);
        reread.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        reread.layout(0, 0, 320, 4000);
        TextView first = reread.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_describe);
        assertTrue(first.getText().toString().contains("打野节奏学到了"));
    }

    /** A screen of the app that opens the post (as PageSkipper's callers do). */
    public static class MainActivityHost extends com.garlazo.kgc.app.AppActivity {
        @Override protected int getLayoutId() { return 0; }
        @Override protected void initView() {}
        @Override protected void initData() {}
    }
}
