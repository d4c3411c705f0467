/*
 * Checks that picking a report reason stores a report in a local test backend. It covers an
 * article opened with an id, and a user reported from the menu on their profile. The first test
 * signs in by calling the backend's handlers directly and saving the login data itself. The second
 * test also uses the shared sign-in helper's wait.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.InfoActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.TestSignIn;
import lib.app.core.config.AppConfig;

/**
 * 6.8: picking a reason on the report screen sends the report, which the backend stores; another
 * user's profile reports that user from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so the reports list is empty at the start of each
     * test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The app is pointed at the backend's address before any request is made.
        server = new BackendServer();
        AppConfig.setHostUrl(server.start());
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000001");
        // Login runs through the engine's handlers, not over HTTP: request a code, read back the
        // code the server kept, then check it.
        server.getEngine().handle("login/sendPhoneCodeByAli", params, null);
        params.put("code", server.sentCode("login", "13800000001"));
        String answer = server.getEngine().handle("login/checkPhoneCodeByAli", params, null);
        // Saving the login entity from the answer's "data" object is what makes later requests go
        // out as this user.
        UserManager.saveLoginEntity(new Gson().fromJson(
                JsonParser.parseString(answer).getAsJsonObject().get("data"), LoginEntity.class));
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the host stops the next test from reaching a server that has already stopped.
        AppConfig.setHostUrl(null);
    }

    @Test
    public void aPickedReasonIsStoredAsAReport() throws Exception {
        // The "id" extra is stored as the report's articleId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("id", "501");
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        ReportActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_report);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getAdapter().getItemCount());
        // The third reason is picked, and it is stored with type "4".
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is already RESULT_OK after one idle, before the backend may have stored
        // anything.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<JsonObject> reports = server.getEngine().records("reports");
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each time so the
        // request's callback can run.
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            reports = server.getEngine().records("reports");
        }
        assertEquals(1, reports.size());
        assertEquals("501", reports.get(0).get("articleId").getAsString());
        assertEquals("4", reports.get(0).get("type").getAsString());
        // The report screen closes itself after sending.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUserIsReportedFromTheirProfileMenu() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("id", "10003");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        TestSignIn.await(() -> "Momo".contentEquals(name.getText()));
        // The more button opens a picker dialog, found after idling the main looper.
        info.findViewById(R.id.img_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_picker_items);
        assertEquals("举报", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        // The report screen is started from the application context, so the intent is read off the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        RecyclerView list = report.findViewById(R.id.rv_report);
        TestSignIn.layout(list);
        assertEquals(5, list.getAdapter().getItemCount());
        // The second reason reads 存在欺诈行为 and is stored with type "2".
        assertEquals("存在欺诈行为", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        list.getChildAt(1).performClick();
        TestSignIn.await(() -> !server.getEngine().records("reports").isEmpty());
        List<JsonObject> reports = server.getEngine().records("reports");
        assertEquals(1, reports.size());
        // From a profile the target goes in reportedUserId rather than articleId.
        assertEquals("10003", reports.get(0).get("reportedUserId").getAsString());
        assertEquals("2", reports.get(0).get("type").getAsString());
        assertTrue(report.isFinishing());
    }
}
