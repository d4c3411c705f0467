/*
 * Drives the video-course detail screen under Robolectric against a local backend, with a new
 * server and sign-in for each test. The first test opens a package and checks it is locked. It
 * follows the shop button to the shop's pager, then returns to the detail, goes through the pay
 * screen with Alipay and a coupon, and reads the course order the backend stored. The second test
 * opens an id the backend has no detail for, and checks that the buttons needing the detail start
 * nothing while pay still opens. Every check on data that arrives over the network sits behind a
 * TestSignIn.await on that condition.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * A video-course package for members or buyers: locked behind the play mask for a user without
 * membership; ordering it with Alipay and a coupon picked on the coupon screen (the stand-in's
 * price after the coupon) creates the order at the stand-in, and the payment ends
 * unpaid (the Alipay stand-in answers unpaid), which is reported back on the order. Its shop's page
 * lists the shop's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseDetailActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so each test reads only the records its own
     * actions wrote.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        // Signing in before any activity is built means every request the screens send belongs to
        // this account, which is why the order asserted at the end carries this user's id.
        TestSignIn.signIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void orderingAPackageEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent that start builds is taken back from the application's shadow and used to
        // build the activity, so the test runs on exactly the extras start puts in.
        VideoCourseDetailActivity.start(app, "vp1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoCourseDetailActivity detail = Robolectric.buildActivity(VideoCourseDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_course_name);
        // The name is filled only when the detail request answers, so asserting at once would read
        // the layout's initial text.
        TestSignIn.await(() -> "打野进阶合集".contentEquals(name.getText()));
        assertEquals("打野进阶合集", name.getText().toString());
        assertEquals("阿泽的课程店", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("locked for a non-member", View.VISIBLE, detail.findViewById(R.id.play_mask).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_operate_bottom).getVisibility());
        TestSignIn.onPhoneScreen(detail, R.id.video_course_player, R.id.play_mask, R.id.tv_course_name, R.id.rv_course_list,
                R.id.layout_enter_shop, R.id.btn_shop_enter_bottom, R.id.btn_shop_service_bottom, R.id.btn_open_vip, R.id.btn_pay);
        TestSignIn.sharesFromTitleBar(detail, "课程详情");

        // the shop's page: its packages and its home
        detail.findViewById(R.id.btn_shop_enter_bottom).performClick();
        // The shop id is not passed to the detail screen; it comes from the loaded detail, so this
        // extra also proves the detail was applied.
        Intent shopIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("shop1", shopIntent.getStringExtra("id"));
        ShopIndexActivity shop = Robolectric.buildActivity(ShopIndexActivity.class, shopIntent).setup().get();
        ViewPager pages = shop.findViewById(R.id.vp_shop_pager);
        // A one-element array lets the lambda hand back the page it found, since a lambda may only
        // capture effectively final locals.
        View[] list = new View[1];
        // The pager's first page may not exist until its adapter creates it, so the null check
        // comes before its list is read. The count of 2 is this shop's packages.
        TestSignIn.await(() -> (list[0] = TestSignIn.page(pages, 0)) != null
                && ((RecyclerView) list[0].findViewById(R.id.rl_base_list)).getAdapter().getItemCount() == 2);
        TestSignIn.onPhoneScreen(shop, R.id.vp_shop_pager, R.id.iv_shop_service);
        RecyclerView packages = list[0].findViewById(R.id.rl_base_list);
        // View holders exist only after layout; without it findViewHolderForAdapterPosition
        // returns null.
        TestSignIn.layout(packages);
        assertFalse("the shop's own page names no shop", packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_shop_name).isShown());
        // Moving to page 1 lets the pager create the home page before its rich text view is looked
        // up.
        pages.setCurrentItem(1);
        TextView home = TestSignIn.page(pages, 1).findViewById(R.id.tv_rich_text);
        TestSignIn.await(() -> "阿泽教练的视频课".contentEquals(home.getText()));
        TestSignIn.sharesFromTitleBar(shop, "店铺主页");

        // The detail activity stays alive while the shop activity is built, so its pay button can
        // still be clicked here.
        detail.findViewById(R.id.btn_pay).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(payIntent);
        assertEquals(VideoCoursePayActivity.class.getName(), payIntent.getComponent().getClassName());

        VideoCoursePayActivity pay = Robolectric.buildActivity(VideoCoursePayActivity.class, payIntent).setup().get();
        TextView price = pay.findViewById(R.id.tv_course_price);
        TestSignIn.await(() -> "￥68".contentEquals(price.getText()));
        assertEquals("￥68", price.getText().toString());
        TextView count = pay.findViewById(R.id.tv_coupon_count);
        // The coupon count appears only once the user's coupons have loaded, and picking a coupon
        // starts from that view.
        TestSignIn.await(() -> count.getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.sb_alipay).performClick();
        // Before a coupon is picked, the coupon price, the dialog buttons and both coupon
        // selectors are all expected hidden.
        assertFalse("no coupon picked yet", pay.findViewById(R.id.tv_coupon_price).isShown());
        assertFalse(pay.findViewById(R.id.tv_ui_confirm).isShown() || pay.findViewById(R.id.tv_ui_cancel).isShown());
        assertFalse(pay.findViewById(R.id.btn_select_coupon_again).isShown());
        assertFalse("coupons to use", pay.findViewById(R.id.btn_select_coupon).isShown());
        TestSignIn.pickCoupon(pay, count, 1, 0);
        // 68 less the 10 taken by the coupon gives the total of 58 awaited below.
        assertEquals("-￥10.0", ((TextView) pay.findViewById(R.id.tv_coupon_price)).getText().toString());
        assertTrue(pay.findViewById(R.id.tv_coupon_price).isShown());
        assertTrue(pay.findViewById(R.id.btn_select_coupon_again).isShown());
        TextView total = pay.findViewById(R.id.tv_total_money);
        TestSignIn.await(() -> "共计：￥58".contentEquals(total.getText()));
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        // The wait is on a payStatus of failed rather than on the order's existence, because the
        // order is stored first and the unpaid result is written onto it afterwards.
        TestSignIn.await(() -> server.getEngine().records("courseOrders").stream()
                .anyMatch(o -> "failed".equals(o.get("payStatus").getAsString())));
        List<JsonObject> orders = server.getEngine().records("courseOrders");
        // Exactly one order shows the confirm click created a single record even though its
        // payment result was written later.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertFalse("never paid", order.get("paid").getAsBoolean());
        assertEquals("cp4", order.get("discountCouponId").getAsString());
        // payPrice is 68 − 10 = 58.0; payType "2" is the Alipay choice, against "3" for c-coins in
        // the pay-screen test.
        assertEquals("58.0", order.get("payPrice").getAsString());
        assertEquals("vp1", order.get("productId").getAsString());
        assertEquals("2", order.get("payType").getAsString());
        assertEquals("10002", order.get("userId").getAsString());
    }

    @Test
    public void buttonsWaitForADetailThatNeverCame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoCourseDetailActivity.start(app, "vp404");
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoCourseDetailActivity detail = Robolectric.buildActivity(VideoCourseDetailActivity.class, intent).setup().get();
        // settle gives the failing detail request time to finish, so the clicks below meet a
        // screen whose detail never arrived.
        TestSignIn.settle();
        int[] needDetail = {R.id.btn_shop_enter_bottom, R.id.layout_enter_shop, R.id.btn_shop_service_bottom, R.id.btn_shop_operate};
        TestSignIn.onPhoneScreen(detail, needDetail);
        for (int id : needDetail) {
            detail.findViewById(id).performClick();
        }
        detail.getTitleBar().getRightView().performClick();
        // getNextStartedActivity returns the next queued start, so null means none of the four
        // clicks nor the title bar's share started any activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.btn_pay).performClick();
        // Pay needs only the package id from the intent, so it opens the pay screen even without a
        // detail.
        assertEquals(VideoCoursePayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
