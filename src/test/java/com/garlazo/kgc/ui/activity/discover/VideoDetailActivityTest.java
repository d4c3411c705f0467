package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.hjq.base.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.2 (video post): a video post of the dynamic feed opens the discover video detail, which
 * shows its author, follows the author (the follow state is read again on the next visit) and
 * takes a comment that the next read lists; the like count and the user's like come from the post.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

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

    private VideoDetailActivity open(Intent intent) throws Exception {
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView author = video.findViewById(R.id.tv_user_name);
        TestSignIn.await(() -> "Momo".contentEquals(author.getText()));
        assertEquals("视频详情", video.getTitleBar().getTitle().toString());
        return video;
    }

    /** The dynamic feed, as the discover tab's "动态" entry opens it, once its four posts are listed and laid out. */
    public static DynamicActivity openDynamicFeed() throws Exception {
        Intent feedIntent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
                .putExtra("id", "").putExtra("from", "动态");
        DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, feedIntent).setup().get();
        RecyclerView posts = feed.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 4);
        TestSignIn.layout(posts);
        return feed;
    }

    @Test
    public void followsTheAuthorAndACommentIsListed() throws Exception {
        // the dynamic feed: its video post (type 3) opens the video page
        DynamicActivity feed = openDynamicFeed();
        RecyclerView posts = feed.findViewById(R.id.rl_base_list);
        for (int i = 0; i < 4; i++) {
            View row = posts.findViewHolderForAdapterPosition(i).itemView;
            if ("今天上分成功！".contentEquals(((TextView) row.findViewById(R.id.tv_article_title)).getText())) {
                row.performClick();
            }
        }
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoDetailActivity video = open(next);

        TextView follow = video.findViewById(R.id.btn_attention_state);
        TestSignIn.await(() -> follow.getVisibility() == View.VISIBLE && "关注".contentEquals(follow.getText()));
        follow.performClick();
        TestSignIn.await(() -> "已关注".contentEquals(follow.getText()));
        assertEquals(1, server.getEngine().records("fans").stream()
                .filter(f -> "10003".equals(f.get("ownerId").getAsString()) && "10001".equals(f.get("userId").getAsString()))
                .count());

        // the like button shows the video's count (14 seeded) and likes the video
        TextView like = video.findViewById(R.id.tv_article_detail_support_on);
        TestSignIn.onPhoneScreen(video, like);
        TestSignIn.await(() -> "14".contentEquals(like.getText()));
        like.performClick();
        TestSignIn.await(() -> "15".contentEquals(like.getText()));
        assertEquals(1, server.getEngine().records("articleLikes").stream()
                .filter(l -> next.getStringExtra("id").equals(l.get("articleId").getAsString())).count());

        video.findViewById(R.id.et_article_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("这波操作太秀了");
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        RecyclerView list = video.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1);

        // the next visit reads both again
        VideoDetailActivity again = open(next);
        TextView followAgain = again.findViewById(R.id.btn_attention_state);
        TestSignIn.await(() -> "已关注".contentEquals(followAgain.getText()));
        RecyclerView reread = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> reread.getAdapter().getItemCount() == 1);
        // the like too: a tap on the liked video takes the like back
        TextView likeAgain = again.findViewById(R.id.tv_article_detail_support_on);
        TestSignIn.await(() -> "15".contentEquals(likeAgain.getText()));
        TestSignIn.onPhoneScreen(again, likeAgain);
        likeAgain.performClick();
        TestSignIn.await(() -> "14".contentEquals(likeAgain.getText()));
        assertEquals(0, server.getEngine().records("articleLikes").size());
        assertEquals("这波操作太秀了", server.getEngine().records("articleComments").stream()
                .filter(c -> "503".equals(c.get("articleId").getAsString())).findFirst().get().get("content").getAsString());
    }
}
