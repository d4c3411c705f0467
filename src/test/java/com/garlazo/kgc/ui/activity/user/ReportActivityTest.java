package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import lib.app.core.config.AppConfig;

/** 6.8: picking a reason on the report screen sends the report, which the backend stores. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        AppConfig.setHostUrl(server.start());
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000001");
        server.getEngine().handle("login/sendPhoneCodeByAli", params, null);
        params.put("code", server.sentCode("login", "13800000001"));
        String answer = server.getEngine().handle("login/checkPhoneCodeByAli", params, null);
        UserManager.saveLoginEntity(new Gson().fromJson(
                JsonParser.parseString(answer).getAsJsonObject().get("data"), LoginEntity.class));
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.setHostUrl(null);
    }

    @Test
    public void aPickedReasonIsStoredAsAReport() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("id", "501");
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        ReportActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_report);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<JsonObject> reports = server.getEngine().records("reports");
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            reports = server.getEngine().records("reports");
        }
        assertEquals(1, reports.size());
        assertEquals("501", reports.get(0).get("articleId").getAsString());
        assertEquals("4", reports.get(0).get("type").getAsString());
        assertTrue(activity.isFinishing());
    }
}
