/*
 * Lets the user buy hours of sparring with one player and pay with C coins, Alipay or WeChat.
 * initData loads the coin discount first, then loads the player's details and the order notes; the
 * details give the unit price. Clicks on the hour buttons, the payment bars and the game picker
 * then recompute the shared price field and the total shown. Confirming creates an order on the
 * server: coin orders end with a success dialog, while Alipay and WeChat get the returned sign,
 * and their results come back through the handler or an EventBus PayMsg and start polling the
 * server to verify the order.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.DrawableTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetSparringDetailApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.api.wallet.CreateSparringOrderApi;
import com.garlazo.kgc.http.api.wallet.PayErrorApi;
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.http.response.eventbus.PayMsg;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.http.response.wallet.OrderResultEntity;
import com.garlazo.kgc.http.response.wallet.PayResult;
import com.garlazo.kgc.http.response.wallet.WeChatPayBean;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;
import com.garlazo.kgc.ui.activity.wallet.OrderCenterActivity;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @desc : 陪练支付页面
 */
public class SparringPayActivity extends AppActivity {

    /**
     * The player id goes in the "id" extra, which loadSparringDetail and the game picker read
     * back. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the page.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SparringPayActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private ImageView avatarView, avatarBgView;
    private TextView nameView, gameView, priceView;
    private ShapeTextView countView, discountView, btnDown, btnUp, payConfirmBtn;
    private SettingBar coinBar, alipayBar, wechatBar;
    private ImageView coinCheck, alipayCheck, wechatCheck;
    private DrawableTextView totalMoneyView;

    private ShapeEditText tipsEdit;
    private TextView descriptionView;


    /**
     * Number of hours bought. onClick never lets it go below 1, and it is sent as hourNum.
     */
    private int count = 1;
    /**
     * Discount factor for C coins from the server. It stays 0 until loadDiscount succeeds; while
     * it is 0, coin payment is blocked and showTotalMoney shows the undiscounted total.
     */
    private double discount;


