package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Wallet (9.1): the balance and the issued charge options load; recharging one through Alipay
 * ends unpaid (the billing stand-in answers unpaid, reported back on the order); a c-coin payment
 * (the intent SelectTime builds) is recorded and shows in the balance detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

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
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.m_wallet_money);
        RecyclerView charges = wallet.findViewById(R.id.m_wallet_recyclerview);
        TestSignIn.await(() -> "120".contentEquals(money.getText())
                && charges.getAdapter() != null && charges.getChildCount() == 4);
        assertEquals("three issued options and the custom amount", 4, charges.getAdapter().getItemCount());

        charges.getChildAt(1).performClick();
        wallet.findViewById(R.id.m_wallet_btn_charge).performClick();
        Intent payIntent = shadowOf(wallet).getNextStartedActivity();
        assertNotNull(payIntent);
        assertEquals("5", payIntent.getStringExtra("order_type"));
        assertEquals("cc2", payIntent.getStringExtra("order_id"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        assertEquals("\uffe5\t30", ((TextView) pay.findViewById(R.id.tv_total_money)).getText().toString());
        pay.findViewById(R.id.alipay_layout).performClick();
        TestSignIn.await(() -> server.getEngine().records("courseOrders").stream()
                .anyMatch(o -> "failed".equals(o.get("payStatus").getAsString())));
        JsonObject order = server.getEngine().records("courseOrders").get(0);
        assertEquals("cc2", order.get("productId").getAsString());
        assertEquals("2", order.get("payType").getAsString());
        assertTrue("never paid", !order.get("paid").getAsBoolean());

        PayActivity.startPayActivity(wallet, "slot7", "30", "4", null, "", "");
        PayActivity coinPay = Robolectric.buildActivity(PayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertEquals("30\tc币", ((TextView) coinPay.findViewById(R.id.tv_total_money)).getText().toString());
        coinPay.findViewById(R.id.btn_pay).performClick();
        TestSignIn.await(() -> server.getEngine().records("walletDetails").size() == 3);

        wallet.findViewById(R.id.m_wallet_detail).performClick();
        Intent detailIntent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class, detailIntent).setup().get();
        RecyclerView lines = detail.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> lines.getChildCount() == 2);
        List<String> texts = java.util.stream.IntStream.range(0, 2)
                .mapToObj(i -> ((TextView) lines.getChildAt(i).findViewById(R.id.tv_detail_item_name)).getText()
                        + " " + ((TextView) lines.getChildAt(i).findViewById(R.id.tv_detail_money)).getText())
                .collect(Collectors.toList());
        assertEquals(List.of("c币支付 -\t30.0", "c币充值 +\t300.0"), texts);
    }
}
