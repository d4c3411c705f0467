package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.fragment.AiCommunityChildFindFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.hjq.base.BaseDialog;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.7: an AI-community image-text post, opened from Main's community tab, shows its title and its
 * comments; its author is unfollowed and followed from the header (the user's follow record); its like is sent
 * to the stand-in and counted on the header; a reply to a comment shows under it, also in the next read; on a post with no comments
 * the comment bar still opens the dialog, a comment (once the author's blacklist is checked) is
 * seen in the next read, a blank one is not sent.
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
        Intent next = openFromCommunity(1, "ar2");
        ImageTextActivity post = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView list = post.findViewById(R.id.rl_base_list);
        // the header and the two seeded comments
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        TestSignIn.onPhoneScreen(post, R.id.img_wei, R.id.img_more, R.id.rl_base_list, R.id.cl_comment);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        TextView[] title = {header.findViewById(R.id.tv_title)};
        String seededTitle = server.getEngine().records("broads").stream()
                .filter(b -> "ar2".equals(b.get("articleId").getAsString())).findFirst().get().get("title").getAsString();
        assertEquals(seededTitle, title[0].getText().toString());

        // 林小夏 follows the author 阿杰 (a seeded follow record): 关注 unfollows him, then follows him again
        TextView follow = header.findViewById(R.id.tv_follow);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        TestSignIn.await(() -> "关注".contentEquals(follow.getText()));
        assertFalse(followsAuthor());
        follow.performClick();
        TestSignIn.await(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(followsAuthor());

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

        // a tap on that comment replies to it: the reply shows under it, and under it again in the next read
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog reply = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.edit_comment)).setText("同意，前期很关键");
        reply.findViewById(R.id.btn_publish_comment).performClick();
        TestSignIn.await(() -> replies(list) == 1);
        ImageTextActivity again = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView reread = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> reread.getAdapter() != null && reread.getAdapter().getItemCount() == 3 && replies(reread) == 1);
    }

    /** How many replies the list's first comment shows, laid out. */
    private static int replies(RecyclerView list) {
        TestSignIn.layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        RecyclerView replies = row == null ? null : row.itemView.findViewById(R.id.rv_reply);
        return replies == null || !replies.isShown() || replies.getAdapter() == null ? 0 : replies.getAdapter().getItemCount();
    }

    @Test
    public void aCommentOnAPostWithNoneIsSeenInTheNextReadAndABlankOneIsNotSent() throws Exception {
        // ar1 has no comments: the list shows its header and the empty footer, which must not hide the comment bar
        Intent next = openFromCommunity(2, "ar1");
        ImageTextActivity post = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView list = post.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        TestSignIn.layout(list);
        int stored = server.getEngine().records("aiArticleComments").size();

        // a blank comment: the dialog closes and nothing is sent
        post.findViewById(R.id.cl_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog blank = (BaseDialog) ShadowDialog.getLatestDialog();
        EditText input = blank == null ? null : blank.findViewById(R.id.edit_comment);
        assertNotNull("the comment bar opens the comment dialog", input);
        // the face button opens the emoji panel and closes it again
        View faces = blank.findViewById(R.id.face_viewPager);
        assertFalse(faces.isShown());
        blank.findViewById(R.id.face_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(faces.isShown());
        blank.findViewById(R.id.face_btn).performClick();
        assertFalse(faces.isShown());
        input.setText("   ");
        blank.findViewById(R.id.btn_publish_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, server.getEngine().records("aiArticleComments").size());

        // the author has not blocked this user: the comment goes through and takes the empty footer's place
        post.findViewById(R.id.cl_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("打野节奏学到了");
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        TestSignIn.await(() -> server.getEngine().records("aiArticleComments").size() == stored + 1);
        TestSignIn.await(() -> firstComment(list).contains("打野节奏学到了"));

        // the next read of the post lists it
        ImageTextActivity again = Robolectric.buildActivity(ImageTextActivity.class, next).setup().get();
        RecyclerView reread = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> reread.getAdapter() != null && firstComment(reread).contains("打野节奏学到了"));
    }

    private boolean followsAuthor() {
        return server.getEngine().records("fans").stream().anyMatch(f -> "10002".equals(f.get("ownerId").getAsString())
                && "10001".equals(f.get("userId").getAsString()));
    }

    /** The text of the list's first comment (below the header), "" while there is none. */
    private static String firstComment(RecyclerView list) {
        TestSignIn.layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        TextView text = row == null ? null : row.itemView.findViewById(R.id.tv_describe);
        return text == null ? "" : text.getText().toString();
    }

    /** Main's fourth tab, the AI community: its post at this row opened as the app opens it (checked to be that post). */
    static Intent openFromCommunity(int row, String articleId) throws Exception {
        MainActivity main = openCommunity();
        communityPosts(main, 3).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(articleId, next.getStringExtra("id"));
        return next;
    }

    /** Main (from the launcher's way in, its socket bound) on its fourth tab, the AI community. */
    public static MainActivity openCommunity() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        TestSignIn.bindSocket(start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        TestSignIn.await(() -> {
            TestSignIn.layout(tabs);
            return tabs.findViewHolderForAdapterPosition(3) != null;
        });
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The community's newest posts (its 全部 page) once it lists this many, laid out. */
    public static RecyclerView communityPosts(MainActivity main, int rows) throws Exception {
        RecyclerView[] posts = new RecyclerView[1];
        TestSignIn.await(() -> {
            Fragment page = find(main.getSupportFragmentManager().getFragments());
            posts[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rl_base_list);
            return posts[0] != null && posts[0].getAdapter() != null && posts[0].getAdapter().getItemCount() == rows;
        });
        TestSignIn.layout(posts[0]);
        return posts[0];
    }

    /** The community's post list page, among these fragments and theirs. */
    private static Fragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            Fragment found = fragment instanceof AiCommunityChildFindFragment ? fragment
                    : find(fragment.getChildFragmentManager().getFragments());
            if (found != null) return found;
        }
        return null;
    }
}
