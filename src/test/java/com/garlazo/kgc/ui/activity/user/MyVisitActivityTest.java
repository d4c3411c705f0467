/*
 * Checks the two-tab visit screen against a local test backend. It reads the visitor list in
 * order, opens a visitor's profile and then switches to the second tab, whose list is loaded
 * separately. listOf finds each tab's list inside the ViewPager, and the test waits on it because
 * a page's fragment may not have a view yet.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.4: my visitors, newest first, on the first tab, the profiles I visited on the second; a visitor opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitActivityTest {

    /**
     * Started and stopped around each test, so the visit records come from the backend's starting
     * data.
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

    /** The list of the visit page at this index, once its fragment has a view. */
    private static RecyclerView listOf(MyVisitActivity activity, int index) {
        // Returns null until the fragment at that index has built its view, so callers retry
        // inside a wait.
        return TestSignIn.list(activity.findViewById(R.id.vp_my_visit_pager), index);
    }

    @Test
    public void listsVisitorsAndVisitedAndOpensAVisitor() throws Exception {
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_my_visit_tab);
        assertEquals("谁看过我", tabs.getTabAt(0).getText().toString());
        assertEquals("我看过谁", tabs.getTabAt(1).getText().toString());
        RecyclerView[] visitors = new RecyclerView[1];
        // The wait needs both the list to exist and both visitors to be loaded before the rows are
        // laid out.
        TestSignIn.await(() -> (visitors[0] = listOf(activity, 0)) != null && visitors[0].getAdapter().getItemCount() == 2);
        visitors[0].measure(0, 0);
        visitors[0].layout(0, 0, 1080, 1920);
        assertEquals("Momo", ((TextView) visitors[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_visit_name)).getText().toString());
        // Row 0 then row 1 shows the visitors newest first.
        assertEquals("阿杰", ((TextView) visitors[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_visit_name)).getText().toString());

        visitors[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonIndexActivity.class.getName(), next.getComponent().getClassName());
        // The profile is opened by the visitor's user id, passed in the "id" extra.
        assertEquals("10003", next.getStringExtra("id"));

        ((ViewPager) activity.findViewById(R.id.vp_my_visit_pager)).setCurrentItem(1);
        RecyclerView[] visited = new RecyclerView[1];
        // Selecting the second page makes its fragment build a view and load its single visited
        // profile.
        TestSignIn.await(() -> (visited[0] = listOf(activity, 1)) != null && visited[0].getAdapter().getItemCount() == 1);
    }
}
