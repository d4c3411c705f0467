/*
 * Drives the sparring booking flow under Robolectric against a local backend that is started and
 * signed in before each test and stopped after it. Each test opens the home activity on its
 * college tab and switches to the second entry in the tab strip. It then opens the first partner
 * on the leftmost sparring page, goes on to that partner's order screen, and changes the game
 * through the picker, whose result it hands back to the order screen by hand. The first test
 * checks the hour counter, the unpaid order's fields and the coin-paid record. The second checks
 * unit price against total after a game change, and what happens when the coin discount setting
 * has no value.
 */
package app.ui.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.college.SelectGameActivity;
import com.garlazo.kgc.ui.activity.college.SparringDetailActivity;
import com.garlazo.kgc.ui.activity.college.SparringPayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 5.6: the college tab's sparring page lists partners by game; a partner's page leads to the order
 * screen, where another of the partner's games is picked; the order ends unpaid, and paid with coins reaches the partner.
 */
@RunWith(RobolectricTestRunner.class)
public class SparringHomeFragmentTest {

    /**
     * The backend each test talks to. It is created in setUp and stopped in tearDown, and its
     * engine is read directly to check what orders were stored.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Pauses Robolectric's choreographer, so frame callbacks wait for the looper clock to
        // advance instead of running as soon as they are posted.
        ShadowChoreographer.setPaused(true);
        // The server must be running before sign-in, since sign-in goes through it; the orders
        // checked below carry userId 10001 for this account.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no server carries over into the next
        // test.
        TestSignIn.stopServer(server);
    }

    @Test
    public void aPartnerIsBookedForAnotherGameAndStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start only records a started intent on the shadow application; the next line takes that
        // intent and builds the activity from it, so the extras that start put in reach
        // HomeActivity.
        HomeActivity.start(app, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // One-element arrays let the await lambdas store the view they find, because a lambda can
        // only capture effectively final locals.
        ViewPager[] college = new ViewPager[1];
        TestSignIn.await(() -> (college[0] = home.findViewById(R.id.vp_college_pager)) != null);
        // the second tab shows beside the first in the strip
        RecyclerView strip = home.findViewById(R.id.rv_college_tab);
        TestSignIn.onPhoneScreen(home, strip);
        TextView sparring = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tab_title);
        assertEquals("电竞陪练", sparring.getText().toString());
        TestSignIn.onPhoneScreen(home, sparring);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager[] games = new ViewPager[1];
        // Waits for the adapter to reach three pages, "全部" plus one per game, before the count is
        // asserted, since the pages load asynchronously.
        TestSignIn.await(() -> (games[0] = home.findViewById(R.id.vp_sparring_pager)) != null
                && games[0].getAdapter() != null && games[0].getAdapter().getCount() == 3);
        assertEquals("全部 and the two games", 3, games[0].getAdapter().getCount());
        RecyclerView[] partners = new RecyclerView[1];
        // Page 0 is the "全部" page, which must list both partners before one is tapped.
        TestSignIn.await(() -> (partners[0] = TestSignIn.list(games[0], 0)) != null && partners[0].getAdapter().getItemCount() == 2);
        assertEquals(2, partners[0].getAdapter().getItemCount());
        TestSignIn.onPhoneScreen(home, R.id.tab_sparring, R.id.rl_base_list);

        // Measuring and laying out at a phone-sized 1080×1920 makes the RecyclerView create and
        // bind its rows; without this, findViewHolderForAdapterPosition returns null.
        partners[0].measure(0, 0);
        partners[0].layout(0, 0, 1080, 1920);
        partners[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the detail intent on the home activity's shadow; taking it here
        // consumes it, so the next call returns the next start.
        Intent detailIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SparringDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        SparringDetailActivity detail = Robolectric.buildActivity(SparringDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.tv_sparring_name);
        // The partner's detail arrives asynchronously, so the test waits on the name before
        // checking the other fields.
        TestSignIn.await(() -> "阿泽陪练".contentEquals(name.getText()));
        assertEquals("国服打野，带你上分", ((TextView) detail.findViewById(R.id.tv_sparring_signature)).getText().toString());
        // isShown is false when the view or any ancestor is not visible, which is expected for a
        // partner with no voice introduction.
        assertFalse("no voice introduction to play", detail.findViewById(R.id.iv_sparring_voice_state).isShown());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_sparring_detail)).getAdapter().getItemCount());
        detail.findViewById(R.id.btn_sparring_order).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SparringPayActivity.class.getName(), payIntent.getComponent().getClassName());

        SparringPayActivity pay = Robolectric.buildActivity(SparringPayActivity.class, payIntent).setup().get();
        // a tap on pay once the coin discount has come but not yet the partner's detail orders nothing
        TextView discount = pay.findViewById(R.id.tv_discount);
        TestSignIn.await(() -> discount.getText().length() > 0);
        // This tap falls between the discount arriving and the partner's detail arriving; the
        // later wait for exactly five ptOrders records relies on it having stored nothing.
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        TextView game = pay.findViewById(R.id.tv_sparring_game);
        TestSignIn.await(() -> "王者荣耀".contentEquals(game.getText()));
        // The unit price shows one decimal place (30.0), while totals use two (30.00).
        assertEquals("30.0", ((TextView) pay.findViewById(R.id.tv_sparring_price)).getText().toString());
        // the hour count starts at one, + and - change it and the total follows
        TextView count = pay.findViewById(R.id.tv_count);
        TextView total = pay.findViewById(R.id.tv_total_money);
        // Count and total are joined so that one assertion checks both: 1 hour × 30 = 30.00, then
        // + gives 2 × 30 = 60.00, then - returns to 1 × 30.
        assertEquals("1 30.00", count.getText() + " " + total.getText());
        pay.findViewById(R.id.btn_up).performClick();
        assertEquals("2 60.00", count.getText() + " " + total.getText());
        pay.findViewById(R.id.btn_down).performClick();
        assertEquals("1 30.00", count.getText() + " " + total.getText());
        TestSignIn.onPhoneScreen(pay, R.id.btn_up, R.id.sb_coin, R.id.sb_wechat, R.id.btn_pay_confirm, R.id.tv_sparring_tips);

        // Tapping the game name opens the game picker for this partner.
        game.performClick();
        Intent selectIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(SelectGameActivity.class.getName(), selectIntent.getComponent().getClassName());
        SelectGameActivity select = Robolectric.buildActivity(SelectGameActivity.class, selectIntent).setup().get();
        RecyclerView choices = select.findViewById(R.id.rv_select_game);
        TestSignIn.await(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 2);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        // Position 1 is the partner's second game; confirming sets the picker's result and
        // finishes it.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.btn_confirm_select).performClick();
        assertTrue(select.isFinishing());
        // Separately built activities don't pass results to each other here, so the picker's
        // result intent is delivered to the order screen by hand, as its onActivityResult would
        // receive it.
        shadowOf(pay).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("英雄联盟", game.getText().toString());
        // The unit price follows the newly picked game: 40.0 instead of 30.0.
        assertEquals("40.0", ((TextView) pay.findViewById(R.id.tv_sparring_price)).getText().toString());

        // Takes the Alipay path and leaves the order unpaid, returning the order body the server
        // received: partner pt1, the second game pg2, and the new price.
        JsonObject order = TestSignIn.payWithAlipayUnpaid(pay, server);
        assertEquals("pt1", order.get("productId").getAsString());
        assertEquals("pg2", order.get("gameId").getAsString());
        assertEquals("40.0", order.get("payPrice").getAsString());
        assertEquals("10001", order.get("userId").getAsString());

        // paid with coins at the picked game's price, the partner gets the order
        TestSignIn.payWithCoins(server, pay, "10001", 40);
        // The order is created asynchronously; five records means this payment's record has
        // arrived at index 4.
        TestSignIn.await(() -> server.getEngine().records("ptOrders").size() == 5);
        JsonObject booked = server.getEngine().records("ptOrders").get(4);
        assertEquals("pt1", booked.get("ptUserId").getAsString());
        // The stored order keeps two decimals (40.00), unlike the request's payPrice of 40.0.
        assertEquals("40.00", booked.get("price").getAsString());
    }

    @Test
    public void aGamePickedForTwoHoursShowsItsUnitPriceAndTheTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity.start(app, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView[] strip = new RecyclerView[1];
        // Waits for both the pager and the strip in one condition, so the click below never runs
        // on a strip that is not there yet.
        TestSignIn.await(() -> home.findViewById(R.id.vp_college_pager) != null && (strip[0] = home.findViewById(R.id.rv_college_tab)) != null);
        TestSignIn.onPhoneScreen(home, strip[0]);
        strip[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager[] games = new ViewPager[1];
        RecyclerView[] partners = new RecyclerView[1];
        TestSignIn.await(() -> (games[0] = home.findViewById(R.id.vp_sparring_pager)) != null
                && (partners[0] = TestSignIn.list(games[0], 0)) != null && partners[0].getAdapter().getItemCount() == 2);
        TestSignIn.layout(partners[0]);
        partners[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        SparringDetailActivity detail = Robolectric.buildActivity(SparringDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSignIn.await(() -> "阿泽陪练".contentEquals(((TextView) detail.findViewById(R.id.tv_sparring_name)).getText()));
        detail.findViewById(R.id.btn_sparring_order).performClick();
        SparringPayActivity pay = Robolectric.buildActivity(SparringPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView game = pay.findViewById(R.id.tv_sparring_game);
        TestSignIn.await(() -> "王者荣耀".contentEquals(game.getText()));
        TextView total = pay.findViewById(R.id.tv_total_money);
        // Moves to two hours before changing the game, so the next checks show that the hour count
        // survives the game change.
        pay.findViewById(R.id.btn_up).performClick();

        // 英雄联盟 (40 an hour) picked for two hours
        game.performClick();
        Intent selectIntent = shadowOf(pay).getNextStartedActivity();
        SelectGameActivity select = Robolectric.buildActivity(SelectGameActivity.class, selectIntent).setup().get();
        RecyclerView choices = select.findViewById(R.id.rv_select_game);
        TestSignIn.await(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 2);
        TestSignIn.layout(choices);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.btn_confirm_select).performClick();
        shadowOf(pay).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // After the pick, the unit price is 40.0 and the total is 2 hours × 40 = 80.00.
        assertEquals("40.0 80.00", ((TextView) pay.findViewById(R.id.tv_sparring_price)).getText() + " " + total.getText());
        pay.findViewById(R.id.btn_up).performClick();
        // A third hour gives 3 × 40 = 120.00.
        assertEquals("3 120.00", ((TextView) pay.findViewById(R.id.tv_count)).getText() + " " + total.getText());

        // with no coin discount to be had, the coin total shows the price, not 0.00, and pay asks to retry
        TestSignIn.put(server, "collegeSettings", "{\"id\": \"cvMoneyPayDiscount\"}");
        // The detail activity is still alive; ordering again starts a fresh order screen that
        // reads the changed setting.
        detail.findViewById(R.id.btn_sparring_order).performClick();
        SparringPayActivity undiscounted = Robolectric.buildActivity(SparringPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView shown = undiscounted.findViewById(R.id.tv_total_money);
        TestSignIn.await(() -> "王者荣耀".contentEquals(((TextView) undiscounted.findViewById(R.id.tv_sparring_game)).getText()));
        // With no discount, the total shows the unit price as sent (30.0) rather than 0.00.
        assertEquals("30.0", shown.getText().toString());
        undiscounted.findViewById(R.id.btn_pay_confirm).performClick();
        // The pay tap is refused with a toast instead of placing an order.
        assertEquals("C币折扣获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
