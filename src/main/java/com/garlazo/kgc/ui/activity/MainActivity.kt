/*
 * Hosts the app's four-tab home screen and runs most of the start-up work around it. onCreate
 * registers with EventBus, may open registration, checks for an app update, sets up the IM kit and
 * the brand push channels, handles the launching intent, loads user data, and starts and binds
 * WebSocketService. initView and initData build the tabs and fetch the unread state. onNewIntent
 * repeats the token, intent and user-data steps, and can switch tab and pass a label to the fourth
 * fragment. The socket client received on binding is kept in CommonUtil.mClient, which onDestroy
 * closes and clears.
 */
package com.garlazo.kgc.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.heytap.msp.push.HeytapPushManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hmf.tasks.Task
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.meizu.cloud.pushsdk.PushManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BannerData
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.DialogBean
import com.garlazo.kgc.bean.HomeDialogData
import com.garlazo.kgc.bean.HomeIconData
import com.garlazo.kgc.bean.UnReadData
import com.garlazo.kgc.common.ai.MoreActivity
import com.garlazo.kgc.common.ai.NotifyActivity
import com.garlazo.kgc.http.api.ApiServer
import com.garlazo.kgc.http.api.community.UpDatePushTokenApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.UpdateInfoEntity
import com.garlazo.kgc.http.response.user.UserEntity
import com.garlazo.kgc.http.socket.WebSocketService
import com.garlazo.kgc.other.im.IMKit
import com.garlazo.kgc.other.im.IMKitImpl
import com.garlazo.kgc.other.im.base.TUIKitListenerManager
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit
import com.garlazo.kgc.other.im.utils.FileUtil
import com.garlazo.kgc.thirdpush.HUAWEIHmsMessageService
import com.garlazo.kgc.ui.activity.login.RegisterOneActivity
import com.garlazo.kgc.utils.helpers.ConfigHelper
import com.garlazo.kgc.utils.helpers.CustomChatController
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import app.util.CommonUtil
import app.util.JudgeUtil
import ai.creation.AiDrawingFragment
import app.util.dialog.DialogUtils
import app.ai.language.AiAppraisalCommonFragment
import app.ai.language.AiLanguageChatFragment
import app.net.callback.AnchorApi
import com.garlazo.kgc.common.net.ModelListener2
import app.net.callback.ResultCallback
import app.skip.BannerSkip
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import lib.app.core.config.AppConfig
import app.shared.core.helper.BackPressHelper
import com.garlazo.kgc.manager.AppManager
import com.garlazo.kgc.manager.UserManager
import app.push.OfflinePushTokenManager
import app.push.PushCallbackHandler
import app.push.BrandUtil
import app.push.PushIntentParser
import app.shared.core.ui.dialog.UpdateDialog
import app.ui.fragment.HomeAiSecondFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MainActivity : AppActivity(), ConversationManagerKit.MessageUnreadWatcher {
    /**
     * Tab index read from the "position" extra. It is passed to setDataWithFrameLayout and to
     * selectedPosition.
     */
    private var position = 0
    /**
     * Read from the "status" extra in onNewIntent. Any value at or above homeIcons.size (4) is
     * reset to 0, so 5 becomes 0. Only 3 has an effect, which is handing labelContent to the
     * fourth fragment.
     */
    private var status = 0
    /**
     * Kept index-aligned with fragments. Entry i is the tab icon for fragments[i].
     */
    private val homeIcons: MutableList<HomeIconData> = mutableListOf()
    /**
     * Other methods cast fragments[1], [2] and [3] to concrete types, so the order added in
     * initView must not change.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Label text from the "name" extra. It is applied only together with status 3.
     */
    private var labelContent: String? = ""

    companion object {

        /**
         * Packs the three extras that onNewIntent reads back. skipPosition travels under the
         * "status" key and labelContent under "name".
         */
        fun skipTo(activity: Activity, position: Int = 0, skipPosition: Int = 0, labelContent: String? = "") {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("status", skipPosition)
            intent.putExtra("name", labelContent)

            activity.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Both lists are cleared first, so a repeated call rebuilds four entries instead of appending
     * four more.
     */
    override fun initView() {
        homeIcons.clear()
        fragments.clear()

        homeIcons.add(HomeIconData("0", "AI通识", R.mipmap.icon_main_chuangzuo, R.mipmap.icon_main_chuangzuo_s))
        homeIcons.add(HomeIconData("0", "AI工具", R.mipmap.icon_main_zhushou,R.mipmap.icon_main_zhushou_s,false,"（语言模型）"))
        homeIcons.add(HomeIconData("0", "AI工具", R.mipmap.icon_main_huihua, R.mipmap.icon_main_huihua_s,false,"（绘画模型）"))
        homeIcons.add(HomeIconData("0", "AI社区", R.mipmap.icon_main_shequ, R.mipmap.icon_main_shequ_s))
        // Fragments are added in the same order as the icons above, because the tab layout pairs
        // them by index.
        fragments.add(AiAppraisalCommonFragment())
        fragments.add(AiLanguageChatFragment())
        fragments.add(AiDrawingFragment())
        fragments.add(HomeAiSecondFragment())

        setOnClickListener(imgHeader,imgMember,imgNotify,imgMore)

        // The selection callback receives a zero-based tab index. Tab 2 refreshes the drawing
        // style before the dialog lookup. The dialog page number is the index plus one, so tab 0
        // asks for page 1 and tab 3 for page 4.
        mainLayout.setSelectedPosition {
            if (it == 2) {
                ((fragments[it])as AiDrawingFragment).styleData()
            }
            homeDialog(it+1)
        }

    }

    override fun initData() {
        // Builds the tab bar and places the fragments into R.id.flContent, starting at the current
        // position value.
        mainLayout.setDataWithFrameLayout(homeIcons, this, R.id.flContent, fragments, position)
        AnchorApi.instance.initHomeData()

        getUnReadNum()

        // The avatar loads 150 ms later through a post on the view itself.
        imgHeader.postDelayed({
            ImageLoader.instance.loadImage(
                this,
                UserManager.getUserAvatar(),imgHeader,0
            )
        },150)
    }

    /**
     * 首页弹窗
     */
    private fun homeDialog(position: Int) {
        // Asks for the dialog of one home page. A null result or a null banner shows nothing.
        AnchorApi.instance.getHomeDialog(position,1,object: ResultCallback<HomeDialogData>() {
            override fun onSuccess(data: HomeDialogData?) {
                if (data == null) return
                data.banner?.let {

                    val dialogBean = DialogBean()

                    // contentType 1 shows an image dialog, but only when a picture is present.
                    // Every other type shows a text dialog.
                    if (it.contentType == 1){
                        if (JudgeUtil.isNotEmpty(it.picture)) {
                            dialogBean.picture = it.picture
                            DialogUtils.instance.showImageDialog(
                                this@MainActivity,
                                dialogBean,
                                object : ModelListener2 {
                                    override fun onSuccess(data: String) {
                                        // The dialog reports "ok" on confirm. Only then does the
                                        // banner's own target open; any other value does nothing.
                                        if (data == "ok") {
                                            BannerSkip.bannerTo(this@MainActivity, it)
                                        }
                                    }
                                })
                        }
                    }else{

                        // Maps banner types 3, 4 and 5 to dialog types 1, 2 and 3. Any other value
                        // leaves the DialogBean default type.
                        when(it.contentType){
                            3->dialogBean.type = 1
                            4->dialogBean.type = 2
                            5->dialogBean.type = 3
                        }

                        dialogBean.title = it.title
                        dialogBean.content = it.content
                        dialogBean.cancel = it.cancel
                        dialogBean.confirm = it.confirm

                        DialogUtils.instance.showContentDialog(
                            this@MainActivity,
                            dialogBean,
                            object : ModelListener2 {
                                override fun onSuccess(data: String) {
                                    if (data == "ok") {
                                        BannerSkip.bannerTo(this@MainActivity, it)
                                    }
                                }
                            })
                    }

                    // Runs for every non-null banner, including an image banner with an empty
                    // picture that showed no dialog.
                    AnchorApi.instance.markDialogShown(it.id)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {

        // Compares the clicked view with the four header views registered in initView. Any other
        // view is ignored.
        when(view){
            imgHeader->{
                CommonSkip.skipToInfo(this,UserManager.getUserId())
            }
            imgMember->{
                CommonSkip.skipToMember(this,null)
            }
            imgNotify->{
                startActivity(NotifyActivity::class.java)
            }
            imgMore->{
                startActivity(MoreActivity::class.java)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        position = getInt("position")
        // The registration screen opens on top, and this activity keeps running. The saved login
        // entity is marked "old" straight away.
        if (UserManager.isRegisterNeeded()) {//需要填写数据
            startActivity(RegisterOneActivity::class.java)
            val loginData = UserManager.getLoginEntity()
            loginData.userType = "old"
            UserManager.saveLoginEntity(loginData)
        }
        updateVersion()

        // initSDK initialises IMKit without condition before the logged-in check that follows.
        initSDK()
        isLoginIMServiceLogin()

        // Registering the token before handling the intent means a push-opened launch already has
        // the IM token set.
        registerPushToken()
        handleLaunchIntent(intent)

        FileUtil.initPath()

        //收消息监听
        ConversationManagerKit.getInstance().addUnreadWatcher(this)

        AnchorApi.instance.initMainData()


        //获取用户信息
        getUserData()

        // The service is started before binding. The binding then delivers the client into
        // CommonUtil.mClient through serviceConnection.
        startWebSocketClientService()
        bindWebSocketService()
    }


    /**
     * Undoes onCreate's EventBus registration and service binding. The shared client is closed and
     * nulled, so other readers of CommonUtil.mClient see no client.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unbindService(serviceConnection)
        val webSocketClient = CommonUtil.mClient
        if (webSocketClient != null) {
            webSocketClient.close()
        }
        CommonUtil.mClient = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Every ACTION_DOWN anywhere in the window calls clearPop on the second fragment
            // before normal dispatch continues.
            with(fragments[1] as AiLanguageChatFragment) { clearPop() }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // When BackPressHelper.isHome() is false, only a hint toast appears. Otherwise the task
        // moves to the background and all activities finish 300 ms later.
        if (!BackPressHelper.isHome()) toast(R.string.home_exit_hint) else {
            moveTaskToBack(false)
            postDelayed({ exitApp() }, 300)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        position = getInt("position")
        status = getInt("status")
        // Keeps status within the tab range. For example, a status of 4 or more becomes 0.
        if (status >= homeIcons.size) status = 0
        labelContent = getString("name")

        // Switches to the tab requested by the new intent's "position" extra.
        mainLayout.selectedPosition(position)

        registerPushToken()

        handleLaunchIntent(intent)

        //进行用户信息的刷新
        getUserData()

        // Both conditions must hold. For example, skipTo(a, 3, 3, "x") passes "x" to the fourth
        // fragment, while skipTo(a, 3, 2, "x") only switches the tab.
        if(JudgeUtil.isNotEmpty(labelContent) && status==3){
            (fragments[3] as HomeAiSecondFragment).setLabel(labelContent)
        }
    }


    /**
     * 创建并连接WebSocket服务
     */
    private fun startWebSocketClientService() {
        val intent = Intent(this, WebSocketService::class.java)
        // Sends a fixed "id" extra to the service.
        intent.putExtra("id","99999999")
        startService(intent)
    }

    /**
     * 绑定Service
     */
    private fun bindWebSocketService() {
        val intent = Intent(this, WebSocketService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * 监听Socket Activity与 Service 绑定
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            CommonUtil.logDebug("web_socket_tag", "服务与活动成功绑定")
            // Assumes the binder is WebSocketService.LocalBinder. A binder of another type makes
            // this cast throw.
            val binder = service as WebSocketService.LocalBinder
            val webSocketService = binder.service
            CommonUtil.mClient = webSocketService.webSocketClient
        }


        // Only logs. CommonUtil.mClient keeps the last client until onDestroy clears it.
        override fun onServiceDisconnected(name: ComponentName) {
            CommonUtil.logDebug("web_socket_tag", "服务与活动成功断开")
        }
    }

    /**
     * 获取腾讯消息未读数
     */
    private fun getUnReadNum() {
        // Server counts take priority. If any of the four counts is above 0, for example
        // commentCount 2, the dot shows without asking the IM kit. Null data or all counts at 0 or
        // below leads to a scan of up to 1000 conversations.
        AnchorApi.instance.getUnreadCount(object :ResultCallback<UnReadData>() {
            override fun onSuccess(data: UnReadData?) {
                if (data == null
                    || (data.commentCount <=0 && data.likeCount <=0 && data.followCount <=0 && data.systemCount <=0) ) {
                    IMKitImpl.getConversationList(0, 1000, object :
                        V2TIMValueCallback<V2TIMConversationResult> {
                        override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {
                            if (v2TIMConversationResult == null || v2TIMConversationResult.conversationList == null) {
                                return
                            }
                            val conversationList = v2TIMConversationResult.conversationList
                            var i = 0
                            val conversationListSize = conversationList.size
                            while (i < conversationListSize) {
                                val v2TIMConversation = conversationList[i]
                                // The first conversation of type 1 with unread messages shows the
                                // dot and ends the scan. This method never hides the dot.
                                if (v2TIMConversation.type == 1 && v2TIMConversation.unreadCount>0){
                                    vDot.visibility = View.VISIBLE
                                    return
                                }
                                i++
                            }
                        }

                        override fun onError(i: Int, s: String?) {
                        }
                    })
                }else{
                    vDot.visibility = View.VISIBLE
                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })
    }


    /**
     * 获取用户信息
     */
    private fun getUserData() {
        // Skipped when not logged in. A successful reply is saved even if its data is null, and
        // failures are ignored.
        if (UserManager.isLogin()) {
            EasyHttp.get(this)
                .api(ApiServer.getUserData)
                .request(object : OnHttpListener<HttpData<UserEntity?>> {
                    override fun onSucceed(result: HttpData<UserEntity?>) {
                        CommonUtil.saveUserData(result.data)
                    }

                    override fun onFail(e: Exception) {
                    }
                })
        }
    }

    /**
     * 登录IM服务
     */
    private fun isLoginIMServiceLogin(){
        // Initialises IMKit only when the IM kit reports no logged-in user.
        if (!IMKitImpl.isLoggedIn()) {
            IMKit.init(
                this,
                Integer.parseInt("0"),
                ConfigHelper().getConfigs()
            )
        }
    }


    /**
     * 注册腾讯云通道
     */
    private fun initSDK() {
        IMKit.init(
            this,
            Integer.parseInt("0"),
            ConfigHelper().getConfigs()
        )

        //初始化监听
        registerCustomListeners()

        //信鸽启用推送到其他推送平台
        XGPushConfig.enableOtherPush(applicationContext, true)

        //信鸽推送注册回调
        val xgIOperateCallback: XGIOperateCallback = object : XGIOperateCallback {
            // Any non-empty token string is sent to the server through updatePushToken.
            override fun onSuccess(data: Any, flag: Int) {
                CommonUtil.logDebug("tpn_push_tag","注册成功，设备token为：$data")
                if (!TextUtils.isEmpty(data.toString())){
                    updatePushToken(data.toString())
                }
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                CommonUtil.logDebug("tpn_push_tag","注册失败，错误码：" + errCode + ",错误信息：" + msg)
            }
        }

        //信鸽推送注册
        XGPushManager.registerPush(this,xgIOperateCallback)

        //账户推送
        val accounts: MutableList<XGPushManager.AccountInfo> = ArrayList()
        // Binds the push account to the logged-in user's id with the UNKNOWN account type.
        accounts.add(
            XGPushManager.AccountInfo(
                XGPushManager.AccountType.UNKNOWN.value,
                UserManager.getLoginEntity().user.id
            )
        )
        // Reuses the same callback, so its success branch also runs for this call.
        XGPushManager.upsertAccounts(this, accounts, xgIOperateCallback)


        //OPPO推送初始化
        HeytapPushManager.init(this, true)


        //小米推送注册
        if (BrandUtil.isXiaomi()){
            MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")

        }else if (BrandUtil.isHuawei()){
            // The outcome of turnOnPush is only logged by handleHuaweiPushResult.
            HmsMessaging.getInstance(this).turnOnPush()
                .addOnCompleteListener { getHmsToken ->  handleHuaweiPushResult(getHmsToken) }


        }else if (MzSystemUtils.isBrandMeizu(this)) {
             //注册魅族
            PushManager.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")

        }else if(BrandUtil.isVivo()) {
            // Only initialises the Vivo client. turnOnPush and the regId lookup happen in
            // registerPushToken.
            val pushClient: PushClient = PushClient.getInstance(applicationContext)
            pushClient.initialize()
        }
    }

    /**
     * Logs the result and changes no state.
     */
    private fun handleHuaweiPushResult(task: Task<Void>) {
        if (task.isSuccessful) {
            CommonUtil.logDebug("tpn_push_tag","huawei turnOnPush Complete")
        } else {
            CommonUtil.logDebug("tpn_push_tag","huawei turnOnPush failed:" + task.exception.message)
        }
    }

    /**
     * State 0 counts as success. The regId is then stored and pushed to the IM kit, and any other
     * state is only logged.
     */
    private fun onVivoPushResult(state: Int) {
        if (state == 0) {
            val regId: String = PushClient.getInstance(applicationContext).getRegId()
            Timber.i("vivopush open vivo push success regId = %s", regId)
            OfflinePushTokenManager.getInstance().setToken(regId)
            OfflinePushTokenManager.getInstance().setPushTokenToTim()
        } else {
            Timber.i("vivopush open vivo push fail state = %s", state)
        }
    }

    /**
     * 获取 push token,以及设置 token 给 IM sdk
     */
    private fun registerPushToken() {
        // First hands any previously stored token to the IM kit. A fresh token is then requested
        // for the device's brand.
        OfflinePushTokenManager.getInstance().setPushTokenToTim()

        //华为
        if (BrandUtil.isHuawei()) {
            // HmsInstanceId.getToken blocks, so it runs on a separate thread. An empty token is
            // ignored, and only ApiException is caught.
            Thread {
                try {
                    val appId = AGConnectServicesConfig.fromContext(this@MainActivity)
                        .getString("client/app_id")
                    val pushToken = HmsInstanceId.getInstance(this@MainActivity).getToken(appId, "HCM")
                    Timber.i("huawei get token:%s", pushToken)
                    if (!TextUtils.isEmpty(pushToken)) {
                        OfflinePushTokenManager.getInstance().setToken(pushToken)
                        OfflinePushTokenManager.getInstance().setPushTokenToTim()
                    }
                } catch (e: ApiException) {
                    Timber.e("huawei get token failed, %s", e.toString())
                }
            }.start()
        } else if (BrandUtil.isVivo()) {
            //vivo
            Timber.i("vivo support push: %s", PushClient.getInstance(applicationContext).isSupport())
            // The callback state goes to onVivoPushResult.
            PushClient.getInstance(applicationContext).turnOnPush { state -> onVivoPushResult(state) }
        } else if (BrandUtil.isOppo()) {
            //Oppo
            if (HeytapPushManager.isSupportPush(context)) {
                val cb = PushCallbackHandler()
                cb.createNotificationChannel(this)
                HeytapPushManager.init(this, false)
                HeytapPushManager.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", cb)
            }
        }
    }

    /**
     * 消息点击跳转
     */
    private fun handleLaunchIntent(intent: Intent) {
        // An intent without extras, such as a normal launch, is ignored.
        if (intent.extras == null) {
            return
        }

        // A "push" flag means the "object" extra holds a BannerData, which opens its target.
        // Otherwise the intent is parsed as an offline IM message.
        if(TextUtils.equals(intent.getStringExtra("flag"),"push")){
            val data = intent.getSerializableExtra("object") as BannerData
            BannerSkip.bannerTo(this, data)
        }else{
            // A null parse result stops here. Only chatType 1 opens the notification screen.
            val data: OfflineMessageBean = PushIntentParser.parseIntent(intent) ?: return
            if (data.chatType == 1) {
                CommonSkip.skipToNotify(this)
            }
        }

    }

    /**
     * 自定义监听器
     */
    private fun registerCustomListeners() {
        //加载自定义监听器
        TUIKitListenerManager.getInstance().addChatListener(CustomChatController())
        // Adds one chat listener and one conversation listener to TUIKitListenerManager.
        TUIKitListenerManager.getInstance().addConversationListener(CustomChatController.CustomConversationController())
    }

    /**
     * 未读总数
     */
    override fun updateUnread(count: Int) {
        // Forwards every unread total to the badge helper, whatever the device brand.
        HUAWEIHmsMessageService.updateBadge(this, count)
    }


    /**
     * 退出应用程序
     */
     private fun exitApp() {
        // Finishes every activity tracked by AppManager.
        AppManager.getInstance().finishAllActivities()
    }

    /**
     * 检查版本更新
     */
    private fun updateVersion() {
        // A dialog appears only when the server versionCode is higher than the local one; for
        // example, local 10 and server 12 shows it. A forcedUpdating value of "1" is stored as
        // force-update and then read back for the dialog. Failures are ignored.
        EasyHttp.get(this)
            .api(ApiServer.getAppUpdate)
            .request(object : OnHttpListener<HttpData<UpdateInfoEntity>> {
                override fun onSucceed(result: HttpData<UpdateInfoEntity>) {
                    if (result.data == null) return
                    if (AppConfig.getVersionCode()<result.data!!.versionCode){
                        UserManager.setForceUpdate(TextUtils.equals(result.data!!.forcedUpdating,"1"))
                        UpdateDialog.Builder(this@MainActivity)
                            .setVersionName(result.data!!.versionName)
                            .setForceUpdate(UserManager.isForceUpdate())
                            .setUpdateLog(result.data!!.versionExplain)
                            .setDownloadUrl(result.data!!.versionUrl)
                            .show()
                    }
                }

                override fun onFail(e: Exception) {
                }
            })
    }


    /**
     * 更新推送Token
     */
    private fun updatePushToken(token: String) {
        // Posts the token with a null listener, so the reply is not handled.
        EasyHttp.post(this)
            .api(UpDatePushTokenApi().setToken(token))
            .request(null)
    }

    /**
     * 事件订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: BaseEventMap.BaseEvent){
        // Delivered on the main thread. Only LoginMsg refreshes user data, and other event types
        // are ignored.
        if (event is BaseEventMap.LoginMsg){
            getUserData()
        }
    }
}
