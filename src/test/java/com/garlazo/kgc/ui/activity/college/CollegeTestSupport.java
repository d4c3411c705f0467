package com.garlazo.kgc.ui.activity.college;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Signs a seed user in at the backend stand-in, as the login screens do, and waits for answers. */
final class CollegeTestSupport {

    private CollegeTestSupport() {}

    static void signIn(BackendServer server, String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        String answer = server.getEngine().handle("login/passwordLogin", params, null);
        LoginEntity login = new Gson().fromJson(
                JsonParser.parseString(answer).getAsJsonObject().get("data"), LoginEntity.class);
        UserManager.saveLoginEntity(login);
        // AppApplication sets EasyHttp up on a thread of its own: wait for it
        for (int i = 0; ; i++) {
            try {
                EasyConfig.getInstance().addParam("token", login.getToken());
                return;
            } catch (IllegalStateException notYet) {
                if (i == 100) {
                    throw notYet;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on OkHttp's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
