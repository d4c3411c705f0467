/*
 * Lets the user buy a theme course with C-coins, Alipay or WeChat Pay, optionally with a coupon.
 * Startup loads the C-coin discount rate and, half a second later, the course detail; these two
 * set orderPrice and the shown total, which payment-method clicks, coupon results and the discount
 * callback all recompute. A coin purchase sends a coin order after a confirm dialog. Alipay and
 * WeChat first create an order whose orderNo and sign drive the third-party payment. A successful
 * result, from the main-thread handler or an EventBus PayMsg, starts a background loop that
 * verifies orderNo up to five times; failures and cancellations are reported to the server with
 * orderNo.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.DrawableTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetThemeCourseDetailApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.api.wallet.CreateByCoinOrderApi;
import com.garlazo.kgc.http.api.wallet.CreateOrderApi;
import com.garlazo.kgc.http.api.wallet.GetCouponPriceApi;
import com.garlazo.kgc.http.api.wallet.GetPayCouponListApi;
import com.garlazo.kgc.http.api.wallet.PayErrorApi;
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.http.response.eventbus.PayMsg;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.http.response.wallet.CouponEntity;
import com.garlazo.kgc.http.response.wallet.OrderResultEntity;
import com.garlazo.kgc.http.response.wallet.PayResult;
import com.garlazo.kgc.http.response.wallet.WeChatPayBean;
import com.garlazo.kgc.ui.activity.wallet.MyCouponActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.dialog.BuyCoursePaymentSuccessfulDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 主题课程支付页面
 */
public class ThemeCoursePayActivity extends AppActivity {

    /**
     * Used only for WeChat payments; it is registered in initView, before any order can be created.
     */
    private IWXAPI wxApi;

    private ImageView courseCoverImage;
    private TextView courseNameText;
    private TextView coursePriceText;
    private ShapeTextView discountText;

    private SettingBar coinBar;
    private SettingBar alipayBar;
    private SettingBar wechatBar;

    private ImageView coinCheckBox;
    private ImageView alipayCheckBox;
    private ImageView wechatCheckBox;

    private TextView totalMoneyText;

    private ShapeTextView confirmPayButton;

    private FrameLayout noCouponLayout;
    private DrawableTextView selectCouponButton;
    private DrawableTextView selectCouponAgainButton;
    private RelativeLayout couponLayout;
    private TextView couponNameText;
    private TextView couponPriceText;
    private ShapeTextView couponCountText;

    /**
     * C-coin discount rate from loadCbDiscount, such as 0.8. It stays 0 until that request
     * succeeds, and the confirm button treats 0 as "not loaded yet".
     */
    private double discount;

    /**
     * Course detail from loadCourseDetail; null until it arrives, and onClick ignores every click
     * while it is null.
     */
    private CourseCommonEntity course;

    /**
     * Id of the chosen coupon, set only by onCouponResult; when it is empty, totals are computed
     * locally and orders send an empty coupon id.
     */
    private String couponId;
    /**
     * Selected payment method: "3" for the coin bar, "2" for Alipay and "1" for WeChat. It starts
     * at "3", so coin payment is preselected.
     */
    private String payType = "3";
    /**
     * Order id returned by requestPayOrder, used later for polling and for error reports.
     */
    private String orderNo;
    /**
     * Price as a decimal string: the course price, or after loadCouponPrice the coupon-adjusted
     * price from the server. It stays null until the course detail is loaded.
     */
    private String orderPrice;

