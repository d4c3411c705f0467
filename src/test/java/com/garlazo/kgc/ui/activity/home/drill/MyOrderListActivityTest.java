/*
 * Checks MyOrderListActivity against the signed-in user's orders on a BackendServer. Each tab's
 * list lives in an OrderItemFragment identified by its "label" argument. The list helper finds a
 * tab's RecyclerView through the fragment manager, and the title helper lays a list out before
 * reading a row. The all-orders tab is read first, then the second tab is selected and its list
 * awaited.
 */
package com.garlazo.kgc.ui.activity.home.drill;

import static org.junit.Assert.assertEquals;

import android.app.Application;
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
import org.robolectric.RuntimeEnvironment;

import app.order.list.OrderItemFragment;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * AI orders: all of the user's orders are listed, newest first; the 已支付 tab lists the
 * paid ones only.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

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

    /**
     * Returns null while the tab's fragment is not yet created or its view not yet inflated. The
     * paid-tab await relies on this by retrying the lookup on each poll.
     */
    private RecyclerView list(MyOrderListActivity activity, String label) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderItemFragment && label.equals(f.getArguments().getString("label")) && f.getView() != null) {
                return f.getView().findViewById(R.id.rl_base_list);
            }
        }
        return null;
    }

    /**
     * The list is laid out before each read so the requested row has a bound view holder.
     */
    private String title(RecyclerView list, int row) {
        TestSignIn.layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void allOrdersAndThePaidOnesAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the "more" menu's order entry starts it plainly
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent(app, MyOrderListActivity.class)).setup().get();
        // Label "0" is the fragment of the all-orders tab.
        RecyclerView all = list(orders, "0");
        // Orders load asynchronously, so the test waits for the user's three orders.
        TestSignIn.await(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("AI 陪练训练营·对线", title(all, 0));
        assertEquals("AI 科普·视野控制", title(all, 1));
        assertEquals("￥199", ((TextView) all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_price)).getText().toString());

        TabLayout tabs = orders.findViewById(R.id.tab_layout);
        // Tab index 1 is backed by the fragment labelled "2", which is looked up below.
        tabs.getTabAt(1).select();
        // A one-element array lets the lambda store the found list, since captured locals must be
        // effectively final.
        RecyclerView[] paid = new RecyclerView[1];
        // The lookup runs inside the condition, so the fragment, which does not exist until the
        // tab is selected, is found on whichever poll first sees it.
        TestSignIn.await(() -> (paid[0] = list(orders, "2")) != null && paid[0].getAdapter().getItemCount() == 2);
        assertEquals("AI 陪练训练营·对线", title(paid[0], 0));
        assertEquals("AI 陪练训练营·打野", title(paid[0], 1));
    }
}
