/*
 * Walks the short-video comment path. VideoCommentActivity for video 701 lists three comments, and
 * the third one's more-replies button starts MoreVideoCommentActivity. A reply to the fourth reply
 * of that thread is then published through the comment dialog. The test checks the rendered rows
 * and also the videoReplies record the server stored. The ids asserted at the end tie that reply
 * to its comment, its parent reply and both users. The row helper reads a reply's text from a row
 * the caller has already laid out.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;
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
 * 6.6: on a short video's comment sheet, the "more replies" of a comment that shows three opens its
 * whole reply thread; a reply to one of the replies reaches the stand-in and shows in the next read.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreVideoCommentActivityTest {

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
    public void theReplyThreadIsListedAndAReplyShowsInTheNextRead() throws Exception {
        // the sheet as the short-video pager's comment button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class).putExtra("id", "701");
        VideoCommentActivity sheet = Robolectric.buildActivity(VideoCommentActivity.class, intent).setup().get();
        RecyclerView comments = sheet.findViewById(R.id.rl_base_list);
        // The three seeded comments load asynchronously, so layout waits until they are all in.
        TestSignIn.await(() -> comments.getAdapter().getItemCount() == 3);
        TestSignIn.layout(comments);
        View row = comments.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("大招怎么躲", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
        View more = row.findViewById(R.id.btn_load_more_reply);
        assertEquals(View.VISIBLE, more.getVisibility());
        // isShown is false if the button or any of its parents is not visible, so this holds
        // whether the row hides the button or its container.
        assertFalse("a comment with no replies offers none", comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_load_more_reply).isShown());
        more.performClick();
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(MoreVideoCommentActivity.class.getName(), next.getComponent().getClassName());

        MoreVideoCommentActivity thread = Robolectric.buildActivity(MoreVideoCommentActivity.class, next).setup().get();
        // The thread's header repeats the comment it was opened from.
        assertEquals("大招怎么躲", ((TextView) thread.findViewById(R.id.tv_comment_content)).getText().toString());
        RecyclerView replies = thread.findViewById(R.id.rl_base_list);
        // The thread holds four replies, one more than the sheet's row shows.
        TestSignIn.await(() -> replies.getAdapter().getItemCount() == 4);
        TestSignIn.layout(replies);
        // startsWith and endsWith check author and text while leaving the separator between them
        // open. The message argument prints the whole row on failure.
        assertTrue(row(replies, 0), row(replies, 0).startsWith("阿杰") && row(replies, 0).endsWith("贴墙走位就能躲"));
        assertTrue(row(replies, 3), row(replies, 3).startsWith("阿杰") && row(replies, 3).endsWith("那就留闪现保命"));

        // a reply to the fourth reply (阿杰's)
        replies.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Idling shows the comment dialog opened by the row click before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("闪现留着打团");
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        // After publishing, the list reads the thread again and shows five rows, with the new
        // reply last.
        TestSignIn.await(() -> replies.getAdapter().getItemCount() == 5);
        TestSignIn.layout(replies);
        assertTrue(row(replies, 4), row(replies, 4).startsWith("林小夏") && row(replies, 4).endsWith("闪现留着打团"));
        JsonObject sent = server.getEngine().records("videoReplies").stream()
                .filter(r -> "闪现留着打团".equals(r.get("content").getAsString())).findFirst().get();
        // videoCommentId 3 is the comment the thread belongs to, pid 5 the reply being answered,
        // toUserId that reply's author, and fromUserId the signed-in user.
        assertEquals("3", sent.get("videoCommentId").getAsString());
        assertEquals("5", sent.get("pid").getAsString());
        assertEquals("10002", sent.get("toUserId").getAsString());
        assertEquals("10001", sent.get("fromUserId").getAsString());
    }

    /**
     * The position must be bound by the last layout, or the view holder is null.
     */
    private static String row(RecyclerView replies, int position) {
        return ((TextView) replies.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_reply_content)).getText().toString();
    }
}
