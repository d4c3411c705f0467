/*
 * Checks the purchased-courses screen against the test backend. setUp adds a video package, tutor
 * hours and a member live course for user 10001, and the screen is then opened at tab 0 through
 * its own launcher. Each of the five pager pages is shown in turn and polled until its list holds
 * the expected count.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import backend.BackendServer;
import backend.TestSignIn;

/** My purchased courses: each of the five tabs lists what the signed-in user owns at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyHasBuyCourseActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // The three records are put before any activity is built, so the first load of each tab
        // already includes them.
        TestSignIn.put(server, "purchasedCourses", "{\"id\": \"vp1\", \"buyerId\": \"10001\", \"kind\": \"video\", \"type\": 3, \"status\": 1}");
        TestSignIn.put(server, "purchasedCourses", TestSignIn.TUTOR_HOURS);
        TestSignIn.put(server, "purchasedCourses", "{\"id\": \"mcu1\", \"buyerId\": \"10001\", \"kind\": \"member\", \"courseName\": \"会员直播：排位复盘\", "
                + "\"labelName\": \"王者荣耀\", \"beginTime\": \"2026-12-20\", \"endDay\": \"2026-12-20\", \"startTime\": \"21:00\", \"status\": 4}");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void fiveTabsListTheUsersCourses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Goes through the launcher with index 0, so the screen is built from the intent the
        // launcher actually sends.
        MyHasBuyCourseActivity.launchWithIndex(app, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        MyHasBuyCourseActivity activity = Robolectric.buildActivity(MyHasBuyCourseActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_my_course_pager);
        // Pager pages and tab entries both number five, matching the length of expected below.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_my_course_tab)).getAdapter().getItemCount());

        // video packages, tutor hours, theme courses, member lives, replays
        int[] expected = {1, 1, 2, 1, 1};
        for (int tab = 0; tab < expected.length; tab++) {
            pager.setCurrentItem(tab);
            // Copies the loop values into effectively final locals so the await lambda can capture
            // them.
            int page = tab;
            int want = expected[tab];
            TestSignIn.await(() -> count(pager, page) == want);
            assertEquals("tab " + tab, want, count(pager, page));
        }
    }

    private static int count(ViewPager pager, int page) {
        RecyclerView list = TestSignIn.list(pager, page);
        // Returns -1 while the page has no list or adapter yet; that never equals an expected
        // count, so the await keeps polling.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
