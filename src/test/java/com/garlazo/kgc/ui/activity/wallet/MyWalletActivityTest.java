/*
 * Runs the wallet and its pay screens under Robolectric against a local backend, opening the
 * wallet through the app's start path (main screen, legacy mine page, wallet row). One test loads
 * the balance and charge options, tries a fixed option by Alipay until the server marks that order
 * failed, pays 120 coins, checks the balance drops to 0 and the single detail line, and cycles the
 * detail's refresh and load-more. The others cover a typed amount paid by WeChat, a lone dot
 * refused, and coin payments refused for a short balance or a mismatched amount. openWallet stores
 * the home screen that walletFrom later reuses.
 */
package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.college.SparringPayActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCoursePayActivity;
import com.garlazo.kgc.ui.activity.college.TutorPayActivity;
import com.garlazo.kgc.ui.activity.college.VideoCoursePayActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionPayActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Wallet: the balance (coins the test gives) and the issued charge options load; recharging one through Alipay
 * ends unpaid (the billing stand-in answers unpaid, reported back on the order); a c-coin payment
 * (the intent SelectTime builds) takes the price from the balance and shows in the balance detail, whose pull-down
 * and pull-up spinners close again;
 * a coin payment above the balance is refused and the course pay screen offers a recharge, one of another amount than
 * the price of what it pays for is refused on every coin pay screen; a typed amount makes
 * its order, which WeChat pay leaves unpaid (the served WeChat SDK finds no WeChat app).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    /**
     * The last test replaces it with a new server signed in as another user; tearDown stops
     * whichever instance is current.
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

    @Test
    public void rechargeEndsUnpaidAndCoinPaymentShowsInDetail() throws Exception {
        // Credits 120 coins, which the later 120-coin payment uses up exactly, so the balance ends
        // at 0.
        TestSignIn.giveCoins(server, "10001", 120);
        MyWalletActivity wallet = openWallet();
        TextView money = wallet.findViewById(R.id.m_wallet_money);
        RecyclerView charges = wallet.findViewById(R.id.m_wallet_recyclerview);
        // Balance and charge options load separately; four children are the three issued options
        // plus the custom-amount item.
        TestSignIn.await(() -> "120".contentEquals(money.getText())
                && charges.getAdapter() != null && charges.getChildCount() == 4);
        assertEquals("three issued options and the custom amount", 4, charges.getAdapter().getItemCount());
        assertNotNull("the back button shows", ((android.widget.ImageView) wallet.findViewById(R.id.btn_back)).getDrawable());

        // Places the views on a phone-sized screen before they are tapped and checked for being
        // shown.
        TestSignIn.onPhoneScreen(wallet, R.id.m_wallet_recyclerview, R.id.m_wallet_btn_charge);
        TestSignIn.onPhoneScreen(wallet, charges.getChildAt(1).findViewById(R.id.tv_cb_count));
        // Picking a set option hides the typed-amount field; the charge intent then carries that
        // option's id cc2 and order type 5.
        charges.getChildAt(1).performClick();
        assertFalse("no typed amount for a set option", wallet.findViewById(R.id.et_charge_count).isShown());
        wallet.findViewById(R.id.m_wallet_btn_charge).performClick();
        Intent payIntent = shadowOf(wallet).getNextStartedActivity();
        assertNotNull(payIntent);
        assertEquals("5", payIntent.getStringExtra("order_type"));
        assertEquals("cc2", payIntent.getStringExtra("order_id"));
        // The pay screen is built from the started intent; its total shows a currency sign, a tab
        // and the option's price of 30.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        assertEquals("\uffe5\t30", ((TextView) pay.findViewById(R.id.tv_total_money)).getText().toString());
        ViewGroup alipay = pay.findViewById(R.id.alipay_layout);
        // isShown can hold for a view of zero height, so the height is checked as well.
        assertTrue("the Alipay row shows", alipay.isShown() && alipay.getHeight() > 0);
        assertEquals("支付宝支付", ((TextView) alipay.getChildAt(0)).getText().toString());
        alipay.performClick();
        // The Alipay attempt does not complete and its outcome is reported on the order; the test
        // waits for a courseOrders record whose payStatus is failed.
        TestSignIn.await(() -> server.getEngine().records("courseOrders").stream()
                .anyMatch(o -> "failed".equals(o.get("payStatus").getAsString())));
        JsonObject order = server.getEngine().records("courseOrders").get(0);
        assertEquals("cc2", order.get("productId").getAsString());
        assertEquals("2", order.get("payType").getAsString());
        // The order is never marked paid.
        assertTrue("never paid", !order.get("paid").getAsBoolean());

        // Opens a 120 coin payment for pt1 directly through the static starter, with the remaining
        // extras null or empty.
        PayActivity.startPayActivity(wallet, "pt1", "120", "4", null, "", "");
        PayActivity coinPay = Robolectric.buildActivity(PayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertEquals("120\tc币", ((TextView) coinPay.findViewById(R.id.tv_total_money)).getText().toString());
        assertFalse("no cash rows for a coin payment", coinPay.findViewById(R.id.wxpay_layout).isShown());
        coinPay.findViewById(R.id.btn_pay).performClick();
        // A coin payment writes one walletDetails record; waiting for it makes sure the deduction
        // happened before the wallet is opened again.
        TestSignIn.await(() -> server.getEngine().records("walletDetails").size() == 1);
        // A wallet opened again from the stored home screen loads the balance afresh: 120 minus
        // 120 leaves 0.
        MyWalletActivity reopened = walletFrom(home);
        TextView lowered = reopened.findViewById(R.id.m_wallet_money);
        TestSignIn.await(() -> "0".contentEquals(lowered.getText()));
        assertEquals("0", lowered.getText().toString());

        // The first wallet is still used for its detail link; its started intent opens the balance
        // detail.
        TestSignIn.onPhoneScreen(wallet, R.id.m_wallet_detail);
        wallet.findViewById(R.id.m_wallet_detail).performClick();
        Intent detailIntent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class, detailIntent).setup().get();
        RecyclerView lines = detail.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> lines.getChildCount() == 1);
        // Reads the name and amount of the one expected row into strings so the whole list is
        // compared in one assertion.
        List<String> texts = java.util.stream.IntStream.range(0, 1)
                .mapToObj(i -> ((TextView) lines.getChildAt(i).findViewById(R.id.tv_detail_item_name)).getText()
                        + " " + ((TextView) lines.getChildAt(i).findViewById(R.id.tv_detail_money)).getText())
                .collect(Collectors.toList());
        // the seeds hold no recharge (every seeded balance is 0): only the payment shows
        assertEquals(List.of("c币支付 -\t120.0"), texts);

        // pulled down, then up, the detail's header and footer spinners each close again
        SmartRefreshLayout pull = detail.findViewById(R.id.rl_refresh_layout);
        // autoRefresh and autoLoadMore start the spinners in code; idling the main looper for
        // three seconds lets each load answer and the layout return to the None state.
        pull.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, pull.getState());
        pull.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, pull.getState());
    }

    @Test
    public void aTypedAmountMakesItsOrderAndWeChatPayLeavesItUnpaid() throws Exception {
        // No coins are given here; only the charge options matter.
        MyWalletActivity wallet = openWallet();
        RecyclerView charges = wallet.findViewById(R.id.m_wallet_recyclerview);
        TestSignIn.await(() -> charges.getChildCount() == 4);
        // The fourth item is the custom amount, which shows the typed-amount field.
        charges.getChildAt(3).performClick();
        assertTrue(wallet.findViewById(R.id.et_charge_count).isShown());
        TestSignIn.onPhoneScreen(wallet, R.id.et_charge_count);
        ((EditText) wallet.findViewById(R.id.et_charge_count)).setText("50");
        wallet.findViewById(R.id.m_wallet_btn_charge).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ViewGroup wechat = pay.findViewById(R.id.wxpay_layout);
        assertEquals("微信支付", ((TextView) wechat.getChildAt(0)).getText().toString());
        wechat.performClick();
        // The order exists once the server has it; settle lets the WeChat step finish before the
        // record is read.
        TestSignIn.await(() -> server.getEngine().records("courseOrders").size() == 1);
        TestSignIn.settle(); // the answer is read as WeChat's pay request and handed to its SDK, which finds no WeChat
        JsonObject order = server.getEngine().records("courseOrders").get(0);
        // The typed 50 becomes the payPrice, and the order type and pay type differ from the
        // fixed-option order of the first test.
        assertEquals("6", order.get("orderType").getAsString());
        assertEquals("50", order.get("payPrice").getAsString());
        assertEquals("1", order.get("payType").getAsString());
        assertEquals("unpaid", order.get("payStatus").getAsString());
    }

    @Test
    public void aTypedDotIsAskedForAnAmount() throws Exception {
        MyWalletActivity wallet = openWallet();
        RecyclerView charges = wallet.findViewById(R.id.m_wallet_recyclerview);
        TestSignIn.await(() -> charges.getChildCount() == 4);
        charges.getChildAt(3).performClick();
        ((EditText) wallet.findViewById(R.id.et_charge_count)).setText(".");
        wallet.findViewById(R.id.m_wallet_btn_charge).performClick();
        assertEquals("请填写充值数额", ShadowToast.getTextOfLatestToast());
        assertNull("nothing started", shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void aCoinPaymentAboveTheBalanceOrOfAnotherAmountIsRefused() throws Exception {
        // Replaces the server set up for the first user with a new one signed in as a second user,
        // whose wallet balance is checked as 0 below.
        TestSignIn.stopServer(server);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13900000002");
        // The wallet is only created, not set up: it serves as the context that launches the pay
        // screens, whose intents are read from its shadow.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).get();
        ThemeCoursePayActivity.launch(wallet, "tc1");
        ThemeCoursePayActivity pay = Robolectric.buildActivity(ThemeCoursePayActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        TextView total = pay.findViewById(R.id.tv_total_money);
        // The course price arrives from the server; 99 is above the 0 balance.
        TestSignIn.await(() -> total.getText().toString().contains("99"));
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        // Confirming the pay dialog triggers the balance check, answered by the refusal dialog
        // awaited next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message))
                .getText().toString().contains("余额不足"));
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("你的账户余额不足\n快去充值吧！",
                ((TextView) refusal.findViewById(R.id.tv_message_message)).getText().toString());
        // The wallet record checked keeps 0 and no detail line is written, so nothing was
        // deducted.
        assertEquals("0", server.getEngine().records("wallets").get(1).get("money").getAsString());
        assertEquals(0, server.getEngine().records("walletDetails").size());
        // Confirming the refusal opens the wallet so the user can recharge.
        refusal.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(MyWalletActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // an amount other than the price of what it pays for is refused before the balance is looked at: a made-up
        // price for a private-course hour, and each coin pay screen's total once the coin discount changed under it
        PayActivity.startPayActivity(wallet, "pt1", "12", "4", null, "", "");
        // 12 is not the hour's price, so the pay button is refused with the mismatch toast.
        Robolectric.buildActivity(PayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btn_pay).performClick();
        TestSignIn.await(() -> "支付金额与订单不符".equals(ShadowToast.getTextOfLatestToast()));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The video course screen is launched through its own starter, and the intent it records
        // on the application is picked up in the list below.
        VideoCoursePayActivity.launch(app, "vp1");
        List<Activity> screens = List.of(pay, open(TutorPayActivity.class, new Intent(app, TutorPayActivity.class).putExtra("id", "tu1")),
                open(VideoCoursePayActivity.class, shadowOf(app).getNextStartedActivity()),
                open(SparringPayActivity.class, new Intent(app, SparringPayActivity.class).putExtra("id", "pt1")),
                open(CompetitionPayActivity.class, new Intent(app, CompetitionPayActivity.class).putExtra("id", "302")
                        .putExtra("course_id", "t2").putExtra("userGuid", "10002").putExtra("name", "晨星战队")));
        // Expected totals, in the same order as the screens; each must be shown before the
        // discount changes, so every price is loaded first.
        List<String> totals = List.of("99.00", "300.00", "68.00", "30.00", "50.00");
        for (int i = 0; i < screens.size(); i++) {
            TextView shown = screens.get(i).findViewById(R.id.tv_total_money);
            String price = totals.get(i);
            TestSignIn.await(() -> shown.getText().toString().endsWith(price));
        }
        // Changes the coin discount setting after the totals were shown, so each screen's
        // displayed amount no longer matches the one the server works out.
        TestSignIn.put(server, "collegeSettings", "{\"id\": \"cvMoneyPayDiscount\", \"value\": 0.8}");
        for (Activity screen : screens) {
            // The toast count taken before the click lets the wait spot a new toast even when its
            // text equals the previous screen's.
            int toasts = ShadowToast.shownToastCount();
            screen.findViewById(R.id.btn_pay_confirm).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
            TestSignIn.await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(screen.getLocalClassName(), "支付金额与订单不符", ShadowToast.getTextOfLatestToast());
        }
        // No refusal wrote a detail line, and the competition entries stay at one.
        assertEquals(0, server.getEngine().records("walletDetails").size());
        assertEquals(1, server.getEngine().records("competitionEntries").size());
    }

    /** The legacy 我的 the wallet was opened from. */
    private HomeActivity home;

    /** From the app's start: Main's AI社区 tab shows the 我的主页 dialog, whose "去看看" opens the legacy 我的, whose 钱包 opens the wallet. */
    private MyWalletActivity openWallet() throws Exception {
        // The socket service is bound before Main starts because startMain is handed it; it is
        // destroyed once the legacy page is open.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ServiceController<WebSocketService> socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        home = TestSignIn.openLegacyMine(main);
        // The home screen stays in the field so walletFrom can open the wallet again later in the
        // same test.
        socket.destroy();
        return walletFrom(home);
    }

    /** The 钱包 row of the legacy 我的, tapped: the wallet it opens. */
    private static MyWalletActivity walletFrom(HomeActivity home) throws Exception {
        ViewPager pages = home.findViewById(R.id.vp_home_pager);
        // A one-element array lets the lambda keep the row it finds; the mine page may not exist
        // until the pager creates it, so both page and row are awaited.
        View[] row = new View[1];
        TestSignIn.await(() -> TestSignIn.page(pages, HomeActivity.TAB_MINE) != null
                && (row[0] = TestSignIn.page(pages, HomeActivity.TAB_MINE).findViewById(R.id.tv_mine_wallet)) != null);
        // Places the row on a phone-sized screen before it is tapped.
        TestSignIn.onPhoneScreen(home, row[0]);
        row[0].performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyWalletActivity.class, open).setup().get();
    }

    /**
     * Builds and sets up an activity of the given type from the intent; used for the pay screens
     * listed above.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
