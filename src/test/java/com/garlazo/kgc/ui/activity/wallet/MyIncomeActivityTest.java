/*
 * Exercises the income screen, always reached through the wallet's income button, against a local
 * backend started before each test; each test signs in its own user. For a user with a bound
 * account the test waits for the total, the account line and two detail rows, confirms a
 * withdrawal and checks that the server holds one withdrawal record for that user. For an unbound
 * user, confirming the binding dialog ends in a failure toast, with the account line unchanged and
 * no withdrawal record.
 */
package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Income, opened from the wallet: a user with a bound Alipay account sees the total and the
 * details and asks for a withdrawal; an unbound user's binding goes through the Alipay sign-in
 * stand-in, which refuses, so the account stays unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    /**
     * Started in setUp, but sign-in is left to each test because the two tests need different
     * users.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    /**
     * Goes through the wallet instead of launching the income screen directly, so the intent the
     * wallet builds is the one used; the class-name check fails early if the button started
     * anything else.
     */
    private MyIncomeActivity open() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.btn_my_income).performClick();
        // getNextStartedActivity takes the intent the application recorded, so the income screen
        // is built from exactly what the wallet started.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyIncomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyIncomeActivity.class, intent).setup().get();
    }

    /**
     * Clicks the confirm button of whichever dialog was shown last, so it must be called right
     * after the dialog to confirm has opened.
     */
    private void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    @Test
    public void boundUserWithdraws() throws Exception {
        TestSignIn.signIn(server, "13800000001");
        MyIncomeActivity income = open();
        TextView total = income.findViewById(R.id.tv_my_income_total);
        TextView account = income.findViewById(R.id.tv_my_account);
        RecyclerView details = income.findViewById(R.id.rl_base_list);
        // Total, account line and detail rows arrive from separate loads, so all three are awaited
        // together before any is read.
        TestSignIn.await(() -> "￥256.5".contentEquals(total.getText())
                && account.getText().toString().startsWith("林小夏") && details.getChildCount() == 2);
        // The account line joins the holder's name and the masked number with two tab characters.
        assertEquals("林小夏\t\t138****0001", account.getText().toString());
        assertEquals("提现", ((TextView) details.getChildAt(0).findViewById(R.id.tv_my_income_item_name)).getText().toString());
        assertEquals("审核中", ((TextView) details.getChildAt(0).findViewById(R.id.tv_my_income_item_tips)).getText().toString());
        assertEquals("已入账", ((TextView) details.getChildAt(1).findViewById(R.id.tv_my_income_item_tips)).getText().toString());

        income.findViewById(R.id.btn_confirm_get).performClick();
        // The withdrawal dialog is kept before confirming so the test can check afterwards that it
        // closed.
        Dialog withdraw = ShadowDialog.getLatestDialog();
        confirmLatestDialog();
        // The withdrawal is posted in the background; the test waits until the server holds
        // exactly one takeout record.
        TestSignIn.await(() -> server.getEngine().records("incomeTakeOuts").size() == 1);
        assertFalse("the withdraw dialog closes", withdraw.isShowing());
        assertEquals("10001", server.getEngine().records("incomeTakeOuts").get(0).get("dataUserId").getAsString());
    }

    @Test
    public void bindingIsRefusedByTheAlipayStandIn() throws Exception {
        TestSignIn.signIn(server, "13900000002");
        MyIncomeActivity income = open();
        TextView account = income.findViewById(R.id.tv_my_account);
        // The not-bound text appears only once the account load answers.
        TestSignIn.await(() -> "未绑定支付宝账号".contentEquals(account.getText()));

        income.findViewById(R.id.layout_my_alipay).performClick();
        // Confirming the binding dialog starts the Alipay sign-in; it fails, and the test waits
        // for the failure toast.
        confirmLatestDialog();
        TestSignIn.await(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定支付宝账号", account.getText().toString());
        // A refused binding creates no withdrawal record either.
        assertEquals(0, server.getEngine().records("incomeTakeOuts").size());
    }
}
