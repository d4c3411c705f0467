package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hjq.base.BaseDialog;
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
 * 6.2: the post screen lists the seeded comments of an article; a comment written in the comment
 * dialog is stored and shows in the list after the reload.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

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
        EasyConfig.getInstance().setInterceptor((request, httpParams, headers) ->
                headers.put("token", UserManager.getToken()));
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.setHostUrl(null);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void showsTheCommentsAndASentCommentAppears() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", "501").putExtra("type", 1);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        long seeded = server.getEngine().records("articleComments").stream()
                .filter(c -> "501".equals(c.get("articleId").getAsString())).count();
        waitFor(() -> list.getAdapter().getItemCount() == seeded);
        assertEquals(seeded, list.getAdapter().getItemCount());

        activity.findViewById(R.id.et_article_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("这篇讲得很清楚");
        dialog.findViewById(R.id.btn_publish_comment).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == seeded + 1);
        assertEquals(seeded + 1, list.getAdapter().getItemCount());
        assertTrue("the new comment is stored", server.getEngine().records("articleComments").stream()
                .anyMatch(c -> "这篇讲得很清楚".equals(c.get("content").getAsString())));
    }
}
