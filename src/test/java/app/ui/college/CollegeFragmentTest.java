/*
 * Runs the college page of HomeActivity's pager against a local BackendServer, signed in as one
 * account. It checks each course list's row count, the live badge and the screens that row clicks
 * open. It also checks that a refresh reloads the header WebView with the user's token. One test
 * sets every collegeCourses record's classKind to none to show that empty sections hide their
 * buttons. Others check that the bought-course screen opens on its tutor tab and that an empty
 * page two keeps the packages already loaded. count and badgeShown read adapters and bound rows
 * for these asserts.
 */
package app.ui.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.college.CourseDetailNewActivity;
import com.garlazo.kgc.ui.activity.college.MoreVideoCourseActivity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.ui.activity.college.VideoPlayerActivity;
import com.google.gson.JsonObject;
import com.hjq.base.FragmentPagerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.home.adapter2.TabAdapter;
import backend.BackendServer;
import backend.TestSignIn;
import lib.app.core.config.AppConfig;

/** The college tab of the home shell lists each course section from the stand-in and opens the video courses; an empty section shows no 更多. */
@RunWith(RobolectricTestRunner.class)
public class CollegeFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric's Choreographer is paused before the server starts and before any activity
        // is built, so the setting holds for every view in each test.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void collegeTabShowsEachCourseSection() throws Exception {
        // setup() drives the activity through creation to resumed, so the pager and its fragments
        // exist before the page is switched.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager tabs = activity.findViewById(R.id.vp_home_pager);
        // Index 1 of the home pager is the college page; switching to it creates the fragment that
        // requests the sections.
        tabs.setCurrentItem(1);

        // The one-element array lets the await lambda store the list it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] tutors = new RecyclerView[1];
        // The wait covers every section because each list fills independently; rv_civ_video
        // expects 3 rows where the others expect 2.
        TestSignIn.await(() -> (tutors[0] = activity.findViewById(R.id.rv_college_tutor)) != null
                && tutors[0].getAdapter().getItemCount() == 2
                && count(activity, R.id.rv_college_video_course) == 2
                && count(activity, R.id.rv_un_line_live_class) == 2 && count(activity, R.id.rv_civ_live) == 2
                && count(activity, R.id.rv_vip_live) == 2 && count(activity, R.id.rv_college_theme) == 2
                && count(activity, R.id.rv_private_class) == 2 && count(activity, R.id.rv_civ_video) == 3);
        assertEquals("tutors", 2, tutors[0].getAdapter().getItemCount());
        TestSignIn.onPhoneScreen(activity, R.id.rv_civ_live, R.id.btn_all_video, R.id.rv_civ_video, R.id.btn_more_theme,
                R.id.rv_college_theme, R.id.btn_all_video_course, R.id.rv_college_video_course, R.id.btn_my_private,
                R.id.rv_private_class, R.id.btn_more_tutor, R.id.rv_college_tutor, R.id.rv_un_line_live_class, R.id.btn_vip_equity,
                R.id.rv_vip_live);
        assertEquals("open courses", 2, count(activity, R.id.rv_civ_live));
        assertEquals("small classes", 2, count(activity, R.id.rv_un_line_live_class));
        assertEquals("member lives", 2, count(activity, R.id.rv_vip_live));
        assertEquals("theme courses", 2, count(activity, R.id.rv_college_theme));
        assertEquals("video packages", 2, count(activity, R.id.rv_college_video_course));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_civ_live).getVisibility());
        // the live badge only on the open course that is live (oc1); neither small class is
        assertTrue(badgeShown(activity, R.id.rv_civ_live, 0));
        // Row 1 of the open courses must lack the badge, so the badge follows each course rather
        // than being on for the whole list.
        assertFalse(badgeShown(activity, R.id.rv_civ_live, 1));
        assertFalse(badgeShown(activity, R.id.rv_un_line_live_class, 0));

        // a private course opens its detail; a free online-classroom course plays
        RecyclerView privates = activity.findViewById(R.id.rv_private_class);
        // The list is laid out first because findViewHolderForAdapterPosition returns null for
        // rows that were never laid out.
        TestSignIn.layout(privates);
        privates.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked CourseCommonEntity as a Parcelable under "object";
        // pc1 is the first private course.
        assertEquals("pc1", ((CourseCommonEntity) detail.getParcelableExtra("object")).getId());
        RecyclerView online = activity.findViewById(R.id.rv_civ_video);
        TestSignIn.layout(online);
        online.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The player intent is awaited rather than read at once, since the click reaches it
        // asynchronously; peek leaves the intent queued for the next line.
        TestSignIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://media.invalid/hc1.mp4", play.getStringExtra("url"));

        // Measuring and laying out the tutor list binds its rows, so getChildAt(0) returns the
        // first tutor's view.
        tutors[0].measure(0, 0);
        tutors[0].layout(0, 0, 1080, 1920);
        TextView name = tutors[0].getChildAt(0).findViewById(R.id.tv_tutor_name);
        assertEquals("阿泽导师", name.getText().toString());

        // The video-package 更多 button must start MoreVideoCourseActivity; that intent is reused
        // below to build the screen.
        activity.findViewById(R.id.btn_all_video_course).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MoreVideoCourseActivity.class.getName(), next.getComponent().getClassName());

        // all the packages: one opens its detail
        MoreVideoCourseActivity more = Robolectric.buildActivity(MoreVideoCourseActivity.class, next).setup().get();
        ViewPager games = more.findViewById(R.id.vp_video_course_pager);
        RecyclerView[] packages = new RecyclerView[1];
        // page may return null until the pager has created its first page, so it is checked before
        // the list inside it is read.
        TestSignIn.await(() -> TestSignIn.page(games, 0) != null
                && (packages[0] = TestSignIn.page(games, 0).findViewById(R.id.rl_base_list)).getAdapter().getItemCount() == 2);
        TestSignIn.layout(packages[0]);
        // Position 1 is the second package; its shop name must be visible, and clicking it must
        // start a screen whose id extra is vp2.
        assertTrue(packages[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_shop_name).isShown());
        packages[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("vp2", shadowOf(more).getNextStartedActivity().getStringExtra("id"));

        // a link followed in the header page, then a pull to refresh: the header page loads again with the user's token
        WebView header = activity.findViewById(R.id.vip_webView);
        // Loading another URL first makes the later check meaningful, because only a reload by
        // onRefresh puts courseHeader back as the last loaded URL.
        header.loadUrl(AppConfig.getHostUrl() + "course/other");
        View pull = activity.findViewById(R.id.rl_refresh_layout_college);
        ((CollegeFragment) FragmentManager.findFragment(pull)).onRefresh((SmartRefreshLayout) pull);
        TestSignIn.settle();
        assertEquals(AppConfig.getHostUrl() + "course/courseHeader", shadowOf(header).getLastLoadedUrl());
        // The reload must carry the signed-in user's token as an extra HTTP header named token.
        assertEquals(UserManager.getToken(), shadowOf(header).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void anEmptySectionHidesItsMoreButton() throws Exception {
        // Each record is changed and stored back with put before the activity is built, so the
        // tab's first load already reads the changed classKind.
        for (JsonObject course : server.getEngine().records("collegeCourses")) {
            course.addProperty("classKind", "none");
            server.getEngine().put("collegeCourses", course);
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        // The wait also needs the tutors and online videos to fill, which shows the page loaded
        // and that these two sections are unaffected by classKind.
        TestSignIn.await(() -> activity.findViewById(R.id.layout_civ_private) != null
                && activity.findViewById(R.id.layout_civ_private).getVisibility() == View.GONE
                && activity.findViewById(R.id.layout_civ_theme).getVisibility() == View.GONE
                && activity.findViewById(R.id.layout_civ_vip_live).getVisibility() == View.GONE
                && count(activity, R.id.rv_college_tutor) == 2 && count(activity, R.id.rv_civ_video) == 3);
        // isShown is false when the view or any ancestor is not visible, so buttons inside GONE
        // sections count as hidden.
        for (int hidden : new int[] {R.id.btn_my_private, R.id.rv_private_class, R.id.btn_more_theme, R.id.btn_vip_equity}) {
            assertFalse(activity.getResources().getResourceEntryName(hidden), activity.findViewById(hidden).isShown());
        }
        for (int shown : new int[] {R.id.btn_more_tutor, R.id.btn_all_video_course, R.id.btn_all_video, R.id.rv_civ_video}) {
            assertTrue(activity.getResources().getResourceEntryName(shown), activity.findViewById(shown).isShown());
        }
    }

    @Test
    public void myPrivateOpensTheTutorTabOfBoughtCourses() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        // The private list is awaited first, so the tab has loaded before the button is clicked.
        TestSignIn.await(() -> activity.findViewById(R.id.rv_private_class) != null && count(activity, R.id.rv_private_class) == 2);
        TestSignIn.onPhoneScreen(activity, R.id.btn_my_private);
        activity.findViewById(R.id.btn_my_private).performClick();
        Intent bought = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen opens", bought);
        assertEquals(MyHasBuyCourseActivity.class.getName(), bought.getComponent().getClassName());
        // Index 1 makes the bought-course screen start on its second tab, and both the selected
        // tab label and the pager item are checked against it.
        assertEquals(1, bought.getIntExtra("index", -1));
        MyHasBuyCourseActivity screen = Robolectric.buildActivity(MyHasBuyCourseActivity.class, bought).setup().get();
        RecyclerView tabs = screen.findViewById(R.id.rv_my_course_tab);
        TabAdapter tabAdapter = (TabAdapter) tabs.getAdapter();
        assertEquals("导师", tabAdapter.getItem(tabAdapter.getSelectedPosition()));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_my_course_pager)).getCurrentItem());
    }

    @Test
    public void loadingMoreVideoCoursesKeepsThePackages() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        TestSignIn.await(() -> activity.findViewById(R.id.rv_college_video_course) != null
                && count(activity, R.id.rv_college_video_course) == 2);
        activity.findViewById(R.id.btn_all_video_course).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MoreVideoCourseActivity more = Robolectric.buildActivity(MoreVideoCourseActivity.class, next).setup().get();
        ViewPager games = more.findViewById(R.id.vp_video_course_pager);
        TestSignIn.await(() -> TestSignIn.list(games, 0) != null && TestSignIn.list(games, 0).getAdapter().getItemCount() == 2);
        // pull up for page 2, which the stand-in has empty
        VideoCourseListFragment fragment = (VideoCourseListFragment) ((FragmentPagerAdapter<?>) games.getAdapter()).getItem(0);
        // Calling onLoadMore with the page's refresh layout takes the place of a pull-up gesture;
        // settle waits for its request before the list is read again.
        fragment.onLoadMore(TestSignIn.page(games, 0).findViewById(R.id.rl_refresh_layout));
        TestSignIn.settle();
        RecyclerView packages = TestSignIn.list(games, 0);
        // A next page with no items must add nothing and must leave the two rows already loaded in
        // place.
        assertEquals("the packages stay", 2, packages.getAdapter().getItemCount());
        TestSignIn.layout(packages);
        assertTrue(packages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_shop_name).isShown());
    }

    /**
     * Scrolls to the position and lays the list out so that row is bound, then reports whether its
     * live badge view is shown.
     */
    private static boolean badgeShown(HomeActivity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        rows.scrollToPosition(position);
        TestSignIn.layout(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_open_course_live_open).isShown();
    }

    /**
     * Casts and dereferences with no null checks, so callers first check that the tab's views
     * exist before counting.
     */
    private static int count(HomeActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }
}
