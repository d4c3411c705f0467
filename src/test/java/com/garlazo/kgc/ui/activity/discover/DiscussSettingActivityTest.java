/*
 * Exercises a discussion room's settings through the paths a user takes. Notices put into the test
 * backend are opened from Main: a room opened that way leads to its settings through the more
 * button, and a team page's share dialog leads to the room list. The notices field is shared by
 * every openNotice call within a test, giving each notice its own id and a later time. The first
 * test flips the three switches, checks the backend records, walks the room list's three tabs and
 * reopens the settings to read back the saved state. The second test checks that merely opening
 * the settings writes nothing.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;
import com.google.gson.JsonObject;
import com.hjq.widget.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.5: a room's settings, opened from the room's "more" button (the room opened from Main by a notice of it): the room
 * collected there shows in the room list's "我收藏的" tab (the list opened from Main by a notice of a team, whose page
 * shares into 社区群聊); the notify and important-notify settings changed there are what the next opening of the
 * settings reads. The room visited last comes first in its "最近访问" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussSettingActivityTest {

    /**
     * One backend per test, started in setUp and stopped in tearDown after the signed-in user is
     * cleared.
     */
    private BackendServer server;
    /**
     * Counts the notices put in this test. It is pre-incremented, so the first notice is nt1 at
     * minute 01 and each later notice gets a higher minute, which makes the last one put the
     * newest.
     */
    private int notices;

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

    /** From Main, the user's newest notice, sent as the server does (this code, title and param), tapped: what it opens. */
    private Intent openNotice(String code, String title, String param) throws Exception {
        // The notice is built field by field so its code, title and param can vary; skipContent
        // and skipCode both carry the code.
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "nt" + ++notices);
        notice.addProperty("userId", "10001");
        notice.addProperty("title", title);
        notice.addProperty("content", "有新消息");
        notice.addProperty("createTime", "2026-12-14T10:0" + notices + ":00");
        notice.addProperty("readType", 1);
        notice.addProperty("skipType", 1);
        notice.addProperty("skipContent", code);
        notice.addProperty("skipCode", code);
        notice.addProperty("skipParam", param);
        notice.addProperty("sendUserName", "官方小助手");
        TestSignIn.put(server, "notifies", notice.toString());
        return TestSignIn.openNewestNotice(title);
    }

    /** Opens a room from a notice of it (code 517), as a user does. */
    private DiscussDetailActivity openRoom(String id, String name) throws Exception {
        // Code 517 opens a room, with a param that is a JSON object holding the room id. The room
        // counts as open only once the name it loads matches the one given.
        Intent open = openNotice("517", name, "{\"id\": \"" + id + "\"}");
        assertEquals(DiscussDetailActivity.class.getName(), open.getComponent().getClassName());
        DiscussDetailActivity room = Robolectric.buildActivity(DiscussDetailActivity.class, open).setup().get();
        TextView shown = room.findViewById(R.id.tv_discuss_room_name);
        TestSignIn.await(() -> name.contentEquals(shown.getText()));
        return room;
    }

    /** Opens room 801 and its settings the way a user does: the room's "more" button. */
    private DiscussSettingActivity openSettings() throws Exception {
        DiscussDetailActivity room = openRoom("801", "打野交流室");
        TestSignIn.onPhoneScreen(room, R.id.btn_more);
        room.findViewById(R.id.btn_more).performClick();
        // The more button's intent is read from the room's shadow, and the settings activity is
        // built from it, so settings gets the extras the room put on it.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DiscussSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DiscussSettingActivity.class, next).setup().get();
    }

    @Test
    public void aCollectedRoomShowsInTheCollectedTabAndSettingsAreReadBack() throws Exception {
        DiscussSettingActivity settings = openSettings();
        assertEquals("打野交流室", ((TextView) settings.findViewById(R.id.tv_discuss_room_name)).getText().toString());
        assertEquals("文明讨论，禁止广告", ((TextView) settings.findViewById(R.id.tv_notice_content)).getText().toString());
        SwitchButton collect = settings.findViewById(R.id.btn_switch);
        SwitchButton notify = settings.findViewById(R.id.btn_notify_switch);
        SwitchButton important = settings.findViewById(R.id.btn_important_notify_switch);
        // the seeded settings: notices on, important notices off
        TestSignIn.await(notify::isChecked);
        // the answer has been applied before the user's taps
        TestSignIn.settle();
        // In the seeded state the room is not collected, so collecting it below creates the first
        // like record.
        assertFalse(collect.isChecked());
        assertFalse(important.isChecked());

        TestSignIn.onPhoneScreen(settings, collect, notify, important);
        // One tap flips each switch: collect goes from off to on, notify from on to off, and
        // important from off to on.
        collect.performClick();
        notify.performClick();
        important.performClick();
        // Collecting adds one discussLikes record, while the notify taps change the single seeded
        // inform-set record.
        TestSignIn.await(() -> server.getEngine().records("discussLikes").size() == 1);
        TestSignIn.await(() -> {
            JsonObject set = server.getEngine().records("discussInformSets").get(0);
            // The flags follow the taps: notify turned off stores receiveFlag 2, and important
            // turned on stores receiveImportantFlag 1. One wait covers both flags.
            return "2".equals(set.get("receiveFlag").getAsString())
                    && "1".equals(set.get("receiveImportantFlag").getAsString());
        });
        List<JsonObject> likes = server.getEngine().records("discussLikes");
        // The like record holds the room id under id and the signed-in user under userId.
        assertEquals("801", likes.get(0).get("id").getAsString());
        assertEquals("10001", likes.get(0).get("userId").getAsString());

        // 802 visited after 801
        openRoom("802", "新手答疑室");
        // The history record for 802 is waited for, so the recent tab's order check below does not
        // run before it is written.
        TestSignIn.await(() -> server.getEngine().records("discussHistories").stream()
                .anyMatch(h -> "802".equals(h.get("discussId").getAsString())));

        // the room list: a team's page (opened from its notice) shares into 社区群聊
        Intent teamIntent = openNotice("404", "夏日战队", "{\"teamId\": \"t1\"}");
        // Code 404, with a teamId param, opened the team page; the wait for its name shows that
        // the page's data has loaded.
        TeamIndexActivity team = Robolectric.buildActivity(TeamIndexActivity.class, teamIntent).setup().get();
        TestSignIn.await(() -> "夏日战队".contentEquals(((TextView) team.findViewById(R.id.tv_team_name)).getText()));
        // The title bar's right view opens the share dialog; idling the main looper lets the
        // dialog show before ShadowDialog is asked for it.
        team.getTitleBar().getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_list);
        TestSignIn.layout(platforms);
        // Position 3 of the laid-out share list must be the 社区群聊 target; the text check fails if
        // the list order differs.
        View share = platforms.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("社区群聊", ((TextView) share.findViewById(R.id.tv_share_text)).getText().toString());
        share.performClick();
        // The room list is started through the application, so its intent is read from the
        // application's shadow, not the team page's.
        Intent listIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotifyGroupActivity.class.getName(), listIntent.getComponent().getClassName());
        NotifyGroupActivity groups = Robolectric.buildActivity(NotifyGroupActivity.class, listIntent).setup().get();
        ViewPager pages = groups.findViewById(R.id.vp_home_pager);
        RecyclerView tabs = groups.findViewById(R.id.rv_home_tab);
        // A one-element holder, so the lambdas below can reassign the list of whichever page is
        // current.
        RecyclerView[] rooms = new RecyclerView[1];

        // "最近访问": 802 first
        TestSignIn.await(() -> (rooms[0] = TestSignIn.list(pages, 0)) != null && rooms[0].getAdapter().getItemCount() == 2);
        TestSignIn.onPhoneScreen(groups, tabs, rooms[0]);
        // The recent tab lists both visited rooms, newest visit first: 802 at row 0 and 801 at row
        // 1.
        assertEquals("新手答疑室", ((TextView) rooms[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("打野交流室", ((TextView) rooms[0].findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_room_name)).getText().toString());

        // "我收藏的": the collected room
        TestSignIn.layout(tabs);
        // Tabs are rows of their own list, so a tab is chosen by clicking its row; the tabs are
        // laid out first so position 1 has a holder.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSignIn.await(() -> {
            // The page's list is looked up again on every poll, because page 1's fragment may have
            // no view until its tab is chosen.
            rooms[0] = TestSignIn.list(pages, 1);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 1;
        });
        TestSignIn.onPhoneScreen(groups, rooms[0]);
        TextView roomName = rooms[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_room_name);
        // Only room 801 was collected, so it is the only row.
        assertEquals("打野交流室", roomName.getText().toString());

        // "全部社区群聊": a label opens into its groups, a group into its rooms
        TestSignIn.layout(tabs);
        // Tab 2 starts with three label rows.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSignIn.await(() -> {
            rooms[0] = TestSignIn.list(pages, 2);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 3;
        });
        TestSignIn.onPhoneScreen(groups, rooms[0]);
        rooms[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first label adds one group row: 3 + 1 = 4.
        TestSignIn.await(() -> rooms[0].getAdapter().getItemCount() == 4);
        TestSignIn.onPhoneScreen(groups, rooms[0]);
        rooms[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking that group at position 1 adds its two rooms: 4 + 2 = 6. There is no wait before
        // this check, so the expansion must happen during the click itself.
        assertEquals(6, rooms[0].getAdapter().getItemCount());
        TestSignIn.onPhoneScreen(groups, rooms[0]);
        // After both expansions, position 3 holds 新手答疑室.
        View second = rooms[0].findViewHolderForAdapterPosition(3).itemView;
        assertEquals("新手答疑室", ((TextView) second.findViewById(R.id.tv_room_name)).getText().toString());

        // the next opening of the settings reads what was saved
        DiscussSettingActivity again = openSettings();
        // The room and settings activities here are new instances, so the switches can only show
        // what the backend saved: important and collect on, notify off.
        SwitchButton important2 = again.findViewById(R.id.btn_important_notify_switch);
        TestSignIn.await(important2::isChecked);
        assertTrue(((SwitchButton) again.findViewById(R.id.btn_switch)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.btn_notify_switch)).isChecked());
    }

    @Test
    public void openingTheSettingsChangesNoNotifySetting() throws Exception {
        // Opening the settings loads the switch states; applying them must not send a
        // notify-setting update.
        SwitchButton notify = openSettings().findViewById(R.id.btn_notify_switch);
        TestSignIn.await(notify::isChecked);
        TestSignIn.settle();
        // After settle, the inform-set record still has its seeded update time, so no update
        // reached the backend.
        assertEquals("no notify-setting request", "2026-11-20 10:05:00",
                server.getEngine().records("discussInformSets").get(0).get("updateTime").getAsString());
        // The latest toast must not be the message that notices were turned on.
        assertFalse("已开启接收消息通知提醒".equals(ShadowToast.getTextOfLatestToast()));
    }
}
