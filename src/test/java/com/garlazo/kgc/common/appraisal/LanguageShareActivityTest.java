/*
 * Uses AiLanguageChatFragmentTest's helpers to open the language chat tab with twenty chats left.
 * It asks two questions and waits for each answer, then shares the second answer through
 * LanguageShareActivity, its share sheet and LanguageShareSendActivity. After publishing, it opens
 * the third page of my creations and finds the shared chat at the top. It then opens that row's
 * post detail to check the question and answer, and that no view was counted on a seeded post.
 */
package com.garlazo.kgc.common.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.MoreActivity;
import com.garlazo.kgc.common.ai.MyCreationListActivity;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.home.ImageTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ai.language.AiLanguageChatFragment;
import app.ai.language.AiLanguageChatFragmentTest;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.9: a finished AI answer (the second question's) shared from the chat's share button goes, through the share sheet's
 * community item, to my AI creations as a post under review, whose row opens it under its question.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageShareActivityTest {

    private BackendServer server;
    /**
     * The chat helper adds every socket it opens to this list, and tearDown destroys them all.
     */
    private final List<ServiceController<WebSocketService>> sockets = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // No account is signed in here; openLanguageTab is given the phone number instead.
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        sockets.forEach(ServiceController::destroy);
        TestSignIn.stopServer(server);
    }

    @Test
    public void anAnswerIsSharedToTheCommunity() throws Exception {
        // a finished answer in the chat offers the share button
        AiLanguageChatFragmentTest.setChatsLeft(server, "10001", 20);
        AiLanguageChatFragment chat = AiLanguageChatFragmentTest.openLanguageTab(server, "13800000001", sockets);
        AiLanguageChatFragmentTest.ask(chat, "怎么练习补刀");
        RecyclerView rows = chat.getView().findViewById(R.id.rl_base_list);
        // The first answer lands at row 2.
        AiLanguageChatFragmentTest.awaitRow(rows, 2, "先在训练模式里只用普攻练习，关注小兵血量，每局记录补刀数，十分钟目标从 50 提到 80。");
        // a second question after the round's end; its answer is the one shared
        TestSignIn.await(() -> rows.getAdapter().getItemCount() == 4);
        // The second question is asked only after the list reaches four rows.
        AiLanguageChatFragmentTest.ask(chat, "对线被压怎么办");
        // This is the position of the newest row right after asking, where the answer is awaited.
        int last = rows.getAdapter().getItemCount() - 1;
        AiLanguageChatFragmentTest.awaitRow(rows, last, "先保证经验，塔下补刀，等打野支援或等级优势再换血。");
        // Layout is redone on each try so the holder reflects the latest state until the row's
        // share button becomes visible.
        TestSignIn.await(() -> {
            TestSignIn.layout(rows);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(last);
            return row != null && row.itemView.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE;
        });
        rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_share).performClick();
        Intent intent = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(LanguageShareActivity.class.getName(), intent.getComponent().getClassName());
        LanguageShareActivity share = Robolectric.buildActivity(LanguageShareActivity.class, intent).setup().get();

        TestSignIn.onPhoneScreen(share, R.id.rl_base_list, R.id.tv_send);
        share.findViewById(R.id.tv_send).performClick();
        // Send opens a share sheet dialog; its list is laid out at 1080x400 so all five items
        // bind.
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_list);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 400);
        assertEquals("four platforms and the AI community", 5, platforms.getAdapter().getItemCount());
        // Position 4, the last item, is the community entry.
        platforms.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(LanguageShareSendActivity.class.getName(), send.getComponent().getClassName());

        LanguageShareSendActivity sender = Robolectric.buildActivity(LanguageShareSendActivity.class, send).setup().get();
        TestSignIn.settle();
        TestSignIn.onPhoneScreen(sender, R.id.rl_base_list, R.id.tfl_tag, R.id.et_add, R.id.rl_rop, R.id.tv_send);
        sender.findViewById(R.id.tv_send).performClick();
        // peek waits without consuming the Intent, which is then read and checked to target Main.
        TestSignIn.await(() -> shadowOf(sender).peekNextStartedActivity() != null);
        assertEquals("投稿成功，内容正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(sender).getNextStartedActivity().getComponent().getClassName());

        // the shared chat is listed among my AI creations, under review
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tvCreation).performClick();
        MyCreationListActivity mine = Robolectric.buildActivity(MyCreationListActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            // Page 2's list is fetched through the pager on each try, since the page's fragment
            // attaches late.
            list[0] = TestSignIn.list(mine.findViewById(R.id.viewpager), 2);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 2;
        });
        TestSignIn.layout(list[0]);
        View shared = list[0].findViewHolderForAdapterPosition(0).itemView;
        // The row describes the chat by its first question, while the detail below shows the
        // shared answer under the second question.
        assertEquals("[AI工具-语言模型]", ((TextView) shared.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("怎么练习补刀", ((TextView) shared.findViewById(R.id.tv_describe)).getText().toString());

        // the row opens the shared answer under the question it answers; the first new post (id 1) counts no view
        TestSignIn.put(server, "broads", "{\"id\": \"x1\", \"articleId\": \"1\", \"userId\": \"10001\", \"type\": 1, \"title\": \"新帖子\"}");
        shared.performClick();
        ImageTextActivity detail = Robolectric.buildActivity(ImageTextActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView head = detail.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> {
            TestSignIn.layout(head);
            // The adapter can be null before the detail loads, so the holder is looked up only
            // once the adapter exists.
            RecyclerView.ViewHolder row = head.getAdapter() == null ? null : head.findViewHolderForAdapterPosition(0);
            return row != null && "对线被压怎么办".contentEquals(((TextView) row.itemView.findViewById(R.id.tv_title)).getText());
        });
        assertEquals("先保证经验，塔下补刀，等打野支援或等级优势再换血。",
                ((TextView) head.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
        TestSignIn.settle();
        assertFalse("no view on the post", server.getEngine().records("broads").stream().anyMatch(b -> "x1".equals(b.get("id").getAsString()) && b.has("viewNum")));
    }
}
