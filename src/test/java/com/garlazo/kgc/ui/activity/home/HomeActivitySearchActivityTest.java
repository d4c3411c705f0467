/*
 * Exercises the competition search screen against the in-process backend with no one signed in.
 * The hot-word list loads first. Tapping a hot word fills the search box and runs the search, and
 * typed names are searched with the search button. A name that matches nothing leaves the list
 * empty and shows the status layout with its empty-state text.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.ActivityData;
import com.garlazo.kgc.widget.StatusLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.BackendServer;
import backend.TestSignIn;

/** Activity search: the listed competitions are found by their names; an unknown name shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivitySearchActivityTest {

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
    public void searchFindsSeededActivities() throws Exception {
        HomeActivitySearchActivity activity = Robolectric.buildActivity(HomeActivitySearchActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.rc);
        // Hot words arrive asynchronously; once any are present, exactly two must be listed.
        TestSignIn.await(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals("hot words of type 2", 2, hot.getAdapter().getItemCount());

        EditText box = activity.findViewById(R.id.et_team_search);
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // Lays out the hot-word list so child 0 exists and can be clicked. The click alone must
        // copy its word into the box and start the search.
        TestSignIn.layout(hot);
        hot.getChildAt(0).performClick();
        assertEquals("高校联赛", box.getText().toString());
        TestSignIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("the competition whose name holds the hot word", 1, list.getAdapter().getItemCount());

        // the competitions the activity list shows, under their own names
        box.setText("冠军杯");
        activity.findViewById(R.id.btn_search).performClick();
        // Polls until there is a single result whose competitionName matches. It reads the
        // adapter's item instead of a row view, so no layout is needed.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1
                && "和平精英冠军杯".equals(((ActivityData) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).competitionName));

        box.setText("没有这场比赛");
        activity.findViewById(R.id.btn_search).performClick();
        StatusLayout status = activity.findViewById(R.id.hl_status_layout);
        // Waits until the status layout is shown, then checks that the list has no items and the
        // status text is the empty-state message.
        TestSignIn.await(status::isShow);
        assertTrue(status.isShow());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("暂无相关内容",
                ((TextView) status.findViewById(R.id.tv_status_text)).getText().toString());
    }
}
