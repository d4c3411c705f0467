/*
 * Pays one order, either with the user's coin balance or through WeChat Pay or Alipay, and then
 * checks the result with the server. The intent supplies the order type, product id and price,
 * plus an optional pay type, user name and contact way. A given pay type starts an order at once;
 * otherwise the user picks a method. createOrder stores the server order id in currentOrderId and
 * hands the sign string to the chosen SDK. Success from either SDK leads to startPolling, which
 * verifies the order up to five times and posts PayMsg "222" on success. Failures and cancels go
 * to reportPayError with the current order id.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.wallet.CreateByCoinOrderApi;
import com.garlazo.kgc.http.api.wallet.CreateOrderApi;
import com.garlazo.kgc.http.api.wallet.PayErrorApi;
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.eventbus.CourseMsg;
import com.garlazo.kgc.http.response.eventbus.PayMsg;
import com.garlazo.kgc.http.response.wallet.OrderResultEntity;
import com.garlazo.kgc.http.response.wallet.PayResult;
import com.garlazo.kgc.http.response.wallet.WeChatPayBean;
import com.garlazo.kgc.ui.activity.MainActivity;

import com.garlazo.kgc.app.AppActivity;
import app.ui.dialog.PaymentSuccessfulDialog;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PayActivity extends AppActivity {

    private ShapeTextView payButton;
    private LinearLayout wxpayLayout;
    private LinearLayout alipayLayout;
    private String price;
    private String orderType;
    private String orderId;
    /**
     * Server order id of the payment in progress, used by polling and error reports. It starts as
     * the intent's order id when a pay type is given and is replaced whenever createOrder
     * succeeds.
     */
    private String currentOrderId;
    private String payType;
    private String userName;
    private String connectWay;
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Timber.e("支付宝支付---%s", resultStatus);
            // Status 9000 starts verification polling. Any other status reports an error with the
            // result memo, or with the cancel text when the memo is empty.
            if (TextUtils.equals(resultStatus, "9000")) {
                startPolling(currentOrderId);
            } else {
                String resultInfo = payResult.getMemo();
                reportPayError(TextUtils.isEmpty(resultInfo) ? "取消支付" : resultInfo);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayMsg message) {
        if (message != null) {
            // Status "111" starts polling and "cancel_pay" reports a cancel. Other statuses,
            // including the "222" this class posts itself, are ignored here.
            if (message.getPayStatus().equals("111")) {
                startPolling(currentOrderId);
            } else if (message.getPayStatus().equals("cancel_pay")) {
                reportPayError("取消支付");
            }
        }
    }

    /**
     * Shared between the polling thread and the verify callbacks: queryDone stops the loop, and
     * queryCount counts the checks sent.
     */
    public boolean queryDone = false;
    public int queryCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        orderType = getIntent().getStringExtra("order_type");
        orderId = getIntent().getStringExtra("order_id");
        price = getIntent().getStringExtra("order_price");
        payType = getIntent().getStringExtra("order_pay_type");
        TextView totalPayMoney = findViewById(R.id.tv_total_money);
        LinearLayout bottomLayout = findViewById(R.id.pay_layout);
        wxpayLayout = findViewById(R.id.wxpay_layout);
        alipayLayout = findViewById(R.id.alipay_layout);
        payButton = findViewById(R.id.btn_pay);

        setOnClickListener(wxpayLayout, alipayLayout, payButton);

        // Order types 5 and 6, the wallet charges, show the payment layout, hide the coin pay
        // button and put a currency sign before the price. Other types show the price with a coin
        // suffix.
        if (TextUtils.equals(orderType, "5") || TextUtils.equals(orderType, "6")) {
            bottomLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
            totalPayMoney.setText(TextSpanUtils.concat("\uffe5\t", price));
        } else {
            totalPayMoney.setText(TextSpanUtils.concat(price, "\tc币"));
        }

        // Missing or empty extras become empty strings, so the order requests never send null for
        // the user name or contact way.
        if (TextUtils.isEmpty(getIntent().getStringExtra("order_user_name"))) {
            userName = "";
        } else {
            userName = getIntent().getStringExtra("order_user_name");
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("order_connect_way"))) {
            connectWay = "";
        } else {
            connectWay = getIntent().getStringExtra("order_connect_way");

        }
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // When a pay type comes in through the intent, payment starts at once without the chooser,
        // and currentOrderId is then set from the created order.
        if (!TextUtils.isEmpty(payType)) {
            currentOrderId = orderId;
            // A pay type other than "1" or "2" starts nothing and leaves the chooser on screen.
            if (TextUtils.equals(payType, "1")) {
                createOrder("1");
            } else if (TextUtils.equals(payType, "2")) {
                createOrder("2");
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // The coin button is hidden for order types 5 and 6, so only other order types reach
            // the coin order.
            createCoinOrder();
        } else if (view == wxpayLayout) {
            createOrder("1");
        } else if (view == alipayLayout) {
            createOrder("2");
        }
    }

    private void createCoinOrder() {
        // Success goes straight to showPayResult, with no SDK step and no polling.
        EasyHttp.post(this).api(new CreateByCoinOrderApi().setContactWay(connectWay)
                .setOrderType(orderType)
                .setPayPrice(price)
                .setUserName(userName)
                .setProductId(orderId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        showPayResult();
                    }
                });
    }

    private void createOrder(String payType) {
        EasyHttp.post(this).api(new CreateOrderApi().setContactWay(connectWay)
                .setOrderType(orderType)
                .setPayPrice(price)
                .setPayType(payType)
                .setUserName(userName)
                .setProductId(orderId))
                .request(new HttpCallback<HttpData<OrderResultEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderResultEntity> result) {
                        // A null payload stops here and leaves currentOrderId unchanged.
                        if (result.getData() == null) {
                            return;
                        }
                        currentOrderId = result.getData().getOrderId();
                        // The parameter, not the field, picks the SDK: "2" runs Alipay with the
                        // sign string, and "1" runs WeChat with the sign read as JSON.
                        if (TextUtils.equals(payType, "2")) {
                            startAlipayTask(result.getData().getSign());
                        } else if (TextUtils.equals(payType, "1")) {
                            sendWechatPayRequest(result.getData().getSign());
                        }
                    }
                });
    }

    private void startPolling(String orderId) {
        // Resets both counters before each run; each call starts a new polling thread.
        queryDone = false;
        queryCount = 0;
        new Thread(() -> pollOrderStatus(orderId)).start();
    }

    private void startAlipayTask(String signStr) {
        Runnable runnable = () -> payWithAlipay(signStr);
        // A single-thread executor runs the blocking Alipay call off the main thread. shutdown
        // lets the queued task finish and then ends the thread.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                1, 1, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(1024),
                new ThreadPoolExecutor.AbortPolicy());
        threadPoolExecutor.execute(runnable);
        threadPoolExecutor.shutdown();
    }

    private void sendWechatPayRequest(String signStr) {
        Gson converter = new Gson();
        // The sign string holds the WeChat pay parameters as JSON. Each field is copied into the
        // PayReq, and the timestamp is turned into a string.
        WeChatPayBean weChatPayBean = converter.fromJson(signStr, WeChatPayBean.class);
        PayReq request = new PayReq();
        request.appId = weChatPayBean.getAppid();
        request.partnerId = weChatPayBean.getPartnerid();
        request.prepayId = weChatPayBean.getPrepayid();
        request.packageValue = weChatPayBean.getPackageName();
        request.nonceStr = weChatPayBean.getNoncestr();
        request.timeStamp = String.valueOf(weChatPayBean.getTimestamp());
        request.sign = weChatPayBean.getSign();
        wxApi.sendReq(request);
    }

    // checks the order once a second, at most five times
    private void pollOrderStatus(String orderId) {
        // Each pass sleeps one second and then sends an asynchronous check without waiting for its
        // reply. The loop ends after the fifth check, or earlier once a successful reply sets
        // queryDone. For example, a reply of true that arrives during the second sleep stops the
        // loop before the third check.
        while (!queryDone) {
            try {
                Thread.sleep(1000);
                queryCount++;
                verifyOrder(orderId);
                if (queryCount == 5) {
                    queryDone = true;
                    break;
                }
            } catch (Exception e) {
                // An interrupted sleep is only printed, and the loop goes on.
                e.printStackTrace();
            }
        }
    }

    private void payWithAlipay(String signStr) {
        PayTask alipay = new PayTask(this);
        // payV2 blocks until the Alipay flow returns its result map, which is why this runs on the
        // executor thread.
        Map<String, String> result = alipay.payV2(signStr, true);
        Message msg = new Message();
        msg.obj = result;
        // The result goes back to the main thread through messageHandler.
        messageHandler.sendMessage(msg);
    }

    private void reportPayError(String errMsg) {
        // Sends the failure text with the current order id; the reply is ignored.
        EasyHttp.get(this).api(new PayErrorApi().setOrderId(currentOrderId).setErrorMes(errMsg))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {

                    }
                });
    }
    
    private void showPayResult() {
        // Order type 1 ends with a toast and closes the screen. Other types show a dialog that
        // cannot be cancelled, with its confirm, cancel and divider views hidden.
        if (TextUtils.equals(orderType,"1")){
            toast("购买成功");
            finish();
        }else {
            new PaymentSuccessfulDialog.PaymentSuccessfulDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setVisibility(R.id.tv_ui_confirm, View.GONE)
                    .setVisibility(R.id.tv_ui_cancel, View.GONE)
                    .setVisibility(R.id.v_ui_line, View.GONE)
                    .setListener(new PaymentSuccessfulDialog.PaymentSuccessListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            PayActivity.this.finish();
                        }

                        @Override
                        public void onGoCollege(BaseDialog dialog) {
                            // A CourseMsg with the order type is posted only when no pay type came
                            // in the intent. In both cases MainActivity.skipTo is called with
                            // zeros and an empty string, and this screen closes.
                            if (TextUtils.isEmpty(payType)){
                                EventBus.getDefault().post(new CourseMsg(orderType));
                            }
                            MainActivity.Companion.skipTo(PayActivity.this.getActivity(), 0, 0, "");
                            PayActivity.this.finish();
                        }
                    }).show();
        }
    }

    private void verifyOrder(String orderId) {
        EasyHttp.get(this).api(new VerifyOrderApi().setOrderId(orderId)).request(new HttpCallback<HttpData<Boolean>>(this) {
            @Override
            public void onSucceed(HttpData<Boolean> howBean) {
                // A true result ends polling, posts PayMsg "222" for listeners such as the wallet
                // screen, and closes the screen. A false result reports an error only from the
                // fifth check on, using the server message or a default text.
                if (howBean.getData()) {
                    queryDone = true;
                    EventBus.getDefault().post(new PayMsg("222"));
                    PayActivity.this.finish();
                } else if (queryCount >= 5) {
                    reportPayError(TextUtils.isEmpty(howBean.getMsg()) ? "支付失败" : howBean.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed check reports an error at once, even before the fifth attempt.
                reportPayError("订单校验失败");
            }
        });
    }

    /**
     * type is the pay type: null or empty shows the chooser, "1" pays with WeChat at once and "2"
     * pays with Alipay at once.
     */
    public static void startPayActivity(Activity activity, String orderId, String price, String orderType, String type, String connectWay, String userName) {
        activity.startActivity(new Intent(activity, PayActivity.class)
                .putExtra("order_id", orderId).putExtra("order_pay_type", type)
                .putExtra("order_connect_way", connectWay)
                .putExtra("order_user_name", userName)
                .putExtra("order_type", orderType).putExtra("order_price", price));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription made in initView, so no PayMsg reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
