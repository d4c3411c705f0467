/*
 * Loads a video course package and a C coin discount rate, shows the payable total, lets the user
 * pick a payment method (C coin, Alipay or WeChat) and a coupon, then creates an order on the
 * server. For C coin the order response alone ends in the success dialog. For Alipay and WeChat
 * the SDK is launched, and a success status starts a background poll that asks the server up to
 * five times whether the order is paid. The fields course, orderPrice, couponCode, discount,
 * payType and orderNo are shared by the click handler and every network callback. loadCourseDetail
 * must fill course and orderPrice before any click is acted on, and createOrder must set orderNo
 * before payment results, polling or error reports use it.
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

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.DrawableTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetCoursePackageDetailApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.api.wallet.CreateVideoCourseOrderApi;
import com.garlazo.kgc.http.api.wallet.GetCouponPriceApi;
import com.garlazo.kgc.http.api.wallet.GetPayCouponListApi;
import com.garlazo.kgc.http.api.wallet.PayErrorApi;
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;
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
import app.ui.dialog.BuyCoursePaymentSuccessfulDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.common.DateUtil;
import app.util2.TextSpanUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频课程的支付页面
 */
public class VideoCoursePayActivity extends AppActivity {

    /**
     * Each view is looked up once in initView; onClick decides its branch by comparing the clicked
     * view by reference against these fields.
     */
    private ImageView courseCoverView;
    private TextView shopNameView;
    private TextView courseNameView;
    private TextView coursePriceView;
    private ShapeTextView discountView;
    private SettingBar coinPaySetting;
    private SettingBar alipaySetting;
    private SettingBar wechatSetting;
    private ImageView coinCheckBox;
    private ImageView alipayCheckBox;
    private ImageView wechatCheckBox;
    private TextView totalMoneyView;
    private ShapeTextView confirmPayButton;
    private FrameLayout noCouponLayout;
    private DrawableTextView selectCouponButton;
    private DrawableTextView selectCouponAgainButton;
    private RelativeLayout couponLayout;
    private TextView couponNameView;
    private TextView couponPriceView;
    private ShapeTextView couponCountView;

    /**
     * Starts as "3", so the first total shown is the C coin amount after the discount; every later
     * check compares it with TextUtils.equals against the same three codes.
     */
    private String payType = "3";// "1":微信 "2":支付宝 "3":C币
    /**
     * Stays null until loadCourseDetail succeeds with data; while it is null, onClick returns
     * before doing anything.
     */
    private VideoCourseEntity course;
    /** 订单金额 **/
    private String orderPrice;
    /** C币折扣 **/
    private double discount;
    /** 选中的优惠券code **/
    private String couponCode;
    /**创建好的订单号**/
    private String orderNo;
    /**
     * Created and registered in initView and used only by payWithWeChat to hand a PayReq to the
     * WeChat app.
     */
    private IWXAPI wxApi;

