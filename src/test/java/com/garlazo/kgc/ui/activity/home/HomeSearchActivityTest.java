package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
 * Home search (opened from HomeFragment2's search bar): the hot words come from the backend; an
 * empty box searches nothing; a hot word tapped fills the current tab's result list with the records
 * whose name or title holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void searchFillsTheResultList() throws Exception {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();

        RecyclerView hot = activity.findViewById(R.id.rc);
        TestSignIn.await(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals("hot words of type 1", 2, hot.getAdapter().getItemCount());

        // an empty box: nothing is searched, the result panel stays hidden
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cl_data).getVisibility());

        // a hot word tapped searches it
        TestSignIn.layout(hot);
        hot.getChildAt(0).performClick();
        assertEquals("打野", ((EditText) activity.findViewById(R.id.et_team_search)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_data).getVisibility());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("综合, 人物, 视频, 训练营", 4, pager.getAdapter().getCount());
        RecyclerView[] results = new RecyclerView[1];
        TestSignIn.await(() -> {
            results[0] = pager.findViewById(R.id.rl_base_list);
            return results[0] != null && results[0].getAdapter().getItemCount() > 0;
        });
        assertEquals("the video and the camp whose titles hold the word", 2, results[0].getAdapter().getItemCount());
        TestSignIn.onPhoneScreen(activity, R.id.tab_layout, R.id.viewpager);
        // the rows (people, videos, camps) are drawn
        TestSignIn.layout(results[0]);
        assertTrue(results[0].getChildCount() > 0);
    }
}
