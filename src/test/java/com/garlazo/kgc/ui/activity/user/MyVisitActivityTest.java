package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.discover.list.MyVisitFragment;
import backend.BackendServer;
import backend.TestSignIn;

/** 8.4: my visitors, newest first, on the first tab, the profiles I visited on the second; a visitor opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitActivityTest {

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

    private static RecyclerView listOf(MyVisitActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        return fragment.requireView().findViewById(R.id.rl_base_list);
    }

    @Test
    public void listsVisitorsAndVisitedAndOpensAVisitor() throws Exception {
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_my_visit_tab);
        assertEquals("谁看过我", tabs.getTabAt(0).getText().toString());
        assertEquals("我看过谁", tabs.getTabAt(1).getText().toString());
        TestSignIn.await(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && activity.getSupportFragmentManager().getFragments().get(1).getView() != null);
        assertEquals(MyVisitFragment.class, activity.getSupportFragmentManager().getFragments().get(0).getClass());

        RecyclerView visitors = listOf(activity, 0);
        RecyclerView visited = listOf(activity, 1);
        TestSignIn.await(() -> visitors.getAdapter().getItemCount() == 2 && visited.getAdapter().getItemCount() == 1);
        visitors.measure(0, 0);
        visitors.layout(0, 0, 1080, 1920);
        assertEquals("Momo", ((TextView) visitors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_visit_name)).getText().toString());
        assertEquals("阿杰", ((TextView) visitors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_visit_name)).getText().toString());

        visitors.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonIndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10003", next.getStringExtra("id"));
    }
}
