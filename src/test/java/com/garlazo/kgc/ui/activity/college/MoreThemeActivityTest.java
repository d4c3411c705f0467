/*
 * Walks a theme course from the list to class against the test backend. The list opens the detail,
 * whose sign-up button starts the pay screen. One order is left unpaid; then a coupon is seeded,
 * coins are granted and the course is paid with both. After that, the reopened pay screen offers
 * no coupon, and the reopened detail sends the second chapter to its live room, whose token
 * request the backend records. A second test checks that loading a page past the seeded courses
 * leaves the list as it was.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 5.3: the theme course list opens a course's detail, which signs up through the pay screen; the order ends unpaid.
 * Paid with coins less a coupon, the coupon is used (the next order offers none) and the course's coming chapter goes
 * to class: its live room opens with a token.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreThemeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown, which JUnit runs even after a failed
        // assertion.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aThemeCourseIsOrderedUnpaidThenBoughtWithCoinsGoesToClass() throws Exception {
        MoreThemeActivity more = Robolectric.buildActivity(MoreThemeActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.rl_base_list);
        // The list loads asynchronously; waiting for exactly two rows before laying it out makes
        // findViewHolderForAdapterPosition(0) return a holder rather than null.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(ThemeCourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ThemeCourseDetailActivity detail = Robolectric.buildActivity(ThemeCourseDetailActivity.class, detailIntent).setup().get();
        TextView price = detail.findViewById(R.id.tv_course_price);
        // The price text is set only once the detail response arrives, so the assertions below
        // wait for it first.
        TestSignIn.await(() -> "￥99".contentEquals(price.getText()));
        assertEquals("￥99", price.getText().toString());
        assertEquals("阿泽教练", ((TextView) detail.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("立即报名", ((TextView) detail.findViewById(R.id.btn_shop_operate)).getText().toString());
        TestSignIn.sharesFromTitleBar(detail, "课程详情");
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_course_list)).getAdapter().getItemCount());
        TestSignIn.onPhoneScreen(detail, R.id.rv_course_list, R.id.btn_shop_service_bottom, R.id.btn_shop_operate);

        detail.findViewById(R.id.btn_shop_operate).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(payIntent);
        assertEquals(ThemeCoursePayActivity.class.getName(), payIntent.getComponent().getClassName());

        // Seeded before the pay screen is built so that its coupon query sees cpB; its usedAmount
        // of 10.0 is what later brings the 99 price down to 89.
        TestSignIn.put(server, "coupons", "{\"id\": \"cpB\", \"userId\": \"10001\", \"title\": \"课程通用券\", \"amountType\": \"1\", "
                + "\"usedAmount\": 10.0, \"fullDiscount\": \"0\", \"usedType\": 1, \"status\": \"1\", \"type\": \"1\", \"expiryDate\": \"2027-01-31 23:59:59\"}");
        ThemeCoursePayActivity pay = Robolectric.buildActivity(ThemeCoursePayActivity.class, payIntent).setup().get();
        TextView name = pay.findViewById(R.id.tv_course_name);
        TestSignIn.await(() -> "射手专题".contentEquals(name.getText()));
        assertEquals("￥99", ((TextView) pay.findViewById(R.id.tv_course_price)).getText().toString());
        // Before any payment is started, neither the confirm nor the cancel dialog button is on
        // screen.
        assertFalse(pay.findViewById(R.id.tv_ui_confirm).isShown() || pay.findViewById(R.id.tv_ui_cancel).isShown());
        // Returns the order the backend recorded for the unpaid payment; its fields tie it to
        // course tc1, order type 2 and this user.
        JsonObject order = TestSignIn.payWithAlipayUnpaid(pay, server);
        assertEquals("tc1", order.get("productId").getAsString());
        assertEquals("2", order.get("orderType").getAsString());
        assertEquals("10001", order.get("userId").getAsString());

        // coins less the coupon (picked once coins are chosen, as choosing them asks its price again)
        TextView couponCount = pay.findViewById(R.id.tv_coupon_count);
        TestSignIn.await(() -> "未选择优惠券，有1张可使用".contentEquals(couponCount.getText()));
        // 89 coins exactly cover the total expected below: 99 less the coupon's 10.0.
        TestSignIn.giveCoins(server, "10001", 89);
        TestSignIn.await(() -> "10.0折".contentEquals(((TextView) pay.findViewById(R.id.tv_discount)).getText()));
        pay.findViewById(R.id.sb_coin).performClick();
        TestSignIn.pickCoupon(pay, couponCount, 3, 2);
        // 99 − 10 = 89.00; the confirm is pressed only once the total reflects both the coins and
        // the coupon.
        TestSignIn.await(() -> "共计：￥89.00".contentEquals(((TextView) pay.findViewById(R.id.tv_total_money)).getText()));
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // One purchase record shows that the coin payment went through before the screens are
        // reopened.
        TestSignIn.await(() -> server.getEngine().records("purchasedCourses").size() == 1);
        // The same pay intent rebuilt: with cpB spent, the screen shows its no-coupon layout.
        ThemeCoursePayActivity again = Robolectric.buildActivity(ThemeCoursePayActivity.class, payIntent).setup().get();
        TestSignIn.await(() -> again.findViewById(R.id.layout_no_coupon).isShown());
        // Rebuilding the detail from the original intent reloads it as bought, so its chapter rows
        // carry a watch button.
        ThemeCourseDetailActivity bought = Robolectric.buildActivity(ThemeCourseDetailActivity.class, detailIntent).setup().get();
        RecyclerView chapters = bought.findViewById(R.id.rv_course_list);
        TestSignIn.await(() -> chapters.getAdapter().getItemCount() == 2);
        TestSignIn.layout(chapters);
        TextView toClass = chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_to_watch);
        assertEquals("去上课", toClass.getText().toString());
        toClass.performClick();
        Intent[] live = new Intent[1];
        // The array lets the lambda keep the started intent. Once it is set, the short-circuit
        // stops later polls from taking another intent off the queue.
        TestSignIn.await(() -> live[0] != null || (live[0] = shadowOf(bought).getNextStartedActivity()) != null);
        assertEquals(CommonLiveActivity.class.getName(), live[0].getComponent().getClassName());
        Robolectric.buildActivity(CommonLiveActivity.class, live[0]).setup();
        TestSignIn.await(() -> server.getEngine().records("roomTokens").size() == 1);
        // The token is requested for room tch2, not for the course id tc1.
        assertEquals("tch2", server.getEngine().records("roomTokens").get(0).get("roomId").getAsString());
    }

    @Test
    public void anEmptyNextPageKeepsTheListedCourses() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        // The more-theme button belongs to the page shown for item 1, which is built after
        // setCurrentItem, so it can be null at first.
        TestSignIn.await(() -> home.findViewById(R.id.btn_more_theme) != null);
        home.findViewById(R.id.btn_more_theme).performClick();
        MoreThemeActivity more = Robolectric.buildActivity(MoreThemeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = more.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        // the two seeded courses fill page 1 of 10: page 2 is empty
        more.onLoadMore(more.findViewById(R.id.rl_refresh_layout));
        // Lets the page-2 request complete. The count staying at 2 shows that an empty page
        // neither clears nor repeats the listed rows.
        TestSignIn.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
