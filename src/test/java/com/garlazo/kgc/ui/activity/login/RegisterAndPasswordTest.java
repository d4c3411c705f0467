package com.garlazo.kgc.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.user.SetPasswordActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import lib.app.core.config.AppConfig;

/**
 * Jobs 2.2, 2.3 and 2.5 against the backend stand-in: password login from VerifyCodeLogin, the
 * education step of the profile (school picked from the backend's list, saved to the user), and
 * the password change with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // the application installs EasyConfig on its own thread: let it finish
        for (int i = 0; i < 200; i++) {
            try {
                EasyConfig.getInstance();
                break;
            } catch (IllegalStateException notYet) {
                Thread.sleep(50);
            }
        }
        server = new BackendServer();
        AppConfig.setHostUrl(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.setHostUrl(null);
        UserManager.clear();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("reached in time", done.getAsBoolean());
    }

    /** Signs a seeded user in on the stand-in and keeps the answer as the app does. */
    private void signIn(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        JsonObject answer = JsonParser.parseString(server.getEngine().handle("login/passwordLogin", params, null)).getAsJsonObject();
        UserManager.saveLoginEntity(new Gson().fromJson(answer.get("data"), LoginEntity.class));
    }

    private JsonObject user(String id) {
        for (JsonObject record : server.getEngine().records("users")) {
            if (id.equals(record.get("id").getAsString())) {
                return record;
            }
        }
        throw new AssertionError("no user " + id);
    }

    @Test
    public void passwordLoginOpensMain() {
        VerifyCodeLoginActivity activity = Robolectric.buildActivity(VerifyCodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyCodeLoginActivity.class)
                        .putExtra("from", LoginActivity.class.getSimpleName())).setup().get();
        assertEquals("密码登录", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("pass6789");
        ((CheckBox) activity.findViewById(R.id.login_check_box)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("阿杰", UserManager.getUser().getNickname());
        assertFalse(UserManager.getToken().isEmpty());
    }

    @Test
    public void educationStepSavesThePickedSchool() {
        signIn("13900000002", "pass6789");
        RegisterTwoActivity activity = Robolectric.buildActivity(RegisterTwoActivity.class).setup().get();

        activity.findViewById(R.id.mySchool).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView schools = picker.findViewById(R.id.rl_base_list);
        assertEquals(12, schools.getAdapter().getCount());
        schools.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        TextView shown = activity.findViewById(R.id.mySchool).findViewById(R.id.tv_content);
        assertEquals("北京师范大学", shown.getText().toString());

        ((EditText) activity.findViewById(R.id.eMy)).setText("软件工程");
        activity.findViewById(R.id.tvNext).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RegisterThreeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonObject saved = user("10002");
        assertEquals("北京师范大学", saved.get("schoolName").getAsString());
        assertEquals("软件工程", saved.get("major").getAsString());
    }

    @Test
    public void passwordChangeNeedsTheSentCode() {
        signIn("13800000001", "abc12345");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_count_phone_number)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_login_password)).setText("newpass88");
        activity.findViewById(R.id.cv_verify_countdown).performClick();
        await(() -> server.sentCode("password", "13800000001") != null);
        String code = server.sentCode("password", "13800000001");

        // a wrong code: the backend refuses, the password stays, the screen stays
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals("abc12345", user("10001").get("password").getAsString());

        // the right code changes the stored password and goes to the login screen
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> "newpass88".equals(user("10001").get("password").getAsString()));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(code);
    }
}
