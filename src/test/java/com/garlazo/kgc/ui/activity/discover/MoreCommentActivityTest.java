/*
 * Exercises an article's comment thread. ArticleDetailActivity for article 504 lists one comment,
 * whose more-replies button starts MoreCommentActivity. The test then replies to the comment,
 * replies to a reply and deletes a reply, checking both the rows shown and the records the server
 * keeps. The read helper waits for a full first page of 10, calls onLoadMore once, then waits for
 * the expected total, so every total passed to it must be between 10 and 20. The publish helper
 * fills and submits whichever dialog the last click opened, and the reply helper finds a stored
 * record by its text. Each step relies on the rows the previous step left, so their order matters.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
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
 * 6.2: a comment's "more replies" on the post screen opens its whole thread, paged by 10; a reply to
 * the comment, a reply to a reply and deleting one's own reply reach the stand-in and show in the
 * next read of the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreCommentActivityTest {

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
    public void theThreadIsPagedAndRepliesAndADeleteShowInTheNextRead() throws Exception {
        // The post screen is built straight from an intent with id 504 and type 1 instead of
        // navigating to it from a list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", "504").putExtra("type", 1);
        ArticleDetailActivity post = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        RecyclerView comments = post.findViewById(R.id.rl_base_list);
        // Only one top-level comment is seeded, and its row carries the more-replies button.
        TestSignIn.await(() -> comments.getAdapter().getItemCount() == 1);
        TestSignIn.layout(comments);
        View more = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_load_more_reply);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(MoreCommentActivity.class.getName(), next.getComponent().getClassName());

        MoreCommentActivity thread = Robolectric.buildActivity(MoreCommentActivity.class, next).setup().get();
        assertEquals("新版本这件装备值得先出吗", ((TextView) thread.findViewById(R.id.tv_comment_content)).getText().toString());
        RecyclerView replies = thread.findViewById(R.id.rl_base_list);
        // Eleven replies: the first page of 10 plus one more after the load-more call.
        read(thread, replies, 11);
        // Rows read as author, a tab, an optional reply marker and target, then the text. Row 2 is
        // a reply to a reply, and row 10 is the only row from the second page.
        assertEquals("Momo\t：这件装备我也先出", row(replies, 0));
        assertEquals("阿杰\t回复\tMomo：那你对线压得住吗", row(replies, 2));
        assertEquals("阿杰\t：这套出装适合排位", row(replies, 10));

        // The header's reply button answers the comment itself, so that reply is appended as row
        // 11 and, as checked below, stored with an empty pid.
        thread.findViewById(R.id.tv_comment_reply).performClick();
        publish("我也想知道");
        read(thread, replies, 12);
        assertEquals("林小夏\t：我也想知道", row(replies, 11));

        // Clicking row 0 answers that reply, so the stored record takes the reply's id as pid and
        // its author as toUserId.
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        publish("同意你的看法");
        read(thread, replies, 13);
        assertEquals("林小夏\t：同意你的看法", row(replies, 12));
        // pid 3 and toUserId 10003 identify row 0's reply and its author.
        JsonObject answer = reply("同意你的看法");
        assertEquals("3", answer.get("pid").getAsString());
        assertEquals("10003", answer.get("toUserId").getAsString());
        assertEquals("", reply("我也想知道").get("pid").getAsString());

        // row 1 is the signed-in user's own reply: a long press offers "删除"
        replies.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Idling shows the long-press menu dialog before it is looked up as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        TestSignIn.layout(menu);
        // Menu item 0 is taken as the delete action. Afterwards the thread reads 12 rows and the
        // reply with id 4 must be gone from the server.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        read(thread, replies, 12);
        // Deleting row 1 shifts the later rows up by one, so row 2 now shows a different reply.
        assertEquals("Momo\t回复\t阿杰：压得住，换血很赚", row(replies, 2));
        assertTrue("the reply is gone at the stand-in", server.getEngine().records("articleReplies").stream()
                .noneMatch(r -> "4".equals(r.get("id").getAsString())));
    }

    /** Waits for the first page of 10, pulls up once for the rest, and lays the rows out. */
    private static void read(MoreCommentActivity thread, RecyclerView replies, int total) throws Exception {
        // This wait needs exactly 10 rows, so a thread shorter than 10 never satisfies it.
        TestSignIn.await(() -> replies.getAdapter().getItemCount() == 10);
        // No pull gesture is simulated, so onLoadMore is called directly with the refresh layout.
        // It runs once, so one extra page is all the second wait can see.
        thread.onLoadMore(thread.findViewById(R.id.rl_refresh_layout));
        TestSignIn.await(() -> replies.getAdapter().getItemCount() == total);
        TestSignIn.layout(replies);
    }

    /**
     * The position must be one that the last layout bound, or the view holder is null and this
     * throws.
     */
    private static String row(RecyclerView replies, int position) {
        return ((TextView) replies.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_reply_content)).getText().toString();
    }

    /**
     * Idles the main looper so the dialog opened by the previous click is showing, then fills it
     * and taps publish. The caller must already have clicked something that opens the comment
     * dialog.
     */
    private static void publish(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(text);
        dialog.findViewById(R.id.btn_publish_comment).performClick();
    }

    /**
     * Returns the first server reply record with this exact text; get() throws if none was stored,
     * failing the test.
     */
    private JsonObject reply(String content) {
        return server.getEngine().records("articleReplies").stream()
                .filter(r -> content.equals(r.get("content").getAsString())).findFirst().get();
    }
}
