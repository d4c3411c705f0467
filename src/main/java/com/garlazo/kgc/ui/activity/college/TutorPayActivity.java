/*
 * Sells hours with a tutor, paid in C coins, Alipay or WeChat, with an optional coupon. initData
 * loads the coin discount and then the tutor detail, which sets the price field; clicks on the
 * payment rows, hour buttons and coupon picker recompute price and the shown total. Pay confirm
 * creates a server order; its sign goes to Alipay on a worker thread (result back through handler)
 * or to WeChat (result back as an EventBus PayMsg), while coin orders finish at once. After a
 * third-party payment, a background thread verifies the order up to five times, one second apart,
 * shows the success dialog once and reports failures with orderNo.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.DrawableTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetTutorDetailApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.api.wallet.CreateTutorOrderApi;
import com.garlazo.kgc.http.api.wallet.GetCouponPriceApi;
import com.garlazo.kgc.http.api.wallet.GetPayCouponListApi;
import com.garlazo.kgc.http.api.wallet.PayErrorApi;
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.http.response.eventbus.PayMsg;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.http.response.wallet.CouponEntity;
import com.garlazo.kgc.http.response.wallet.OrderResultEntity;
import com.garlazo.kgc.http.response.wallet.PayResult;
import com.garlazo.kgc.http.response.wallet.WeChatPayBean;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.wallet.MyCouponActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.TextSpanUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * @desc 答疑老师支付
 */

public class TutorPayActivity extends AppActivity {

    /**
     * Null until loadTutorDetail succeeds; onClick returns early while it is null, so every click
     * branch can read its price and id.
     */
    private TutorEntity tutor;
    private ImageView avatarImage;
    private TextView nameText, introText, priceText;
    private ShapeTextView downButton, upButton, countText;
    /**
     * Hours being bought; starts at 1, and the down button refuses to go below 1.
     */
    private int classCount = 1;
    /**
     * Payment method code sent to the server: "3" is C coins (the default row), "2" Alipay, "1"
     * WeChat; createOrder's success branch also switches on it.
     */
    private String payType = "3";
    private ImageView coinCheck, alipayCheck, wechatCheck;
    private TextView totalMoneyText;

    private RelativeLayout layoutCoupon;
    private FrameLayout noCouponLayout;
    private ShapeTextView couponCountText;
    private DrawableTextView selectCouponButton;
    private DrawableTextView selectCouponAgainButton;
    // 优惠券id
    private String couponId;
    private TextView couponNameText, couponPriceText;

    private ShapeTextView payConfirmButton;

    private IWXAPI wxApi;

    private ShapeTextView discountText;
    /**
     * Multiplier for the coin price, e.g. 0.8 shown as "8.0折"; stays 0 until loadCbDiscount
     * succeeds, and coin payment is refused while it is 0.
     */
    private double discount;

    private SettingBar coinBar, alipayBar, wechatBar;

    /**
     * Current order amount as a decimal string, either tutor price times hours or the
     * coupon-adjusted amount from loadCouponPrice; getTotalAmount and createOrder parse it with
     * BigDecimal, so it must be numeric by then.
     */
    private String price;