    /**
     * payType codes as submitOrder reads them: "3" for coins (the starting value), "2" for Alipay,
     * "1" for WeChat. price is the undiscounted amount string that BigDecimal parses; courseId is
     * sent as the game id.
     */
    private String payType = "3", courseId, price;
    /**
     * Set by loadSparringDetail, and submitOrder reads its id. The empty-price guard in onClick
     * blocks payment clicks until a price is shown.
     */
    private SparringListEntity sparring;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sparring_pay_layout;
    }

    @Override
    public void initData() {
        // The detail and notes requests go out 500 ms after the discount request. If the discount
        // has not arrived when the details do, the coin total stays undiscounted until the next
        // price click.
        loadDiscount();
        postDelayed(()->{
            loadSparringDetail();
            loadOrderDescription();
        },500);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onPayEvent gets WeChat results only
        // while the page exists.
        EventBus.getDefault().register(this);
        // payWithWeChat sends its requests through this object, so it must be created and
        // registered before any order is confirmed.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        avatarView = findViewById(R.id.iv_sparring_avatar);
        avatarBgView = findViewById(R.id.iv_sparring_avatar_bg);

        nameView = findViewById(R.id.tv_sparring_name);
        gameView = findViewById(R.id.tv_sparring_game);
        priceView = findViewById(R.id.tv_sparring_price);

        btnDown = findViewById(R.id.btn_down);
        btnUp = findViewById(R.id.btn_up);

        countView = findViewById(R.id.tv_count);
        discountView = findViewById(R.id.tv_discount);

        coinBar = findViewById(R.id.sb_coin);
        alipayBar = findViewById(R.id.sb_alipay);
        wechatBar = findViewById(R.id.sb_wechat);

        coinCheck = findViewById(R.id.cb_coin);
        alipayCheck = findViewById(R.id.cb_alipay);
        wechatCheck = findViewById(R.id.cb_wechat);

        tipsEdit = findViewById(R.id.tv_sparring_tips);
        descriptionView = findViewById(R.id.tv_sparring_know);

        totalMoneyView = findViewById(R.id.tv_total_money);
        payConfirmBtn = findViewById(R.id.btn_pay_confirm);

        tipsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast appears at 200 characters or more but the text is not cut; any hard
                // limit must come from the layout.
                if (s.length() >= 200){
                    toast("最多输入200字");
                }
            }
        });

        setOnClickListener(btnDown,btnUp,coinBar,alipayBar,wechatBar,payConfirmBtn,gameView);
    }


    private IWXAPI wxApi;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Timber.e("支付宝支付---%s", resultStatus);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // orderId was stored by submitOrder's success callback before Alipay was started.
                startPolling(orderId);
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                String error = payResult.getMemo();
                // An empty memo is reported as a cancel.
                showPayError(TextUtils.isEmpty(error) ? "取消支付" : error);
            }
        }
    };

    /**
     * pollingFinished ends the loop in pollOrderStatus; verifyOrder sets it once payment is
     * confirmed, and the loop sets it after five tries. payVerified keeps the success handling to
     * one run.
     */
    public boolean pollingFinished = false;
    public int pollCount = 0;
    private boolean payVerified = false;

    @Override
    public void onClick(View view) {
        // Payment, hour and confirm clicks do nothing until priceView has text, because each of
        // those branches parses it as a double. The game picker still opens.
        if ((view == coinBar || view == alipayBar || view == wechatBar || view == btnDown || view == btnUp || view == payConfirmBtn)
                && TextUtils.isEmpty(priceView.getText())) {
            return;
        }
        if (view == coinBar) {
            resetPayCheckboxes();
            coinCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "3";
            // Switching method recomputes the undiscounted total from the unit price shown: 25.0
            // shown with count 3 gives price "75.0". showTotalMoney applies the discount only when
            // payType is "3".
            price = String.valueOf(Double.parseDouble(priceView.getText().toString()) * count);
            showTotalMoney(price);
        } else if (view == alipayBar) {
            resetPayCheckboxes();
            alipayCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "2";
            price = String.valueOf(Double.parseDouble(priceView.getText().toString()) * count);
            showTotalMoney(price);
        } else if (view == wechatBar) {
            resetPayCheckboxes();
            wechatCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "1";
            price = String.valueOf(Double.parseDouble(priceView.getText().toString()) * count);
            showTotalMoney(price);
        } else if (view == btnDown) {
            // One hour is the floor; at 1 the click only shows a toast.
            if (count == 1) {
                toast("最少选择1课时");
                return;
            }
            count = count - 1;
            price = String.valueOf(Double.parseDouble(priceView.getText().toString()) * count);
            showTotalMoney(price);
            countView.setText(String.valueOf(count));
        } else if (view == btnUp) {
            count = count + 1;
            price = String.valueOf(Double.parseDouble(priceView.getText().toString()) * count);
            showTotalMoney(price);
            countView.setText(String.valueOf(count));
        } else if (view == payConfirmBtn) {
            if (TextUtils.equals(payType, "3")) {
                // A discount of 0 means loadDiscount has not succeeded yet, so it is requested
                // again and no order is sent.
                if (discount == 0) {
                    toast("C币折扣获取失败，请稍后重试");
                    loadDiscount();
                    return;
                }
                // The dialog shows calculateTotal, the same discounted amount that submitOrder
                // sends as payPrice. The order is created only when the user confirms.
                new MessageDialog.Builder(this)

                        .setMessage(TextSpanUtils.concat("您确定支付", calculateTotal() + "C币吗？"))
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setCancelable(false)
                        .setListener(dialog -> submitOrder())
                        .show();
            } else {
                // Alipay and WeChat create the order at once; the payment SDK is started in
                // submitOrder's success callback.
                submitOrder();
            }
        } else if (view == gameView) {
            //选择游戏
            startActivityForResult(new Intent(this, SelectGameActivity.class)
                            .putExtra("order_id", getString("id"))
                            .putExtra("id", courseId)
                    , (resultCode, data) -> {
                        // Null data leaves the current game, price and total unchanged.
                        if (data == null){
                            return;
                        }
                        if (resultCode == RESULT_OK) {
                            courseId = data.getStringExtra("course_id");
                            String name = data.getStringExtra("name");
                            gameView.setText(name);
                            String unitPrice = data.getStringExtra("order_price");
                            // The returned order_price is a unit price, so it is shown as the unit
                            // price and then multiplied by the current hour count.
                            price = unitPrice;
                            showPrice();
                            // For example, order_price "30" with count 2 gives price "60.0".
                            price = String.valueOf(Double.parseDouble(unitPrice) * count);
                            showTotalMoney(price);
                        }
                    });
        }
    }

    /**
     * Clears all three check marks, so only the bar clicked last shows as checked.
     */
    private void resetPayCheckboxes() {
        coinCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        alipayCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        wechatCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
    }

    /**
     * Delivered on the main thread. Statuses other than the two checked here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayMsg msg) {
        if (msg != null) {
            // "111" starts verify polling for the orderId that submitOrder stored; "cancel_pay" is
            // reported as a cancel.
            if (msg.getPayStatus().equals("111")) {
                startPolling(orderId);
            } else if (msg.getPayStatus().equals("cancel_pay")){
                showPayError("取消支付");
            }
        }
    }

    /**
     * The sign string from the order call is JSON. It is parsed into WeChatPayBean and copied
     * field by field into PayReq, with the timestamp turned into a string. The outcome comes back
     * later as a PayMsg.
     */
    private void payWithWeChat(String data) {
        WeChatPayBean wx = new Gson().fromJson(data, WeChatPayBean.class);
        PayReq req = new PayReq();
        req.appId = wx.getAppid();
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.packageValue = wx.getPackageName();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = String.valueOf(wx.getTimestamp());
        req.sign = wx.getSign();
        wxApi.sendReq(req);
    }

    /**
     * payV2 blocks, so it runs on a new pool with one thread for each payment. Calling shutdown
     * right after execute lets that one task finish, and then the thread ends.
     */
    private void payWithAlipay(String data) {
        Runnable payRunnable = () -> doAlipayPay(data);
        ThreadPoolExecutor singleThreadExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(0x400),
                new ThreadPoolExecutor.AbortPolicy());
        singleThreadExecutor.execute(payRunnable);
        singleThreadExecutor.shutdown();
    }

    private void doAlipayPay(String data) {
        PayTask alipay = new PayTask(this);
        // Blocks until the Alipay flow returns its result map, which is then passed to the
        // main-thread handler.
        Map<String, String> result = alipay.payV2(data, true);
        Message msg = new Message();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    // 验证订单
    private void verifyOrder(String id) {
        // Asks the server whether the order is paid. Each poll in pollOrderStatus calls this once.
        EasyHttp.get(this).api(new VerifyOrderApi()
                        .setOrderId(id))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (Boolean.TRUE.equals(data.getData())) {
                            // Several poll requests can be in flight before the first true
                            // arrives, so this flag lets only the first one claim the daily task
                            // and show the dialog.
                            if (payVerified) {
                                return;
                            }
                            payVerified = true;
                            requestDailyTask();
                            // Stops further polls. Requests already sent still reach this
                            // callback, and the flag above makes them return.
                            pollingFinished = true;
                            new BaseDialog.Builder<>(getContext())
                                    .setContentView(R.layout.dialog_sparring_buy_success_layout)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setAnimStyle(AnimAction.ANIM_SCALE)
                                    .setOnClickListener(R.id.btn_go_to_order, (dialog, view) -> {
                                        dialog.dismiss();
                                        OrderCenterActivity.launch(getContext());
                                        finish();
                                    })
                                    .show();
                        } else {
                            // Each poll that gets false is reported with the server message, or
                            // "支付失败" when there is none, so up to five reports can go out for one
                            // payment.
                            showPayError(TextUtils.isEmpty(data.getMsg())? "支付失败":data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request is reported the same way and does not stop polling.
                        showPayError("订单校验失败");
                    }
                });
    }

    /**
     * Resets both fields, so each payment gets a fresh loop on a new thread.
     */
    private void startPolling(String orderId) {
        pollingFinished = false;
        pollCount = 0;
        new Thread(() -> pollOrderStatus(orderId)).start();
    }

    /**
     * Each pass sleeps one second and then sends a verify request without waiting for its reply.
     * The loop ends when verifyOrder sets pollingFinished or after the fifth request, so a payment
     * confirmed later than that is not caught.
     */
    private void pollOrderStatus(String orderId) {
        while (!pollingFinished) {
            try {
                Thread.sleep(1000);
                pollCount++;
                verifyOrder(orderId);
                // startPolling resets pollCount, so each payment gets five checks.
                if (pollCount == 5) {
                    // 终止轮询
                    pollingFinished = true;
                    break;
                }
            } catch (Exception e) {
                // An exception in one pass is printed and the loop goes on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until submitOrder gets a reply with data. The Alipay result, the WeChat event and every
     * error report use it.
     */
    private String orderId;

    /**
     * Loads the player by the launch "id" and fills in the name and avatar. A sex value of 1 picks
     * the man icons; any other non-null value picks the woman icons. The first game becomes the
     * default, with its unit price.
     */
    private void loadSparringDetail() {
        EasyHttp.get(this).api(new GetSparringDetailApi()
                        .setPtUserId(getString("id")))
                .request(new HttpCallback<HttpData<SparringListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<SparringListEntity> data) {
                        if (data.getData() != null) {
                            sparring = data.getData();
                            GlideApp.with(getContext())
                                    .load(sparring.getUserAvatar())
                                    .circleCrop()
                                    .into(avatarView);
                            nameView.setText(sparring.getUserName());

                            if (sparring.getUserSex() != null) {
                                Drawable drawable;
                                if (sparring.getUserSex() == 1) {
                                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_sex_man);
                                } else {
                                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_sex_woman);
                                }
                                if (drawable != null) {
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    nameView.setCompoundDrawables(null, null, drawable, null);
                                }

                                GlideApp.with(getContext())
                                        .load(sparring.getUserSex() == 1 ? R.drawable.icon_sparring_man : R.drawable.icon_sparring_woman)
                                        .into(avatarBgView);
                            }

                            if (!ListUtils.isEmpty(sparring.getGameVoList())) {
                                gameView.setText(sparring.getGameVoList().get(0).getGameName());
                                // An empty game id keeps the current courseId.
                                if (!TextUtils.isEmpty(sparring.getGameVoList().get(0).getGameId())) {
                                    courseId = sparring.getGameVoList().get(0).getGameId();
                                }
                                // Here price is the unit price, which matches the total because
                                // count is still 1 on first load.
                                price = sparring.getGameVoList().get(0).getUnitPrice();
                                showTotalMoney(sparring.getGameVoList().get(0).getUnitPrice());
                                showPrice();
                            }


                        }
                    }
                });
    }

    private void loadOrderDescription(){
        // The notes replace the text only when they are not empty; failures are ignored.
        EasyHttp.get(this).api(ApiServer.getOrderDescription)
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> json) {
                        if (TextUtils.isEmpty(json.getData())) {
                            return;
                        }
                        descriptionView.setText(json.getData());
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 计算折后总价
     */
    private BigDecimal calculateTotal() {
        // Rounding mode 4 is ROUND_HALF_UP. The discount is rounded to two places before
        // multiplying, then the product is rounded again: price "75.0" with discount 0.8 gives
        // 75.0 × 0.80 = 60.00.
        BigDecimal price = new BigDecimal(this.price);
        BigDecimal discountBigDecimal = new BigDecimal(discount);
        return price.multiply(discountBigDecimal.setScale(2, 4)).setScale(2, 4);
    }

    /**
     * No handling on failure; a later coin confirm calls it again.
     */
    private void loadDiscount() {
        EasyHttp.get(this).api(ApiServer.getCBDiscount)
                .request(new HttpCallback<HttpData<Double>>(this) {
                    @Override
                    public void onSucceed(HttpData<Double> data) {
                        if (data.getData() != null) {
                            discount = data.getData();
                            discountView.setVisibility(View.VISIBLE);
                            // The factor times ten is shown, so 0.8 appears as "8.0折".
                            discountView.setText(TextSpanUtils.concat((discount * 10) + "折"));
                        }
                    }
                });
    }


    public void submitOrder() {
        // Coins send the discounted calculateTotal as payPrice. Other methods send price rounded
        // half-up to two places and turned into a double, so "75.00" goes out as "75.0". The
        // remark is sent as typed, or as "" when blank.
        EasyHttp.post(this)
                .api(new CreateSparringOrderApi()
                        .setPtUserId(sparring.getId())
                        .setGameId(courseId)
                        .setPayType(payType)
                        .setPayPrice(TextUtils.equals(payType, "3") ? String.valueOf(calculateTotal())
                                : String.valueOf(new BigDecimal(price).setScale(2, 4).doubleValue()))
                        .setHourNum(String.valueOf(count))
                        .setRemark(Objects.requireNonNull(tipsEdit.getText()).toString().isEmpty() ? "" : tipsEdit.getText().toString()))
                .request(new OnHttpListener<HttpData<OrderResultEntity>>() {
                    @Override
                    public void onSucceed(HttpData<OrderResultEntity> data) {
                        if (data.getData() != null) {
                            // Stored before either SDK starts, so the handler and onPayEvent can
                            // poll with it.
                            orderId = data.getData().getOrderId();
                        }
                        // If data is null, orderId stays unset and the branches below read getSign
                        // from null data.
                        if (TextUtils.equals(payType, "2")) {
                            //支付宝
                            payWithAlipay(data.getData().getSign());
                        } else if (TextUtils.equals(payType, "1")) {
                            //微信
                            payWithWeChat(data.getData().getSign());
                        } else if (TextUtils.equals(payType, "3")) {
                            //c币
                            requestDailyTask();
                            // Coin orders are not polled: creating the order is treated as paid,
                            // and the daily task and success dialog follow at once.
                            new BaseDialog.Builder<>(getContext())
                                    .setContentView(R.layout.dialog_sparring_buy_success_layout)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setAnimStyle(AnimAction.ANIM_SCALE)
                                    .setOnClickListener(R.id.btn_go_to_order, (dialog, view) -> {
                                        dialog.dismiss();
                                        OrderCenterActivity.launch(getContext());
                                        finish();
                                    })
                                    .show();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        String msg = e.toString();
                        // The low-balance case is found by matching its text in the exception
                        // string and offers a way to the wallet. Other failures show the exception
                        // message.
                        if (msg.contains("当前账户C币余额不足"))
                            new MessageDialog.Builder(SparringPayActivity.this)
                                    .setMessage("你的账户余额不足\n快去充值吧！")
                                    .setConfirm("去充值")
                                    .setCancel(R.string.common_cancel)
                                    .setCancelable(false)
                                    .setListener(dialog -> startActivity(MyWalletActivity.class))
                                    .show();
                        else toast(e.getMessage());
                    }
                });
    }


    /**
     * 展示价钱信息
     */
    private void showTotalMoney(String price) {
        String total;
        if (TextUtils.equals(payType, "3") && discount != 0) {
            // For coins, once the discount is known, the total shows the discounted value from
            // this.price, and the price argument is ignored. Otherwise the argument is shown
            // rounded to two places.
            total = TextSpanUtils.concat(calculateTotal() + "");
        } else total = String.valueOf(new BigDecimal(price).setScale(2, 4).doubleValue());
        totalMoneyView.setText(total);
    }

    /**
     * 展示价钱信息
     */
    private void showPrice() {
        // Rounds through double, so "25.50" shows as "25.5". onClick parses this text back as the
        // unit price.
        String price = String.valueOf(new BigDecimal(this.price).setScale(2, 4).doubleValue());
        priceView.setText(price);
    }

    // 异常上报
    private void showPayError(String error) {
        // Reports the error text with the current orderId. The reply is ignored and the user sees
        // nothing from here.
        EasyHttp.get(this)
                .api(new PayErrorApi()
                        .setOrderId(orderId)
                        .setErrorMes(error))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {

                    }
                });
    }

    /**
     * Claims daily task code 5 after a paid order. On success a toast shows the task name and the
     * growth value added; failures are silent.
     */
    private void requestDailyTask() {
        EasyHttp.post(this)
                .api(new DoDailyTaskApi().setTaskCode(5))
                .request(new OnHttpListener<HttpData<UserDailyTaskEntity>>() {
                    @Override
                    public void onSucceed(HttpData<UserDailyTaskEntity> data) {
                        if (data.getData() == null) return;
                        toast(data.getData().getName() + "\n成长值+" + data.getData().getAwardGrowthValue());
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no events reach a destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
