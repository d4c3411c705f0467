/*
 * Drives the coupon screen in picker mode against a local backend signed in before each test. It
 * adds one coupon to the server, opens the screen with the extras a tutor payment sends (target
 * id, caller's simple class name, an order type and a 68 order price), and waits for the usable
 * and expired lists to load. It then checks that two unsuitable rows are refused with their toast
 * and that a suitable one, once confirmed, comes back in the result intent.
 */
package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.college.TutorPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Coupons in picker mode, opened with the extras a course payment sends: the usable and
 * expired coupons are listed apart; a coupon not valid for this order (another order type's, or one under its
 * threshold) is refused with its reason;
 * a usable one is picked and handed back to the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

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
    public void pickingACouponForAPayment() throws Exception {
        // Adds a coupon whose threshold of 100 is above the 68 order price passed to the screen
        // below.
        TestSignIn.put(server, "coupons", "{\"id\": \"cp9\", \"userId\": \"10001\", \"title\": \"视频课满100减20\", \"amountType\": \"1\", "
                + "\"usedAmount\": 20.0, \"fullDiscount\": \"100\", \"usedType\": 4, \"status\": \"1\", \"useFlag\": \"1\", \"disabledMes\": \"\", "
                + "\"type\": \"1\", \"expiryDate\": \"2027-01-31 23:59:59\"}");
        // The extras mimic a course payment: an id, the caller's simple class name as from, an
        // order type and the order price, all as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)
                .putExtra("id", "vp1")
                .putExtra("from", TutorPayActivity.class.getSimpleName())
                .putExtra("type", "8")
                .putExtra("order_price", "68");
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        RecyclerView valid = coupons.findViewById(R.id.rv_coupon_valid);
        RecyclerView invalid = coupons.findViewById(R.id.rv_coupon_invalid);
        // Both adapters are set only after the loads answer, so the wait checks each for null
        // before counting three usable coupons and one expired.
        TestSignIn.await(() -> valid.getAdapter() != null && valid.getAdapter().getItemCount() == 3
                && invalid.getAdapter() != null && invalid.getAdapter().getItemCount() == 1);
        // Rows are read with getChildAt, which only sees views that were laid out, hence the
        // screen setup and the layout pass before any row is read.
        TestSignIn.onPhoneScreen(coupons, R.id.rv_coupon_valid, R.id.btn_coupon_checked);
        TestSignIn.layout(coupons.getWindow().getDecorView());
        assertEquals("视频课满减券", ((TextView) valid.getChildAt(0).findViewById(R.id.tv_coupon_name)).getText().toString());
        // The first row shows a money amount and the second a rate, so both price formats are
        // checked.
        assertEquals("￥10.0", ((TextView) valid.getChildAt(0).findViewById(R.id.tv_coupon_price)).getText().toString());
        assertEquals("8.0折", ((TextView) valid.getChildAt(1).findViewById(R.id.tv_coupon_price)).getText().toString());

        // Clicking an unsuitable row shows its reason as a toast; the latest toast is read right
        // after each click, so the order of clicks matters.
        valid.getChildAt(1).performClick();
        assertEquals("该优惠券仅限私教课使用", ShadowToast.getTextOfLatestToast());
        valid.getChildAt(2).performClick();
        assertEquals("under its threshold", "该订单不可使用此优惠券", ShadowToast.getTextOfLatestToast());
        valid.getChildAt(0).performClick();
        // Confirming returns the chosen coupon under the extras other (its id), title and flag
        // (its amount as a double).
        coupons.findViewById(R.id.btn_coupon_checked).performClick();

        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("cp1", result.getStringExtra("other"));
        assertEquals("视频课满减券", result.getStringExtra("title"));
        // flag is read with a 0 default, so a missing extra fails the 10.0 check instead of
        // throwing.
        assertEquals(10.0, result.getDoubleExtra("flag", 0), 0.001);
    }
}
