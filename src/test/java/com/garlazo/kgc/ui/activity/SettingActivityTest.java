package com.garlazo.kgc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 8.5: log-out from settings asks first, then closes the app's screens and opens the login screen;
 * 2.5: unregistering sends the reason typed in the dialog, then does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void logOutAsksThenOpensLogin() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.mBtnLogin).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定要退出登录吗？",
                ((TextView) ask.findViewById(R.id.tv_message_message)).getText().toString());

        ask.findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unregisterSendsTheReasonThenOpensLogin() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.mUnRegister).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_un_register)).setText("不再使用");
        ask.findViewById(R.id.btn_confirm_unregister).performClick();
        TestSignIn.await(setting::isFinishing);
        TestSignIn.settle();
        JsonObject sent = server.getEngine().records("unregisters").get(0);
        assertEquals("10001", sent.get("userId").getAsString());
        assertEquals("不再使用", sent.get("explain").getAsString());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
