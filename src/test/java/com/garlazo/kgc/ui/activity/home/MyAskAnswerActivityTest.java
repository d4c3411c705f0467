/*
 * Runs a consultation from both sides of the chat against a fresh test backend. First the
 * consultant account (10003) signs in and sends a custom card message to 10001, then logs out of
 * IM. Then 10001 signs in, and the cached common data names 10003 as a consultant. The
 * consultation list, the chat and tutor pay are then opened in turn, each from the intent the
 * previous screen started. The order matters: the list and the chat can only show the card after
 * it has been sent and the sender has been marked in the cache.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.base.TUIKitListenerManager;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageListAdapter;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.college.TutorPayActivity;
import com.garlazo.kgc.utils.helpers.ConfigHelper;
import com.garlazo.kgc.utils.helpers.CustomChatController;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 8.9: my consultations (MyAskAnswerActivity) list the chat with a consultant named in the cached common
 * data; the tutor card the consultant sent shows in that chat (ChatActivity), and its order button opens tutor
 * pay for the recommended tutor.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAskAnswerActivityTest {

    /**
     * The card's JSON payload, sent as the custom message's extension. Its tutorId is the value
     * the order button must pass as the "id" extra, its nickname is the name the card and the pay
     * screen show, and its content is the text the list row ends with.
     */
    private static final String CARD = "{\"type\":2,\"cardType\":1,\"tutorId\":\"tu1\",\"nickname\":\"阿泽导师\","
            + "\"avatar\":\"\",\"content\":\"为你推荐导师\"}";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = TestSignIn.startServer();
        // as MainActivity.registerCustomListeners: the app's card messages
        TUIKitListenerManager.getInstance().addChatListener(new CustomChatController());
        // Registered before signIn runs IMKit.init, so custom messages are read through
        // CustomChatController; the chat scan below matches its MSG_TYPE_CARD.
        TUIKitListenerManager.getInstance().addConversationListener(new CustomChatController.CustomConversationController());
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    private void signIn(String phone) throws Exception {
        // Backend sign-in comes first, then IM is initialised for that account; idling the main
        // looper runs whatever the init posted before the next step.
        TestSignIn.signIn(server, phone);
        IMKit.init(RuntimeEnvironment.getApplication(), 0, new ConfigHelper().getConfigs());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConsultantsTutorCardOpensTutorPay() throws Exception {
        // the consultant (10003) sends the tutor card as a custom message, its JSON in the extension
        signIn("13700000003");
        // The arguments are data "tutor", no description, CARD as the extension, receiver 10001
        // (the user signed in later), no group, priority 0 and not online-only.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager()
                .createCustomMessage("tutor".getBytes(), null, CARD.getBytes()), "10001", null, 0, false, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out ends the consultant's IM session, so the second signIn starts a fresh one
        // for 10001.
        IMKit.logout(null);
        shadowOf(Looper.getMainLooper()).idle();

        signIn("13800000001");
        // the common data the app keeps in its store (xhs_sp): service and consultant (KOL) accounts
        RuntimeEnvironment.getApplication().getSharedPreferences("xhs_sp", Context.MODE_PRIVATE).edit()
                .putString("all_common_data", "{\"callUserId\":[\"90004\"],\"kolUserId\":[\"10003\"]}").commit();

        MyAskAnswerActivity asks = Robolectric.buildActivity(MyAskAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAskAnswerActivity.class)).setup().get();
        RecyclerView list = asks.findViewById(R.id.rl_base_list);
        // Exactly one row is expected: the conversation with 10003.
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        TestSignIn.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's text ends with the card's content, the conversation's last message.
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().endsWith("为你推荐导师"));
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.performClick();
        Intent chatIntent = shadowOf(asks).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        MessageLayout messages = chat.findViewById(R.id.chat_message_layout);
        TestSignIn.layout(messages);
        MessageListAdapter items = messages.getMessageAdapter();
        View card = null;
        // Every item is scanned and the last card found wins; layout happened first so that
        // findViewHolderForAdapterPosition returns a holder.
        for (int i = 0; i < items.getItemCount(); i++) {
            if (items.getItem(i).getMsgType() == CustomChatController.HelloMessageInfo.MSG_TYPE_CARD) {
                card = messages.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        assertNotNull("the card shows", card);
        assertEquals("导师推荐", ((TextView) card.findViewById(R.id.tv_card_msg_title)).getText().toString());
        assertEquals("阿泽导师", ((TextView) card.findViewById(R.id.tv_card_msg_nickname)).getText().toString());
        TextView order = card.findViewById(R.id.tv_card_msg_operate);
        assertEquals("下单", order.getText().toString());
        order.performClick();
        Intent payIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(TutorPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // "tu1" comes from the card's tutorId.
        assertEquals("tu1", payIntent.getStringExtra("id"));

        TutorPayActivity pay = Robolectric.buildActivity(TutorPayActivity.class, payIntent).setup().get();
        TextView payName = pay.findViewById(R.id.tv_tutor_name);
        // The pay screen fills the tutor's name asynchronously, so the test waits for it instead
        // of asserting right away.
        TestSignIn.await(() -> "阿泽导师".contentEquals(payName.getText()));
    }
}
