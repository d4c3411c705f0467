/*
 * Lets the user pay for a course item with Alipay or WeChat Pay and then confirms the payment with
 * the server. skipTo puts id, name, cover, price and type into the Intent; initView reads them
 * back and binds the views, and initData shows the cover, name and price. The confirm button calls
 * createOrder, which posts the order and then either opens PaySuccessfulActivity at once for a
 * price the code treats as free, or hands the returned sign to Alipay or to the WeChat SDK. The
 * Alipay result comes back through mHandler and the WeChat result comes back as a PayMsg over
 * EventBus; an accepted result starts startVerifyPolling, which calls verifyOrder once a second,
 * up to five times. Failures and cancellations go to payErrorCallBack, and orderId, result and
 * verifyCount are shared across these steps.
 */
package com.garlazo.kgc.ui.activity.home.drill

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import app.util.NumberFormatter
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.http.api.wallet.CreateOrderApi
import com.garlazo.kgc.http.api.wallet.PayErrorApi
import com.garlazo.kgc.http.api.wallet.VerifyOrderApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.eventbus.PayMsg
import com.garlazo.kgc.http.response.wallet.OrderResultEntity
import com.garlazo.kgc.http.response.wallet.PayResult
import com.garlazo.kgc.http.response.wallet.WeChatPayBean
import app.util2.TextSpanUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PayActivity : AppActivity() {
    private var mTvPrice: TextView? = null
    private var mSbAliPay: LinearLayoutCompat? = null
    private var mSbWechat: LinearLayoutCompat? = null
    private var mCbAliPay: ImageView? = null
    private var mCbWechat: ImageView? = null
    private var mTvTotalMoney: TextView? = null
    private var mBtnPayConfirm: TextView? = null
    private var mIvCover: ImageView? = null
    private var mTvCourseName: TextView? = null

    /**
     * Created in initView; goWeChatPay only sends a request when this is non-null.
     */
    private var iwxapi: IWXAPI? = null
    /**
     * Set only in createOrder's success path after the free-price check, so error reports and
     * checks made before that carry null.
     */
    private var orderId: String? = null
    private var courseId: String? = null
    private var courseName: String? = null
    private var coverUrl: String? = null
    /**
     * The price string from the Intent: it is shown by setPrice, sent as the pay price and
     * compared with "0" to find free orders.
     */
    private var describe: String? = null //价格
    // 支付参数
    @Volatile
    public var verifyCount = 0 //轮询次数
    @Volatile
    var result = false //轮询结果
    /**
     * The default "2" matches the Alipay option; onClick switches it between "1" and "2", and it
     * decides which SDK createOrder calls.
     */
    private var payType = "2" //支付类型 1微信 2支付宝

    //功能类型
    private var functionType = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_drill_pay
    }

    override fun initView() {
        // Paired with unregister in onDestroy; without it onEventMain never receives the WeChat
        // result.
        EventBus.getDefault().register(this)
        // These keys match the extras written by skipTo.
        courseId = getString("id")
        courseName = getString("name")
        coverUrl = getString("cover")
        describe = getString("describe")
        functionType = getInt("type")
        iwxapi = WXAPIFactory.createWXAPI(getContext(), null)
        // 将应用的appId注册到微信
        if (iwxapi != null) {
            iwxapi!!.registerApp("YOUR_WECHAT_APP_ID")
        }

        mIvCover = findViewById(R.id.img_cover)
        mTvCourseName = findViewById(R.id.tv_name)
        mTvPrice = findViewById(R.id.tv_price)
        mSbAliPay = findViewById(R.id.sb_alipay)
        mSbWechat = findViewById(R.id.sb_wechat)
        mCbAliPay = findViewById(R.id.cb_alipay)
        mCbWechat = findViewById(R.id.cb_wechat)

        mTvTotalMoney = findViewById(R.id.tv_total_money)
        mBtnPayConfirm = findViewById(R.id.btn_pay_confirm)

        // onClick tells the three views apart by identity.
        setOnClickListener(mSbAliPay, mSbWechat, mBtnPayConfirm)
    }

    override fun initData() {
        if (mIvCover != null) {
            ImageLoader.load(this, coverUrl, mIvCover!!, 0)
        }
        if (mTvCourseName != null) {
            mTvCourseName!!.text = courseName
        }
        // With no price extra, setPrice is skipped and the price views keep their layout text.
        if (describe != null) {
            setPrice(describe!!)
        }

    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // obj is the map that payV2 returned.
            val resultMap = msg.obj as Map<String?, String?>
            val payResult =
                PayResult(resultMap)
            // Status "9000" starts polling; any other status reports the memo, or "取消支付" when the
            // memo is empty.
            if (TextUtils.equals(payResult.resultStatus, "9000")) {
                startVerifyPolling(orderId)
            } else {
                var msg = payResult.memo
                if (TextUtils.isEmpty(msg)) {
                    msg = "取消支付"
                }
                payErrorCallBack(msg)
            }
        }
    }

    private fun createOrder(payType: String) {


        // step 1 创建订单
        EasyHttp.post(this)
            .api(
                CreateOrderApi()
                    .setOrderType(if (functionType == 1) "11" else "12")
                    .setPayPrice(describe)
                    .setPayType(payType).setProductId(courseId)
            )
            .request(object :
                HttpCallback<HttpData<OrderResultEntity?>>(this) {

                override fun onSucceed(data: HttpData<OrderResultEntity?>) {
                    // With no data nothing happens, and the user stays on this page.
                    if (data.data == null) {
                        return
                    }

                    //处理免费课程订阅
                    if (NumberFormatter.compare(describe, "0") < 1) {
                        PaySuccessfulActivity.skipTo(
                            this@PayActivity,
                            getString("id"),
                            functionType
                        )
                        finish()
                        return
                    }

                    // Stored before the SDK call so that polling and error reports can send it.
                    orderId = data.data!!.orderId
                    // step 2 支付请求
                    if (TextUtils.equals(payType, "2")) {
                        //支付宝支付
                        goAliPay(data.data!!.sign)
                    } else if (TextUtils.equals(payType, "1")) {
                        //微信支付
                        goWeChatPay(data.data!!.sign)
                    }
                }


            })
    }


    /**
     * 启动轮询
     */
    private fun startVerifyPolling(orderId: String?) {
        result = false
        verifyCount = 0
        // Runs on its own thread so the one-second sleeps never block the UI.
        val verifyThread = Thread {
            while (!result) {
                try {
                    // Sleeps before each request, so the first check comes about a second after
                    // payment and five checks cover about five seconds.
                    Thread.sleep(1000)
                    verifyCount++
                    verifyOrder(orderId)
                    // After the fifth request the loop stops. The callback for that request sees
                    // verifyCount at 5 and reports a failure if the order is still unpaid; unpaid
                    // replies to requests 1 to 4 do nothing.
                    if (verifyCount == 5) {
                        result = true
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        verifyThread.start()
    }

    /**
     * 支付宝支付
     */
    private fun goAliPay(orderInfo: String) {
        val payRunnable = Runnable { payWithAlipay(orderInfo) }
        // A single-thread executor; calling shutdown after execute lets the one task finish and
        // then the thread ends.
        val executor = ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1024), ThreadPoolExecutor.AbortPolicy()
        )
        executor.execute(payRunnable)
        executor.shutdown()
    }

    private fun payWithAlipay(orderInfo: String) {
        val alipay = PayTask(this)
        // payV2 blocks until Alipay returns, which is why it runs off the main thread; true shows
        // Alipay's loading view.
        val resultMap: Map<*, *> = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.obj = resultMap
        mHandler.sendMessage(msg)
    }

    /**
     * 微信支付
     */
    private fun goWeChatPay(sign: String) {
        val weChatPayBean =
            Gson().fromJson(sign, WeChatPayBean::class.java)
        val request = PayReq()
        //微信appId
        request.appId = weChatPayBean.appid
        //商户号
        request.partnerId = weChatPayBean.partnerid
        //预支付订单号
        request.prepayId = weChatPayBean.prepayid
        request.packageValue = weChatPayBean.packageName
        //随机字符串
        request.nonceStr = weChatPayBean.noncestr
        //时间戳
        request.timeStamp = weChatPayBean.timestamp.toString()
        //签名
        request.sign = weChatPayBean.sign

        // 调用微信支付，
        if (iwxapi != null) {
            // The payment outcome arrives later as a PayMsg in onEventMain, not as a return value
            // here.
            iwxapi!!.sendReq(request)
        }
    }

    /**
     * Clears both marks so that only one option shows as selected.
     */
    private fun resetCheckBox() {
        mCbAliPay?.setImageResource(R.mipmap.icon_pay_normal)
        mCbWechat?.setImageResource(R.mipmap.icon_pay_normal)
    }

    override fun onClick(view: View) {
        if (view === mSbAliPay) { // 支付宝
            resetCheckBox()
            mCbAliPay?.setImageResource(R.mipmap.icon_pay_selected)
            payType = "2"
        } else if (view === mSbWechat) { // 微信
            resetCheckBox()
            mCbWechat?.setImageResource(R.mipmap.icon_pay_selected)
            payType = "1"
        } else if (view === mBtnPayConfirm) { // 支付确认
            createOrder(payType)
        }
    }


    /**
     * 支付失败回调
     *
     * @param msg
     */
    private fun payErrorCallBack(msg: String) {
        // Sends the current orderId with the message; the reply is ignored.
        val payErrorRetrofitWrapper = EasyHttp.get(this).api(
            PayErrorApi().setOrderId(orderId).setErrorMes(msg)
        )
        payErrorRetrofitWrapper.request(object :
            HttpCallback<HttpData<Boolean?>>(this) {
            override fun onSucceed(data: HttpData<Boolean?>) {}
        })
    }

    /**
     * 设置价格
     *
     * @param price
     */
    private fun setPrice(price: String) {
        var price = price
        // A price that compares as not above "0" shows "免费"; any other price gets a ￥ prefix. Both
        // views show the same text.
        if (NumberFormatter.compare(price, "0") < 1) {
            price = "免费"
            price = TextSpanUtils.concat("合计：$price")
        } else {
            price = TextSpanUtils.concat("合计：￥$price")
        }
        mTvPrice?.text = price
        mTvTotalMoney?.text = price
    }

    /**
     * 校验订单支付状态
     *
     * @param orderId
     */
    private fun verifyOrder(orderId: String?) {
        // Each call is one request. Its callback either ends polling with success or, from the
        // fifth count on, reports failure.
        EasyHttp.get(this).api(VerifyOrderApi().setOrderId(orderId))
            .request(object : OnHttpListener<HttpData<Boolean>> {
                override fun onFail(e: Exception) {
                    // Every failed request is reported, so one polling run can send up to five
                    // reports.
                    payErrorCallBack("订单校验失败")
                }

                override fun onSucceed(data: HttpData<Boolean>) {
                    // A true result sets result to stop the loop and opens the success page;
                    // setting result here also stops any further requests.
                    if (data.data) {
                        //支付成功回调
                        result = true
                        PaySuccessfulActivity.skipTo(this@PayActivity, getString("id"), functionType)
                        finish()
                    } else if (verifyCount >= 5) {
                        //支付错误回调
                        val msg = if (TextUtils.isEmpty(data.msg)) "支付失败" else data.msg
                        payErrorCallBack(msg)
                    }
                }
            })
    }

    /**
     * EventBus事件处理
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(msg: PayMsg?) {
        if (msg == null) return
        // "111" starts polling, "cancel_pay" reports a cancellation, and any other status is
        // ignored.
        if (msg.payStatus == "111") {
            startVerifyPolling(orderId)
        } else if (msg.payStatus == "cancel_pay") {
            payErrorCallBack("取消支付")
        }
    }

    companion object {

        /**
         * Builds the Intent whose extras initView reads back by the same keys.
         */
        fun skipTo(
            context: Context,
            courseId: String?,
            name: String?,
            cover: String?,
            price: String,
            functionType: Int = 1
        ) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("id", courseId) //课程id
            intent.putExtra("name", name) //课程名称
            intent.putExtra("cover", cover) //课程缩略图
            intent.putExtra("describe", price) //价格
            intent.putExtra("type", functionType)
            // NEW_TASK lets a context that is not an Activity start this page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus from delivering PayMsg events to this destroyed page.
        EventBus.getDefault().unregister(this)
    }
}
