/*
 * Opens PayActivity through its companion skipTo for two products and checks both the screen and
 * the server's "courseOrders" records. The camp is confirmed twice, first with WeChat and then
 * with Alipay, giving orders 0 and 1, neither of them paid. The free science item then gives order
 * 2, finishes its screen and opens PaySuccessfulActivity. Clicking the skip button on that screen
 * leads to ScienceMlActivity for the same item. The order indexes depend on this order of
 * confirmations.
 */
package com.garlazo.kgc.ui.activity.home.drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.ScienceMlActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Cash payment of a camp or an AI-science item: a camp paid with WeChat (no WeChat app) or
 * Alipay (the billing stand-in answers unpaid) ends unpaid and no success page opens; a free science item goes straight to
 * the success page, which leads to the item's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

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
    public void paidCampEndsUnpaidAndFreeItemReachesSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // skipTo is given the Application, so the intent is queued on the application's shadow and
        // read from there.
        PayActivity.Companion.skipTo(app, "dr2", "中单对线训练营", "", "129", 1);
        PayActivity camp = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("中单对线训练营", ((TextView) camp.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("合计：￥129", ((TextView) camp.findViewById(R.id.tv_total_money)).getText().toString());
        ViewGroup wechat = camp.findViewById(R.id.sb_wechat);
        // isShown alone is not enough, so a height above zero also requires the row to have been
        // laid out.
        assertTrue("the WeChat row shows", wechat.isShown() && wechat.getHeight() > 0);
        assertEquals("微信支付", ((TextView) wechat.getChildAt(0)).getText().toString());
        wechat.performClick();
        camp.findViewById(R.id.btn_pay_confirm).performClick();
        // Confirming creates the order on the server first; this count wait makes sure it exists
        // before its fields are read.
        TestSignIn.await(() -> server.getEngine().records("courseOrders").size() == 1);
        TestSignIn.settle(); // WeChat's pay request goes to its SDK, which finds no WeChat app
        // The first order is read at index 0, and the WeChat row gives payType "1".
        assertEquals("1", server.getEngine().records("courseOrders").get(0).get("payType").getAsString());
        assertEquals("unpaid", server.getEngine().records("courseOrders").get(0).get("payStatus").getAsString());

        // Confirming again with Alipay creates a second order at index 1. The test waits until any
        // order reaches the "failed" payStatus.
        camp.findViewById(R.id.sb_alipay).performClick();
        camp.findViewById(R.id.btn_pay_confirm).performClick();
        TestSignIn.await(() -> server.getEngine().records("courseOrders").stream()
                .anyMatch(o -> "failed".equals(o.get("payStatus").getAsString())));
        JsonObject order = server.getEngine().records("courseOrders").get(1);
        assertEquals("11", order.get("orderType").getAsString());
        assertEquals("dr2", order.get("productId").getAsString());
        assertFalse("never paid", order.get("paid").getAsBoolean());
        // Neither attempt started any activity, so the queue on the camp screen is still empty.
        assertNull("no success page", shadowOf(camp).getNextStartedActivity());

        PayActivity.Companion.skipTo(app, "sc1", "AI 是怎么学会下棋的", "", "0", 2);
        PayActivity science = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A price of "0" shows the total as free.
        assertEquals("合计：免费", ((TextView) science.findViewById(R.id.tv_total_money)).getText().toString());
        science.findViewById(R.id.btn_pay_confirm).performClick();
        // The third order and the screen finishing are awaited together, because a free item skips
        // payment and closes the screen.
        TestSignIn.await(() -> server.getEngine().records("courseOrders").size() == 3 && science.isFinishing());
        assertEquals("12", server.getEngine().records("courseOrders").get(2).get("orderType").getAsString());
        Intent success = shadowOf(science).getNextStartedActivity();
        assertEquals(PaySuccessfulActivity.class.getName(), success.getComponent().getClassName());

        PaySuccessfulActivity done = Robolectric.buildActivity(PaySuccessfulActivity.class, success).setup().get();
        // The success page passes the item id sc1 from the original skipTo call through to the
        // catalogue screen.
        done.findViewById(R.id.tv_skip).performClick();
        Intent catalogue = shadowOf(done).getNextStartedActivity();
        assertEquals(ScienceMlActivity.class.getName(), catalogue.getComponent().getClassName());
        assertEquals("sc1", catalogue.getStringExtra("id"));
    }
}
