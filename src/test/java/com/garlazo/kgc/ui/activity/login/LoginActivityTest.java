package com.garlazo.kgc.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import backend.TestSignIn;

/**
 * 2.1: the SMS code log-in. The code is sent (the stand-in keeps it); an empty code and a wrong
 * code are refused and leave the user on the screen; the right code stores the user and token
 * and opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void smsCodeLogInOpensMainAndAWrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loginButton = login.findViewById(R.id.tv_login);
        EditText code = login.findViewById(R.id.et_verify);
        TestSignIn.onPhoneScreen(login, R.id.et_login_phone, R.id.et_verify, R.id.tv_code);

        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((CheckBox) login.findViewById(R.id.login_check_box)).setChecked(true);
        login.findViewById(R.id.tv_code).performClick();
        TestSignIn.await(() -> server.sentCode("login", "13800000001") != null);
        TestSignIn.await(() -> loginButton.getVisibility() == View.VISIBLE);
        String sent = server.sentCode("login", "13800000001");

        // no code: refused on the screen, nothing asked
        loginButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // a wrong code: the stand-in refuses, the user stays signed out on this screen
        code.setText(sent.equals("000000") ? "111111" : "000000");
        loginButton.performClick();
        TestSignIn.await(() -> ShadowToast.showedToast("验证码错误"));
        TestSignIn.settle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(UserManager.isLogin());

        // the right code: the user and token are kept and the main shell opens
        code.setText(sent);
        loginButton.performClick();
        TestSignIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("林小夏", UserManager.getUser().getNickname());
        assertNotNull(UserManager.getToken());
        assertFalse(UserManager.getToken().isEmpty());
        assertFalse("an old user is not sent to the register steps", UserManager.isRegisterNeeded());
        TestSignIn.await(login::isFinishing);
    }
}
