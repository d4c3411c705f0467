/*
 * Follows NotifyCenterActivity's service button into ChatActivity. It signs in to a local
 * BackendServer and starts the IM kit with the app's chat and conversation listeners. It then
 * waits until the button really starts a chat, builds that chat from the captured intent, sends
 * one typed message, and checks that the message is the only item in the MessageListAdapter and is
 * sent by self. Next it forwards that message through the item's long-press menu and
 * ForwardSelectActivity back into a conversation. Last, it waits for a second item sent by self.
 */
package com.garlazo.kgc.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.base.TUIKitListenerManager;
import com.garlazo.kgc.other.im.modules.chat.ChatLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageListAdapter;
import com.garlazo.kgc.other.im.modules.forward.ForwardSelectActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyCenterActivity;
import com.garlazo.kgc.utils.helpers.ConfigHelper;
import com.garlazo.kgc.utils.helpers.CustomChatController;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.discover.list.PrivateMsgListFragment;
import app.ui.adapter.community.C2cMsgAdapter;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * 12.3: the message centre's service button opens a chat (ChatActivity hosting ChatFragment) with the service
 * account; the message typed into the chat's input bar shows in its message list, and again once forwarded into this chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown, so every test runs against a server started for
     * it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // as MainActivity.initSDK: the IM kit, then the app's card messages (registerCustomListeners)
        IMKit.init(RuntimeEnvironment.getApplication(), 0, new ConfigHelper().getConfigs());
        TUIKitListenerManager.getInstance().addChatListener(new CustomChatController());
        TUIKitListenerManager.getInstance().addConversationListener(new CustomChatController.CustomConversationController());
        // Idles the main looper so that work posted during sign-in and kit start-up has run before
        // a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aMessageSentToServiceShowsInTheChat() throws Exception {
        NotifyCenterActivity center = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
        // the service account comes from the backend; until it has, the button only says "busy"
        TestSignIn.await(() -> {
            // The click is repeated inside the wait because a click made before the account is
            // known starts nothing; the condition is met only by a later click.
            center.findViewById(R.id.btn_notify_service).performClick();
            // peek keeps the intent queued, so getNextStartedActivity below can still take it.
            return shadowOf(center).peekNextStartedActivity() != null;
        });
        TestSignIn.onPhoneScreen(center, R.id.vp_notify_center_pager, R.id.btn_notify_service, R.id.btn_notify_clear);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());

        // The chat is built from the captured intent, so it receives exactly the extras the button
        // put in.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        assertEquals("客服", chatLayout.getTitleBar().getMiddleTitle().getText().toString());
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText("你好，课程可以退款吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An emptied input shows that the send button took the text.
        assertEquals("", input.getText().toString());
        MessageLayout messages = chat.findViewById(R.id.chat_message_layout);
        // The list is laid out here, before its first child is read with getChildAt(0) below.
        TestSignIn.layout(messages);
        MessageListAdapter items = messages.getMessageAdapter();
        // Exactly one item, so index 0 and child 0 below are both the message just sent.
        assertEquals(1, items.getItemCount());
        assertTrue(items.getItem(0).isSelf());
        assertEquals("你好，课程可以退款吗",
                ((TextView) messages.getChildAt(0).findViewById(R.id.msg_body_tv)).getText().toString());

        // forwarded from its menu into this very chat, the line shows again
        messages.getChildAt(0).findViewById(R.id.msg_body_tv).performLongClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The forward action is taken as the popup's last item; a reordered menu would make this
        // call a different action.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(menu.getMenu().size() - 1));
        // Robolectric does not start the target for real; its intent is taken and
        // ForwardSelectActivity is built from it by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        ForwardSelectActivity select = Robolectric.buildActivity(ForwardSelectActivity.class, pick.intent).setup().get();
        android.widget.ListView conversations = select.findViewById(R.id.lv_forward_conversations);
        // The conversation list fills asynchronously, so the loop below waits until it has rows.
        TestSignIn.await(() -> conversations.getAdapter().getCount() > 0);
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            // Checks only the row whose adapter item equals "90004" and clears every other row, so
            // at most one conversation is the forward target.
            conversations.setItemChecked(i, "90004".equals(conversations.getAdapter().getItem(i)));
        }
        select.findViewById(R.id.btn_forward_confirm).performClick();
        // Hands the picker's result code and intent back to the chat, as a finished activity
        // result would, because the two activities are built separately.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Forwarding is asynchronous, so this polls until the forwarded copy shows up as the
        // second item.
        TestSignIn.await(() -> items.getItemCount() == 2);
        assertTrue(items.getItem(1).isSelf());
    }
}
