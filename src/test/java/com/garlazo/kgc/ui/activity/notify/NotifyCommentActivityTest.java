/*
 * Checks two entries of the notification centre against a local backend that setUp signs in to and
 * tearDown stops. For each entry, the test taps the row in NotifyActivity and builds the started
 * screen from that intent. It waits until the screen's list has loaded the expected number of
 * rows, reads text from them, then taps the first row and checks the target and extras of the
 * intent it starts.
 */
package com.garlazo.kgc.ui.activity.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.NotifyActivity;
import com.garlazo.kgc.ui.activity.home.ImageTextActivity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.8: the notification centre's comment entry lists the comments on my posts (a row opens the post at that comment); its fans entry lists my followers (a row opens that user's page). */
@RunWith(RobolectricTestRunner.class)
public class NotifyCommentActivityTest {

    /**
     * A fresh server is started for each test and is stopped after it.
     */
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
    public void commentsAndFansOpenWhatTheirRowsPointAt() throws Exception {
        NotifyActivity centre = Robolectric.buildActivity(NotifyActivity.class).setup().get();

        centre.findViewById(R.id.cl_notify_comment).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(NotifyCommentActivity.class.getName(), open.getComponent().getClassName());
        NotifyCommentActivity comments = Robolectric.buildActivity(NotifyCommentActivity.class, open).setup().get();
        // The comment list must hold exactly two rows; row 0 is a reply to a comment and row 1 a
        // comment on a post.
        RecyclerView list = showList(comments, 2);
        assertEquals("Momo", text(list, 0, R.id.tv_notify_comment_nickname));
        assertEquals("回复了你的评论", text(list, 0, R.id.tv_notify_comment_operate));
        assertEquals("阿杰", text(list, 1, R.id.tv_notify_comment_nickname));
        assertEquals("评论了你的内容", text(list, 1, R.id.tv_notify_comment_operate));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent post = shadowOf(comments).getNextStartedActivity();
        assertEquals(ImageTextActivity.class.getName(), post.getComponent().getClassName());
        // The first row is expected to open the post with id ar3 as type 2, carrying both the
        // comment id and the reply id so the post can jump to that comment.
        assertEquals("ar3", post.getStringExtra("id"));
        assertEquals(2, post.getIntExtra("type", 0));
        assertEquals("nc4c", post.getStringExtra("notify_skip_comment_id"));
        assertEquals("nc4r", post.getStringExtra("notify_skip_recomment_id"));

        centre.findViewById(R.id.cl_notify_fans).performClick();
        // The earlier intent was consumed, so this reads the one started by the fans tap.
        open = shadowOf(centre).getNextStartedActivity();
        assertEquals(NotifyFansActivity.class.getName(), open.getComponent().getClassName());
        NotifyFansActivity fans = Robolectric.buildActivity(NotifyFansActivity.class, open).setup().get();
        RecyclerView followers = showList(fans, 1);
        assertEquals("阿杰", text(followers, 0, R.id.tv_notify_fans_nickname));

        followers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent person = shadowOf(fans).getNextStartedActivity();
        assertEquals(PersonIndexActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("10002", person.getStringExtra("id"));
    }

    private static RecyclerView showList(android.app.Activity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // The list fills from the backend, so rows are read only once the adapter reports exactly
        // the expected count.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == count);
        // Measuring and laying out at 1080 by 1920 creates view holders for the rows, which
        // findViewHolderForAdapterPosition otherwise returns as null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The position must already have a laid-out row (see showList), and the view with the
        // given id must be a TextView.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
