/*
 * Shows the user's total income, a paged income detail list of ten rows per page, and the bound
 * payout account, with a withdrawal button. The bound flag, set by loadBindInfo, decides whether
 * the button offers a withdrawal or the binding flow. Binding fetches an auth string from the
 * server and runs AuthTask on a new thread. The thread's result map goes through a main-looper
 * Handler to bindAliPayAccount, and the bind info is reloaded 500 ms later. The page counter is
 * advanced by showIncomeDetails and reset by onRefresh.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.wallet.BindAliPayAccountApi;
import com.garlazo.kgc.http.api.wallet.MyIncomeDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.AuthResult;
import com.garlazo.kgc.http.response.user.UserBindInfo;
import com.garlazo.kgc.http.response.wallet.BalanceDetailEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.wallet.adapter.IncomeAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

public class MyIncomeActivity extends AppActivity implements StatusAction, OnRefreshLoadMoreListener {
    /**
     * The message tag that links the worker thread in authAliPay to the case in authHandler.
     */
    private static final int AUTH_REQUEST_WHAT = 2;

    private TextView totalIncomeText;
    private ShapeTextView confirmButton;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;

    private TextView accountText;
    private FrameLayout alipayLayout;
    private IncomeAdapter incomeAdapter;

    /**
     * The next page to request; it starts at 1, grows after each non-empty page and goes back to 1
     * in onRefresh.
     */
    private int page = 1;

    /**
     * Written by fetchAliPayInfo on success just before authAliPayAsync starts the thread that
     * reads it.
     */
    private String authInfo;
    /**
     * Stays false until loadBindInfo sees a non-empty account field, and decides which dialog
     * onClick shows.
     */
    private boolean bound;

    private void bindAliPayAccount(String authCode) {
        com.hjq.http.EasyHttp.post(this)
                .api(new BindAliPayAccountApi().setAuthCode(authCode))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("绑定成功");
                        // The bind info is reloaded after 500 ms so that the account text and the
                        // bound flag reflect the new binding.
                        postDelayed(() -> loadBindInfo(), 500);
                    }
                });
    }

    private void loadBindInfo() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.checkBindInfo)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<UserBindInfo>>() {
                    @Override
                    public void onSucceed(HttpData<UserBindInfo> response) {
                        // A null payload or a failed request leaves the account text and the bound
                        // flag as they were.
                        if (response.getData() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response.getData().getAlipay())) {
                            // A missing phone is masked as an empty string, and the account line
                            // becomes the account followed by two tabs and the masked phone.
                            String phoneNum = TextSpanUtils.maskPhoneNumber(
                                    TextUtils.isEmpty(response.getData().getPhone()) ? "" : response.getData().getPhone()
                            );
                            accountText.setText(TextSpanUtils.concat(
                                    response.getData().getAlipay(), "\t\t" + phoneNum));
                            bound = true;
                        } else {
                            accountText.setText("未绑定支付宝账号");
                            bound = false;
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                    }
                });
    }

    /**
     * Only a non-empty auth string starts the auth thread; a failure shows the exception's message
     * as a toast.
     */
    private void fetchAliPayInfo() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getAliPayInfo)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            authInfo = data.getData();
                            authAliPayAsync();
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        toast(exception.getMessage());
                    }
                });
    }

    /**
     * The page size is fixed at 10. The refresh argument is passed straight to showIncomeDetails,
     * where true means append and false means replace.
     */
    private void loadIncomeDetails(int page, boolean refresh) {
        com.hjq.http.EasyHttp.get(this)
                .api(new MyIncomeDetailApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<BalanceDetailEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BalanceDetailEntity>> data) {
                        showIncomeDetails(data.getData(), refresh);
                    }
                });
    }

    private void loadTotalIncome() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getMyIncome)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            // The ￥ sign is placed first so that the 0..1 range handed to
                            // setTextSizeRange with 0.6f covers only that sign.
                            String text = TextSpanUtils.concat("￥", data.getData());
                            TextSpanUtils.setTextSizeRange(totalIncomeText, text, 0.6f, 0, 1);
                        }
                    }
                });
    }

    /**
     * The response payload is not read; the success handler does nothing.
     */
    private void requestWithdraw() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getMoney)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                    }
                });
    }

    /**
     * When refresh is true the rows are appended (the load-more path); when false they replace the
     * list. For example, page 1 returns ten rows, so page becomes 2. If page 2 then comes back
     * empty, the footer shows that there is no more data, the rows stay, and the empty state
     * appears only when page is still 1.
     */
    private void showIncomeDetails(List<BalanceDetailEntity> details, boolean refresh) {
        if (refresh) {
            incomeAdapter.addData(details);
        } else {
            incomeAdapter.setData(details);
        }
        if (!ListUtils.isEmpty(details)) {
            this.page++;
            statusLayout.hide();
        } else {
            refreshLayout.setNoMoreData(true);
            if (page == 1) {
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    /**
     * The Handler is bound to the main looper so that the toast and the bind request start on the
     * UI thread, even though the auth result arrives from a worker thread.
     */
    private final Handler authHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTH_REQUEST_WHAT:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Both the status "9000" and the code "200" must match. A success with an
                    // empty auth code does nothing, while any other result shows the failure
                    // toast.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") &&
                            TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                            bindAliPayAccount(authResult.getAuthCode());
                        }
                    } else {
                        toast("绑定失败");
                    }
                    break;
            }
        }
    };

    // Runs off the main thread; the result is handed back through authHandler
    private void authAliPay() {
        Map<String, String> result = new AuthTask(this).authV2(authInfo, true);
        // The result map is carried as obj under the AUTH_REQUEST_WHAT tag that handleMessage
        // switches on.
        Message msg = new Message();
        msg.what = AUTH_REQUEST_WHAT;
        msg.obj = result;
        authHandler.sendMessage(msg);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a start from a non-Activity context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyIncomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_income_layout;
    }

    @Override
    public void initView() {
        totalIncomeText = findViewById(R.id.tv_my_income_total);
        confirmButton = findViewById(R.id.btn_confirm_get);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        RecyclerView refreshRecyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        accountText = findViewById(R.id.tv_my_account);
        alipayLayout = findViewById(R.id.layout_my_alipay);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecyclerView.setItemAnimator(null);
        incomeAdapter = new IncomeAdapter(getContext());
        refreshRecyclerView.setAdapter(incomeAdapter);
        // One onClick serves both views and tells them apart by identity.
        setOnClickListener(confirmButton, alipayLayout);
    }

    @Override
    public void initData() {
        // The three requests run on their own; the detail list starts from page 1 in replace mode.
        loadBindInfo();
        loadTotalIncome();
        loadIncomeDetails(page, false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // Until an account is bound, the withdrawal button offers binding instead, and
            // confirming it starts the same auth flow as the account row.
            if (!bound) {
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("还未绑定支付宝账户\n确认绑定吗？")
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setAutoDismiss(true)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(com.hjq.base.BaseDialog dialog) {
                                fetchAliPayInfo();
                            }
                        })
                        .show();
            } else {
                // Confirming this dialog only sends requestWithdraw; nothing on screen is
                // refreshed afterwards.
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认要发起提现吗？\n每月可提现一次")
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setAutoDismiss(true)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(com.hjq.base.BaseDialog dialog) {
                                requestWithdraw();
                            }
                        })
                        .show();
            }
        } else if (view == alipayLayout) {
            // Once an account is bound, the account row ignores taps.
            if (bound) {
                return;
            }
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否允许云桥APP\n打开支付宝")
                    .setConfirm(R.string.common_confirm)
                    .setCancel(R.string.common_cancel)
                    .setAutoDismiss(true)
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(com.hjq.base.BaseDialog dialog) {
                            fetchAliPayInfo();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The indicator stops after 300 ms whatever the requests do.
        this.refreshLayout.finishRefresh(300);
        loadTotalIncome();
        // The list is cleared and page reset before reloading page 1, so the replace path and the
        // page-1 empty state apply again.
        incomeAdapter.clearData();
        page = 1;
        loadIncomeDetails(1, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The current page is requested with refresh set to true, so new rows are appended to the
        // list.
        this.refreshLayout.finishLoadMore(300);
        loadIncomeDetails(page, true);
    }

    /**
     * Each call starts a new thread running authAliPay, which posts its result back through
     * authHandler.
     */
    public void authAliPayAsync() {
        Runnable authRunnable = () -> authAliPay();
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
