package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.ui.activity.user.CommonEditActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 5.1: a member enters the live member class from its detail page, grabs the microphone and chats (RTC media is a
 * stand-in); each chat line carries its sender's name as the account has it, a rename included; the teacher's microphone
 * invitation, accepted, leaves only the hang-up. A non-member is offered membership instead, and the room refuses them a
 * token. A class not yet started offers neither the room nor a replay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        IMKit.init(RuntimeEnvironment.getApplication(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aMemberEntersTheLiveClassGrabsTheMicAndChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveCourseDetailActivity detail = openDetail(app, "mc2", "未开播");
        assertFalse("not started: no room", detail.findViewById(R.id.layout_live_state).isShown());
        assertFalse("not started: no replay", detail.findViewById(R.id.layout_watch_replay).isShown());
        detail = openDetail(app, "mc1", "去上课");
        assertTrue("live: the room's entry", detail.findViewById(R.id.layout_live_state).isShown());
        TestSignIn.sharesFromTitleBar(detail, "课程详情");
        TextView operate = detail.findViewById(R.id.btn_operate);
        operate.performClick();
        assertEquals("即刻享受专属会员直播课", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString());
        // the room opened as a notification opens it: no token for a non-member
        CommonLiveActivity.start(app, "mc1", "", "会员直播：排位复盘", "", "", "", "NotifyRouter");
        CommonLiveActivity refused = Robolectric.buildActivity(CommonLiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestSignIn.settle();
        assertEquals(0, server.getEngine().records("roomTokens").size());
        refused.finish();

        TestSignIn.makeMember(server, "10001");
        TestSignIn.signIn(server, "13800000001");
        detail = openDetail(app, "mc1", "去上课");
        assertEquals("会员直播：排位复盘", ((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("阿泽教练", ((TextView) detail.findViewById(R.id.tv_vip_tutor_name)).getText().toString());
        detail.findViewById(R.id.btn_operate).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonLiveActivity.class.getName(), intent.getComponent().getClassName());
        CommonLiveActivity live = Robolectric.buildActivity(CommonLiveActivity.class, intent).setup().get();
        // the room token comes from the backend for this user and room
        TestSignIn.await(() -> !server.getEngine().records("roomTokens").isEmpty());
        assertEquals("mc1", server.getEngine().records("roomTokens").get(0).get("roomId").getAsString());
        // a tap on the picture shows the player's controls, a second one hides them
        View volume = live.findViewById(R.id.btn_volume);
        assertFalse(volume.isShown());
        live.findViewById(R.id.layout_player_container).performClick();
        assertTrue(volume.isShown());
        live.findViewById(R.id.layout_player_container).performClick();
        assertFalse(volume.isShown());

        // the teacher has opened the microphone queue: the mic entry shows; its dialog grabs a place
        View micState = live.findViewById(R.id.layout_microphone_state);
        TestSignIn.await(() -> micState.getVisibility() == View.VISIBLE);
        micState.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView grab = dialog.findViewById(R.id.btn_operate_microphone);
        TestSignIn.await(() -> grab.getText().toString().startsWith("抢麦倒计时"));
        grab.performClick();
        TestSignIn.await(() -> !server.getEngine().records("robSpeakers").isEmpty());
        List<JsonObject> speakers = server.getEngine().records("robSpeakers");
        assertEquals("10001", speakers.get(0).get("id").getAsString());
        TextView micText = live.findViewById(R.id.tv_microphone_state);
        TestSignIn.await(() -> "等待发言".contentEquals(micText.getText()));
        assertTrue(micText.isShown());

        EditText input = live.findViewById(R.id.et_msg_input);
        input.setText("老师好");
        // on a phone's screen the picture, chat, input, send, title, head count and mic state each get room
        TestSignIn.onPhoneScreen(live, R.id.private_surface_view, R.id.rv_chat, R.id.et_msg_input, R.id.btn_send_msg,
                R.id.btn_back, R.id.tv_total_person_count, R.id.tv_microphone_state);
        live.findViewById(R.id.btn_send_msg).performClick();
        RecyclerView chat = live.findViewById(R.id.rv_chat);
        TestSignIn.await(() -> chat.getAdapter().getItemCount() > 0);
        assertEquals("老师好", live.messageList.get(0).getTimMessage().getTextElem().getText());
        assertEquals("mc1", live.messageList.get(0).getTimMessage().getGroupID());
        assertEquals("", input.getText().toString());
        TestSignIn.settle();
        assertEquals("the sender's own line shows once", 1, live.messageList.size());

        // another member of the room (10002) speaks: the line carries the nickname of the account
        V2TIMManager.getInstance().login("10002", "", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("我也到了"),
                null, "mc1", 0, false, null, null);
        V2TIMManager.getInstance().login("10001", "", null);
        TestSignIn.await(() -> live.messageList.size() == 2);
        TestSignIn.layout(chat);
        assertEquals("林小夏：老师好", line(chat, 0));
        assertEquals("阿杰：我也到了", line(chat, 1));

        // renamed in Mine -> EditInfo, the user's next line carries the new name
        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        info.findViewById(R.id.cl_edit_nickname).performClick();
        CommonEditActivity editor = Robolectric.buildActivity(CommonEditActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) editor.findViewById(R.id.editS1)).setText("夏夏");
        editor.findViewById(R.id.tvSave).performClick();
        TestSignIn.await(editor::isFinishing);
        input.setText("改名了");
        live.findViewById(R.id.btn_send_msg).performClick();
        TestSignIn.await(() -> live.messageList.size() == 3);
        TestSignIn.layout(chat);
        assertEquals("夏夏：改名了", line(chat, 2));

        // the teacher closes the queue: the mic state goes; full screen: the picture fills it, no chat or title bar
        TestSignIn.put(server, "robMics", "{\"id\": \"rm1\", \"roomId\": \"mc1\", \"isOnline\": 0}");
        TestSignIn.await(() -> !micText.isShown());
        live.findViewById(R.id.btn_screen_operate).performClick();
        assertFalse(chat.isShown());
        assertFalse(live.findViewById(R.id.btn_back).isShown());
        TestSignIn.layout(live.findViewById(R.id.private_video_layout).getRootView());
        assertEquals(live.findViewById(R.id.private_video_layout).getHeight(), live.findViewById(R.id.private_surface_view).getHeight());
        // the teacher (an account and signal group no other chat sees) invites the user to the microphone: accepting
        // swaps 拒绝 / 接受 for the hang-up
        V2TIMManager.getInstance().login("20001", "", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(
                "{\"type\": \"lianmai\", \"userName\": \"阿泽教练\", \"waitTime\": 30}".getBytes()), null, "mc1-signal", 0, false, null, null);
        V2TIMManager.getInstance().login("10001", "", null);
        TestSignIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept_invite) != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.findViewById(R.id.btn_refuse_invite).isShown() && !invite.findViewById(R.id.btn_close_connect_microphone).isShown());
        invite.findViewById(R.id.btn_accept_invite).performClick();
        assertTrue(!invite.findViewById(R.id.btn_refuse_invite).isShown() && invite.findViewById(R.id.btn_close_connect_microphone).isShown());
        live.finish();
    }

    private static String line(RecyclerView chat, int position) {
        return ((TextView) chat.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chat_content)).getText().toString();
    }

    private static LiveCourseDetailActivity openDetail(Application app, String id, String operateText) throws InterruptedException {
        LiveCourseDetailActivity.start(app, id);
        LiveCourseDetailActivity detail = Robolectric.buildActivity(LiveCourseDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView operate = detail.findViewById(R.id.btn_operate);
        TestSignIn.await(() -> operateText.contentEquals(operate.getText()));
        return detail;
    }
}
