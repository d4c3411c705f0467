/*
 * Follows the tutor-course replay path across three screens. The tutor list's button opens the
 * purchased-courses screen on page 1, and the test moves it to tab 4 through a click on the tab
 * strip. That tab's single row opens the replay screen for tcu1. The replay screen should list two
 * classes with their durations and time range. setUp seeds purchasedCourses with
 * TestSignIn.TUTOR_HOURS so the tutor tab has a course to show.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 5.2: the tutor list's "my tutor course" opens the purchased courses on the tutor tab; the replay tab lists
 * the tutor course, whose row opens its replays, which list only the classes with an uploaded video.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyCourseDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // Seeds the purchased tutor hours before any screen loads, so the tab list and the replays
        // have data.
        TestSignIn.put(server, "purchasedCourses", TestSignIn.TUTOR_HOURS);
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aTutorCoursesReplaysAreListed() throws Exception {
        MoreTutorActivity more = Robolectric.buildActivity(MoreTutorActivity.class).setup().get();
        more.findViewById(R.id.btn_my_tutor_course).performClick();
        Intent mine = shadowOf(more).getNextStartedActivity();
        assertEquals(MyHasBuyCourseActivity.class.getName(), mine.getComponent().getClassName());

        MyHasBuyCourseActivity courses = Robolectric.buildActivity(MyHasBuyCourseActivity.class, mine).setup().get();
        ViewPager pager = courses.findViewById(R.id.vp_my_course_pager);
        // Coming from "my tutor course", the purchased-courses screen opens on page 1.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView tabs = courses.findViewById(R.id.rv_my_course_tab);
        // the user scrolls the tab strip to its last tab
        tabs.scrollToPosition(4);
        TestSignIn.layout(tabs);
        tabs.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, pager.getCurrentItem());
        // Polls until page 4's list exists with an adapter and holds the single tutor course.
        TestSignIn.await(() -> list(pager) != null && list(pager).getAdapter().getItemCount() == 1);
        RecyclerView tutorCourses = list(pager);
        TestSignIn.layout(tutorCourses);
        View row = tutorCourses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿泽导师", ((TextView) row.findViewById(R.id.tv_reply_name)).getText().toString());
        row.performClick();
        Intent open = shadowOf(courses).getNextStartedActivity();
        assertEquals(ReplyCourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("tcu1", open.getStringExtra("id"));

        ReplyCourseDetailActivity replays = Robolectric.buildActivity(ReplyCourseDetailActivity.class, open).setup().get();
        RecyclerView classes = replays.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> classes.getAdapter().getItemCount() == 2);
        TestSignIn.onPhoneScreen(replays, R.id.video_course_player, R.id.rl_base_list);
        // The replay list holds two entries, not three, because the class without an uploaded
        // video is left out.
        assertEquals("the class without a video is left out", 2, classes.getAdapter().getItemCount());
        TestSignIn.layout(classes);
        View first = classes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("60分钟", ((TextView) first.findViewById(R.id.tv_reply_total_time)).getText().toString());
        // The time range uses two tabs between date and time on each side, e.g. 12-09, tabs, 20:00
        // 至 12-09, tabs, 21:00.
        assertEquals("12-09\t\t20:00 至 12-09\t\t21:00", ((TextView) first.findViewById(R.id.tv_reply_time)).getText().toString());
        View second = classes.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("45分钟", ((TextView) second.findViewById(R.id.tv_reply_total_time)).getText().toString());
    }

    /**
     * Returns page 4's list only once its adapter is set, so polling conditions can call
     * getAdapter() without a NullPointerException.
     */
    private static RecyclerView list(ViewPager pager) {
        RecyclerView list = TestSignIn.list(pager, 4);
        return list == null || list.getAdapter() == null ? null : list;
    }
}
