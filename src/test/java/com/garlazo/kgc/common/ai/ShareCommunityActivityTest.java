/*
 * Follows one drawing from the drawing history through its detail to the community share screen.
 * There it chooses a topic, a loaded tag and a typed tag, then publishes. It checks three things:
 * the toast and finishing screen, the post stored by the backend, and the first row of the
 * community feed, opened through ImageTextActivityTest's helpers. The post count is read before
 * sending so the new post is found at that index and the feed helper can wait for one more post.
 */
package com.garlazo.kgc.common.ai;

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
import com.garlazo.kgc.common.view.fl.FlowViewGroup;
import com.garlazo.kgc.ui.activity.home.ImageTextActivityTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.9 (drawing side): a drawing from the history opens its detail; quick share opens the
 * community share screen with the drawing, its topics and tags load, a topic, a loaded tag and a
 * typed tag are chosen, and the release heads the community's newest feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCommunityActivityTest {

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
    public void aDrawingIsSharedToTheCommunityFeed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AiDrawingHistoryActivity.class);
        AiDrawingHistoryActivity history = Robolectric.buildActivity(AiDrawingHistoryActivity.class, start).setup().get();
        RecyclerView rows = history.findViewById(R.id.rl_base_list);
        // History loads two drawings, and row 0 is the one shared.
        TestSignIn.await(() -> rows.getAdapter().getItemCount() == 2);
        TestSignIn.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        AiDrawingDetailActivity detail = Robolectric.buildActivity(AiDrawingDetailActivity.class, detailIntent).setup().get();

        // quick share hands the drawing to the share screen and closes the detail
        detail.findViewById(R.id.imgShareFast).performClick();
        Intent shareIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareCommunityActivity.class.getName(), shareIntent.getComponent().getClassName());
        assertTrue(detail.isFinishing());
        ShareCommunityActivity share = Robolectric.buildActivity(ShareCommunityActivity.class, shareIntent).setup().get();
        // The drawing layout shows and the creation layout stays hidden, because the Intent
        // carries a drawing.
        assertEquals(View.VISIBLE, share.findViewById(R.id.cl_drawing).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.cl_creation).getVisibility());
        assertEquals("赛博朋克城市夜景，霓虹灯", ((TextView) share.findViewById(R.id.tv_ask_d)).getText().toString());
        assertEquals("动漫少女", ((TextView) share.findViewById(R.id.tv_answer_d)).getText().toString());

        // topics and tags load; the second topic, the tag 绘画 and a typed tag are chosen
        RecyclerView topics = share.findViewById(R.id.rl_rop);
        FlowViewGroup tags = share.findViewById(R.id.tfl_tag);
        // Topics live in a RecyclerView and tags are children of a FlowViewGroup; both load from
        // the backend, so the test waits for two of each.
        TestSignIn.await(() -> topics.getAdapter().getItemCount() == 2 && tags.getChildCount() == 2);
        TestSignIn.onPhoneScreen(share, R.id.tv_send, R.id.img_d, R.id.rl_rop, R.id.et_add, R.id.img_talk);
        TestSignIn.layout(topics);
        assertEquals("AI 创作", ((TextView) topics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvContent)).getText().toString());
        // The topic at position 1 appears as tp2 in the stored post below.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("绘画", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // Tag child 1 appears as tg2 in talkListId, which holds only the ids of loaded tags.
        tags.getChildAt(1).performClick();
        ((EditText) share.findViewById(R.id.et_add)).setText(" 夜景 ");
        // The typed text is trimmed, prefixed with # and added as a third tag view; typed tags are
        // stored in talkListName instead of talkListId.
        share.findViewById(R.id.img_talk).performClick();
        assertEquals(3, tags.getChildCount());

        // The count before sending means the new post sits at index stored.
        int stored = server.getEngine().records("broads").size();
        TestSignIn.onPhoneScreen(share, R.id.tv_send);
        // The send button is looked up inside titleBar1 so the click goes to that title bar's
        // button.
        share.findViewById(R.id.titleBar1).findViewById(R.id.tv_send).performClick();
        TestSignIn.await(() -> server.getEngine().records("broads").size() == stored + 1);
        TestSignIn.await(share::isFinishing);
        assertEquals("投稿成功，内容正在审核中", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.getEngine().records("broads").get(stored);
        assertEquals(6, post.get("type").getAsInt());
        assertEquals("10001", post.get("userId").getAsString());
        // The content is the drawing's prompt from tv_ask_d, not its answer.
        assertEquals("赛博朋克城市夜景，霓虹灯", post.get("content").getAsString());
        assertEquals("tp2", post.get("topicId").getAsString());
        assertEquals("[\"tg2\"]", post.get("talkListId").getAsString());
        assertEquals("[\"#夜景\"]", post.get("talkListName").getAsString());
        // photos is compared as JSON text, so containing the drawing's image address is enough
        // whatever its shape.
        assertTrue(post.get("photos").toString().contains("https://media.invalid/drawings/p2.png"));
        assertTrue(post.get("sceneList").getAsString().contains("-2"));

        // the community's newest feed shows it first
        RecyclerView list = ImageTextActivityTest.communityPosts(ImageTextActivityTest.openCommunity(), stored + 1);
        // communityPosts waits for stored + 1 posts, and idling then lets the feed bind before
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        TestSignIn.layout(list);
        assertEquals("赛博朋克城市夜景，霓虹灯",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }
}
