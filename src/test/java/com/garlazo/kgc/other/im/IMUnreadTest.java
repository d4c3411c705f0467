package com.garlazo.kgc.other.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;
import com.garlazo.kgc.utils.helpers.ConfigHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A signed-in user logs in to IM and writes to another; signed in as that one, the unread total (the main screen's badge) counts the messages. */
@RunWith(RobolectricTestRunner.class)
public class IMUnreadTest {

    private static void signIn(Context context, String userId) {
        UserEntity user = new UserEntity(userId);
        user.setUserId(userId);
        LoginEntity account = new LoginEntity(user);
        account.setUserSig("sig-" + userId);
        UserManager.saveLoginEntity(account);
        IMKit.init(context, 0, new ConfigHelper().getConfigs());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentMessageIsUnreadForTheReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> seen = new ArrayList<>();
        ConversationManagerKit.getInstance().addUnreadWatcher(seen::add);

        signIn(context, "im-a");
        assertTrue(IMKitImpl.isLoggedIn());
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("hello b"), "im-b", null, 0, false, null, null);
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("are you there"), "im-b", null, 0, false, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("own messages are not unread", 0, ConversationManagerKit.getInstance().getUnreadCount());

        IMKit.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IMKitImpl.isLoggedIn());

        signIn(context, "im-b");
        assertEquals(2, ConversationManagerKit.getInstance().getUnreadCount());
        assertEquals(Integer.valueOf(2), seen.get(seen.size() - 1));
    }
}
