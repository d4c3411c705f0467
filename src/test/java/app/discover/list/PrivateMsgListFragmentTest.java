/*
 * Checks that two text messages one user sends show up in the other user's conversation list as
 * one row. That row must have unread count 2 and the later text as its last message. Each test
 * starts its own BackendServer in setUp and stops it in tearDown. signIn signs a phone number in,
 * initialises IMKit again and drains the main looper. The test signs the sender in, sends, logs
 * out and idles, and only then signs in the recipient and attaches PrivateMsgListFragment to
 * NotifyCenterActivity.
 */
package app.discover.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;
import com.garlazo.kgc.ui.activity.notify.NotifyCenterActivity;
import com.garlazo.kgc.utils.helpers.ConfigHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.adapter.community.C2cMsgAdapter;
import backend.BackendServer;
import backend.TestSignIn;

/** 8.9: messages another user sends me show in my conversation list with their unread count. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMsgListFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    private void signIn(String phone) throws Exception {
        TestSignIn.signIn(server, phone);
        // IMKit is initialised again after each sign-in, with the configs ConfigHelper reads.
        // Idling the main looper then runs any work posted to the main thread before the caller
        // goes on.
        IMKit.init(RuntimeEnvironment.getApplication(), 0, new ConfigHelper().getConfigs());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSentMessageShowsUnreadInTheConversationList() throws Exception {
        signIn("13900000002");
        // Both sends pass null callbacks, so only the looper idle after them lets their results
        // settle. The order matters: the second text is the one the recipient's row must show as
        // its last message.
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("今晚开黑吗"), "10001", null, 0, false, null, null);
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("八点上线"), "10001", null, 0, false, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out and idling before the second signIn ends the sender's session before the
        // recipient's list is loaded.
        IMKit.logout(null);
        shadowOf(Looper.getMainLooper()).idle();

        signIn("13800000001");
        NotifyCenterActivity center = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
        PrivateMsgListFragment conversations = PrivateMsgListFragment.newInstance();
        center.getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversations).commitNow();
        RecyclerView list = conversations.requireView().findViewById(R.id.rl_base_list);
        // The adapter fills asynchronously, so the test polls until exactly one row exists; both
        // messages from one sender must fold into that single conversation.
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A measure and a 1080 by 1920 layout are needed because findViewHolderForAdapterPosition
        // returns null for rows never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.tv_private_msg_count)).getText().toString());
        // getOriginAdapter unwraps the SwipeRecyclerView's wrapping adapter to reach the
        // C2cMsgAdapter and its conversation objects.
        assertEquals("10002", ((C2cMsgAdapter) ((SwipeRecyclerView) list).getOriginAdapter()).getItem(0).getUserID());
        assertEquals("八点上线", ((C2cMsgAdapter) ((SwipeRecyclerView) list).getOriginAdapter()).getItem(0).getLastMessage().getTextElem().getText());

        // once the list is removed, a change of the unread count no longer reloads it
        center.getSupportFragmentManager().beginTransaction().remove(conversations).commitNow();
        // After the fragment is removed, the conversation is marked read and the manager refreshed
        // to produce an unread-count change.
        V2TIMManager.getConversationManager().markC2CMessageAsRead("10002", null);
        ConversationManagerKit.getInstance().refresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The old adapter still reads 2, which shows the removed fragment did not reload its list
        // after the read mark and refresh.
        assertEquals(2, ((C2cMsgAdapter) ((SwipeRecyclerView) list).getOriginAdapter()).getItem(0).getUnreadCount());
    }
}
