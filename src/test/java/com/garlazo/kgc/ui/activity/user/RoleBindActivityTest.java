/*
 * Walks role binding against a local test backend: pick a game, pick an area with no role bound,
 * then bind a role name on the bind screen. An empty name is refused, and a named bind is stored
 * in the backend's gameAreaUsers records. The area list reloads when the bind result is handed
 * back. texts collects a row's visible strings and row lays out a list to reach one row, so rows
 * are compared by their whole content.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.7: a game is picked, then an unbound area; an empty role name is refused, a name is bound
 * and the area list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleBindActivityTest {

    /**
     * Each test gets its own backend, so the bound areas start from the same records.
     */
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

    /**
     * Depth-first, in child order, it adds the text of each TextView under the view (EditText
     * included) and returns the same list to allow chaining.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * It lays the list out again on every call, so rows exist after the adapter's data has
     * changed.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bindsARoleToAnArea() throws Exception {
        RoleBindActivity games = Robolectric.buildActivity(RoleBindActivity.class).setup().get();
        RecyclerView gameList = games.findViewById(R.id.rl_base_list);
        // The game list loads from the backend and holds two games here.
        TestSignIn.await(() -> gameList.getAdapter().getItemCount() == 2);
        row(gameList, 0).performClick();

        Intent next = shadowOf(games).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), next.getComponent().getClassName());
        SelectServiceActivity areas = Robolectric.buildActivity(SelectServiceActivity.class, next).setup().get();
        RecyclerView areaList = areas.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> areaList.getAdapter().getItemCount() == 2);
        // An unbound area reads 未绑定, and a bound one shows its role name in brackets.
        assertEquals(List.of("艾欧尼亚", "未绑定"), texts(row(areaList, 0), new ArrayList<>()));
        assertEquals(List.of("黑色玫瑰", "已绑定(夏夏打野)"), texts(row(areaList, 1), new ArrayList<>()));
        row(areaList, 0).performClick();

        Intent bindIntent = shadowOf(areas).getNextStartedActivity();
        assertEquals(BindOperateActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindOperateActivity bind = Robolectric.buildActivity(BindOperateActivity.class, bindIntent).setup().get();
        assertEquals("艾欧尼亚", ((TextView) bind.findViewById(R.id.tv_bind_game_area)).getText().toString());
        // Binding with an empty name is refused.
        bind.findViewById(R.id.btn_bind_operate).performClick();
        // The app's toast uses its own view, so the message is read from tv_toast_content rather
        // than from the toast text.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals("角色昵称不能为空哦", hint.getText().toString());

        TestSignIn.onPhoneScreen(bind, R.id.edit_bind_role_name, R.id.btn_bind_operate);
        ((EditText) bind.findViewById(R.id.edit_bind_role_name)).setText("夏夏中单");
        bind.findViewById(R.id.btn_bind_operate).performClick();
        // The bind screen finishes only after the backend has stored the bind.
        TestSignIn.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        JsonObject bound = server.getEngine().records("gameAreaUsers").get(0);
        // The role name is stored in the record's gameName field.
        assertEquals("夏夏中单", bound.get("gameName").getAsString());

        // the area list reloads on the result
        shadowOf(areas).receiveResult(bindIntent, Activity.RESULT_OK, null);
        // The reload is asynchronous, so the test waits until row 0 shows the new role name.
        TestSignIn.await(() -> areaList.getAdapter().getItemCount() == 2
                && texts(row(areaList, 0), new ArrayList<>()).contains("已绑定(夏夏中单)"));
        assertNotNull(areaList.getAdapter());
        // The reloaded row still carries its area name next to the new binding.
        assertTrue(texts(row(areaList, 0), new ArrayList<>()).contains("艾欧尼亚"));
    }
}
