/*
 * Drives the app in Robolectric against a local BackendServer that is started and signed in for
 * each test. The first test follows a system notice into the science course detail and checks its
 * price, how the outline expands, the collect record and where the buy button leads for a plain
 * user, a member and a buyer. The second test reaches the same screen through the more page and my
 * collections, then toggles the collect icon twice. Each step waits with TestSignIn.await for the
 * backend reply before asserting. Every next screen is built from the Intent the previous one
 * recorded, because Robolectric records started activities instead of launching them.
 */
package com.garlazo.kgc.common.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.notify.SystemNotifyActivity;
import com.garlazo.kgc.ui.activity.home.CollectionCourseFragment;
import com.garlazo.kgc.ui.activity.home.MyCollectionListActivity;
import com.garlazo.kgc.ui.activity.home.drill.PayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.6, from Main: a system notice (跳转科技详情, 10502) opens a paid AI science course, which shows its price and its chapters and lessons (课程大纲), is collected, and its buy button goes to the drill payment screen
 * (a member's to the course, and once bought it offers to watch);
 * a collected one opens from my collections (Main's 更多, 我的收藏; 8.10) and a tap on its collect button uncollects it, the next collects it.
 */
@RunWith(RobolectricTestRunner.class)
public class AiScienceInfoActivityTest {

    /**
     * A fresh server is created for each test in setUp; the tests read its engine's records to see
     * what the app wrote.
     */
    private BackendServer server;
    /**
     * Set only when a test opens Main through startMain, and null otherwise, which tearDown
     * checks.
     */
    private ServiceController<WebSocketService> socket;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        // The later assertions and makeMember expect this account to have user id 10001.
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        if (socket != null) socket.destroy();
        TestSignIn.stopServer(server);
    }

    @Test
    public void aPaidCourseIsCollectedAndLeadsToPayment() throws Exception {
        // Seeds one unread notice (readType 0) whose skip code 10502 and skipParam id sc4 are
        // expected to make its row open the detail of course sc4.
        TestSignIn.put(server, "notifies", "{\"id\": \"ms4\", \"userId\": \"10001\", \"title\": \"AI 科普新课\", \"createTime\": \"2026-12-14T09:00:00\", "
                + "\"readType\": 0, \"skipType\": 1, \"skipContent\": \"10502\", \"skipCode\": \"10502\", \"skipParam\": \"{\\\"id\\\": \\\"sc4\\\"}\"}");
        MainActivity main = startMain();
        TestSignIn.onPhoneScreen(main, R.id.imgNotify);
        SystemNotifyActivity notices = TestSignIn.openSystemNotices(main);
        RecyclerView list = notices.findViewById(R.id.rl_base_list);
        // The list fills asynchronously from the backend, so the test waits for a row before
        // layout; findViewHolderForAdapterPosition returns null until layout has run.
        TestSignIn.await(() -> list.getAdapter().getItemCount() > 0);
        TestSignIn.layout(list);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notify_title);
        assertEquals("AI 科普新课", title.getText().toString());
        TestSignIn.onPhoneScreen(notices, title);
        // performClick only records the started Intent on the shadow activity, and the next lines
        // replay that Intent into buildActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(notices).getNextStartedActivity();
        AiScienceInfoActivity info = Robolectric.buildActivity(AiScienceInfoActivity.class, intent).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        TestSignIn.await(() -> "从零做一个对话机器人".equals(name.getText().toString()));
        // Two different views are checked: tv_price holds the amount, while tvPrice is the bottom
        // button whose label depends on membership and purchase, and it is checked again below.
        assertEquals("¥ 19.9", ((TextView) info.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("立即购买", ((TextView) info.findViewById(R.id.tvPrice)).getText().toString());
        TestSignIn.onPhoneScreen(info, R.id.iv_back, R.id.tvCollection, R.id.tvPrice, R.id.tvKe, R.id.tab_layout, R.id.viewpager);
        // 课程大纲 lists the course's chapters; a tap on one opens its lessons
        ((com.google.android.material.tabs.TabLayout) info.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // A one-element array lets the lambda assign the list; the outline's view exists only
        // after the tab switch, so the lookup is retried inside await.
        RecyclerView[] catalogue = new RecyclerView[1];
        TestSignIn.await(() -> (catalogue[0] = info.findViewById(R.id.erv)) != null && catalogue[0].getAdapter().getItemCount() == 2);
        TestSignIn.layout(catalogue[0]);
        assertEquals("第一章 准备工作", row(catalogue[0], 0));
        assertEquals("第二章 动手搭建", row(catalogue[0], 1));
        catalogue[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // Expanding the first chapter inserts its two lessons under it, giving 2 chapters + 2
        // lessons = 4 rows, so the lessons sit at positions 1 and 2.
        TestSignIn.await(() -> catalogue[0].getAdapter().getItemCount() == 4);
        TestSignIn.layout(catalogue[0]);
        assertEquals("对话机器人是什么", row(catalogue[0], 1));
        assertEquals("搭好开发环境", row(catalogue[0], 2));
        TestSignIn.onPhoneScreen(info, R.id.erv);

        info.findViewById(R.id.tvCollection).performClick();
        // The collect request is asynchronous, so the test waits until some record for sc4 appears
        // instead of checking a fixed index.
        TestSignIn.await(() -> server.getEngine().records("scienceCollects").stream()
                .anyMatch(c -> "sc4".equals(c.get("scienceId").getAsString())));
        // The last record in the list is taken as the one just written and is checked to belong to
        // the signed-in user.
        List<JsonObject> collects = server.getEngine().records("scienceCollects");
        assertEquals("10001", collects.get(collects.size() - 1).get("userId").getAsString());

        // For a signed-in user who is neither a member nor a buyer, the button starts the payment
        // screen.
        info.findViewById(R.id.tvPrice).performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());

        // a member watches it unbought; once bought it offers to watch
        TestSignIn.makeMember(server, "10001");
        // A fresh detail is built from the notice's Intent, so the screen reloads and picks up the
        // membership just set.
        AiScienceInfoActivity member = Robolectric.buildActivity(AiScienceInfoActivity.class, intent).setup().get();
        TestSignIn.await(() -> "从零做一个对话机器人".contentEquals(((TextView) member.findViewById(R.id.tv_name)).getText()));
        member.findViewById(R.id.tvPrice).performClick();
        // For a member, the same button opens the lesson list instead of payment.
        assertEquals(ScienceMlActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        // Recording a science purchase of sc4 by this user makes a third fresh screen relabel the
        // button to watch.
        TestSignIn.put(server, "purchasedCourses", "{\"id\": \"sc4\", \"buyerId\": \"10001\", \"kind\": \"science\"}");
        AiScienceInfoActivity bought = Robolectric.buildActivity(AiScienceInfoActivity.class, intent).setup().get();
        TestSignIn.await(() -> "立即观看".contentEquals(((TextView) bought.findViewById(R.id.tvPrice)).getText()));
    }

    /**
     * Binds the websocket service for Main's Intent and keeps its controller in socket so tearDown
     * can destroy it.
     */
    private MainActivity startMain() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        socket = TestSignIn.bindSocket(start);
        return TestSignIn.startMain(start, socket);
    }

    /**
     * The caller must lay the list out first, or the view holder is null.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Counts collect records for one course id across all users, so 0 means the course is
     * uncollected.
     */
    private long collects(String scienceId) {
        return server.getEngine().records("scienceCollects").stream()
                .filter(c -> scienceId.equals(c.get("scienceId").getAsString())).count();
    }

    @Test
    public void aCollectedScienceOpensFromMyCollectionsAndItsCollectButtonToggles() throws Exception {
        MainActivity main = startMain();
        TestSignIn.onPhoneScreen(main, R.id.imgMore);
        main.findViewById(R.id.imgMore).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSignIn.onPhoneScreen(more, R.id.tvCollect);
        more.findViewById(R.id.tvCollect).performClick();
        MyCollectionListActivity mine = Robolectric.buildActivity(MyCollectionListActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of my collections holds courses, and its fragment attaches late, so the search
        // over fragments is repeated until its list shows exactly one course.
        RecyclerView[] courses = new RecyclerView[1];
        TestSignIn.await(() -> {
            for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
                if (f instanceof CollectionCourseFragment && f.getView() != null) courses[0] = f.getView().findViewById(R.id.rl_base_list);
            }
            return courses[0] != null && courses[0].getAdapter().getItemCount() == 1;
        });
        TestSignIn.layout(courses[0]);
        courses[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        AiScienceInfoActivity info = Robolectric.buildActivity(AiScienceInfoActivity.class, opened).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        TestSignIn.await(() -> "大模型与提示词".equals(name.getText().toString()));

        ImageView collect = info.findViewById(R.id.tvCollection);
        // Drawables are compared by the resource they were created from; the filled icon shows the
        // course starts out collected.
        assertEquals(R.mipmap.icon_ai_science_collection, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        // After the icon flips, no record for sc2 is left, so an uncollect removes the record.
        TestSignIn.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.icon_ai_science_collection_normal);
        assertEquals(0, collects("sc2"));
        collect.performClick();
        TestSignIn.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.icon_ai_science_collection);
        // Collecting again leaves exactly one record for sc2.
        assertEquals(1, collects("sc2"));
    }
}
