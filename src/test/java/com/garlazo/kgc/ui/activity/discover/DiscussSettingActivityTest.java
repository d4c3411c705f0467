package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.google.gson.JsonObject;
import com.hjq.widget.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.5: a room's settings, opened from the room's "more" button: the room collected there shows in
 * NotifyGroupActivity's "我收藏的" tab; the notify and important-notify settings changed there are
 * what the next opening of the settings reads. The room visited last comes first in its "最近访问" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussSettingActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // the room binds the realtime service, as MainActivity does
        Application app = RuntimeEnvironment.getApplication();
        WebSocketService socket = Robolectric.buildService(WebSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                socket.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    /** Opens room 801 and its settings the way a user does: the room's "more" button. */
    private static DiscussSettingActivity openSettings() throws Exception {
        Intent roomIntent = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class).putExtra("id", "801");
        DiscussDetailActivity room = Robolectric.buildActivity(DiscussDetailActivity.class, roomIntent).setup().get();
        TextView name = room.findViewById(R.id.tv_discuss_room_name);
        TestSignIn.await(() -> "打野交流室".contentEquals(name.getText()));
        room.findViewById(R.id.btn_more).performClick();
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
        // the switch set from the answer sends its value back; that request ends before the user's taps
        TestSignIn.settle();
        assertFalse(collect.isChecked());
        assertFalse(important.isChecked());

        collect.performClick();
        notify.performClick();
        important.performClick();
        TestSignIn.await(() -> server.getEngine().records("discussLikes").size() == 1);
        TestSignIn.await(() -> {
            JsonObject set = server.getEngine().records("discussInformSets").get(0);
            return "2".equals(set.get("receiveFlag").getAsString())
                    && "1".equals(set.get("receiveImportantFlag").getAsString());
        });
        List<JsonObject> likes = server.getEngine().records("discussLikes");
        assertEquals("801", likes.get(0).get("id").getAsString());
        assertEquals("10001", likes.get(0).get("userId").getAsString());

        // the notification centre's room list: the "我收藏的" tab
        NotifyGroupActivity groups = Robolectric.buildActivity(NotifyGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyGroupActivity.class)).setup().get();
        ViewPager pages = groups.findViewById(R.id.vp_home_pager);
        pages.setCurrentItem(1);
        RecyclerView[] rooms = new RecyclerView[1];
        TestSignIn.await(() -> {
            rooms[0] = TestSignIn.list(pages, 1);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 1;
        });
        TestSignIn.layout(rooms[0]);
        TextView roomName = rooms[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_room_name);
        assertEquals("打野交流室", roomName.getText().toString());

        // "全部社区群聊": a label opens into its groups, a group into its rooms, a room opens
        pages.setCurrentItem(2);
        TestSignIn.await(() -> {
            rooms[0] = TestSignIn.list(pages, 2);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 3;
        });
        TestSignIn.layout(rooms[0]);
        rooms[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSignIn.await(() -> rooms[0].getAdapter().getItemCount() == 4);
        TestSignIn.layout(rooms[0]);
        rooms[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(6, rooms[0].getAdapter().getItemCount());
        TestSignIn.layout(rooms[0]);
        View second = rooms[0].findViewHolderForAdapterPosition(3).itemView;
        assertEquals("新手答疑室", ((TextView) second.findViewById(R.id.tv_room_name)).getText().toString());
        second.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("802", opened.getStringExtra("id"));

        // 802 visited after 801: "最近访问" lists it first
        DiscussDetailActivity visited = Robolectric.buildActivity(DiscussDetailActivity.class, opened).setup().get();
        TestSignIn.await(() -> "新手答疑室".contentEquals(((TextView) visited.findViewById(R.id.tv_discuss_room_name)).getText()));
        TestSignIn.await(() -> server.getEngine().records("discussHistories").stream()
                .anyMatch(h -> "802".equals(h.get("discussId").getAsString())));
        ViewPager recent = Robolectric.buildActivity(NotifyGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyGroupActivity.class)).setup().get().findViewById(R.id.vp_home_pager);
        TestSignIn.await(() -> (rooms[0] = TestSignIn.list(recent, 0)) != null && rooms[0].getAdapter().getItemCount() == 2);
        TestSignIn.layout(rooms[0]);
        assertEquals("新手答疑室", ((TextView) rooms[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("打野交流室", ((TextView) rooms[0].findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_room_name)).getText().toString());

        // the next opening of the settings reads what was saved
        DiscussSettingActivity again = openSettings();
        SwitchButton important2 = again.findViewById(R.id.btn_important_notify_switch);
        TestSignIn.await(important2::isChecked);
        assertTrue(((SwitchButton) again.findViewById(R.id.btn_switch)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.btn_notify_switch)).isChecked());
    }
}
