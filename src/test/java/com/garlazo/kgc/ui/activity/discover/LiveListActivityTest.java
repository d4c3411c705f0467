/*
 * Checks the live-stream path. LiveListActivity lists two lives from the local server, and a click
 * on the first starts DelayedLiveActivity. That screen's player must reach STATE_PLAYING, its
 * online count must match the server's courseOnlineUsers records, and its send button must deliver
 * a text message to the live's group. IMKit is initialised in setUp and the main looper drained
 * before any activity is built. The controller is kept so the live screen can be paused, stopped
 * and destroyed before tearDown stops the server.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;
import xyz.doikki.videoplayer.player.VideoView;

/** 5.1: the live list opens a live stream; its player plays, the viewer counts as online and a chat message shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // Idling the main looper runs any work posted by IMKit.init before the first activity is
        // built.
        IMKit.init(RuntimeEnvironment.getApplication(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aLiveOpensFromTheListPlaysAndTakesAChatMessage() throws Exception {
        LiveListActivity lives = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        RecyclerView list = lives.findViewById(R.id.rl_base_list);
        // The list fills from an asynchronous request, so the test waits for both seeded lives
        // before laying it out.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        TestSignIn.layout(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("打野节奏公开课", ((TextView) first.itemView.findViewById(R.id.tv_live_title)).getText().toString());
        first.itemView.performClick();
        Intent intent = shadowOf(lives).getNextStartedActivity();
        assertEquals(DelayedLiveActivity.class.getName(), intent.getComponent().getClassName());

        // The controller is kept, not just the activity, so the test can take the screen through
        // pause, stop and destroy at the end.
        ActivityController<DelayedLiveActivity> controller = Robolectric.buildActivity(DelayedLiveActivity.class, intent).setup();
        DelayedLiveActivity live = controller.get();
        assertEquals("打野节奏公开课", ((TextView) live.findViewById(R.id.tv_course_title)).getText().toString());
        VideoView player = live.findViewById(R.id.course_player);
        // Idling lets work the player posted during setup run before its state is polled.
        shadowOf(Looper.getMainLooper()).idle();
        TestSignIn.await(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING);

        // the heartbeat puts the viewer online; the online list comes back with the count
        TextView count = live.findViewById(R.id.tv_total_person_count);
        // contentEquals compares the label with the CharSequence the TextView holds, without
        // building a String.
        TestSignIn.await(() -> "人数：1".contentEquals(count.getText()));
        // Exactly one online record must exist, keyed by the id the live was opened with and
        // carrying the signed-in user's nickname.
        List<JsonObject> online = server.getEngine().records("courseOnlineUsers");
        assertEquals(1, online.size());
        assertEquals("oc1", online.get(0).get("courseTeacherId").getAsString());
        assertEquals("林小夏", online.get(0).get("nickname").getAsString());

        EditText input = live.findViewById(R.id.et_msg_input);
        input.setText("主播晚上好");
        TestSignIn.onPhoneScreen(live, R.id.course_player, R.id.rv_chat, R.id.et_msg_input, R.id.btn_send_msg, R.id.btn_back,
                R.id.tv_total_person_count);
        live.findViewById(R.id.btn_send_msg).performClick();
        RecyclerView chat = live.findViewById(R.id.rv_chat);
        // (the IM stand-in also hands the sender's own message to its receive listener, so it may show twice)
        TestSignIn.await(() -> chat.getAdapter().getItemCount() > 0);
        // Index 0 is checked because a second copy may follow it. The group id ties the message to
        // the live the screen opened.
        assertEquals("主播晚上好", live.messages.get(0).getTimMessage().getTextElem().getText());
        assertEquals("oc1", live.messages.get(0).getTimMessage().getGroupID());
        // An empty input shows the send path cleared the field after sending.
        assertEquals("", input.getText().toString());
        // The live screen is torn down inside the test, so nothing of it is still running when
        // tearDown stops the server.
        controller.pause().stop().destroy();
    }
}
