/*
 * Tests the order center with a local backend signed in as one user before each test. Helpers find
 * each tab's list by its fragment class, read and click views in a row by adapter position after
 * forcing layout, and read an order's status straight from the server's ptOrders records. One test
 * places an order through the drill pay screen, with an Alipay attempt left unpaid, and expects it
 * first among three; the other walks the placed list, the service chat, and the taken tab, where
 * three orders move through their states by their row buttons.
 */
package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.discover.list.OrderCenterFragment;
import app.discover.list.SparringOrderFragment;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * Order center: the orders placed are listed, one a pay screen has just placed first; on the second tab, of the sparring orders taken, one is accepted
 * and started, one refused and one in service finished, each through its row's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterActivityTest {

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
     * Returns the list of the first fragment in the activity's manager that is an instance of the
     * type, and throws an AssertionError when none is.
     */
    private RecyclerView list(OrderCenterActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.rl_base_list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Scans ptOrders by id and returns null when no record has it; the waits put the literal first
     * in equals, so a null gives false instead of throwing.
     */
    private String status(String id) {
        for (JsonObject o : server.getEngine().records("ptOrders")) {
            if (id.equals(o.get("id").getAsString())) {
                return o.get("status").getAsString();
            }
        }
        return null;
    }

    /**
     * Lays out first, since a holder exists only for laid-out rows; returns null when the row has
     * no holder, so waits keep polling instead of failing.
     */
    private String text(RecyclerView list, int row, int id) {
        TestSignIn.layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Unlike text, it expects the row to have a holder and throws on a missing one, so it is used
     * only after the list has loaded.
     */
    private boolean shown(RecyclerView list, int row, int id) {
        TestSignIn.layout(list);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).isShown();
    }

    private void click(RecyclerView list, int row, int id) {
        TestSignIn.layout(list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void anOrderThePayScreenPlacesIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts a drill order of 129 for dr2 through the pay screen's companion starter, then
        // pays it by Alipay without completing, which leaves it unpaid.
        com.garlazo.kgc.ui.activity.home.drill.PayActivity.Companion.skipTo(app, "dr2", "中单对线训练营", "", "129", 1);
        TestSignIn.payWithAlipayUnpaid(Robolectric.buildActivity(com.garlazo.kgc.ui.activity.home.drill.PayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get(), server);
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        TestSignIn.layout(center.getWindow().getDecorView());
        RecyclerView placed = list(center, OrderCenterFragment.class);
        // Three orders: the two the other test lists plus the one just placed, which comes first.
        TestSignIn.await(() -> placed.getAdapter().getItemCount() == 3);
        assertEquals("训练营", text(placed, 0, R.id.tv_sparring_order_name));
        assertEquals("支付失败", text(placed, 0, R.id.tv_sparring_order_tips));
    }

    @Test
    public void placedOrdersListAndTakenOrdersAreHandled() throws Exception {
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        TestSignIn.layout(center.getWindow().getDecorView());
        RecyclerView placed = list(center, OrderCenterFragment.class);
        RecyclerView taken = list(center, SparringOrderFragment.class);
        // The placed list holds a course order and a sparring order, whose row differences are
        // checked below.
        TestSignIn.await(() -> placed.getAdapter().getItemCount() == 2);
        assertEquals("打野进阶合集", text(placed, 0, R.id.tv_sparring_order_name));
        assertEquals("未付款", text(placed, 0, R.id.tv_sparring_order_tips));
        assertEquals("电竞陪练—阿杰—1小时", text(placed, 1, R.id.tv_sparring_order_name));
        // The accept-time line shows only on the sparring row, and the taker's buttons on neither
        // placed row.
        assertEquals("a course order has no sparring details", false, shown(placed, 0, R.id.tv_sparring_accept_time));
        assertEquals(true, shown(placed, 1, R.id.tv_sparring_accept_time));
        assertEquals("nor a taker's buttons", false, shown(placed, 1, R.id.btn_sparring_order_give_up));
        // the title bar's service icon opens the order service's chat
        TestSignIn.settle();
        // The chat_info extra holds a serialized ChatInfo whose id is checked here.
        center.getTitleBar().getRightView().performClick();
        assertEquals("10003", ((com.garlazo.kgc.other.im.modules.chat.base.ChatInfo) shadowOf(center).getNextStartedActivity()
                .getSerializableExtra("chat_info")).getId());

        // the orders taken load when their tab is picked
        TabLayout tabs = center.findViewById(R.id.tl_my_order_tab);
        assertEquals("我的接单", tabs.getTabAt(1).getText().toString());
        // Selecting the tab starts the load; the wait covers its three rows.
        tabs.getTabAt(1).select();
        TestSignIn.await(() -> taken.getAdapter().getItemCount() == 3);
        assertEquals("电竞陪练—阿杰—2小时", text(taken, 0, R.id.tv_sparring_order_name));
        assertEquals("立即接单", text(taken, 0, R.id.btn_sparring_order_operate));

        // Each press updates the server status and the list reloads, so the wait checks status,
        // row count and the row's text together.
        click(taken, 0, R.id.btn_sparring_order_operate);
        TestSignIn.await(() -> "2".equals(status("po1")) && taken.getAdapter().getItemCount() == 3
                && "开始服务".equals(text(taken, 0, R.id.btn_sparring_order_operate)));
        assertEquals("已接单", text(taken, 0, R.id.tv_sparring_order_state));
        // The same button, now with its new label, starts the service.
        click(taken, 0, R.id.btn_sparring_order_operate);
        TestSignIn.await(() -> "3".equals(status("po1")) && taken.getAdapter().getItemCount() == 3
                && "服务中".equals(text(taken, 0, R.id.tv_sparring_order_state)));

        // The second row is refused through its give-up button, which changes its tips text.
        click(taken, 1, R.id.btn_sparring_order_give_up);
        TestSignIn.await(() -> "7".equals(status("po2")) && taken.getAdapter().getItemCount() == 3
                && "订单被拒".equals(text(taken, 1, R.id.tv_sparring_order_tips)));

        // The third row, already in service, is finished through its operate button.
        click(taken, 2, R.id.btn_sparring_order_operate);
        TestSignIn.await(() -> "4".equals(status("po3")) && taken.getAdapter().getItemCount() == 3
                && "服务完成".equals(text(taken, 2, R.id.tv_sparring_order_state)));
        // po4 is not among the rows pressed and keeps status 2 after all the presses.
        assertEquals("another provider's order is untouched", "2", status("po4"));
    }
}
