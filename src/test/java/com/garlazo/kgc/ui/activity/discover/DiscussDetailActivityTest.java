package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.http.socket.WebSocketService;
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
 * 6.5: a discussion room shows its name and its messages (upright, the newest at the bottom); a text sent is stored, pushed to the open
 * room, which shows it, and shows in the next read of the room.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussDetailActivityTest {

    private BackendServer server;
    private ServiceController<WebSocketService> socket;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // the room binds the realtime service, as MainActivity does
        Application app = RuntimeEnvironment.getApplication();
        socket = Robolectric.buildService(WebSocketService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                socket.get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        socket.destroy();
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    private static DiscussDetailActivity open() {
        // as the room lists do: DiscussDetailActivity.start(context, id)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class).putExtra("id", "801");
        return Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aSentTextIsPushedToTheOpenRoomAndShowsInTheNextRead() throws Exception {
        DiscussDetailActivity room = open();
        assertFalse("no reply bar before a reply", room.findViewById(R.id.btn_close_reply).isShown());
        RecyclerView messages = room.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> messages.getAdapter().getItemCount() == 2);
        TextView name = room.findViewById(R.id.tv_discuss_room_name);
        TestSignIn.await(() -> "打野交流室".contentEquals(name.getText()));
        // the service the room started joins the room's channel
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("801", started.getStringExtra("id"));
        socket.withIntent(started).startCommand(0, 1);
        TestSignIn.await(() -> socket.get().webSocketClient != null && socket.get().webSocketClient.isOpen());

        EditText input = room.findViewById(R.id.et_msg_input);
        input.setText("晚上一起练野区路线");
        TestSignIn.onPhoneScreen(room, R.id.rl_base_list, R.id.et_msg_input, R.id.btn_send_msg, R.id.btn_discuss_room_back, R.id.btn_more);
        room.findViewById(R.id.btn_send_msg).performClick();
        TestSignIn.await(() -> input.getText().length() == 0);
        List<JsonObject> stored = server.getEngine().records("discussContents");
        assertEquals(3, stored.size());
        assertEquals("晚上一起练野区路线", stored.get(2).get("content").getAsString());
        assertEquals("10001", stored.get(2).get("fromUser").getAsString());
        // pushed to the open room, which shows it last
        TestSignIn.await(() -> messages.getAdapter().getItemCount() == 3);
        TestSignIn.layout(messages);
        TextView pushed = messages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_discuss_content);
        assertTrue(pushed.getText().toString().contains("晚上一起练野区路线"));

        DiscussDetailActivity again = open();
        RecyclerView fresh = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> fresh.getAdapter().getItemCount() == 3);
        TestSignIn.layout(fresh);
        RecyclerView.ViewHolder last = fresh.findViewHolderForAdapterPosition(2);
        TextView text = last.itemView.findViewById(R.id.tv_discuss_content);
        assertTrue(text.getText().toString(), text.getText().toString().contains("晚上一起练野区路线"));
        // the room flips its list's frame (load-more on top): the line reads upright, the newest below the one before
        float scale = 1;
        for (View view = text; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            scale *= view.getScaleY();
        }
        assertTrue("upright", scale > 0);
        int[] before = new int[2], newest = new int[2];
        fresh.findViewHolderForAdapterPosition(1).itemView.getLocationInWindow(before);
        last.itemView.getLocationInWindow(newest);
        assertTrue("the newest line at the bottom", newest[1] > before[1]);
        // each opening adds to the room's heat and keeps the room once, freshly, in the user's latest rooms
        TestSignIn.await(() -> "322".equals(server.getEngine().records("discussRooms").get(0).get("hot").getAsString()));
        List<JsonObject> latest = server.getEngine().records("discussHistories");
        assertEquals(1, latest.size());
        assertFalse(latest.get(0).get("createTime").getAsString().startsWith("2026-12-01"));
    }
}
