package com.garlazo.kgc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.home.HomeSearchActivity;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;
import backend.TestSignIn;

/**
 * The legacy shell opens on its home tab: HomeFragment2 shows the live class, the publish bar and
 * one page per home label from the backend stand-in; the life tab lists the seeded short videos;
 * the search bar opens the home search; the course and student labels list their tabs' content.
 * The AI shell's "我的" banner code opens this shell on its mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // frames wait for the clock: the banners' endless auto-scroll can't spin one idle forever
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void homeTabShowsTheHomeFeed() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        RecyclerView navigation = activity.findViewById(R.id.rv_home_navigation);
        assertEquals(5, navigation.getAdapter().getItemCount());

        ViewPager[] pager = new ViewPager[1];
        TestSignIn.await(() -> (pager[0] = activity.findViewById(R.id.viewpager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() == 3);
        ViewPager labels = pager[0];
        assertEquals("one page per home label", 3, labels.getAdapter().getCount());

        // the course label: a tab per sub-label after "全部", each listing its courses
        ViewPager[] courses = new ViewPager[1];
        TestSignIn.await(() -> (courses[0] = innerPager(labels, 0)) != null && courses[0].getAdapter() != null);
        assertEquals(3, courses[0].getAdapter().getCount());
        TestSignIn.await(() -> itemCount(courses[0], 0) == 3);
        // the feed scrolled up under the search bar, as a user does: the course tabs and their list show
        ((AppBarLayout) activity.findViewById(R.id.ctl_mine_bar).getParent()).setExpanded(false, false);
        TestSignIn.onPhoneScreen(activity, R.id.edit_search_more_activity, R.id.tab_layout, R.id.viewpager, R.id.rl_base_list, R.id.tabLayout);
        courses[0].setCurrentItem(1);
        TestSignIn.await(() -> itemCount(courses[0], 1) == 1);

        // the student label: its "全部" tab lists the seeded students
        labels.setCurrentItem(1);
        ViewPager[] students = new ViewPager[1];
        TestSignIn.await(() -> (students[0] = innerPager(labels, 1)) != null && students[0].getAdapter() != null);
        assertEquals(2, students[0].getAdapter().getCount());
        TestSignIn.await(() -> itemCount(students[0], 0) == 2);

        TextView liveTitle = activity.findViewById(R.id.tv_live_name);
        assertEquals("周末排位复盘直播", liveTitle.getText().toString());
        assertEquals("直播中", ((TextView) activity.findViewById(R.id.tv_live_3)).getText().toString());
        assertEquals("发布你的训练心得", ((TextView) activity.findViewById(R.id.tv_send_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_live).getVisibility());

        // the life label's page lists the short videos seeded under it
        labels.setCurrentItem(2);
        RecyclerView[] videos = new RecyclerView[1];
        TestSignIn.await(() -> {
            videos[0] = TestSignIn.list(labels, 2);
            return videos[0] != null && videos[0].getAdapter() != null && videos[0].getAdapter().getItemCount() == 3;
        });
        assertNotNull(videos[0]);
        assertEquals(3, videos[0].getAdapter().getItemCount());

        // the search bar opens the home search
        activity.findViewById(R.id.edit_search_more_activity).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeSearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.edit_search_more_activity).isShown());
    }

    /** The tab strip's own pager inside a label's page. */
    private static ViewPager innerPager(ViewPager pager, int page) {
        View view = TestSignIn.page(pager, page);
        return view == null ? null : view.findViewById(R.id.viewpager);
    }

    /** How many items the list of a page shows (-1 before it has one). */
    private static int itemCount(ViewPager pager, int page) {
        View view = TestSignIn.page(pager, page);
        RecyclerView list = view == null ? null : view.findViewById(R.id.rl_base_list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** 1.3: a home dialog's "我的" code (11101) opens this shell on its mine tab, again after 去看看 or 稍后, for a seeded and a new user. */
    @Test
    public void theMineCodeOpensTheShellOnItsMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebSocketService socket = Robolectric.buildService(WebSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                socket.onBind(new Intent()));
        for (String phone : new String[] {"13800000001", "13600000063"}) {
            String userId = String.valueOf(TestSignIn.signIn(server, phone).getUser().getId());
            TestSignIn.openLegacyMine(Robolectric.buildActivity(MainActivity.class).setup().get());
            TestSignIn.await(() -> server.getEngine().records("homeDialogReads").stream()
                    .anyMatch(d -> "b5".equals(d.get("dialogId").getAsString()) && userId.equals(d.get("userId").getAsString())));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSignIn.mineDialog(main).findViewById(R.id.tv_ui_cancel).performClick();
            HomeActivity home = TestSignIn.openLegacyMine(main);
            assertEquals(HomeActivity.TAB_MINE, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
            RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
            assertEquals(HomeActivity.TAB_MINE, ((app.home.adapter2.HomeNavigationAdapter) navigation.getAdapter()).getSelectedPosition());
        }
    }
}
