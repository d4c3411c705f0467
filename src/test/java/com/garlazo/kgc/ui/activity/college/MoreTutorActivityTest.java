/*
 * Walks a tutor from the list to bought hours against the test backend. The list opens the tutor's
 * detail, whose comments load on the second pager item, and the hire button starts the pay screen.
 * There the hour count is stepped to two and one order is left unpaid. Then a tutor coupon and
 * enough coins pay for the two hours: the coupon's record changes status, and the success dialog
 * opens my courses, whose tutor tab shows the remaining minutes. The comments helper polls the
 * comments page, answering -1 until its list exists.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 5.4: the tutor list opens a tutor (profile and comments); hiring two hours orders them and the order ends unpaid;
 * paid with coins less the user's tutor coupon, the coupon is used and my courses show the minutes they buy.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTutorActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts a server and signs in as user 10001, whose id the order and coupon
        // records below carry.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aTutorIsHiredForTwoHoursUnpaidThenWithCoins() throws Exception {
        MoreTutorActivity more = Robolectric.buildActivity(MoreTutorActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The tab strip above the tutor list has three entries.
        assertEquals(3, ((RecyclerView) more.findViewById(R.id.tab_more_tutor)).getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(TutorDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        TutorDetailActivity detail = Robolectric.buildActivity(TutorDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.tv_tutor_name);
        TestSignIn.await(() -> "阿泽导师".contentEquals(name.getText()));
        assertEquals("阿泽导师", name.getText().toString());
        TestSignIn.sharesFromTitleBar(detail, "阿泽导师");
        assertEquals("王者荣耀", ((TextView) detail.findViewById(R.id.tv_tutor_game_label)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.vp_tutor_detail_pager);
        pager.setCurrentItem(1);
        // The comments page's list exists only once the pager has built item 1, so comments
        // returns -1 until then.
        TestSignIn.await(() -> comments(pager) == 2);
        assertEquals("the tutor's two comments", 2, comments(pager));

        detail.findViewById(R.id.btn_tutor_pay).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TutorPayActivity.class.getName(), payIntent.getComponent().getClassName());

        // of the user's coupons only the tutor one is usable here (the seeded ones are for videos, private courses, or expired)
        TestSignIn.put(server, "coupons", "{\"id\": \"cp9\", \"userId\": \"10001\", \"title\": \"导师课8折券\", \"amountType\": \"2\", "
                + "\"usedAmount\": 0.8, \"fullDiscount\": \"300\", \"usedType\": 3, \"status\": \"1\", \"type\": \"2\", \"expiryDate\": \"2027-01-31 23:59:59\"}");
        // Built only after cp9 is seeded, so the coupon count it loads includes that coupon.
        TutorPayActivity pay = Robolectric.buildActivity(TutorPayActivity.class, payIntent).setup().get();
        TextView payName = pay.findViewById(R.id.tv_tutor_name);
        TextView couponCount = pay.findViewById(R.id.tv_coupon_count);
        TestSignIn.await(() -> "阿泽导师".contentEquals(payName.getText()) && "未选择优惠券，有1张可使用".contentEquals(couponCount.getText()));
        // the count starts at one hour, - and + change it and the total follows
        TextView count = pay.findViewById(R.id.tv_count);
        TextView hoursTotal = pay.findViewById(R.id.tv_total_money);
        // Count and total are joined into one string so a single assertion checks both; one hour
        // costs 300.00.
        assertEquals("1 共计：￥300.00", count.getText() + " " + hoursTotal.getText());
        pay.findViewById(R.id.btn_up).performClick();
        // Up then down returns the count to 1, giving the same count and total as at the start.
        pay.findViewById(R.id.btn_down).performClick();
        assertEquals("1 共计：￥300.00", count.getText() + " " + hoursTotal.getText());
        pay.findViewById(R.id.btn_up).performClick();
        // Two hours: 2 × 300 = 600.00.
        assertEquals("2 共计：￥600.00", count.getText() + " " + hoursTotal.getText());
        JsonObject order = TestSignIn.payWithAlipayUnpaid(pay, server);
        assertEquals("tu1", order.get("productId").getAsString());
        assertEquals("2", order.get("hourNum").getAsString());
        // The recorded price is the full 600 for two hours, with neither coupon nor coins applied
        // yet.
        assertEquals("600.0", order.get("payPrice").getAsString());
        assertEquals("10001", order.get("userId").getAsString());

        // paid with coins and the coupon (its rate off the two hours, at the coin discount the screen waits for),
        // the two hours show in my courses as the minutes they buy
        TestSignIn.giveCoins(server, "10001", 480);
        TestSignIn.await(() -> "10.0折".contentEquals(((TextView) pay.findViewById(R.id.tv_discount)).getText()));
        pay.findViewById(R.id.sb_coin).performClick();
        TestSignIn.pickCoupon(pay, couponCount, 3, 2);
        TextView total = pay.findViewById(R.id.tv_total_money);
        // The total reads 480.00 once both coins and coupon apply, so the confirm below pays that
        // amount.
        TestSignIn.await(() -> "共计：￥480.00".contentEquals(total.getText()));
        TestSignIn.onPhoneScreen(pay, R.id.btn_select_coupon_again, R.id.btn_pay_confirm);
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // The success dialog is built only after the payment response, so the test polls until it
        // holds the go-to-class button.
        TestSignIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_to_class) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_to_class).performClick();
        // The coupon was put with status 1; after the coin payment, its record reads 2.
        assertEquals("the coupon is used", "2", server.getEngine().records("coupons").stream()
                .filter(c -> "cp9".equals(c.get("id").getAsString())).findFirst().get().get("status").getAsString());
        // The go-to-class button started my courses, and that started intent builds the activity.
        MyHasBuyCourseActivity mine = Robolectric.buildActivity(MyHasBuyCourseActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        ViewPager tabs = mine.findViewById(R.id.vp_my_course_pager);
        RecyclerView[] hours = new RecyclerView[1];
        // Item 1 is the tutor-hours page. The array carries the list out of the lambda, which can
        // only read effectively final locals.
        TestSignIn.await(() -> (hours[0] = TestSignIn.list(tabs, 1)) != null && hours[0].getAdapter().getItemCount() == 1);
        TestSignIn.layout(hours[0]);
        // Two hours bought show as 2 × 60 = 120 minutes remaining.
        assertEquals("· 剩余120分钟", ((TextView) hours[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_tutor_course_remain_hour)).getText().toString());
    }

    private static int comments(ViewPager pager) {
        // Returns -1 while the page's list or its adapter is missing; an item count never takes
        // that value, so the awaits keep polling.
        RecyclerView list = TestSignIn.list(pager, 1);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
