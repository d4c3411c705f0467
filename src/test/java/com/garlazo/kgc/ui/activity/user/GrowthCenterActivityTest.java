/*
 * Checks the growth centre against a local test backend for the user signed in before each test.
 * It checks the level, the growth value and the progress bar, and the list of daily tasks and
 * where a not-started task and the title bar's right button lead. It then likes two posts from the
 * mine tab of the home screen and opens the growth centre again to check that only the first like
 * counted. Backend state carries across those screens within the one test, so the order of steps
 * matters.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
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
 * 8.7: the growth centre shows my level and growth value and lists the daily tasks; a task not started reads 去完成
 * and opens its screen; a task done adds its growth once a day and reads 已完成.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthCenterActivityTest {

    /**
     * A fresh backend is started before each test and stopped after it, so growth values and task
     * states never leak between tests.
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

    @Test
    public void showsLevelAndDailyTasks() throws Exception {
        // setup() runs the activity through create, start and resume, which starts its backend
        // requests.
        GrowthCenterActivity growth = Robolectric.buildActivity(GrowthCenterActivity.class).setup().get();
        TextView level = growth.findViewById(R.id.tv_growth_current_level);
        // The level text only appears once the backend has answered, so the test waits on it
        // before reading the other header fields.
        TestSignIn.await(() -> "等级Lv.5".contentEquals(level.getText()));
        assertEquals("林小夏", ((TextView) growth.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("1260", ((TextView) growth.findViewById(R.id.tv_growth_current_value)).getText().toString());
        assertEquals("/2000", ((TextView) growth.findViewById(R.id.tv_growth_total_value)).getText().toString());
        // The progress bar holds the raw growth value, the same number as the text, rather than a
        // fraction of the total.
        assertEquals(1260, ((ProgressBar) growth.findViewById(R.id.growth_center_progress)).getProgress());

        RecyclerView tasks = growth.findViewById(R.id.rv_task_list);
        // The task list fills later than the header, so it needs its own wait before its rows are
        // read.
        TestSignIn.await(() -> tasks.getAdapter().getItemCount() == 3);
        TestSignIn.settle();
        TestSignIn.onPhoneScreen(growth, R.id.rv_task_list);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);
        assertEquals("点赞一次", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("成长值+10", ((TextView) tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_value)).getText().toString());
        TextView todo = tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_do_task);
        assertEquals("去完成", todo.getText().toString());
        // A task that is not started yet opens a screen when tapped; here it is MainActivity.
        todo.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(growth).getNextStartedActivity().getComponent().getClassName());
        // the title bar's 等级说明 opens the level explanation
        assertEquals("等级说明", growth.getTitleBar().getRightTitle().toString());
        TestSignIn.settle();
        // The second started activity is read after the first one has been taken off the queue by
        // getNextStartedActivity.
        growth.getTitleBar().getRightView().performClick();
        assertEquals(server.getBaseUrl() + "lv_explain.html", shadowOf(growth).getNextStartedActivity().getStringExtra("url"));

        // a like in the mine tab does task 2 (growth +5); a like of another post the same day adds nothing and shows no reward
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        TestSignIn.layout(navigation);
        // Position 4 of the home navigation is the mine tab, whose fragment holds the user's
        // posts.
        navigation.findViewHolderForAdapterPosition(4).itemView.performClick();
        // A one-element array lets the lambda store the list it finds, because lambdas may only
        // capture effectively final locals.
        RecyclerView[] posts = new RecyclerView[1];
        TestSignIn.await(() -> (posts[0] = home.findViewById(R.id.rv_mine_post)) != null
                && posts[0].getAdapter() != null && posts[0].getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Resetting toasts on each pass means each check sees only the toast raised by that
            // pass's like.
            ShadowToast.reset();
            TestSignIn.layout(posts[0]);
            posts[0].findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_article_support).performClick();
            if (i == 0) {
                TestSignIn.await(() -> "点赞一次\n成长值+5".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                TestSignIn.settle();
                // The second like is on the same day, so the task has already paid out and no
                // reward toast may appear.
                assertEquals(null, ShadowToast.getTextOfLatestToast());
            }
        }
        // A new activity loads from the backend again: 1260 plus the 5 from the first like gives
        // 1265.
        GrowthCenterActivity again = Robolectric.buildActivity(GrowthCenterActivity.class).setup().get();
        TextView value = again.findViewById(R.id.tv_growth_current_value);
        RecyclerView done = again.findViewById(R.id.rv_task_list);
        TestSignIn.await(() -> "1265".contentEquals(value.getText()) && done.getAdapter().getItemCount() == 3);
        TestSignIn.layout(done);
        // The like task at row 0, which read 去完成 before, now reads 已完成.
        assertEquals("已完成", ((TextView) done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_do_task)).getText().toString());
    }
}
