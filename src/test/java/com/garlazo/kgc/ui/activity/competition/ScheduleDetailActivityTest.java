/*
 * Checks that a competition's schedule leads into a round's detail. Competition 302's detail must
 * list two rounds, and the first row's name and two-line start time are read. Tapping that row
 * starts ScheduleDetailActivity, which is built from the captured intent. Its three pager pages
 * are then read in turn through listOf, and each must fill with exactly two rows.
 */
package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.3: a competition's detail lists its schedule; a round opens its overview (the matchups) and
 * the tabs of advanced and eliminated teams.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailActivityTest {

    /**
     * One backend per test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The choreographer is paused, so the lists below are measured and laid out by hand before
        // their rows are read or clicked.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    /**
     * Switches to the page, waits until that page fragment's list holds exactly count items, then
     * lays it out so its rows have holders; the array lets the lambda hand the list back.
     */
    private static RecyclerView listOf(ViewPager pager, int page, int count) throws Exception {
        pager.setCurrentItem(page);
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            View view = ((Fragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page)).getView();
            list[0] = view == null ? null : view.findViewById(R.id.rl_base_list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 2000);
        return list[0];
    }

    @Test
    public void aRoundShowsItsMatchupsAndTeams() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompetitionDetailActivity.class).putExtra("id", "302");
        CompetitionDetailActivity detail = Robolectric.buildActivity(CompetitionDetailActivity.class, open).setup().get();
        RecyclerView rounds = detail.findViewById(R.id.rv_competition_arrange);
        TestSignIn.await(() -> rounds.getAdapter() != null && rounds.getAdapter().getItemCount() == 2);
        TestSignIn.onPhoneScreen(detail, R.id.rv_competition_arrange);
        rounds.measure(0, 0);
        // Laid out before row 0 is read or clicked, since findViewHolderForAdapterPosition needs a
        // laid-out row.
        rounds.layout(0, 0, 2000, 600);
        View first = rounds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小组赛第一轮", ((TextView) first.findViewById(R.id.tv_schedule_name)).getText().toString());
        // The start time is shown as month-day and time on two lines joined by a newline.
        assertEquals("12-26\n14:00", ((TextView) first.findViewById(R.id.tv_schedule_start_time)).getText().toString());
        first.performClick();

        // The click's intent is read from the detail's shadow; assertNotNull fails here if the row
        // started nothing.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ScheduleDetailActivity.class.getName(), next.getComponent().getClassName());
        ScheduleDetailActivity schedule = Robolectric.buildActivity(ScheduleDetailActivity.class, next).setup().get();
        ViewPager pager = schedule.findViewById(R.id.vp_schedule);

        RecyclerView overview = listOf(pager, 0, 2);
        TestSignIn.onPhoneScreen(schedule, R.id.schedule_tab, R.id.vp_schedule, R.id.rl_base_list);
        String left = ((TextView) overview.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_schedule_left_team_name)).getText().toString();
        String right = ((TextView) overview.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_schedule_right_team_name)).getText().toString();
        // The order of the matchups is not fixed, so the check keys on the left team: 晨星战队 must
        // face 烈焰战队 and 苍穹战队 must face 疾风战队. Any other left name maps to "?", which no team name
        // equals, so the assertion fails.
        assertEquals(left.equals("晨星战队") ? "烈焰战队" : left.equals("苍穹战队") ? "疾风战队" : "?", right);

        // Pages 1 and 2, the two team tabs, must each settle at two teams; listOf already waited
        // for that count, so these assertions restate it.
        assertEquals(2, listOf(pager, 1, 2).getAdapter().getItemCount());
        assertEquals(2, listOf(pager, 2, 2).getAdapter().getItemCount());
    }
}
