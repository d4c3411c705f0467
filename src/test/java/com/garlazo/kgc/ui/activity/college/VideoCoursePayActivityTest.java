/*
 * Buys a video-course package on the pay screen with c-coins and a coupon, then checks the result
 * from both sides. On the backend it checks the stored order and wallet detail. In the app it
 * checks the wallet, coupon and bought-courses screens, each built afresh after the purchase.
 * setUp signs in and credits 120 coins before the pay screen loads, so that its balance and
 * coupons come from that state. The 68 price less the 10 coupon gives the 58 paid, and 120 − 58
 * gives the 62 the wallet shows.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.wallet.MyCouponActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Buying a video-course package with c-coins (pay type "3", the screen's default) with the 120 coins
 * the test gives and the user's one coupon for videos (10 off from 50; the others are for private courses or
 * expired): after the confirmation the order is recorded as paid, the price less the coupon is taken from the
 * balance (the wallet shows the rest), the payment is a line of the balance detail, my coupons list the coupon no
 * more as valid, and the package
 * is among my courses, its detail showing it bought with its videos open.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCoursePayActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // The coins must be credited before the pay screen is built, or the purchase would have no
        // balance to draw on.
        TestSignIn.giveCoins(server, "10001", 120);
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aCoinPurchaseLowersTheBalance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoCoursePayActivity.launch(app, "vp1");
        VideoCoursePayActivity pay = Robolectric.buildActivity(VideoCoursePayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView price = pay.findViewById(R.id.tv_course_price);
        TextView couponCount = pay.findViewById(R.id.tv_coupon_count);
        // Waiting on price, coupon count and discount together avoids asserting on a screen that
        // is only partly filled.
        TestSignIn.await(() -> "￥68".contentEquals(price.getText()) && "未选择优惠券，有1张可使用".contentEquals(couponCount.getText())
                && "10.0折".contentEquals(((TextView) pay.findViewById(R.id.tv_discount)).getText()));
        pay.findViewById(R.id.sb_coin).performClick();
        // Picking the coupon changes the total only after the screen recalculates, hence the await
        // on its ending.
        TestSignIn.pickCoupon(pay, couponCount, 2, 0);
        TestSignIn.await(() -> ((TextView) pay.findViewById(R.id.tv_total_money)).getText().toString().endsWith("58.00"));
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        // A coin payment asks for confirmation first; nothing is stored until the dialog's confirm
        // button is clicked.
        assertEquals("您确定支付58.00C币吗？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_message_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> server.getEngine().records("courseOrders").size() == 1);

        JsonObject order = server.getEngine().records("courseOrders").get(0);
        assertEquals("vp1", order.get("productId").getAsString());
        assertEquals("3", order.get("payType").getAsString());
        assertEquals("10001", order.get("userId").getAsString());
        assertTrue("paid", order.get("paid").getAsBoolean());
        List<JsonObject> details = server.getEngine().records("walletDetails");
        // One wallet detail line records the 58.00 taken, which is the price after the coupon, not
        // the list price of 68.
        assertEquals(1, details.size());
        JsonObject paid = details.get(0);
        assertEquals("c币支付", paid.get("record").getAsString());
        assertEquals("58.00", paid.get("money").getAsString());

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.m_wallet_money);
        // The wallet reads its balance from the backend, so 62 confirms the deduction was stored,
        // not only shown.
        TestSignIn.await(() -> "62".contentEquals(money.getText()));
        assertEquals("62", money.getText().toString());
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView invalid = coupons.findViewById(R.id.rv_coupon_invalid);
        // After the purchase two coupons are listed as invalid and one as valid.
        TestSignIn.await(() -> invalid.getAdapter() != null && invalid.getAdapter().getItemCount() == 2);
        assertEquals(1, ((RecyclerView) coupons.findViewById(R.id.rv_coupon_valid)).getAdapter().getItemCount());

        MyHasBuyCourseActivity.launchWithIndex(app, 0);
        MyHasBuyCourseActivity mine = Robolectric.buildActivity(MyHasBuyCourseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager tabs = mine.findViewById(R.id.vp_my_course_pager);
        RecyclerView[] bought = new RecyclerView[1];
        // The first tab's list may not exist yet, so the helper's result is checked for null
        // before its count of one bought package.
        TestSignIn.await(() -> (bought[0] = TestSignIn.list(tabs, 0)) != null && bought[0].getAdapter().getItemCount() == 1);
        TestSignIn.layout(bought[0]);
        bought[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoCourseDetailActivity detail = Robolectric.buildActivity(VideoCourseDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView operate = detail.findViewById(R.id.btn_shop_operate);
        TestSignIn.await(() -> "已购买".contentEquals(operate.getText()));
        // With the package bought, the play mask is gone and the operate button reads 已购买.
        assertEquals(View.GONE, detail.findViewById(R.id.play_mask).getVisibility());
    }
}