    /**
     * Runs on the main looper and receives the result map posted by payWithAlipay. A result status
     * equal to "9000" starts order polling; any other status reports the result memo, or "取消支付"
     * when the memo is empty.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ThemeCoursePayActivity.this.startPolling(orderNo);
            } else {
                String errorMsg = payResult.getMemo();
                reportPayError(TextUtils.isEmpty(errorMsg) ? "取消支付" : errorMsg);
            }
        }
    };

    /**
     * The id extra is read back by getString("id") as the product id for orders and coupons and as
     * the course id for the detail request. FLAG_ACTIVITY_NEW_TASK allows the start from a context
     * that is not an Activity.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, ThemeCoursePayActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Both requests run in parallel and either can finish first. If the course arrives first, the
     * total is first computed with discount 0, and loadCbDiscount refreshes it when the rate
     * arrives.
     */
    @Override
    public void initData() {
        loadCbDiscount();
        postDelayed(() -> loadCourseDetail(), 500);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The SDK handle must exist before startWeChatPay runs, and it can only run after an order
        // created from a click.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        courseCoverImage = findViewById(R.id.iv_course_cover);
        courseNameText = findViewById(R.id.tv_course_name);
        coursePriceText = findViewById(R.id.tv_course_price);
        discountText = findViewById(R.id.tv_discount);
        coinBar = findViewById(R.id.sb_coin);
        alipayBar = findViewById(R.id.sb_alipay);
        wechatBar = findViewById(R.id.sb_wechat);
        coinCheckBox = findViewById(R.id.cb_coin);
        alipayCheckBox = findViewById(R.id.cb_alipay);
        wechatCheckBox = findViewById(R.id.cb_wechat);
        totalMoneyText = findViewById(R.id.tv_total_money);
        confirmPayButton = findViewById(R.id.btn_pay_confirm);
        noCouponLayout = findViewById(R.id.layout_no_coupon);
        selectCouponButton = findViewById(R.id.btn_select_coupon);
        selectCouponAgainButton = findViewById(R.id.btn_select_coupon_again);
        couponLayout = findViewById(R.id.layout_coupon);
        couponNameText = findViewById(R.id.tv_coupon_name);
        couponPriceText = findViewById(R.id.tv_coupon_price);
        couponCountText = findViewById(R.id.tv_coupon_count);

        setOnClickListener(coinBar, alipayBar, wechatBar, confirmPayButton, selectCouponButton, selectCouponAgainButton, couponCountText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_course_pay_layout;
    }

    /**
     * Dispatches by view identity: the three payment bars switch payType and reset the price, the
     * confirm button starts payment, and the three coupon views open the coupon picker.
     */
    @Override
    public void onClick(View v) {
        // All three payment bars use the same price fallback: the discount price if present,
        // otherwise the original price. If both are empty, orderPrice keeps its previous value.
        // Clicks before the course and its price have loaded are ignored.
        if (course == null || orderPrice == null) return;
        if (v == coinBar) {
            resetCheckBoxes();
            coinCheckBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "3";
            if (!TextUtils.isEmpty(course.getPreferentialPrice())) {
                orderPrice = course.getPreferentialPrice();
            } else if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                orderPrice = course.getOriginalPrice();
            }
            refreshTotalPrice(orderPrice);
        } else if (v == alipayBar) {
            resetCheckBoxes();
            alipayCheckBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "2";
            if (!TextUtils.isEmpty(course.getPreferentialPrice())) {
                orderPrice = course.getPreferentialPrice();
            } else if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                orderPrice = course.getOriginalPrice();
            }
            refreshTotalPrice(orderPrice);
        } else if (v == wechatBar) {
            resetCheckBoxes();
            wechatCheckBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "1";
            if (!TextUtils.isEmpty(course.getPreferentialPrice())) {
                orderPrice = course.getPreferentialPrice();
            } else if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                orderPrice = course.getOriginalPrice();
            }
            refreshTotalPrice(orderPrice);
        } else if (v == confirmPayButton) {
            // Coin payment needs the discount rate, because calcTotalPrice multiplies by it; with
            // a rate of 0 the amount would be 0.00, so the rate is fetched again instead.
            if (TextUtils.equals(payType, "3")) {
                if (discount == 0) {
                    toast("C币折扣获取失败，请稍后重试");
                    loadCbDiscount();
                    return;
                }
                // The dialog shows the same calcTotalPrice value that payWithCoin later sends as
                // the pay price.
                new MessageDialog.Builder(ThemeCoursePayActivity.this)
                        .setMessage(TextSpanUtils.concat("您确定支付", calcTotalPrice() + "C币吗？"))
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setCanceledOnTouchOutside(false)
                        .setListener(dialog -> retryCoinPay(dialog))
                        .show();
            } else {
                // Alipay and WeChat both need a server order first; requestPayOrder then chooses
                // the SDK from payType.
                requestPayOrder();
            }
        } else if (v == couponCountText || v == selectCouponAgainButton || v == selectCouponButton) {
            // The coupon list is filtered with the current orderPrice, and the picked coupon comes
            // back through onCouponResult.
            startActivityForResult(new Intent(ThemeCoursePayActivity.this, MyCouponActivity.class)
                    .putExtra("id", getString("id"))
                    .putExtra("from", TutorPayActivity.class.getSimpleName())
                    .putExtra("type", "2")
                    .putExtra("order_price", orderPrice), (resultCode, data) -> onCouponResult(resultCode, data));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done at the start of initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Status "111" starts polling the current orderNo, "cancel_pay"
     * reports a cancellation, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayMsg payMsg) {
        if (payMsg != null) {
            if (payMsg.getPayStatus().equals("111")) {
                startPolling(orderNo);
            } else if (payMsg.getPayStatus().equals("cancel_pay")) {
                reportPayError("取消支付");
            }
        }
    }

    /**
     * Dialog listener for the coin confirm dialog; the dialog argument is not used.
     */
    public void retryCoinPay(BaseDialog dialog) {
        payWithCoin();
    }

    /**
     * Creates a paid coin order in one request. The pay price is calcTotalPrice, so it reflects
     * the discount rate and, when a coupon is chosen, the coupon-adjusted orderPrice. No polling
     * follows, because success here already means the purchase went through.
     */
    private void payWithCoin() {
        EasyHttp.post(this)
                .api(new CreateByCoinOrderApi()
                        .setContactWay(UserManager.getInstance().getUser().getPhoneNumber())
                        .setOrderType("2")
                        .setPayPrice(String.valueOf(calcTotalPrice()))
                        .setUserName(UserManager.getInstance().getUser().getNickname())
                        .setDiscountCouponId(TextUtils.isEmpty(couponId) ? "" : couponId)
                        .setProductId(getString("id")))
                .request(new OnHttpListener<HttpData<String>>() {
                    // Asks for the daily-task reward, then shows the success dialog with its
                    // default buttons and divider hidden; its own button leads to the
                    // purchased-courses screen.
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        //每日任务完成
                        showDailyTaskReward();
                        BuyCoursePaymentSuccessfulDialog.Builder builder = new BuyCoursePaymentSuccessfulDialog.Builder(getContext(), "去上课")
                                .setCanceledOnTouchOutside(false)
                                .setWidth((int) getContext().getResources().getDimension(R.dimen.dp300))
                                .setVisibility(R.id.tv_ui_confirm, View.GONE)
                                .setVisibility(R.id.tv_ui_cancel, View.GONE);
                        ((BuyCoursePaymentSuccessfulDialog.Builder) builder.setVisibility(R.id.v_ui_line, View.GONE))
                                .setListener(dialog -> goToCourse(dialog))
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The failure text is matched on the exception string, so only this exact
                        // balance message opens the recharge dialog; any other failure is shown as
                        // a toast.
                        if (e.toString().contains("当前账户C币余额不足")) {
                            new MessageDialog.Builder(ThemeCoursePayActivity.this)
                                    .setMessage("你的账户余额不足\n快去充值吧！")
                                    .setConfirm("去充值")
                                    .setCancel(R.string.common_cancel)
                                    .setCanceledOnTouchOutside(false)
                                    .setListener(dialog -> goToRecharge(dialog))
                                    .show();
                        } else {
                            toast(e.getMessage());
                        }
                    }

                    public void goToRecharge(BaseDialog dialog) {
                        startActivity(MyWalletActivity.class);
                    }

                    // Opens the purchased-courses screen at index 2 and closes this page, so going
                    // back does not return to a paid checkout.
                    private void goToCourse(BaseDialog dialog) {
                        MyHasBuyCourseActivity.launchWithIndex(ThemeCoursePayActivity.this, 2);
                        finish();
                    }
                });
    }

    /**
     * Used only for payType "1" or "2". The price is rounded to two decimals and then turned back
     * into a double, so "19.9" is sent as "19.9" and "19.999" as "20.0".
     */
    private void requestPayOrder() {
        EasyHttp.post(this)
                .api(new CreateOrderApi()
                        .setContactWay(UserManager.getInstance().getUser().getPhoneNumber())
                        .setOrderType("2")
                        .setProductId(getString("id"))
                        .setUserName(UserManager.getInstance().getUser().getNickname())
                        .setPayType(payType)
                        .setDiscountCouponId(TextUtils.isEmpty(couponId) ? "" : couponId)
                        .setPayPrice(String.valueOf(new BigDecimal(orderPrice)
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .doubleValue())))
                .request(new HttpCallback<HttpData<OrderResultEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderResultEntity> result) {
                        if (result.getData() == null) return;
                        // orderNo must be stored before the SDK starts, because the payment result
                        // callbacks, polling and error reports all read it.
                        orderNo = result.getData().getOrderId();
                        // The same sign field carries an Alipay order string or a WeChat JSON
                        // payload, depending on payType.
                        if (TextUtils.equals(payType, "2")) {
                            startAlipayPay(result.getData().getSign());
                        } else if (TextUtils.equals(payType, "1")) {
                            startWeChatPay(result.getData().getSign());
                        }
                    }
                });
    }

    /**
     * Claims daily task 5 after a purchase and toasts the task name and growth value. Failures are
     * silent, so a missing reward never blocks the purchase flow.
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
     * Shows either the count of coupons usable at this price or the no-coupon layout. A failed
     * request also shows the no-coupon layout, while a null body or null count leaves both hidden.
     */
    private void loadCouponCount(String price) {
        EasyHttp.get(this)
                .api(new GetPayCouponListApi()
                        .setPayPrice(price)
                        .setOrderType("2")
                        .setProductId(getString("id")))
                .request(new HttpCallback<HttpData<CouponEntity>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        noCouponLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSucceed(HttpData<CouponEntity> data) {
                        if (data.getData() == null) return;
                        if (data.getData().getCanUseNum() == null) return;

                        // A count of 0 or less is treated the same as having no coupons.
                        if (data.getData().getCanUseNum() > 0) {
                            couponCountText.setVisibility(View.VISIBLE);
                            couponCountText.setText(TextSpanUtils.concat("未选择优惠券，有", data.getData().getCanUseNum() + "张可使用"));
                        } else {
                            noCouponLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The server applies couponId to the given base price and returns the payable price, which
     * replaces orderPrice. For coin payment the shown total then also applies the discount rate,
     * for example coupon price 50.00 at rate 0.8 shows 40.00.
     */
    private void loadCouponPrice(String originalPrice) {
        EasyHttp.get(this)
                .api(new GetCouponPriceApi()
                        .setDiscountCouponId(couponId)
                        .setOrderType("2")
                        .setPayPrice(originalPrice)
                        .setProductId(getString("id")))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty response keeps the previous orderPrice and the previous total.
                        if (TextUtils.isEmpty(data.getData())) return;
                        orderPrice = data.getData();
                        String totalMoney;
                        if (TextUtils.equals(payType, "3")) {
                            totalMoney = TextSpanUtils.concat("共计：￥" + ThemeCoursePayActivity.this.calcTotalPrice());
                        } else {
                            totalMoney = TextSpanUtils.concat("共计：￥" + orderPrice);
                        }
                        TextSpanUtils.setHighlightedText(
                                ThemeCoursePayActivity.this.getContext(),
                                totalMoneyText,
                                totalMoney,
                                1.4f, 3, totalMoney.length(), R.color.color_FF4949, null
                        );
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Applies a coupon picked in MyCouponActivity. The extras carry the id ("other"), name
     * ("title"), kind ("type") and amount ("flag"). Results other than RESULT_OK are ignored.
     */
    private void onCouponResult(int resultCode, Intent data) {
        if (data == null) return;
        if (resultCode == ThemeCoursePayActivity.RESULT_OK) {
            couponId = data.getStringExtra("other");
            String couponName = data.getStringExtra("title");
            couponLayout.setVisibility(View.VISIBLE);
            couponNameText.setText(couponName);
            selectCouponAgainButton.setVisibility(View.VISIBLE);
            couponCountText.setVisibility(View.GONE);
            String type = data.getStringExtra("type");
            double couponPrice = data.getDoubleExtra("flag", 0);
            // Kind "1" is a fixed amount, shown as "-￥5.0" for 5.0. Other kinds are shown as a
            // rate times ten, so 0.9 shows "9.0折".
            if (TextUtils.equals(type, "1")) {
                couponPriceText.setText(TextSpanUtils.concat("-￥" + couponPrice));
            } else {
                couponPriceText.setText(TextSpanUtils.concat(couponPrice * 10 + "折"));
            }
            // orderPrice is reset to the course price before asking for the coupon price, so the
            // coupon is applied to the base price and not to a price that a previous coupon
            // already lowered. The course is non-null here, because the picker only opens from
            // onClick, which returns while the course is null.
            if (!TextUtils.isEmpty(couponId)) {
                if (!TextUtils.isEmpty(course.getPreferentialPrice())) {
                    orderPrice = course.getPreferentialPrice();
                } else if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                    orderPrice = course.getOriginalPrice();
                }
                loadCouponPrice(orderPrice);
            }
        }
    }

    /**
     * Sends the message together with the current orderNo; the response is ignored.
     */
    private void reportPayError(String errorMsg) {
        EasyHttp.get(this)
                .api(new PayErrorApi()
                        .setOrderId(orderNo)
                        .setErrorMes(errorMsg))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                    }
                });
    }

    /**
     * Loads the C-coin rate used by calcTotalPrice and shows it times ten, so 0.8 shows "8.0折".
     */
    private void loadCbDiscount() {
        EasyHttp.get(this)
                .api(ApiServer.getCBDiscount)
                .request(new HttpCallback<HttpData<Double>>(this) {
                    @Override
                    public void onSucceed(HttpData<Double> data) {
                        if (data.getData() != null) {
                            discount = data.getData().doubleValue();
                            discountText.setVisibility(View.VISIBLE);
                            discountText.setText(TextSpanUtils.concat(String.valueOf(10 * discount) + "折"));
                            // Refreshes only when no coupon is chosen. With a coupon, orderPrice
                            // already holds the coupon price, and passing it to refreshTotalPrice
                            // would apply the coupon again.
                            if (orderPrice != null && TextUtils.isEmpty(couponId)) {
                                refreshTotalPrice(orderPrice);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the cover, name and price, and sets orderPrice from the preferential price or else the
     * original price. It then loads the coupon count and the total for that price.
     */
    private void loadCourseDetail() {
        EasyHttp.get(this)
                .api(new GetThemeCourseDetailApi().setCourseTeacherId(getString("id")))
                .request(new HttpCallback<HttpData<CourseCommonEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<CourseCommonEntity> httpData) {
                        course = httpData.getData();
                        if (course != null) {
                            GlideApp.with(getContext())
                                    .load(course.getCoverUrl())
                                    .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                                    .into(courseCoverImage);
                            courseNameText.setText(course.getName());
                            if (!TextUtils.isEmpty(course.getPreferentialPrice())) {
                                orderPrice = course.getPreferentialPrice();
                                coursePriceText.setText(TextSpanUtils.concat("￥", course.getPreferentialPrice()));
                            } else if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                                orderPrice = course.getOriginalPrice();
                                coursePriceText.setText(TextSpanUtils.concat("￥", course.getOriginalPrice()));
                            }
                            loadCouponCount(orderPrice);
                            refreshTotalPrice(orderPrice);
                            // Alipay and WeChat are only made visible here, and only for a price
                            // above zero; a price of 0 leaves coin payment as the only choice.
                            if (Double.parseDouble(orderPrice) > 0) {
                                alipayBar.setVisibility(View.VISIBLE);
                                wechatBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Resets the shared flag and counter so each payment gets a fresh run of up to five checks.
     * The loop sleeps, so it runs on its own thread.
     */
    private void startPolling(String orderNo) {
        pollFinished = false;
        pollCount = 0;
        new Thread(() -> pollOrderStatus(orderNo)).start();
    }

    /**
     * Shared between the polling thread and the response callback. A verified success sets it
     * true, and so does the fifth attempt. startPolling resets it to false for each new run.
     */
    public boolean pollFinished = false;
    public int pollCount = 0;

    /**
     * Each pass sleeps one second and then sends one asynchronous verifyOrder request. The loop
     * ends after the fifth request, or earlier when a verified success sets pollFinished. An
     * exception during a pass is printed, and the loop goes on.
     */
    private void pollOrderStatus(String orderNo) {
        while (!pollFinished) {
            try {
                Thread.sleep(1000);
                pollCount++;
                ThemeCoursePayActivity.this.verifyOrder(orderNo);
                if (pollCount == 5) {
                    pollFinished = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One order check. A true result claims the daily task, stops the polling loop and shows the
     * success dialog. A false or null result, or a failed request, reports an error, so each
     * unsuccessful check of a run reports again.
     */
    private void verifyOrder(String orderNo) {
        EasyHttp.get(this)
                .api(new VerifyOrderApi()
                        .setOrderId(orderNo))
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (Boolean.TRUE.equals(data.getData())) {
                            //每日任务完成
                            ThemeCoursePayActivity.this.showDailyTaskReward();
                            pollFinished = true;
                            BuyCoursePaymentSuccessfulDialog.Builder builder = new BuyCoursePaymentSuccessfulDialog.Builder(getContext(), "去观看")
                                    .setCanceledOnTouchOutside(false)
                                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp300))
                                    .setVisibility(R.id.tv_ui_confirm, View.GONE)
                                    .setVisibility(R.id.tv_ui_cancel, View.GONE);
                            ((BuyCoursePaymentSuccessfulDialog.Builder) builder.setVisibility(R.id.v_ui_line, View.GONE))
                                    .setListener(dialog -> goToCourse(dialog))
                                    .show();
                        } else {
                            ThemeCoursePayActivity.this.reportPayError(
                                    TextUtils.isEmpty(data.getMsg()) ? "支付失败" : data.getMsg()
                            );
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ThemeCoursePayActivity.this.reportPayError("订单校验失败");
                    }

                    // Opens the purchased-courses screen at index 0 and closes this page.
                    private void goToCourse(BaseDialog dialog) {
                        MyHasBuyCourseActivity.launchWithIndex(ThemeCoursePayActivity.this, 0);
                        finish();
                    }
                });
    }

    /**
     * The rate is rounded to two decimals before multiplying, so a double such as 0.8, whose exact
     * binary value is slightly off, becomes 0.80. Example: "99.00" times 0.85 gives 84.1500,
     * rounded to 84.15.
     */
    private BigDecimal calcTotalPrice() {
        return new BigDecimal(orderPrice).multiply(new BigDecimal(discount).setScale(2, BigDecimal.ROUND_HALF_UP))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Without a coupon the total is shown at once: the discounted coin amount for payType "3", or
     * the given price for the other methods. With a coupon, the server computes the price again
     * through loadCouponPrice.
     */
    private void refreshTotalPrice(String originalPrice) {
        if (TextUtils.isEmpty(couponId)) {
            String totalMoney;
            if (TextUtils.equals(payType, "3")) {
                totalMoney = TextSpanUtils.concat("共计：￥" + calcTotalPrice());
            } else {
                totalMoney = TextSpanUtils.concat("共计：￥" + originalPrice);
            }
            // The span passed here runs from index 3, the ￥ sign of "共计：￥", through the end of the
            // amount.
            TextSpanUtils.setHighlightedText(
                    ThemeCoursePayActivity.this.getContext(),
                    totalMoneyText,
                    totalMoney,
                    1.4f, 3, totalMoney.length(), R.color.color_FF4949, null
            );
        } else {
            loadCouponPrice(originalPrice);
        }
    }

    /**
     * payV2 blocks while the Alipay screen is open, so it runs on a single worker thread. Calling
     * shutdown right after execute lets that thread end once the task finishes.
     */
    private void startAlipayPay(String body) {
        Runnable authRunnable = () -> payWithAlipay(body);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024),
                new ThreadPoolExecutor.AbortPolicy());
        threadPoolExecutor.execute(authRunnable);
        threadPoolExecutor.shutdown();
    }

    private void payWithAlipay(String body) {
        PayTask alipay = new PayTask(this);
        // Waits for the user to finish or cancel, then returns the result map that the handler
        // reads.
        Map<String, String> result = alipay.payV2(body, true);
        Message msg = new Message();
        msg.obj = result;
        // Moves the result back to the main looper, where the handler starts polling or reports
        // the error.
        handler.sendMessage(msg);
    }

    /**
     * The sign string is JSON. Its fields are copied into a WeChat PayReq, with the timestamp
     * turned into a string, and sent through wxApi.
     */
    private void startWeChatPay(String body) {
        WeChatPayBean payBean = new com.google.gson.Gson().fromJson(body, WeChatPayBean.class);
        PayReq request = new PayReq();
        request.appId = payBean.getAppid();
        request.partnerId = payBean.getPartnerid();
        request.prepayId = payBean.getPrepayid();
        request.packageValue = payBean.getPackageName();
        request.nonceStr = payBean.getNoncestr();
        request.timeStamp = String.valueOf(payBean.getTimestamp());
        request.sign = payBean.getSign();
        wxApi.sendReq(request);
    }

    /**
     * Shows all three payment options as unchecked, so each bar click leaves exactly one option
     * checked.
     */
    private void resetCheckBoxes() {
        coinCheckBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        alipayCheckBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        wechatCheckBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
    }
}