    /**
     * The discount request starts first and the detail request 500 ms later; loadCbDiscount never
     * redraws the total, so a C coin total drawn before the discount arrives uses a rate of 1
     * until the next showTotalPrice.
     */
    @Override
    public void initData() {
        loadCbDiscount();
        postDelayed(this::loadCourseDetail,500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_course_pay_layout;
    }

    /**
     * Registers for EventBus here so onPayMessage can receive PayMsg events; onDestroy
     * unregisters.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        wxApi = WXAPIFactory.createWXAPI(getContext(),null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        courseCoverView = findViewById(R.id.iv_course_cover);
        shopNameView = findViewById(R.id.tv_shop_name);
        courseNameView = findViewById(R.id.tv_course_name);
        coursePriceView = findViewById(R.id.tv_course_price);
        discountView = findViewById(R.id.tv_discount);
        coinPaySetting = findViewById(R.id.sb_coin);
        alipaySetting = findViewById(R.id.sb_alipay);
        wechatSetting = findViewById(R.id.sb_wechat);
        coinCheckBox = findViewById(R.id.cb_coin);
        alipayCheckBox = findViewById(R.id.cb_alipay);
        wechatCheckBox = findViewById(R.id.cb_wechat);
        totalMoneyView = findViewById(R.id.tv_total_money);
        confirmPayButton = findViewById(R.id.btn_pay_confirm);
        noCouponLayout = findViewById(R.id.layout_no_coupon);
        selectCouponButton = findViewById(R.id.btn_select_coupon);
        selectCouponAgainButton = findViewById(R.id.btn_select_coupon_again);
        couponLayout = findViewById(R.id.layout_coupon);
        couponNameView = findViewById(R.id.tv_coupon_name);
        couponPriceView = findViewById(R.id.tv_coupon_price);
        couponCountView = findViewById(R.id.tv_coupon_count);
        // Only these seven views reach onClick; the check box images themselves have no listener,
        // so taps must land on the SettingBar rows.
        setOnClickListener( coinPaySetting, alipaySetting, wechatSetting, confirmPayButton
          , selectCouponButton, selectCouponAgainButton, couponCountView );
    }

    /**
     * The three payment rows each re-derive the list price before redrawing, and the coupon views
     * open MyCouponActivity with the current orderPrice and type "8", with the result handled by
     * onCouponResult.
     */
    @Override
    public void onClick(View view) {
        // Blocks every action until the course and a price exist, because the price logic below
        // dereferences course and the totals parse orderPrice.
        if (course == null || TextUtils.isEmpty(orderPrice)) return;
        // Switching method resets orderPrice to the list price, discarding any coupon-adjusted
        // amount; showTotalPrice then asks the server again if a coupon is selected, so the coupon
        // is reapplied to the base price.
        if ( view == coinPaySetting ) {
            resetPayCheckBoxes();
            coinCheckBox.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic) );
            payType = "3";
            if (!TextUtils.isEmpty(course.getPreferentialPrice()) && !TextUtils.isEmpty(course.getPreferentialEndTime())) {
                // startSeconds holds the preferential end time in epoch seconds; the "T" separator
                // is replaced with a space before parsing.
                long startSeconds = DateUtil.parseDateTimeToSeconds(course.getPreferentialEndTime().replace("T"," "));
                long now = System.currentTimeMillis()/1000;
                // A negative difference means the end time is still ahead, for example an end 100
                // s away gives -100 and the preferential price; if the original price is empty,
                // orderPrice keeps its previous value.
                if ((now-startSeconds) < 0) {// 未开课
                    orderPrice = course.getPreferentialPrice();// 支付开课之前的早鸟价
                } else {
                    if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                        orderPrice = course.getOriginalPrice();// 支付原价
                    }
                }
            } else {
                if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                    orderPrice = course.getOriginalPrice();// 支付原价
                }
            }
            // Redraws the total; with payType "3" the displayed amount is the discounted C coin
            // amount, not orderPrice itself.
            showTotalPrice(orderPrice);
        } else if ( view == alipaySetting ) {
            resetPayCheckBoxes();
            alipayCheckBox.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic) );
            payType = "2";
            if (!TextUtils.isEmpty(course.getPreferentialPrice()) && !TextUtils.isEmpty(course.getPreferentialEndTime())) {
                long startSeconds = DateUtil.parseDateTimeToSeconds(course.getPreferentialEndTime().replace("T"," "));
                long now = System.currentTimeMillis()/1000;
                if ((now-startSeconds) < 0) {// 未开课
                    orderPrice = course.getPreferentialPrice();// 支付开课之前的早鸟价
                } else {
                    if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                        orderPrice = course.getOriginalPrice();// 支付原价
                    }
                }
            } else {
                if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                    orderPrice = course.getOriginalPrice();// 支付原价
                }
            }
            showTotalPrice(orderPrice);
        } else if ( view == wechatSetting ) {
            resetPayCheckBoxes();
            wechatCheckBox.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic) );
            payType = "1";
            if (!TextUtils.isEmpty(course.getPreferentialPrice()) && !TextUtils.isEmpty(course.getPreferentialEndTime())) {
                long startSeconds = DateUtil.parseDateTimeToSeconds(course.getPreferentialEndTime().replace("T"," "));
                long now = System.currentTimeMillis()/1000;
                if ((now-startSeconds) < 0) {// 未开课
                    orderPrice = course.getPreferentialPrice();// 支付开课之前的早鸟价
                } else {
                    if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                        orderPrice = course.getOriginalPrice();// 支付原价
                    }
                }
            } else {
                if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                    orderPrice = course.getOriginalPrice();// 支付原价
                }
            }
            showTotalPrice(orderPrice);
        } else if ( view == confirmPayButton ) {
            // C coin payment first asks for confirmation showing the discounted amount; the
            // confirm listener calls retryCreateOrderAction, which creates the order.
            if (TextUtils.equals(payType, "3")) {
                new MessageDialog.Builder(this)
                                 .setMessage(TextSpanUtils.concat("您确定支付", calculatePayAmount()+"C币吗？"))
                                 .setConfirm(R.string.common_confirm)
                                 .setCancel(R.string.common_cancel)
                                 .setCancelable(false)
                                 .setListener(this::retryCreateOrderAction).show();
                return;
            }
            // Alipay and WeChat create the order straight away; the SDK is launched from the order
            // response.
            createOrder();
        } else if ( view == couponCountView || view == selectCouponAgainButton || view == selectCouponButton ) {
            // 跳转优惠券界面
            startActivityForResult( new Intent(this, MyCouponActivity.class)
                                              .putExtra("id", getString("id"))
                                              .putExtra("from", TutorPayActivity.class.getSimpleName())
                                              .putExtra("type", "8")
                                              .putExtra("order_price", orderPrice)
                                  , this::onCouponResult );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; status "111" starts verification polling for the current orderNo,
     * "cancel_pay" reports a cancellation, and any other status is ignored.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onPayMessage(PayMsg event) {
        if (event != null) {
            if (event.getPayStatus().equals("111")) {
                startPolling(orderNo);
            } else if ("cancel_pay".equals(event.getPayStatus())) {
                reportPayError("取消支付");
            }
        }
    }

    /**
     * Sends the order id and a message to the server; the response is ignored, so a failed report
     * has no visible effect.
     */
    private void reportPayError(String errorMes) {
        EasyHttp.get(this)
                       .api(new PayErrorApi()
                                  .setOrderId(orderNo)
                                  .setErrorMes(errorMes))
                       .request( new HttpCallback<HttpData<Boolean>>(this) {
                        @Override public void onSucceed(HttpData<Boolean> result) { }
                       });
    }

    /**
     * 支付后再次校验
     */
    public volatile boolean paid = false;
    /**
     * Both flags are written by the polling thread or HTTP callbacks and read by the other, so
     * volatile keeps each write visible across threads.
     */
    public volatile int checkCount = 0;

    /**
     * 轮询查看支付是否成功(5秒内每秒查一次)
     */
    private void startPolling(String orderNo) {
        // Resetting here gives each payment attempt a fresh run of five checks and lets a new
        // success dialog appear.
        paid = false;
        checkCount = 0;
        // Polling sleeps between requests, so it runs on its own thread to keep the main thread
        // free.
        new Thread( ()-> pollOrderStatus(orderNo) ).start();
    }

    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            // msg.obj is the map returned by PayTask.payV2, wrapped by PayResult for status and
            // memo access.
            @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Only "9000" is treated as success and starts polling; any other status is reported
            // with the SDK memo, or with the cancellation text when the memo is empty.
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                startPolling(orderNo);
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                String errorMesgae = payResult.getMemo();
                reportPayError(TextUtils.isEmpty(errorMesgae)?"取消支付":errorMesgae);
            }
        }
    };

    /**
     * Each pass sleeps one second, counts, then fires an asynchronous verify request, so with no
     * success the requests go out at about 1, 2, 3, 4 and 5 seconds and the loop ends; paid
     * turning true stops it early.
     */
    private void pollOrderStatus(String orderNo) {
        // 循环直到支付成功
        while( !paid ) {
            try {
                // An interruption is caught below and the loop simply continues with the next
                // pass.
                Thread.sleep(1000);
                checkCount++;
                verifyOrder(orderNo);
                // 为了防止无限循环
                if (checkCount == 5) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Responses can overlap with the next poll, so the first true result claims paid and later
     * ones return early; a false result reports failure only once the fifth check has been sent
     * and nothing has been verified.
     */
    private void verifyOrder(String orderNo) {
        EasyHttp.get(this).api(new VerifyOrderApi().setOrderId(orderNo))
                           .request(new OnHttpListener<HttpData<Boolean>>() {

                                @SuppressLint("CheckResult")
                                @Override
                                public void onSucceed(HttpData<Boolean> result) {
                                    // A null data field counts as not verified.
                                    if (Boolean.TRUE.equals(result.getData())) {
                                        // Prevents a second success dialog and reward request when
                                        // two verify responses both return true.
                                        if (paid) return;
                                        // 校验成功后支付成功
                                        paid = true;
                                        // Claims the daily task reward as soon as the third-party
                                        // payment is verified.
                                        showDailyTaskReward();
                                        // The dialog cannot be cancelled and hides its confirm,
                                        // cancel and divider views, so its listener, which opens
                                        // the purchased course list, is the only way out.
                                        new BuyCoursePaymentSuccessfulDialog.Builder(getActivity(), "去观看")
                                                .setCancelable( false )
                                                .setWidth((int) (getContext().getResources().getDimension(R.dimen.dp300)))
                                                .setVisibility( R.id.tv_ui_confirm, View.GONE )
                                                .setVisibility( R.id.tv_ui_cancel, View.GONE)
                                                .setVisibility(R.id.v_ui_line, View.GONE)
                                                .setListener( dialog -> openMyCourses(dialog) )
                                                .show();
                                    } else if (!paid && checkCount >= 5) {
                                        // 支付失败
                                        reportPayError(TextUtils.isEmpty(result.getMsg()) ? "支付失败" : result.getMsg());
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    // Every failed request is reported, independent of checkCount.
                                    reportPayError("订单校验失败");
                                }
                           });
    }

    /**
     * Opens the purchased courses at index 0 and finishes, so going back does not return to this
     * payment page.
     */
    private void openMyCourses(BaseDialog dialog) {
        MyHasBuyCourseActivity.launchWithIndex(VideoCoursePayActivity.this, 0);
        finish();
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context,VideoCoursePayActivity.class);
        intent.putExtra("id", id);
        // NEW_TASK lets callers pass a non-activity context; the "id" extra is what every request
        // here reads through getString("id").
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null intent or a result other than RESULT_OK leaves the previous coupon and price
     * unchanged.
     */
    private void onCouponResult(int resultCode, Intent data) {
        if (data == null)return;
        if ( resultCode == RESULT_OK ) {
            // 选择到的优惠券code
            couponCode = data.getStringExtra("other");
            String couponName = data.getStringExtra("title");
            couponLayout.setVisibility(View.VISIBLE);
            couponNameView.setText(couponName);
            selectCouponAgainButton.setVisibility(View.VISIBLE);
            couponCountView.setVisibility(View.GONE);
            String couponType = data.getStringExtra("type");
            // flag is an amount for type "1" and a rate otherwise; a missing extra reads as 0.
            double flag = data.getDoubleExtra("flag", 0);
            if (TextUtils.equals(couponType ,"1")) {
                // For example, a flag of 5.0 shows "-￥5.0".
                couponPriceView.setText(TextSpanUtils.concat("-￥"+flag));
            } else {
                // The rate is shown times ten, for example 0.8 shows "8.0折".
                couponPriceView.setText(TextSpanUtils.concat((flag*10)+"折"));
            }
            // 切换优惠券，重新计算总价
            if (!TextUtils.isEmpty(couponCode)) {
                // The list price is re-derived because orderPrice may already hold a
                // coupon-reduced amount, and the server must be given the base price.
                if (!TextUtils.isEmpty(course.getPreferentialPrice()) && !TextUtils.isEmpty(course.getPreferentialEndTime())) {
                    long startSeconds = DateUtil.parseDateTimeToSeconds(course.getPreferentialEndTime().replace("T"," "));
                    long now = System.currentTimeMillis()/1000;
                    if ((now-startSeconds) < 0) {// 未开课
                        orderPrice = course.getPreferentialPrice();// 支付开课之前的早鸟价
                    } else {
                        if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                            orderPrice = course.getOriginalPrice();// 支付原价
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                        orderPrice = course.getOriginalPrice();// 支付原价
                    }
                }
                // The server's answer replaces orderPrice; an empty code changes only the labels,
                // not the price.
                queryCouponPrice(orderPrice);
            }
        }
    }

    /**
     * Fetches the package by the launch id; when data is null nothing is shown and onClick stays
     * blocked.
     */
    private void loadCourseDetail() {
        EasyHttp.get(this).api(new GetCoursePackageDetailApi().setVideoPackageId(getString("id")))
                .request(new HttpCallback<HttpData<VideoCourseEntity>>(this) {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSucceed(HttpData<VideoCourseEntity> result) {
                        course = result.getData();
                        if (course != null) {
                            GlideApp.with(getContext())
                                    .load(course.getCover())
                                    .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                                    .into(courseCoverView);
                            shopNameView.setText(course.getShopName());
                            courseNameView.setText(course.getPackageName());
                            // Same early-bird rule as onClick, but here the chosen price is also
                            // written to the list price label.
                            if (!TextUtils.isEmpty(course.getPreferentialPrice()) && !TextUtils.isEmpty(course.getPreferentialEndTime())) {
                                long startSeconds = DateUtil.parseDateTimeToSeconds(course.getPreferentialEndTime().replace("T"," "));
                                long now = System.currentTimeMillis()/1000;
                                if ((now-startSeconds) < 0) {// 未开课
                                    orderPrice = course.getPreferentialPrice();// 支付开课之前的早鸟价
                                    coursePriceView.setText(TextSpanUtils.concat("￥", course.getPreferentialPrice()));
                                } else {
                                    if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                                        orderPrice = course.getOriginalPrice();// 支付原价
                                        coursePriceView.setText(TextSpanUtils.concat("￥", course.getOriginalPrice()));
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(course.getOriginalPrice())) {
                                    orderPrice = course.getOriginalPrice();// 支付原价
                                    coursePriceView.setText(TextSpanUtils.concat("￥", course.getOriginalPrice()));
                                }
                            }
                            // couponCode is normally still empty at this point, so the total is
                            // drawn locally without a coupon query.
                            showTotalPrice(orderPrice);
                            // 查询可用优惠券张数
                            queryCoupons(orderPrice);
                        }
                    }
                });
    }

    /**
     * The rate is a fraction shown times ten, for example 0.9 shows "9.0折"; when the data is null,
     * discount stays 0, the badge is not made visible and calculatePayAmount uses a rate of 1.
     */
    private void loadCbDiscount() {
        EasyHttp.get(this).api(ApiServer.getCBDiscount)
                .request(new HttpCallback<HttpData<Double>>(this) {
                    @Override
                    public void onSucceed(HttpData<Double> result) {
                        if (result.getData() != null) {
                            discount = result.getData();
                            discountView.setVisibility(View.VISIBLE);
                            discountView.setText(TextSpanUtils.concat((discount*10)+"折"));
                        }
                    }
                });
    }

    /**
     * With no coupon the total is drawn locally: the C coin branch reads orderPrice through
     * calculatePayAmount, while the other methods show the argument. With a coupon the server
     * computes the amount instead.
     */
    private void showTotalPrice(String untreatedAmount) {
        if (TextUtils.isEmpty(couponCode)) {
            String totalPrice = TextUtils.equals(payType, "3")
                    ?TextSpanUtils.concat("共计：￥"+calculatePayAmount())
                    :TextSpanUtils.concat("共计：￥"+untreatedAmount);
            // Styling starts at index 3, right after "共计：", so the currency sign and amount are
            // enlarged 1.4 times and colored.
            TextSpanUtils.setHighlightedText(getContext(), totalMoneyView, totalPrice, 1.4f, 3, totalPrice.length(), R.color.color_FF4949, null);
        } else {
            queryCouponPrice(untreatedAmount);
        }
    }

    /**
     * The rate is rounded to two places before use; for example discount 0.9 becomes 0.90 and an
     * orderPrice of "99" gives 89.10. orderPrice must be a numeric string or BigDecimal parsing
     * throws.
     */
    private BigDecimal calculatePayAmount() {
        BigDecimal rate = discount > 0 ? new BigDecimal(discount).setScale(2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ONE;
        return new BigDecimal(orderPrice).multiply(rate)
                .setScale(2, BigDecimal.ROUND_HALF_UP|BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Sends the coupon id, order type "8", base price and product id; a non-empty answer replaces
     * orderPrice, so both the C coin amount and createOrder use the coupon price, while an empty
     * answer or a failure leaves the total unchanged.
     */
    private void queryCouponPrice(String untreatedAmount) {
        EasyHttp.get(this).api(new GetCouponPriceApi()
                        .setDiscountCouponId(couponCode)
                        .setOrderType("8")
                        .setPayPrice(untreatedAmount)
                        .setProductId(getString("id")))
                .request(new HttpCallback<HttpData<String>>(this){
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if ( !TextUtils.isEmpty(result.getData()) ) {
                            orderPrice = (result.getData());
                            String totalPrice = TextUtils.equals(payType, "3")
                                    ?TextSpanUtils.concat("共计：￥"+calculatePayAmount())
                                    :TextSpanUtils.concat("共计：￥"+orderPrice);
                            TextSpanUtils.setHighlightedText(getContext(), totalMoneyView, totalPrice, 1.4f, 3, totalPrice.length(), R.color.color_FF4949, null);
                        }
                    }
                    @Override public void onFail(Exception e) { }
                });
    }

    /**
     * Shows the usable coupon count when above zero and the no-coupon layout otherwise or on
     * failure; null data or a null count leaves both hidden.
     */
    private void queryCoupons(String untreatedAmount) {
        EasyHttp.get(this).api(new GetPayCouponListApi()
                .setPayPrice(untreatedAmount)
                .setOrderType("8")
                .setProductId(getString("id")) )
                .request(new HttpCallback<HttpData<CouponEntity>>(this){
                    @Override
                    public void onSucceed(HttpData<CouponEntity> result) {
                        if ( result.getData()!=null && result.getData().getCanUseNum()!=null ) {
                            if (result.getData().getCanUseNum() > 0) {
                                couponCountView.setVisibility(View.VISIBLE);
                                couponCountView.setText(TextSpanUtils.concat("未选择优惠券，有", result.getData().getCanUseNum()+"张可使用"));
                            } else {
                                noCouponLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override public void onFail(Exception e) {
                        noCouponLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The C coin price is the discounted amount; other methods send orderPrice rounded to two
     * places as a double, so "99.50" is sent as "99.5". An empty string stands for no coupon.
     */
    private void createOrder() {
        EasyHttp.post(this)
                .api(new CreateVideoCourseOrderApi()
                        .setId(getString("id"))/** 视频课程单课的id **/
                        .setPayType(payType)/** 支付类型，1:微信 2:支付宝 3:C币**/
                        .setDiscountCouponId(TextUtils.isEmpty(couponCode)?"":couponCode)/**优惠券id**/
                        .setPayPrice(TextUtils.equals(payType, "3")?String.valueOf(calculatePayAmount()):String.valueOf(new BigDecimal(orderPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())))/**金额**/
        .request(new OnHttpListener<HttpData<OrderResultEntity>>() {

            @Override
            public void onSucceed(HttpData<OrderResultEntity> result) {
                // With no data, orderNo is not set and no payment step follows.
                if (result.getData() == null) return;
                // Stored before the SDK is launched because polling, verification and error
                // reports all read it.
                orderNo = result.getData().getOrderId();
                if (TextUtils.equals(VideoCoursePayActivity.this.payType, "2")) {
                    // 支付宝支付
                    payWithAlipay(result.getData().getSign());
                } else if (TextUtils.equals(VideoCoursePayActivity.this.payType, "1")) {
                    // 微信支付
                    payWithWeChat(result.getData().getSign());
                } else if (TextUtils.equals(VideoCoursePayActivity.this.payType, "3")) {
                    // C币支付
                    // 领取每日任务奖励
                    showDailyTaskReward();
                    new BuyCoursePaymentSuccessfulDialog.Builder(getActivity(), "去观看")
                            .setCancelable( false )
                            .setWidth((int) (getContext().getResources().getDimension(R.dimen.dp300)))
                            .setVisibility( R.id.tv_ui_confirm, View.GONE )
                            .setVisibility( R.id.tv_ui_cancel, View.GONE)
                            .setVisibility(R.id.v_ui_line, View.GONE)
                            .setListener( dialog -> openMyCourses(dialog) )
                            .show();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Matches on the exception's text to offer a wallet top-up; any other error is
                // shown as a toast.
                if (e.toString().contains("当前账户C币余额不足")) {
                    new MessageDialog.Builder(VideoCoursePayActivity.this)
                            .setMessage("你的账户余额不足\n快去充值吧！")
                            .setConfirm("去充值")
                            .setCancel(R.string.common_cancel)
                            .setCancelable(false)
                            .setListener( dialog -> startActivity(MyWalletActivity.class) ) .show();
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * Posts task code 5 and toasts the task name with its growth value; null data and failures are
     * silently ignored.
     */
    private void showDailyTaskReward() {
        EasyHttp.post(this).api(new DoDailyTaskApi().setTaskCode(5))
        .request(new OnHttpListener<HttpData<UserDailyTaskEntity>>(){
            @Override
            public void onSucceed(HttpData<UserDailyTaskEntity> result) {
                if (result.getData() == null) return;
                toast(result.getData().getName()+"\n成长值+"+result.getData().getAwardGrowthValue());
            }
            @Override public void onFail(Exception e) { }
        });
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(String orderInfo) {
        // 支付逻辑要放在单独的线程里，开启一个线程池来使用线程
        Runnable payRunnable = ()-> {
            // Runs on the executor thread because payV2 waits for the Alipay result.
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // The result map is posted to payHandler so it is processed on the main thread.
            Message msg = new Message();
            msg.obj = result;
            payHandler.sendMessage(msg);
        };
        // A single-thread pool is built for each payment; shutdown right after execute lets the
        // queued task finish and then the thread ends.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024), new ThreadPoolExecutor.AbortPolicy());
        executor.execute(payRunnable);
        executor.shutdown();
    }

    /**
     * 微信支付
     */
    private void payWithWeChat(String weChatPayBeanStr) {
        // The order's sign field holds the WeChat parameters as JSON; each one is copied into the
        // PayReq, with the timestamp turned into a string.
        WeChatPayBean bean = new Gson().fromJson(weChatPayBeanStr, WeChatPayBean.class);
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageName();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = String.valueOf(bean.getTimestamp());
        request.sign = bean.getSign();
        // The outcome does not come back through this call; this class reacts to payment status
        // only in onPayMessage and payHandler.
        wxApi.sendReq(request);
    }

    /**
     * All three icons are cleared before the chosen one is set, so only the selected method shows
     * as checked.
     */
    private void resetPayCheckBoxes() {
        coinCheckBox.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic) );
        alipayCheckBox.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic) );
        wechatCheckBox.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic) );
    }

    /**
     * Used as the C coin confirmation listener; the dialog argument is unused and the order is
     * created with the current payType and price.
     */
    public void retryCreateOrderAction(BaseDialog dialog) {
        createOrder();
    }

}
