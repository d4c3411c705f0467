/*
 * Shows one AI drawing item passed in the launching intent and offers actions on it: quick share
 * to the community, link sharing, saving the picture, copying the prompt and closing. skipTo
 * stores the item under the "id" extra, and initView reads it back into info before any click
 * handler uses it. Each click branch reads info only; none of them changes it. The download branch
 * is throttled and gated on the storage permission before the save runs.
 */
package com.garlazo.kgc.common.ai

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.AiDrawingItemData
import app.util.ClickUtil
import app.util.ImageUtils
import com.garlazo.kgc.common.net.ModelListener2
import app.skip.ShareDialogs
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.manager.UserManager
import app.util2.TextSpanUtils
import lib.app.core.config.AppConfig
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_ai_drawing_detail.*

class AiDrawingDetailActivity : AppActivity() {

    // Set once in initView from the intent extra; the click branches use safe calls, so null
    // fields become null arguments or empty query values.
    private var info: AiDrawingItemData? = null

    // Lazy, so the clipboard service is looked up only on the first copy click.
    private val clipboard by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun getLayoutId(): Int = R.layout.activity_ai_drawing_detail
    override fun isStatusBarDarkFont(): Boolean = false

    override fun initView() {
        // The cast is non-nullable, so the activity must be started with a serialized
        // AiDrawingItemData under "id", as skipTo does, or this line throws.
        info = intent.getSerializableExtra("id") as AiDrawingItemData
        ImageLoader.load(
            this,
            info?.picture,
            photoView,
            0
        )


        // A null sceneName or prompt leaves the corresponding TextView empty.
        tv_model.text = info?.sceneName
        tv_describe.text = info?.prompt

        setOnClickListener(
            imgShareFast,
            imgShare,
            imgDown,
            imgCopy,
            photoView
        )
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            imgShareFast -> {//快速分享
                ShareCommunityActivity
                    .skipTo(
                        this,
                        info?.prompt,
                        info?.sceneName,
                        0,
                        -2,
                        "",
                        info?.picture
                    )
                // Closes this screen right after starting the community share screen, so backing
                // out of that screen does not return here.
                finish()
            }

            imgShare -> {//分享
                // Query values are URL-encoded; a null field is sent as an empty value.
                val shareContentUrl =
                    TextSpanUtils.concat(
                        AppConfig.getHostUrl(),
                        "newShare/shareAiPainting?title=${encodeQuery(info?.sceneName)}" +
                                "&picture=${encodeQuery(info?.picture)}" +
                                "&createTime=${encodeQuery(info?.createTime?.toString())}" +
                                "&userId=${encodeQuery(UserManager.getUserId()?.toString())}" +
                                "&brief=${encodeQuery(info?.prompt)}"
                    )
                // The share page URL is the host followed by the encoded query, for example a
                // sceneName of "a b" is sent as title=a+b.
                val web = UMWeb(shareContentUrl)
                web.title = "星河AI-AI绘画" // 标题
                web.description = info?.prompt //描述
                val umImage = UMImage(
                    this,
                    TextSpanUtils.getFirstItem(info?.picture)
                )
                web.setThumb(umImage)

                ShareDialogs.ShareDialog(this, "", "111")
                    .setWebMedia(web)
                    .setShareListener(object : UmengShare.OnShareListener {
                        override fun onError(platform: Platform, t: Throwable) {
                            // Shows the throwable's message directly, so a throwable without a
                            // message gives a toast with no text.
                            ToastUtils.show(t.message)
                        }

                        override fun onCancel(platform: Platform) {
                            ToastUtils.show("分享取消")
                        }

                        override fun onSucceed(platform: Platform) {
                            ToastUtils.show("分享成功")
                        }
                    }).show()
            }

            imgDown -> {//下载
                // Runs before the permission request, and returning here leaves onClick without
                // asking for permission or saving.
                if (ClickUtil.isTooFastClick()) {
                    ToastUtils.show("点击太快了!")
                    return
                }
                XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // all is true only when every requested permission was granted; since
                            // only WRITE_EXTERNAL_STORAGE is requested, a false value leads to the
                            // enable-permission toast.
                            if (all) {
                                ImageUtils.saveBitmap(
                                    this@AiDrawingDetailActivity,
                                    info?.picture,
                                    object : ModelListener2 {
                                        override fun onSuccess(status: String) {
                                            // Only the exact strings "error" and "success" produce
                                            // a toast; any other status is ignored silently.
                                            if (status.equals("error")) {
                                                ToastUtils.show("保存失败!")
                                            } else if (status.equals("success")) {
                                                ToastUtils.show("保存成功!")
                                            }
                                        }
                                    })
                            } else {
                                ToastUtils.show("请开启相关权限")
                            }

                        }

                        // Reached when the request is refused; doNotAskAgain is not checked, so
                        // the same toast shows either way.
                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            ToastUtils.show("权限被拒绝")
                        }

                    })
            }

            imgCopy -> {//复制
                // Copies only the prompt text, not the scene name or picture.
                val clipData = ClipData.newPlainText("Label", info?.prompt)
                // 将ClipData内容放到系统剪贴板里。
                clipboard.primaryClip = clipData
                ToastUtils.show("复制成功")
            }

            // Tapping the full image closes the screen without any other action.
            photoView -> {
                finish()
            }
        }
    }

    // Null becomes an empty string before UTF-8 encoding, so null gives "", and "a b&c" gives
    // "a+b%26c", which keeps values from breaking the query.
    private fun encodeQuery(value: String?): String =
        URLEncoder.encode(value.orEmpty(), "UTF-8")


    companion object {

        // The "id" key must match the one initView reads; info is nullable here, but passing null
        // makes initView fail on its cast.
        fun skipTo(activity: Activity, info: AiDrawingItemData?) {
            val intent = Intent(activity, AiDrawingDetailActivity::class.java)
            intent.putExtra("id", info)
            activity.startActivity(intent)
        }

    }


}
