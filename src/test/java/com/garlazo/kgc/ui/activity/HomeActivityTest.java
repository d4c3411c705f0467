package com.garlazo.kgc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.home.HomeSearchActivity;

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
import lib.app.core.config.AppConfig;

/**
 * The legacy shell opens on its home tab: HomeFragment2 shows the live class, the publish bar and
 * one page per home label from the backend stand-in; the life tab lists the seeded short videos;
 * the search bar opens the home search.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // frames wait for the clock: the banners' endless auto-scroll can't spin one idle forever
        ShadowChoreographer.setPaused(true);
        server = new BackendServer();
        server.start();
        AppConfig.setHostUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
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

        TextView liveTitle = activity.findViewById(R.id.tv_live_name);
        assertEquals("周末排位复盘直播", liveTitle.getText().toString());
        assertEquals("直播中", ((TextView) activity.findViewById(R.id.tv_live_3)).getText().toString());
        assertEquals("发布你的训练心得", ((TextView) activity.findViewById(R.id.tv_send_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_live).getVisibility());

        // the life label's page lists the short videos seeded under it
        labels.setCurrentItem(2);
        RecyclerView[] videos = new RecyclerView[1];
        TestSignIn.await(() -> {
            View page = ((androidx.fragment.app.Fragment) ((com.hjq.base.FragmentPagerAdapter<?>) labels.getAdapter()).getItem(2)).getView();
            videos[0] = page == null ? null : page.findViewById(R.id.rl_base_list);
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
}
