/*
 * Runs the payment step of a competition sign-up: it loads the fee and a C-coin discount, lets the
 * user pick C-coin, Alipay or WeChat, and submits the sign-up to the server. initData requests the
 * discount and then, 500 ms later, the competition detail, which sets price and the shown total.
 * On confirm, C-coin (payType "3") goes through a confirmation dialog to joinCompetition, which
 * posts the discounted amount and finishes on success. Alipay and WeChat call requestPayOrder,
 * which stores orderNo and hands the signed string to the payment SDK. A success from payHandler
 * (Alipay) or from a PayMsg event starts polling, which checks the order up to five times through
 * verifyOrder; failures are sent with reportPayFailure, using the shared orderNo.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.competition.CompetitionDetailApi;
import com.garlazo.kgc.http.api.competition.JoinCompetitionApi;
import com.garlazo.kgc.http.api.wallet.PayErrorApi;
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionDetailEntity;
import com.garlazo.kgc.http.response.eventbus.PayMsg;
import com.garlazo.kgc.http.response.wallet.OrderResultEntity;
import com.garlazo.kgc.http.response.wallet.PayResult;
import com.garlazo.kgc.http.response.wallet.WeChatPayBean;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.app.AppActivity;
import app.util.ClickUtil;
import app.home.adapter2.StepAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.TextSpanUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CompetitionPayActivity extends AppActivity {

    /**
     * All five values are stored as string extras and read back later with getString under the
     * same keys. The server receives course_id as the team id, userGuid as the user ids and
     * appGuid as the alternate user ids. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * this screen.
     */
    public static void launch(Context context, String id, String course_id, String userGuid, String appGuid, String name) {
        Intent intent = new Intent(context, CompetitionPayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("course_id", course_id);
        intent.putExtra("userGuid", userGuid);
        intent.putExtra("appGuid", appGuid);
        intent.putExtra("name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private TextView competitionNameView, teamNameView, competitionPriceView;
    private ShapeTextView discountView;
    private SettingBar coinSettingBar, alipaySettingBar, wechatSettingBar;
    private ImageView coinCheckBox, alipayCheckBox, wechatCheckBox;
    private TextView totalMoneyView;
    private ShapeTextView payConfirmButton;
    /**
     * This multiplier applies to C-coin totals only. It stays 1, meaning no discount, until
     * loadDiscount returns a non-null value.
     */
    private double discount = 1;
    private IWXAPI wxApi;
    private CompetitionDetailEntity competitionDetail;
    /**
     * This holds the fee as a decimal string. It stays null until the detail returns a non-empty
     * charge price, and it is "0.00" for free competitions. The confirm button ignores taps while
     * it is null.
     */
    private String price;
    /**
     * The code branches on these strings throughout: "1" is WeChat, "2" is Alipay and "3" is
     * C-coin. The same value is sent to the server as the pay type.
     */
    private String payType = "3"; // 默认C币支付
    /**
     * requestPayOrder sets this order id. Polling and every failure report read it, so it stays
     * null until an order is created.
     */
    private String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_competition_pay;
    }

    @Override
    public void initData() {
       loadDiscount();
        // Detail loading is delayed 500 ms, probably to let loadDiscount reply first, since
        // updateTotalMoney uses discount for C-coin totals; this order is not guaranteed, and a
        // late discount leaves the shown total undiscounted.
        postDelayed(() -> {
            loadCompetitionDetail();
        }, 500);
    }

    /**
     * This registers with EventBus so that onPayMessage receives PayMsg events. onDestroy undoes
     * the registration.
     */
    @Override
    public void initView() {
        // 注册EventBus
        EventBus.getDefault().register(this);

        // startWechatPay later uses this instance to send the PayReq.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 初始化视图
        competitionNameView = findViewById(R.id.tv_competition_name);
        teamNameView = findViewById(R.id.tv_team_name);
        competitionPriceView = findViewById(R.id.tv_competition_price);
        discountView = findViewById(R.id.tv_discount);


        coinSettingBar = findViewById(R.id.sb_coin);
        alipaySettingBar = findViewById(R.id.sb_alipay);
        wechatSettingBar = findViewById(R.id.sb_wechat);

        coinCheckBox = findViewById(R.id.cb_coin);
        alipayCheckBox = findViewById(R.id.cb_alipay);
        wechatCheckBox = findViewById(R.id.cb_wechat);

        totalMoneyView = findViewById(R.id.tv_total_money);
        payConfirmButton = findViewById(R.id.btn_pay_confirm);


        // The indicator holds five step images.
        initStepView();


        // 设置监听器
        setOnClickListener(coinSettingBar, alipaySettingBar, wechatSettingBar, payConfirmButton);
    }

    /**
     * 初始化步骤视图
     */
    private void initStepView() {
        ShapeRecyclerView stepRecyclerView = findViewById(R.id.rv_step);
        stepRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        StepAdapter stepAdapter = new StepAdapter(getContext());
        stepAdapter.addItem(R.drawable.icon_step_one_grey);
        stepAdapter.addItem(R.drawable.icon_step_two_grey);
        stepAdapter.addItem(R.drawable.icon_step_three_grey);
        stepAdapter.addItem(R.drawable.icon_step_four_grey);
        stepAdapter.addItem(R.drawable.icon_step_five_grey);
        stepRecyclerView.setAdapter(stepAdapter);
        // Position 3 marks the fourth step as current and scrolls it into view.
        stepAdapter.setSelectedPosition(3);
        stepRecyclerView.scrollToPosition(3);
    }

    /**
     * 加入赛事
     */
    private void joinCompetition() {
        // Only the C-coin dialog calls this. It posts the discounted amount, so a price of "100"
        // with a discount of 0.85 sends "85.00". The other branch rounds the price to two places
        // and converts it to double, which turns "100" into "100.0".
        EasyHttp.post(this)
                .api(new JoinCompetitionApi().setCompetitionId(getString("id"))
                        .setTeamId(getString("course_id"))
                        .setUserIds(getString("userGuid"))
                        .setAlternateUserIds(getString("appGuid"))
                        .setPayType(payType)
                        .setPayPrice(TextUtils.equals(payType, "3") ?
                                String.valueOf(calculateTotal()) : // C币支付时使用计算后的金额
                                String.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()))) // 其他支付方式使用原始价格
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The server has accepted the sign-up, so the joined-competition screen
                        // opens and this screen closes.
                        JoinedCompetitionActivity.start(getContext(), getString("id"));
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // An insufficient C-coin balance is detected only by this text inside the
                        // exception. It opens a dialog whose confirm action goes to
                        // MyWalletActivity. Any other error is shown as a toast.
                        if (e.toString().contains("当前账户C币余额不足")) {
                            new MessageDialog.Builder(CompetitionPayActivity.this)
                                    .setMessage("你的账户余额不足\n快去充值吧！")
                                    .setBackground(R.id.ll_ui_container, ContextCompat.getDrawable(getContext(), R.drawable.competition_dialog_bg))
                                    .setTextColor(R.id.tv_message_message, ContextCompat.getColor(getContext(), R.color.color_2C3E65))
                                    .setTextColor(R.id.tv_ui_confirm, ContextCompat.getColor(getContext(), R.color.common_accent_color))
                                   .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(getContext(), R.color.color_2C3E65))
                                    .setConfirm("去充值")
                                    .setCancel(R.string.common_cancel)
                                    .setCancelable(false)
                                    .setListener(dialog -> CompetitionPayActivity.this.startActivity(MyWalletActivity.class))
                                    .show();
                            return;
                        }
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * 计算总金额
     * 用于C币支付时的金额计算
     *
     * @return BigDecimal 计算后的总金额
     */
    private BigDecimal calculateTotal() {
        // The discount is rounded half-up to two places before it multiplies the price, and the
        // product is rounded again. For example, price "99.9" with discount 0.857 becomes 0.86,
        // then 85.914, then 85.91. price must be a parseable decimal string.
        return new BigDecimal(price)
                .multiply(new BigDecimal(discount).setScale(2, BigDecimal.ROUND_HALF_UP))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 请求订单
     */
    private void requestPayOrder() {
        // This posts the same sign-up API as joinCompetition, but with the full undiscounted
        // price, and it expects an order result back. Only payType "1" and "2" go on to start a
        // payment; any other value stops after the order is created.
        EasyHttp.post(this)
                .api(new JoinCompetitionApi().setCompetitionId(getString("id"))
                        .setTeamId(getString("course_id"))
                        .setUserIds(getString("userGuid"))
                        .setAlternateUserIds(getString("appGuid"))
                        .setPayType(payType)
                        .setPayPrice(String.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())))
                .request(new HttpCallback<HttpData<OrderResultEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderResultEntity> result) {
                        // With no data, no payment starts and orderNo keeps its previous value.
                        if (result.getData() == null) return;

                        // 保存订单号并启动支付流程
                        orderNo = result.getData().getOrderId();

                        if (TextUtils.equals(payType, "2")) {
                            // 支付宝支付
                            startAlipayPay(result.getData().getSign());
                        } else if (TextUtils.equals(payType, "1")) {
                            // 微信支付
                            startWechatPay(result.getData().getSign());
                        }
                    }
                });
    }

    /**
     * 启动支付宝支付
     *
     * @param orderInfo 支付宝订单信息
     */
    private void startAlipayPay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result map
        // travels in a Message to payHandler, which runs on the main looper. The true argument
        // asks the SDK to show its loading view.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(CompetitionPayActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.obj = result;
            payHandler.sendMessage(msg);
        };

        // A one-thread pool runs this single task.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024), new ThreadPoolExecutor.AbortPolicy());
        threadPool.execute(payRunnable);
        // shutdown still lets the task already submitted run to the end.
        threadPool.shutdown();
    }

    /**
     * 启动微信支付
     *
     * @param payInfo 微信支付信息
     */
    private void startWechatPay(String payInfo) {
        // The sign field holds JSON that is parsed into WeChatPayBean, and each field is copied
        // into the PayReq. This method returns nothing about the outcome, which arrives later as a
        // PayMsg event handled in onPayMessage.
        Gson gson = new Gson();
        WeChatPayBean wechatPay = gson.fromJson(payInfo, WeChatPayBean.class);

        PayReq req = new PayReq();
        req.appId = wechatPay.getAppid();
        req.partnerId = wechatPay.getPartnerid();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackageName();
        req.nonceStr = wechatPay.getNoncestr();
        req.timeStamp = String.valueOf(wechatPay.getTimestamp());
        req.sign = wechatPay.getSign();

        wxApi.sendReq(req);
    }

    /**
     * 上报支付错误
     *
     * @param message 错误信息
     */
    private void reportPayFailure(String message) {
        // This sends the current orderNo together with the message. The server reply is ignored.
        EasyHttp.get(this)
                .api(new PayErrorApi().setOrderId(orderNo).setErrorMes(message))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {

                    }
                });
    }

    /**
     * 验证订单
     *
     * @param orderId 订单ID
     */
    private void verifyOrder(String orderId) {
        // Only a data value of exactly TRUE completes the sign-up. This callback also runs on
        // requests that were sent before the polling loop stopped.
        EasyHttp.get(this)
                .api(new VerifyOrderApi().setOrderId(orderId))
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // A null data value counts as not verified.
                        if (Boolean.TRUE.equals(result.getData())) {
                            paid = true;
                            // 验证成功，打开已报名赛事
                            JoinedCompetitionActivity.start(getContext(), getString("id"));
                            finish();
                        } else {
                            // A declined or pending verification is reported as a failure only
                            // once the last poll has been sent.
                            String errorMessage = TextUtils.isEmpty(result.getMsg()) ? "支付失败" : result.getMsg();
                            if (pollCount >= 5) {
                                reportPayFailure(errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A request failure is reported every time, whatever pollCount is, so one
                        // payment can produce up to five reports.
                        reportPayFailure("订单校验失败");
                    }
                });
    }

    /**
     * 启动轮询检查订单状态
     *
     * @param orderId 订单ID
     */
    private void startPolling(String orderId) {
        // Both values are reset before the thread starts. A previous run that ended with paid =
        // true would otherwise stop the new loop at once.
        paid = false;
        pollCount = 0;
        new Thread(() -> pollOrderStatus(orderId)).start();
    }

    /**
     * 轮询订单状态
     *
     * @param orderId 订单ID
     */
    private void pollOrderStatus(String orderId) {
        // Loop ends once verifyOrder sets paid on a confirmed order, or after the fifth check
        // (about five seconds); hitting the cap also sets paid to true. startPolling resets both
        // for each new payment.
        while (!paid) {
            try {
                // The one-second sleep comes before each check, so checks go out at about 1, 2, 3,
                // 4 and 5 seconds. verifyOrder is asynchronous, so a confirmation that arrives
                // after the fifth request still opens the joined screen even though the loop has
                // ended.
                Thread.sleep(1000);
                pollCount++;
                verifyOrder(orderId);
                if (pollCount == 5) {
                    paid = true;
                    return;
                }
            } catch (Exception e) {
                // An interruption or any other exception is only logged, and the loop goes on with
                // the next iteration.
                e.printStackTrace();
            }
        }
    }

    /**
     * Written by the polling thread and by the verifyOrder callback, and read in the polling loop;
     * the field is not volatile; startPolling resets it for each payment.
     */
    public boolean paid = false;
    /**
     * This counts the verifyOrder requests of the current polling run. The loop compares it with 5
     * to stop, and verifyOrder compares it with 5 to decide whether to report a failure.
     */
    public int pollCount = 0;

    /**
     * 支付宝支付结果处理Handler
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message carries the map returned by payV2. Status "9000" is treated as paid and
            // starts polling. Any other status reports the memo, or "取消支付" when the memo is empty.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付宝支付成功
                startPolling(orderNo);
            } else {
                String memo = payResult.getMemo();
                reportPayFailure(TextUtils.isEmpty(memo) ? "取消支付" : memo);
            }
        }
    };

    /**
     * 重置支付方式选择框状态
     */
    private void resetPayCheckboxes() {
        // Every selection clears all three images first, so only the chosen option ends up with
        // the checked icon.
        coinCheckBox.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        alipayCheckBox.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
        wechatCheckBox.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.compound_normal_ic));
    }

    /**
     * 更新总金额显示
     *
     * @param price 单价
     */
    private void updateTotalMoney(String price) {
        // The parameter hides the price field. Non-C-coin totals show the parameter as given,
        // while C-coin totals use calculateTotal on the field and therefore include the discount.
        // A chargeFlag other than "2" shows "免费".
        if (competitionDetail == null) {
            return;
        }
        if (TextUtils.equals(competitionDetail.getChargeFlag(), "2")) {
            // Does nothing if called before competitionDetail is set, e.g. when a pay option is
            // tapped within the first 500 ms.
            String totalMoneyText = TextUtils.equals(payType, "3") ?
                    TextSpanUtils.concat("共计：￥" + calculateTotal()) :
                    TextSpanUtils.concat("共计：￥" + price);
            // Index 3 is just past the three-character label "共计：", so the range runs from "￥" to
            // the end of the text.
            TextSpanUtils.setHighlightedText(getContext(), totalMoneyView, totalMoneyText,
                    1.4f, 3, totalMoneyText.length(), R.color.color_FF4949, null);
        } else {
            totalMoneyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4949));
            totalMoneyView.setText("免费");
        }
    }

    @Override
    public void onClick(View v) {
        // Each payment option runs the same steps: clear all checkboxes, mark its own, set its
        // pay-type code, then refresh the total.
        if (v == coinSettingBar) {
            // 切换到C币支付
            resetPayCheckboxes();
            coinCheckBox.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "3";
            updateTotalMoney(price);

        } else if (v == alipaySettingBar) {
            // 切换到支付宝支付
            resetPayCheckboxes();
            alipayCheckBox.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "2";
            updateTotalMoney(price);

        } else if (v == wechatSettingBar) {
            // 切换到微信支付
            resetPayCheckboxes();
            wechatCheckBox.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkbox_checked_ic));
            payType = "1";
            updateTotalMoney(price);

        } else if (v == payConfirmButton) {
            // Taps are ignored until the detail and price have loaded. C-coin asks for
            // confirmation, showing the discounted amount; other methods create an order at once.
            if (competitionDetail == null || price == null) return;
            // 确认支付
            if (TextUtils.equals(payType, "3")) {
                // C币支付确认后加入
                new MessageDialog.Builder(this)
                        .setMessage(TextSpanUtils.concat("您确定支付", calculateTotal() + "C币吗？"))
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setCancelable(false)
                        .setListener(dialog -> joinCompetition())
                     .show();
            } else {
                // 请求支付订单
                requestPayOrder();
            }
        }
    }

    /**
     * 加载赛事详情
     */
    private void loadCompetitionDetail() {
        EasyHttp.get(this)
                .api(new CompetitionDetailApi().setCompetitionId(getString("id")))
                .request(new HttpCallback<HttpData<CompetitionDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<CompetitionDetailEntity> entity) {
                        // The detail is stored before any view is filled, because updateTotalMoney
                        // and the confirm button both check it.
                        competitionDetail = entity.getData();

                        // 显示赛事名称
                        String nameText = TextSpanUtils.concat("赛事名称：", competitionDetail.getCompetitionName());
                        // The range ends where the name starts. Subtracting the name length from
                        // the full text leaves the label length, so only the label part falls
                        // inside the range.
                        TextSpanUtils.setHighlightedText(getContext(), competitionNameView, nameText,
                                1.0f, 0, nameText.length() - competitionDetail.getCompetitionName().length(), R.color.color_2C3E65, null);

                        // 显示战队名称
                        String teamText = TextSpanUtils.concat("战队名称：", getString("name"));
                        TextSpanUtils.setHighlightedText(getContext(), teamNameView, teamText,
                                1.0f, 0, teamText.length() - getString("name").length(), R.color.color_2C3E65, null);

                        // 显示费用
                        if (TextUtils.equals(competitionDetail.getChargeFlag(), "2")) {
                            // If chargeFlag is "2" but the price is empty, price stays null and
                            // the confirm button does nothing.
                            if (!TextUtils.isEmpty(competitionDetail.getChargePrice())) {
                                price = competitionDetail.getChargePrice();
                                competitionPriceView.setText(TextSpanUtils.concat("￥", competitionDetail.getChargePrice() + "/战队"));
                            }
                        } else {
                            price = "0.00";
                            competitionPriceView.setText("免费报名");
                        }

                        // 更新总金额显示
                        updateTotalMoney(price);
                    }
                });
    }

    private void loadDiscount() {
        // The discount label shows the value times ten, so 0.8 reads "8.0折". A null value leaves
        // both discount and the label untouched.
        EasyHttp.get(this).api(ApiServer.getCBDiscount)
                .request(new HttpCallback<HttpData<Double>>(this) {
                    @Override
                    public void onSucceed(HttpData<Double> entity) {
                        if (entity.getData() != null) {
                           discount = entity.getData();
                            discountView.setVisibility(View.VISIBLE);
                            discountView.setText(TextSpanUtils.concat(discount*10 + "折"));
                        }

                    }
                });
    }

    /**
     * 显示退出确认对话框
     */
    private void showExitDialog() {
        // The confirm slot is labelled with the cancel text and the cancel slot with "确定退出". The
        // listener's onConfirm finishes the activity.
        new MessageDialog.Builder(this)
                .setMessage("确定要退出赛事报名流程吗")
                .setBackground(R.id.ll_ui_container, ContextCompat.getDrawable(getContext(), R.drawable.competition_dialog_bg))
                .setTextColor(R.id.tv_message_message, ContextCompat.getColor(getContext(), R.color.white))
                .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(getContext(), R.color.common_accent_color))
                .setTextColor(R.id.tv_ui_confirm, ContextCompat.getColor(getContext(), R.color.color_A0A0A0))
                .setConfirm(R.string.common_cancel)
                .setCancel("确定退出")
                .setCancelable(false)
                .setListener(new MessageDialog.VipRequestCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Rapid repeated back presses are filtered by ClickUtil before the exit dialog opens. The
        // title-bar left button in onLeftClick has no such filter.
        if (!ClickUtil.INSTANCE.isTooFastClick()) {
            showExitDialog();
        }
    }

    @Override
    public void onLeftClick(View view) {
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        // This undoes the register call in initView, so the destroyed activity no longer receives
        // PayMsg events.
        super.onDestroy();
        // 解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付消息事件处理
     *
     * @param msg 支付消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayMsg msg) {
        if (msg != null) {
            // "111" starts polling with the orderNo set by requestPayOrder, and "cancel_pay"
            // reports a cancellation. Any other status is ignored.
            if (msg.getPayStatus().equals("111")) {
                // 支付成功，启动轮询
                startPolling(orderNo);
            } else if (msg.getPayStatus().equals("cancel_pay")) {
                // 取消支付
                reportPayFailure("取消支付");
            }
        }
    }
}
