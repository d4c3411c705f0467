/*
 * Runs the settings screen. Every setting row goes to one click handler, which matches the clicked
 * view and then opens a screen, clears caches, logs out or asks to delete the account. On start it
 * shows the cache size and fetches update info from the server. Logout and account deletion run
 * the same steps in order: remove the stored account key from MMKV, ask IMKit to log out without
 * waiting for the result, finish every activity tracked by AppManager, then open the login screen.
 */
package com.garlazo.kgc.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.hjq.shape.view.ShapeTextView
import com.tencent.mmkv.MMKV
import com.garlazo.kgc.R
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.view.MySettingTextView
import com.garlazo.kgc.manager.AppManager
import com.garlazo.kgc.helper.CacheUtils
import com.garlazo.kgc.helper.ThreadPool
import com.garlazo.kgc.manager.UserManager
import com.garlazo.kgc.http.api.ApiServer
import com.garlazo.kgc.http.api.user.UnregisterApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.UpdateInfoEntity
import com.garlazo.kgc.other.im.IMKit
import com.garlazo.kgc.other.im.base.IUIKitCallBack
import com.garlazo.kgc.ui.activity.common.BrowserActivity
import com.garlazo.kgc.ui.activity.home.BlackNameActivity
import com.garlazo.kgc.ui.activity.login.LoginActivity
import com.garlazo.kgc.ui.activity.user.EditInfoActivity
import com.garlazo.kgc.ui.activity.user.SetPasswordActivity
import com.garlazo.kgc.ui.activity.user.SuggestActivity
import com.garlazo.kgc.ui.dialog.MessageDialog
import app.ui.dialog.UnregisterDialog
import com.garlazo.kgc.util.AppVersionUtils
import com.bumptech.glide.Glide
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import timber.log.Timber

class SettingActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        // Each of these twelve views has a matching branch in onClick. A row added here without a
        // branch there will accept clicks but do nothing.
        setOnClickListener(
            findViewById(R.id.mUserData),
            findViewById(R.id.mAboutUs),
            findViewById(R.id.mUserAgreement),
            findViewById(R.id.mUserPolicy),
            findViewById(R.id.mCleanCacheView),
            findViewById(R.id.mBtnLogin),
            findViewById(R.id.mFeedBack),
            findViewById(R.id.mUnRegister),
            findViewById(R.id.mSuggest),
            findViewById(R.id.mSetPassword),
            findViewById(R.id.mInvitation),
            findViewById(R.id.mBlackName),
        )
    }

    override fun initData() {
        // If the layout has no cache row, the safe call skips this, and the update check below
        // still runs.
        findViewById<MySettingTextView>(R.id.mCleanCacheView)?.let {
            it.setDescribe(CacheUtils.getTotalCacheSize(this))
        }
        updateVersion()
    }


    @SingleClick
    override fun onClick(view: View) {
        // The when compares the clicked view by equality against views looked up again for each
        // branch, in order. A branch whose id is missing from the layout gets null and never
        // matches.
        when (view) {
            findViewById<MySettingTextView>(R.id.mBlackName) -> {
                startActivity(BlackNameActivity::class.java)
            }
            findViewById<MySettingTextView>(R.id.mAboutUs) -> {
                startActivity(AboutUsActivity::class.java)
            }
            findViewById<MySettingTextView>(R.id.mInvitation) -> {
                CommonSkip.skipToInvitationFriend(this, null)
            }

            // 编辑资料
            findViewById<MySettingTextView>(R.id.mUserData) -> {
                startActivity(EditInfoActivity::class.java)
            }
            // 用户协议
            findViewById<MySettingTextView>(R.id.mUserAgreement) -> {
                // The page address is the configured host URL with the file name added straight
                // on, so the host value must end with a slash.
                BrowserActivity.start(this, lib.app.core.config.AppConfig.getHostUrl() + "user_agreement.html")
            }
            // 用户隐私政策
            findViewById<MySettingTextView>(R.id.mUserPolicy) -> {
                BrowserActivity.start(this, lib.app.core.config.AppConfig.getHostUrl() + "privacy_policy.html")
            }
            findViewById<MySettingTextView>(R.id.mFeedBack) -> {
                startActivity(FeedBackActivity::class.java)
            }
            // 清除缓存
            findViewById<MySettingTextView>(R.id.mCleanCacheView) -> {
                // Glide's memory cache has to be cleared on the main thread, so it happens here.
                // Disk deletion goes to the pool below.
                Glide.get(getContext()).clearMemory()
                // Cache clearing runs on the thread pool so file deletion stays off the main
                // thread; the first call on Glide happens before it on the main thread.
                ThreadPool.get().execute {
                    CacheUtils.clearCache(this)
                    Glide.get(getContext()).clearDiskCache()
                    //记得回到主线程显示提示信息等
                    post {
                        findViewById<MySettingTextView>(R.id.mCleanCacheView)?.let {
                            it.setDescribe(CacheUtils.getTotalCacheSize(getContext()))
                        }
                    }
                }
            }

            // 退出登录
            findViewById<ShapeTextView>(R.id.mBtnLogin) -> {
                // When no user is logged in, this button shows nothing and does nothing.
                if (UserManager.isLogin()) {
                    MessageDialog.Builder(this).setMessage(getString(R.string.setting_exit_tips))
                        .setConfirm(R.string.common_confirm).setCancel(R.string.common_cancel)
                        .setCancelable(false).setCallback {
                            // These steps run only from the dialog callback, so they happen only
                            // if the user confirms.
                            MMKV.defaultMMKV().removeValueForKey("custom_account")
                            // The IM logout result is only logged. The steps below do not wait for
                            // it and run even if it fails.
                            IMKit.logout(object : IUIKitCallBack {
                                override fun onError(module: String, errCode: Int, errMsg: String) {
                                    Timber.i("退出IM腾讯云失败$errCode$errMsg")
                                }

                                override fun onSuccess(data: Any?) {
                                    Timber.i("退出IM腾讯云成功")
                                }
                            })

                            // All tracked activities are finished before login starts, so going
                            // back from login does not return to settings.
                            AppManager.getInstance().finishAllActivities()
                            startActivity(Intent(this, LoginActivity::class.java))
                        }.show()
                }
            }
            findViewById<MySettingTextView>(R.id.mSuggest) -> {
                startActivity(SuggestActivity::class.java)
            }
            findViewById<MySettingTextView>(R.id.mUnRegister) -> {
                // The dialog calls unRegister with the explanation text the user entered when they
                // confirm.
                UnregisterDialog.UnregisterDialogBuilder(context).setConfirmListener(::unRegister).show()
            }
            findViewById<MySettingTextView>(R.id.mSetPassword) -> {
                startActivity(SetPasswordActivity::class.java)
            }
        }
    }


    /**
     * Sends the deletion request with the user's explanation. Local sign-out happens only after
     * the server reports success. A failed request leaves the user logged in on this screen.
     */
    private fun unRegister(explain: String) {
        EasyHttp.get(this).api(UnregisterApi().setExplain(explain))
            .request(object : HttpCallback<HttpData<String>>(this) {
                // These are the same sign-out steps as logout, but with no confirmation dialog,
                // since the user already confirmed in the deletion dialog.
                override fun onSucceed(data: HttpData<String>) {
                    toast("注销申请已提交")
                    MMKV.defaultMMKV().removeValueForKey("custom_account")
                    IMKit.logout(object : IUIKitCallBack {
                        override fun onError(module: String, errCode: Int, errMsg: String) {
                            Timber.i("退出IM腾讯云失败$errCode$errMsg")
                        }

                        override fun onSuccess(data: Any?) {
                            Timber.i("退出IM腾讯云成功")
                        }
                    })
                    AppManager.getInstance().finishAllActivities()
                    startActivity(LoginActivity::class.java)
                }
            })
    }

    /**
     * Runs once from initData. It only shows the update marker; it never hides it.
     */
    private fun updateVersion() {
        EasyHttp.get(this)
            .api(ApiServer.getAppUpdate)
            .request(object : HttpCallback<HttpData<UpdateInfoEntity?>>(this) {
                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onSucceed(data: HttpData<UpdateInfoEntity?>) {
                    // A success response with no payload ends here and changes nothing.
                    val result: UpdateInfoEntity = data.data ?: return
                    // Example: installed code 12 and server code 13 shows the marker and sets the
                    // force flag. With 13 and 13, nothing changes and the stored force flag keeps
                    // its earlier value.
                    if (AppVersionUtils.getVersionCode() < result.versionCode!!) {
                        val ivUpdate = findViewById<ImageView?>(R.id.mUpdateView)
                        ivUpdate!!.visibility = View.VISIBLE
                        // Force update is true only when forcedUpdating is exactly "1"; any other
                        // value, or null, gives false.
                        UserManager.setForceUpdate(TextUtils.equals(result.forcedUpdating, "1"))
                    }
                }
            })
    }
}
