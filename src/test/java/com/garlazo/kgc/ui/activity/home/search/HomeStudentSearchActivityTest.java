/*
 * Runs HomeStudentSearchActivity against a BackendServer without signing anyone in. The hot-word
 * list loads first. Tapping its first entry fills the search box and runs a search. Typed searches
 * through the search button then give two results for a partial name and none for an unknown one.
 * Each result count is awaited because searches complete asynchronously.
 */
package com.garlazo.kgc.ui.activity.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.StatusLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.BackendServer;
import backend.TestSignIn;

/** User search: a seeded user is found by name; an unknown name shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class HomeStudentSearchActivityTest {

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
    public void searchFindsSeededUsers() throws Exception {
        HomeStudentSearchActivity activity = Robolectric.buildActivity(HomeStudentSearchActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.rc);
        // The hot words arrive after setup, so the test waits for any items before pinning the
        // count at 2.
        TestSignIn.await(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals("hot words of type 3", 2, hot.getAdapter().getItemCount());

        TestSignIn.onPhoneScreen(activity, R.id.et_team_search);
        EditText box = activity.findViewById(R.id.et_team_search);
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // The hot list is laid out so that getChildAt(0) has a row to click.
        TestSignIn.layout(hot);
        // Clicking a hot word both fills the box and starts a search, without a press of the
        // search button.
        hot.getChildAt(0).performClick();
        assertEquals("阿杰", box.getText().toString());
        TestSignIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        // part of a name finds each post of that author
        box.setText("林");
        // The typed text is searched only when the button is clicked, and the wait ends at exactly
        // two results.
        activity.findViewById(R.id.btn_search).performClick();
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);

        box.setText("没有这个人");
        activity.findViewById(R.id.btn_search).performClick();
        StatusLayout status = activity.findViewById(R.id.hl_status_layout);
        // For the unknown name the wait is on the status layout showing, not on the list, since an
        // empty list gives no count change to wait for.
        TestSignIn.await(status::isShow);
        assertTrue(status.isShow());
        // The adapter is also emptied, so no results from the earlier search remain under the
        // empty state.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("暂无相关内容",
                ((TextView) status.findViewById(R.id.tv_status_text)).getText().toString());
    }
}
