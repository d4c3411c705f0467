/*
 * A menu screen whose seven entries each open another screen, with the last one logging the user
 * out. initView registers the activity as the click handler for every entry, and onClick routes
 * each click by which view was tapped. Logging out runs only for a logged-in user and only after a
 * confirmation dialog. It then removes a stored account value, asks the IM service to log out,
 * closes every open activity and opens the login screen.
 */
package com.garlazo.kgc.common.ai

import android.content.Intent
import android.view.View
import com.tencent.mmkv.MMKV
import com.garlazo.kgc.R
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.manager.AppManager
import com.garlazo.kgc.manager.UserManager
import com.garlazo.kgc.other.im.IMKit
import com.garlazo.kgc.other.im.base.IUIKitCallBack
import com.garlazo.kgc.ui.activity.SettingActivity
import com.garlazo.kgc.ui.activity.home.MyCollectionListActivity
import com.garlazo.kgc.ui.activity.home.drill.MyOrderListActivity
import com.garlazo.kgc.ui.activity.login.LoginActivity
import com.garlazo.kgc.ui.dialog.MessageDialog
import kotlinx.android.synthetic.main.activity_home_more.*
import timber.log.Timber

class MoreActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_home_more
    }
    override fun initView() {
        // Every view handled in onClick has to be passed here, or its branch in onClick can never
        // run.
        setOnClickListener(tvOrder,tvCreation,tvCollect,tvXun,tvInviteFriend,tvSetting,tvLoginOut)
    }
    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        // Each branch compares the tapped view with one of the synthetic view references, and a
        // view that matches none of them does nothing.
        when(view){
            tvOrder   -> startActivity(MyOrderListActivity::class.java)
            tvCreation -> CommonSkip.skipToMyCreationList(this)
            tvCollect ->  MyCollectionListActivity.skipTo(this)
            tvXun        -> CommonSkip.skipToMyXunZhang(this, null)
            tvInviteFriend -> CommonSkip.skipToInvitationFriend(this, null)
            tvSetting -> startActivity(SettingActivity::class.java)
            tvLoginOut ->{
            // When no user is logged in, the click returns early and no dialog is shown.
            if (!UserManager.isLogin()) {
                return
            }
            MessageDialog.Builder(this)
                .setMessage(getString(R.string.setting_exit_tips))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel )
                .setCancelable(false)
                .setListener {
                        // The stored account is removed from the default MMKV instance before the
                        // IM logout and the navigation below.
                        MMKV.defaultMMKV().removeValueForKey("custom_account")
                        // 退出IM腾讯云
                        IMKit.logout(object : IUIKitCallBack {
                            override fun onSuccess(data: Any?) {
                                Timber.i("退出IM腾讯云成功")
                            }

                            override fun onError(
                                module: String,
                                errCode: Int,
                                errMsg: String
                            ) {
                                Timber.i("退出IM腾讯云失败" + errCode + errMsg)
                            }

                        })

                        // 跳转到登录页
                        AppManager.getInstance().finishAllActivities()
                        startActivity(Intent(this@MoreActivity, LoginActivity::class.java))
                }
                .show()
        }
        }

    }
}
