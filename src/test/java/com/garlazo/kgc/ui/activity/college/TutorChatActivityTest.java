/*
 * Sends a tutor card through the IM layer and checks it from the receiving side. setUp initialises
 * the IM kit and registers the card handlers before any chat opens. The test opens the tutor
 * detail, waits for the dispatcher the backend assigns, and opens the chat. It then reopens the
 * chat so the sent card appears in its history. Finally it logs out, signs in as the dispatcher
 * 10003, and reads that account's conversation list, expecting the card as the last message from
 * 10001 with the tutor's fields in its JSON.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.base.TUIKitListenerManager;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageListAdapter;
import com.garlazo.kgc.utils.helpers.ConfigHelper;
import com.garlazo.kgc.utils.helpers.CustomChatController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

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
 * 5.4: a tutor's consult button opens the chat with the tutor dispatcher the backend names; the chat shows the
 * tutor and sends the tutor card, which reaches the dispatcher's conversations.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorChatActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // as MainActivity.initSDK: the IM kit, then the app's card messages (registerCustomListeners)
        IMKit.init(RuntimeEnvironment.getApplication(), 0, new ConfigHelper().getConfigs());
        TUIKitListenerManager.getInstance().addChatListener(new CustomChatController());
        TUIKitListenerManager.getInstance().addConversationListener(new CustomChatController.CustomConversationController());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void theTutorCardReachesTheDispatcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TutorDetailActivity.start(app, "tu1");
        TutorDetailActivity detail = Robolectric.buildActivity(TutorDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_tutor_name);
        TestSignIn.await(() -> "阿泽导师".contentEquals(name.getText()));
        // the dispatcher comes from the backend; until it has, the button only says there is none
        TestSignIn.await(() -> {
            detail.findViewById(R.id.btn_tutor_service).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(TutorChatActivity.class.getName(), open.getComponent().getClassName());
        // The chat opens with the dispatcher's id, 10003.
        assertEquals("10003", open.getStringExtra("userGuid"));

        TutorChatActivity chat = Robolectric.buildActivity(TutorChatActivity.class, open).setup().get();
        assertEquals("派单员小周", ((TextView) chat.findViewById(R.id.tv_title_tutor_chat)).getText().toString());
        TextView tutor = chat.findViewById(R.id.tv_tutor_name);
        TestSignIn.await(() -> "阿泽导师".contentEquals(tutor.getText()));
        assertEquals("前职业打野，带过三百名学员", ((TextView) chat.findViewById(R.id.tv_tutor_brief)).getText().toString());
        // Runs the pending send of the tutor card before the chat is closed.
        shadowOf(Looper.getMainLooper()).idle();
        // the card sent, the chat opened again shows it below the tutor (the service tells the sender of its own message only by the send)
        chat.finish();
        // The reopened chat loads history from the IM service, so exactly one item, the card, is
        // expected.
        chat = Robolectric.buildActivity(TutorChatActivity.class, open).setup().get();
        MessageLayout messages = chat.findViewById(R.id.chat_message_layout);
        TestSignIn.await(() -> messages.getMessageAdapter().getItemCount() > 0);
        TestSignIn.layout(messages);
        MessageListAdapter items = messages.getMessageAdapter();
        assertEquals(1, items.getItemCount());
        assertEquals(CustomChatController.HelloMessageInfo.MSG_TYPE_CARD, items.getItem(0).getMsgType());

        // the dispatcher (10003) signs in and finds the conversation with the user, the tutor card last
        IMKit.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        TestSignIn.signIn(server, "13700000003");
        IMKit.init(app, 0, new ConfigHelper().getConfigs());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10003", V2TIMManager.getInstance().getLoginUser());
        // Holds either the conversation list or the error description, so the poll ends on success
        // or on failure.
        Object[] answer = new Object[1];
        V2TIMManager.getConversationManager().getConversationList(0, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                answer[0] = result.getConversationList();
            }

            @Override
            public void onError(int code, String desc) {
                answer[0] = desc;
            }
        });
        TestSignIn.await(() -> answer[0] != null);
        V2TIMConversation withUser = null;
        // Keeps the conversation whose peer is 10001, the user who sent the card.
        for (V2TIMConversation conversation : (List<V2TIMConversation>) answer[0]) {
            if ("10001".equals(conversation.getUserID())) {
                withUser = conversation;
            }
        }
        assertNotNull("the dispatcher has a conversation with the user", withUser);
        V2TIMMessage card = withUser.getLastMessage();
        assertEquals("10001", card.getSender());
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, card.getElemType());
        // The card's extension is JSON naming tutor tu1, its nickname and type 1, and its data
        // bytes read "tutor".
        JsonObject sent = JsonParser.parseString(new String(card.getCustomElem().getExtension())).getAsJsonObject();
        assertEquals("tu1", sent.get("tutorId").getAsString());
        assertEquals("阿泽导师", sent.get("nickname").getAsString());
        assertEquals(1, sent.get("type").getAsInt());
        assertTrue(new String(card.getCustomElem().getData()).equals("tutor"));
    }
}
