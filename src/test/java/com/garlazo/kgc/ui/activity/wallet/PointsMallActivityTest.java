/*
 * Drives the points mall, a product's detail, the points detail list and the ranking through
 * Robolectric against the test backend. setUp starts the server and signs in a seeded phone before
 * each test, and tearDown stops it. The test reads the server's stored records to check what the
 * app sent. Robolectric records each screen a tap opens instead of launching it, so the test
 * builds that activity from the recorded intent. It then waits for the screen's views to fill
 * before asserting.
 */
package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Points mall: the user's points and the products load; a product in stock is exchanged
 * after the confirm dialog, which takes its price from the points and one from the stock, one out of
 * stock can't be; the points detail lists the user's records, the exchange first; the ranking
 * lists the users by points.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallActivityTest {

    /**
     * Shared by setUp, the test and tearDown; the test reads the exchanges the app sent from its
     * engine's records.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before signIn, which is given it together with the phone to
        // sign in.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failed one, so every test starts its own server.
        TestSignIn.stopServer(server);
    }

    @Test
    public void productIsExchangedAndDetailListed() throws Exception {
        ActivityController<PointsMallActivity> mallController = Robolectric.buildActivity(PointsMallActivity.class).setup();
        PointsMallActivity mall = mallController.get();
        TextView points = mall.findViewById(R.id.tv_integral_value);
        RecyclerView products = mall.findViewById(R.id.rl_base_list);
        // The points and the product list are not filled yet when setup() returns, so the test
        // waits for both before checking the first row.
        TestSignIn.await(() -> "860".contentEquals(points.getText()) && products.getChildCount() == 2);
        assertEquals("电竞鼠标垫", ((TextView) products.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString());

        products.getChildAt(0).performClick();
        // Robolectric only records the started intent, so the detail screen is built from it by
        // hand on the next lines.
        Intent detailIntent = shadowOf(mall).getNextStartedActivity();
        assertEquals(IntegralProductDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        IntegralProductDetailActivity product = Robolectric.buildActivity(IntegralProductDetailActivity.class, detailIntent).setup().get();
        TextView stock = product.findViewById(R.id.tv_product_count);
        TestSignIn.await(() -> "库存：12件".contentEquals(stock.getText()));
        assertEquals("300", ((TextView) product.findViewById(R.id.tv_product_price)).getText().toString());
        TextView exchange = product.findViewById(R.id.btn_exchange);
        assertEquals("兑换", exchange.getText().toString());
        exchange.performClick();
        // The exchange button opens a confirm dialog; only its confirm button sends the exchange,
        // so the latest shown dialog is the one tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Exactly one exchange must reach the server, for the tapped product and the signed-in
        // user.
        TestSignIn.await(() -> server.getEngine().records("pointExchanges").size() == 1);
        assertEquals("pp1", server.getEngine().records("pointExchanges").get(0).get("productId").getAsString());
        assertEquals("10001", server.getEngine().records("pointExchanges").get(0).get("userId").getAsString());
        // The detail screen refreshes its stock after the exchange: 12 items before, 11 after.
        TestSignIn.await(() -> "库存：11件".contentEquals(stock.getText()));
        // The test relies on the mall reloading the points when resumed: 860 minus the price 300
        // gives 560.
        mallController.pause().resume();
        TestSignIn.await(() -> "560".contentEquals(points.getText()));
        assertEquals("560", points.getText().toString());

        mall.findViewById(R.id.btn_integral_detail).performClick();
        Intent listIntent = shadowOf(mall).getNextStartedActivity();
        assertEquals(IntegralDetailActivity.class.getName(), listIntent.getComponent().getClassName());
        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class, listIntent).setup().get();
        RecyclerView records = detail.findViewById(R.id.rv_integral_detail);
        // Three records are expected, with the new exchange as the first row.
        TestSignIn.await(() -> records.getChildCount() == 3);
        assertEquals("电竞鼠标垫", ((TextView) records.getChildAt(0).findViewById(R.id.tv_point_name)).getText().toString());
        // The exchange is listed as minus the product's price of 300.
        assertEquals("-300", ((TextView) records.getChildAt(0).findViewById(R.id.tv_point_value)).getText().toString());
        // This product's exchange comes with no code, so its copy button stays hidden.
        assertEquals("no CDK to copy", false, records.getChildAt(0).findViewById(R.id.btn_copy_cdk).isShown());
        assertEquals("完成训练营", ((TextView) records.getChildAt(1).findViewById(R.id.tv_point_name)).getText().toString());

        // the ranking lists the users by points, the buyer's balance already lowered
        mall.findViewById(R.id.btn_integral_rank).performClick();
        Intent rankIntent = shadowOf(mall).getNextStartedActivity();
        assertEquals(IntegralRankActivity.class.getName(), rankIntent.getComponent().getClassName());
        IntegralRankActivity rank = Robolectric.buildActivity(IntegralRankActivity.class, rankIntent).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rv_point_rank);
        // Two users are expected, the higher balance first: 560 above 420.
        TestSignIn.await(() -> rows.getChildCount() == 2);
        assertEquals("林小夏", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_point_user_name)).getText().toString());
        assertEquals("560", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_point_value)).getText().toString());
        assertEquals("阿杰", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_point_user_name)).getText().toString());
        assertEquals("420", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_point_value)).getText().toString());
    }
}