    /**
     * Set from the createOrder response before payment starts; polling, verification and
     * reportPayError all send it, and it is null before any order exists.
     */
    private String orderNo;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 支付宝返回此次支付结果及加签
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Timber.e("支付宝支付---%s", resultStatus);
            // Only status "9000" leads to order verification; any other status reports the memo,
            // or "取消支付" when the memo is empty.
            if (TextUtils.equals(resultStatus, "9000")) {
                // 完成支付
                startPolling(orderNo);
            } else {
                String memo = payResult.getMemo();
                reportPayError(TextUtils.isEmpty(memo) ? "取消支付" : memo);
            }
        }
    };

    /**
     * Stores the tutor id as the "id" extra, later read by loadTutorDetail and loadCouponCount;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static void start3(Context context, String tutorId) {
        Intent intent = new Intent(context, TutorPayActivity.class);
        intent.putExtra("id", tutorId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutor_pay_layout;
    }

    @Override
    public void initView() {
        // Registration lets onPayMessage receive the WeChat result; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Kept for payByWeChat, which sends the payment request through it.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        avatarImage = findViewById(R.id.iv_tutor_avatar);
        nameText = findViewById(R.id.tv_tutor_name);
        introText = findViewById(R.id.tv_tutor_intro);
        priceText = findViewById(R.id.tv_tutor_price);
        downButton = findViewById(R.id.btn_down);
        upButton = findViewById(R.id.btn_up);
        countText = findViewById(R.id.tv_count);
        discountText = findViewById(R.id.tv_discount);
        coinBar = findViewById(R.id.sb_coin);
        alipayBar = findViewById(R.id.sb_alipay);
        wechatBar = findViewById(R.id.sb_wechat);
        coinCheck = findViewById(R.id.cb_coin);
        alipayCheck = findViewById(R.id.cb_alipay);
        wechatCheck = findViewById(R.id.cb_wechat);
        totalMoneyText = findViewById(R.id.tv_total_money);
        payConfirmButton = findViewById(R.id.btn_pay_confirm);

        noCouponLayout = findViewById(R.id.layout_no_coupon);
        selectCouponButton = findViewById(R.id.btn_select_coupon);
        selectCouponAgainButton = findViewById(R.id.btn_select_coupon_again);
        layoutCoupon = findViewById(R.id.layout_coupon);
        couponNameText = findViewById(R.id.tv_coupon_name);
        couponPriceText = findViewById(R.id.tv_coupon_price);
        couponCountText = findViewById(R.id.tv_coupon_count);

        // A single onClick handles all of these views by comparing the clicked view.
        setOnClickListener(downButton, upButton
                , coinBar, alipayBar, wechatBar
                , payConfirmButton
                , selectCouponButton, selectCouponAgainButton, couponCountText);
    }

    @Override
    public void initData() {
        // 获取C币折扣
        loadCbDiscount();
        // Loads the tutor details 500 ms after requesting the discount. Until the tutor response
        // arrives, tutor and price are null, and onClick ignores clicks.
        postDelayed(() -> {
            // 获取答疑老师详细信息
            loadTutorDetail();
        }, 500L);
    }

    /**
     * Each price branch recomputes price as tutor price times hours via Double, e.g. "50" with 3
     * hours gives "150.0", which drops any coupon-adjusted amount; refreshTotal then asks the
     * server again when a coupon is selected.
     */
    @Override
    public void onClick(View view) {
        if (tutor == null) {
            return;
        }
        if (view == coinBar) {
            resetPayChecks();
            coinCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "3";
            // The assignment inside the argument both stores the new price field and passes it to
            // refreshTotal.
            refreshTotal(price = String.valueOf(Double.parseDouble(tutor.getPrice()) * classCount));
        } else if (view == alipayBar) {
            resetPayChecks();
            alipayCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "2";
            refreshTotal(price = String.valueOf(Double.parseDouble(tutor.getPrice()) * classCount));
        } else if (view == wechatBar) {
            resetPayChecks();
            wechatCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "1";
            refreshTotal(price = String.valueOf(Double.parseDouble(tutor.getPrice()) * classCount));
        } else if (view == downButton) {
            // Keeps at least one hour; the toast replaces the decrement.
            if (classCount == 1) {
                toast("最少选择1课时");
                return;
            }
            classCount--;
            refreshTotal(price = String.valueOf(Double.parseDouble(tutor.getPrice()) * classCount));
            countText.setText(String.valueOf(classCount));
        } else if (view == upButton) {
            classCount++;
            refreshTotal(price = String.valueOf(Double.parseDouble(tutor.getPrice()) * classCount));
            countText.setText(String.valueOf(classCount));
        } else if (view == payConfirmButton) {
            // A coin total is price times discount, so with no discount loaded the order is not
            // created and the discount request is retried instead.
            if (TextUtils.equals(payType, "3")) {
                if (discount == 0) {
                    toast("C币折扣获取失败，请稍后重试");
                    loadCbDiscount();
                    return;
                }
                // The coin total is confirmed first; createOrder runs only from the dialog's
                // confirm listener.
                new MessageDialog.Builder(this)
                        .setMessage(TextSpanUtils.concat("您确定支付", getTotalAmount() + "C币吗？"))
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setCancelable(false)
                        .setListener(dialog -> createOrder())
                        .show();
            } else {
                // Alipay and WeChat orders are created without a confirmation step.
                createOrder();
            }
        } else if (view == couponCountText || view == selectCouponAgainButton || view == selectCouponButton) {
            // 选择优惠券
            startActivityForResult(new Intent(this, MyCouponActivity.class)
                            .putExtra("id", tutor.getId())
                            .putExtra("from", TutorPayActivity.class.getSimpleName())
                            .putExtra("type", "7")
                            .putExtra("order_price", price)
                    , (resultCode, data) -> {
                        // A null intent means the coupon picker closed without returning anything.
                        // Only RESULT_OK applies a coupon.
                        if (data == null) return;
                        if (resultCode == RESULT_OK) {
                            // The coupon picker returns the coupon id in the "other" extra; it is
                            // sent to the coupon price and order APIs.
                            couponId = data.getStringExtra("other");
                            String title = data.getStringExtra("title");
                            layoutCoupon.setVisibility(View.VISIBLE);
                            couponNameText.setText(title);
                            selectCouponAgainButton.setVisibility(View.VISIBLE);
                            couponCountText.setVisibility(View.GONE);
                            String couponType = data.getStringExtra("type");
                            // For coupon type "1" flag is shown as an amount off, e.g. "-￥10.0";
                            // otherwise as a ratio times ten, e.g. 0.8 gives "8.0折".
                            double flag = data.getDoubleExtra("flag", 0);

                            if (TextUtils.equals(couponType, "1")) {
                                couponPriceText.setText(TextSpanUtils.concat("-￥" + flag));
                            } else {
                                couponPriceText.setText(TextSpanUtils.concat(flag * 10 + "折"));
                            }

                            // The base price is rebuilt from tutor price times hours so the coupon
                            // is applied to the undiscounted amount rather than to a previously
                            // adjusted price.
                            if (!TextUtils.isEmpty(couponId)) {
                                price = String.valueOf(Double.parseDouble(tutor.getPrice()) * classCount);
                                loadCouponPrice(price);
                            }
                        }
                    });
        }
    }

    /**
     * Delivered on the main thread; "111" starts order verification, "cancel_pay" reports a
     * cancellation, and any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayMsg msg) {
        if (msg == null) {
            return;
        }
        if (msg.getPayStatus().equals("111")) {
            startPolling(orderNo);
        } else if (msg.getPayStatus().equals("cancel_pay")) {
            reportPayError("取消支付");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // 切换支付方式勾选状态
    private void resetPayChecks() {
        // Clears all three check icons; each caller then checks the selected one.
        coinCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        alipayCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        wechatCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
    }

    // 刷新总金额
    private void refreshTotal(String price) {
        // Without a coupon, coin payment shows price times discount and the others show price as
        // passed, e.g. "150.0" with discount 0.8 shows "共计：￥120.00"; highlighting from index 3
        // skips the three-character "共计：" label. With a coupon the server computes the amount and
        // loadCouponPrice renders it.
        if (TextUtils.isEmpty(couponId)) {
            String content = TextUtils.equals(payType, "3") ?
                    TextSpanUtils.concat("共计：￥" + getTotalAmount()) :
                    TextSpanUtils.concat("共计：￥" + price);
            TextSpanUtils.setHighlightedText(getContext(), totalMoneyText, content, 1.4f, 3, content.length(), R.color.color_FF4949, null);
        } else {
            loadCouponPrice(price);
        }
    }

    // 计算总金额
    private BigDecimal getTotalAmount() {
        // discount is rounded to two places first, then the product is rounded, both HALF_UP:
        // price "150.0" and discount 0.8 give 0.80 and then 120.00.
        return new BigDecimal(price).multiply(new BigDecimal(discount).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    // 创建订单
    public void createOrder() {
        // Coin orders send the discounted coin total as the pay price; the others send price
        // rounded to two places as a double string, e.g. "150.0" stays "150.0". An unset coupon is
        // sent as an empty id.
        EasyHttp.post(this)
                .api(new CreateTutorOrderApi()
                        .setId(tutor.getId())
                        .setPayType(payType)
                        .setPayPrice(TextUtils.equals(payType, "3") ? String.valueOf(getTotalAmount()) : String.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()))
                        .setHourNum(String.valueOf(classCount))
                        .setDiscountCouponId(TextUtils.isEmpty(couponId) ? "" : couponId)
                )
                .request(new OnHttpListener<HttpData<OrderResultEntity>>() {
                    @Override
                    public void onSucceed(HttpData<OrderResultEntity> data) {
                        // Without order data no payment is started and orderNo keeps its previous
                        // value.
                        if (data.getData() == null) return;
                        // Stored before payment starts so that verification and error reports
                        // refer to this order.
                        orderNo = data.getData().getOrderId();
                        if (TextUtils.equals(payType, "2")) {
                            // 支付宝支付
                            payByAlipay(data.getData().getSign());
                        } else if (TextUtils.equals(payType, "1")) {
                            // 微信支付
                            payByWeChat(data.getData().getSign());
                        } else if (TextUtils.equals(payType, "3")) {
                            // C币支付
                            showDailyTaskReward();
                            // Not cancelable, so the user must pick one of its three buttons, each
                            // of which dismisses it and leaves this screen.
                            new BaseDialog.Builder<>(getContext())
                                    .setContentView(R.layout.dialog_tutor_buy_success_layout)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setAnimStyle(AnimAction.ANIM_SCALE)
                                    .setOnClickListener(R.id.btn_go_to_class, (dialog, view) -> {
                                        // 跳转到我的课程
                                        dialog.dismiss();
                                        // Opens the purchased-courses screen at index 1, then
                                        // closes this screen.
                                        MyHasBuyCourseActivity.launchWithIndex(TutorPayActivity.this, 1);
                                        finish();
                                    })
                                    .setOnClickListener(R.id.btn_to_guide, (dialog, view) -> {
                                        // 进入引导
                                        dialog.dismiss();
                                        // Writes the "guide_show" flag before going to the main
                                        // screen; the 300 ms delay lets the dismissal finish
                                        // first.
                                        MMKV.defaultMMKV().encode("guide_show", "1");
                                        postDelayed(() -> {
                                            MainActivity.Companion.skipTo(TutorPayActivity.this, 0, 0, "");
                                            finish();
                                        }, 300);
                                    })
                                    .setOnClickListener(R.id.btn_cancel_guide, (dialog, view) -> {
                                        // 返回首页
                                        dialog.dismiss();
                                        MainActivity.Companion.skipTo(TutorPayActivity.this, 0, 0, "");
                                        finish();
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // An insufficient coin balance is recognised only by this text in the
                        // exception and offers a jump to the wallet; other failures show the
                        // exception message.
                        if (e.toString().contains("当前账户C币余额不足")) {
                            new MessageDialog.Builder(TutorPayActivity.this)
                                    .setMessage("你的账户余额不足\n快去充值吧！")
                                    .setConfirmText("去充值")
                                    .setCancel(R.string.common_cancel)
                                    .setCancelable(false)
                                    .setListener(dialog -> TutorPayActivity.this.startActivity(MyWalletActivity.class))
                                    .show();
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    // 支付宝支付
    private void payByAlipay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and hands its
        // result map to handler.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.obj = result;
            handler.sendMessage(msg);
        };
        // 创建单线程池
        ThreadPoolExecutor singleThreadScheduledExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(1024), new ThreadPoolExecutor.AbortPolicy());
        singleThreadScheduledExecutor.execute(payRunnable);
        singleThreadScheduledExecutor.shutdown();
    }

    // 微信支付
    private void payByWeChat(String sign) {
        // The order sign for WeChat is a JSON string whose fields are copied into the PayReq; the
        // timestamp is converted to a string.
        WeChatPayBean bean = new Gson().fromJson(sign, WeChatPayBean.class);
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageName();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = String.valueOf(bean.getTimestamp());
        req.sign = bean.getSign();

        // The payment outcome does not return here; it arrives later as a PayMsg handled by
        // onPayMessage.
        wxApi.sendReq(req);
    }

    // 获取C币折扣
    private void loadCbDiscount() {
        // On success sets discount and shows it as a ratio times ten; a null value leaves discount
        // at 0 and the badge hidden.
        EasyHttp.get(this)
                .api(ApiServer.getCBDiscount)
                .request(new HttpCallback<HttpData<Double>>(this) {
                    @Override
                    public void onSucceed(HttpData<Double> data) {
                        if (data.getData() != null) {
                            discount = data.getData();
                            discountText.setVisibility(View.VISIBLE);
                            discountText.setText(TextSpanUtils.concat(discount * 10 + "折"));
                        }
                    }
                });
    }

    // 获取答疑老师详细信息
    private void loadTutorDetail() {
        // Requests the tutor named by the "id" extra; its response enables all clicks by setting
        // tutor.
        EasyHttp.get(this)
                .api(new GetTutorDetailApi()
                        .setId(getString("id")))
                .request(new HttpCallback<HttpData<TutorEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TutorEntity> data) {
                        tutor = data.getData();
                        if (tutor == null) return;
                        GlideApp.with(getContext())
                                .load(tutor.getCover())
                                .circleCrop()
                                .into(avatarImage);
                        nameText.setText(tutor.getDataUserNickname());
                        introText.setText(tutor.getBrief());
                        // Starts price at the one-hour rate, matching classCount's initial 1,
                        // before the coupon count and total are loaded for that price.
                        price = tutor.getPrice();
                        // 加载优惠券数量
                        loadCouponCount(tutor.getPrice());
                        // 刷新总金额
                        refreshTotal(tutor.getPrice());
                        // Shows the rate rounded to two places with the three-character "/小时"
                        // suffix; the size range from 1 to length minus 3 enlarges only the
                        // amount, e.g. "50.0" in "￥50.0/小时".
                        String priceContent = TextSpanUtils.concat("￥" + String.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), "/小时");
                        TextSpanUtils.setTextSizeRange(priceText, priceContent, 1.4f, 1, priceContent.length() - 3);
                    }
                });
    }

    // 轮询核验订单，最多5次
    private void startPolling(String orderNo) {
        // Resets both flags so a new round of up to five verifications can run even after an
        // earlier round ended.
        paySuccess = false;
        pollCount = 0;
        new Thread(() -> pollOrder(orderNo)).start();
    }

    /**
     * This field is written by the main-thread verify callback and read by the polling thread. It
     * is reset by each startPolling call.
     */
    public boolean paySuccess = false;

    /**
     * Guarantees that the success dialog and reward request happen once, even if several verify
     * responses report success.
     */
    private boolean successShown = false;

    public int pollCount = 0;

    /**
     * Each pass sleeps one second, increments pollCount and fires an asynchronous verification
     * without waiting for its answer; the loop ends when a callback sets paySuccess or after the
     * fifth request, where paySuccess is set just to stop. With no success, requests go out at
     * about 1, 2, 3, 4 and 5 seconds, and late responses may still arrive after the loop has
     * ended.
     */
    private void pollOrder(String orderNo) {
        while (!paySuccess) {
            try {
                Thread.sleep(1000);
                pollCount++;
                // 校验订单
                verifyOrder(orderNo);
                if (pollCount == 5) {
                    paySuccess = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 核验订单
    private void verifyOrder(String orderNo) {
        // Called from the polling thread; the request callbacks run on the main thread.
        EasyHttp.get(this)
                .api(new VerifyOrderApi()
                        .setOrderId(orderNo))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        // Only an explicit true counts as paid; setting paySuccess also stops the
                        // polling loop.
                        if (Boolean.TRUE.equals(data.getData())) {
                            // 刷新每日任务
                            paySuccess = true;
                            if (successShown) {
                                return;
                            }
                            successShown = true;
                            showDailyTaskReward();
                            // 购买成功
                            new BaseDialog.Builder<>(getContext())
                                    .setContentView(R.layout.dialog_tutor_buy_success_layout)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setAnimStyle(AnimAction.ANIM_SCALE)
                                    .setOnClickListener(R.id.btn_go_to_class, (dialog, view) -> {
                                        // 跳转到我的课程
                                        dialog.dismiss();
                                        MyHasBuyCourseActivity.launchWithIndex(TutorPayActivity.this, 1);
                                        finish();
                                    })
                                    .setOnClickListener(R.id.btn_to_guide, (dialog, view) -> {
                                        // 进入引导
                                        dialog.dismiss();
                                        MMKV.defaultMMKV().encode("guide_show", "1");
                                        postDelayed(() -> {
                                            MainActivity.Companion.skipTo(TutorPayActivity.this, 0, 0, "");
                                            finish();
                                        }, 300);
                                    })
                                    .setOnClickListener(R.id.btn_cancel_guide, (dialog, view) -> {
                                        // 返回首页
                                        dialog.dismiss();
                                        MainActivity.Companion.skipTo(TutorPayActivity.this, 0, 0, "");
                                        finish();
                                    })
                                    .show();
                        } else {
                            // Each response that is not true sends its own error report, with the
                            // server message or "支付失败".
                            reportPayError(TextUtils.isEmpty(data.getMsg()) ? "支付失败" : data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed verification request is reported as an order verification
                        // failure.
                        reportPayError("订单校验失败");
                    }
                });
    }

    /**
     * Task code 5 is claimed after a purchase; on success a toast shows the task name and growth
     * reward, and failures are ignored.
     */
    private void showDailyTaskReward() {
        EasyHttp.post(this)
                .api(new DoDailyTaskApi()
                        .setTaskCode(5))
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

    /**
     * Sends orderNo with the message to the server; the response is not used.
     */
    private void reportPayError(String errorMsg) {
        EasyHttp.get(this)
                .api(new PayErrorApi()
                        .setOrderId(orderNo)
                        .setErrorMes(errorMsg)
                )
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {

                    }
                });
    }

    // 获取可用优惠券数量
    private void loadCouponCount(String price) {
        // Order type "7" and the product id from the "id" extra match the coupon picker; a
        // positive count shows the prompt, zero or a failed request shows the no-coupon layout,
        // and a null count changes nothing.
        EasyHttp.get(this)
                .api(new GetPayCouponListApi().setPayPrice(price).setOrderType("7").setProductId(getString("id")))
                .request(new HttpCallback<HttpData<CouponEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<CouponEntity> data) {
                        if (data.getData() == null || data.getData().getCanUseNum() == null) {
                            return;
                        }
                        if (data.getData().getCanUseNum() > 0) {
                            couponCountText.setVisibility(View.VISIBLE);
                            couponCountText.setText(TextSpanUtils.concat("未选择优惠券，有", data.getData().getCanUseNum() + "张可使用"));
                        } else {
                            noCouponLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        noCouponLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    // 加载优惠券金额计算结果
    private void loadCouponPrice(String price) {
        // Asks the server for the amount after couponId is applied to the given price; a failed
        // request or empty result leaves the shown total unchanged.
        EasyHttp.get(this)
                .api(new GetCouponPriceApi()
                        .setDiscountCouponId(couponId)
                        .setOrderType("7")
                        .setPayPrice(price)
                        .setProductId(tutor.getId()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            // Replacing price makes later coin totals and the order pay price use
                            // the coupon-adjusted amount; the coin total is this amount times
                            // discount.
                            TutorPayActivity.this.price = data.getData();
                            String content = TextUtils.equals(payType, "3") ?
                                    TextSpanUtils.concat("共计：￥" + getTotalAmount()) :
                                    TextSpanUtils.concat("共计：￥" + TutorPayActivity.this.price);
                            TextSpanUtils.setHighlightedText(getContext(), totalMoneyText, content, 1.4f, 3, content.length(), R.color.color_FF4949, null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }
}
