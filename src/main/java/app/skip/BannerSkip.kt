/*
 * Turns navigation codes into screen launches. bannerTo reads a BannerData's skipType and
 * skipCode, jsTo reads a JsParamData's code, and each maps a fixed string code to a MainActivity
 * tab, a CommonSkip helper, a browser page or a plain Activity start. Both dispatchers share the
 * same code table, but bannerTo parses per-code arguments from the JSON in skipParam while jsTo
 * reads them straight from JsParamData fields. jsTo also handles closing the current page, in-app
 * browsing and sharing; sharing goes through share, which builds a web card and shows a share
 * dialog. Codes and types that match no branch fall through the when blocks and do nothing.
 */
package app.skip

import com.garlazo.kgc.common.view.CommonSkip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.json.JsonHelper
import com.garlazo.kgc.manager.AppManager
import com.garlazo.kgc.manager.UserManager
import app.util.JudgeUtil
import app.util2.TextSpanUtils
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BannerData
import com.garlazo.kgc.bean.BannerParam
import com.garlazo.kgc.bean.JsParamData
import com.garlazo.kgc.common.ai.AiChatCommonActivity
import com.garlazo.kgc.common.ai.AiCreationHistoryActivity
import com.garlazo.kgc.common.ai.AiDrawingHistoryActivity
import com.garlazo.kgc.common.ai.MoreActivity
import com.garlazo.kgc.common.ai.NotifyActivity
import com.garlazo.kgc.ui.activity.AboutUsActivity
import com.garlazo.kgc.ui.activity.HomeActivity
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.SettingActivity
import com.garlazo.kgc.ui.activity.common.BrowserActivity
import com.garlazo.kgc.ui.activity.home.BlackNameActivity
import com.garlazo.kgc.ui.activity.home.drill.MyOrderListActivity
import com.garlazo.kgc.ui.activity.home.search.HomeStudentSearchActivity
import com.garlazo.kgc.ui.activity.user.EditInfoActivity
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * As a Kotlin object it holds no state of its own; each call acts only on its arguments and on
 * global singletons such as AppManager and UserManager.
 */
object BannerSkip {

    /** Java callers that write BannerSkip.instance reach the object through this. */
    @JvmField
    val instance: BannerSkip = this

    /**
     * Dispatches on skipType: 1 looks up skipCode in the in-app table, while 2 and 3 open skipUrl
     * in BrowserActivity on whatever Activity AppManager reports as topmost, not on mContext. Any
     * other skipType is ignored. Most branches cast mContext to Activity, so a non-Activity
     * Context throws ClassCastException there. Only the startActivity(mContext, ...) branches,
     * HomeActivity.start and skipToInvitationFriend take it as a plain Context.
     */
    fun bannerTo(mContext: Context, banner: BannerData) {
        when (banner.skipType) {
            1 -> {// 应用内跳转
                // An empty skipCode skips the whole table, so a type-1 banner with no code does
                // nothing.
                if (JudgeUtil.isNotEmpty(banner.skipCode)) {
                    when (banner.skipCode) {
                        "10101" -> {//跳转首页
                            // Code "10101" opens MainActivity without a tab index ("11101" the
                            // legacy shell's mine tab).
                            MainActivity.skipTo(mContext as Activity)
                        }
                        "10601" -> {//跳转心得
                            // The integer is a MainActivity tab index, here 5. Codes 10201 and
                            // 11201 both pass 1, and 10301 and 11301 both pass 2, so each of those
                            // pairs lands on the same tab.
                            MainActivity.skipTo(mContext as Activity, 5)
                        }
                        "10801" -> {//跳转AI课程
                            // No banner data is forwarded; the second argument is null.
                            CommonSkip.skipToMember(mContext as Activity, null)
                        }
                        "10901" -> {//跳消息列表
                            // Opened through the local startActivity helper, which sends a bare
                            // Intent with no extras.
                            startActivity(mContext, NotifyActivity::class.java)
                        }
                        "11001" -> {//跳转更多页面
                            startActivity(mContext, MoreActivity::class.java)
                        }
                        "11002" -> {//跳转系统设置
                            startActivity(mContext, SettingActivity::class.java)
                        }
                        "11010" -> {//跳转我的勋章
                            CommonSkip.skipToMyXunZhang(mContext as Activity, null)
                        }
                        "11101" -> {//跳转我的
                            // Unlike the MainActivity branches, this starts HomeActivity with its
                            // TAB_MINE constant and takes the Context without a cast.
                            HomeActivity.start(mContext, HomeActivity.TAB_MINE)
                        }
                        "11201" -> {//跳转创作大赛
                            MainActivity.skipTo(mContext as Activity, 1)
                        }
                        "11301" -> {//跳转探索
                            MainActivity.skipTo(mContext as Activity, 2)
                        }
                        "10201" -> {//跳转工作汇报
                            MainActivity.skipTo(mContext as Activity, 1)

                        }
                        "10202" -> {//工作汇报结果页
                            // skipParam holds a JSON object decoded into BannerParam. Only its id
                            // is used; it is converted with toLong() before reaching
                            // AiChatCommonActivity, and the first argument is passed as an empty
                            // string.
                            val jsonBean = JsonHelper.fromJson(
                                banner.skipParam,
                                BannerParam::class.java
                            )
                            // An empty id opens nothing, leaving the user on the current screen.
                            if (JudgeUtil.isNotEmpty(jsonBean.id)) {
                                AiChatCommonActivity.skipTo(
                                    mContext as Activity,
                                    "",
                                    jsonBean.id.toLong()
                                );

                            }
                        }
                        "10203" -> {//我的创作
                            AiCreationHistoryActivity.skipTo(mContext as Activity)
                        }
                        "10301" -> {//跳转探索
                            MainActivity.skipTo(mContext as Activity, 2)
                        }
                        "10302" -> {//AI绘画列表
                            AiDrawingHistoryActivity.skipTo(mContext as Activity)
                        }
                        "10401" -> {//跳转小助手
                            MainActivity.skipTo(mContext as Activity, 3)
                        }
                        "10402" -> {//跳转评语报告详情
                            // Same BannerParam decoding as 10202, but both type and id are
                            // forwarded, with id passed without conversion.
                            val jsonBean = JsonHelper.fromJson(
                                banner.skipParam,
                                BannerParam::class.java
                            )
                            if (JudgeUtil.isNotEmpty(jsonBean.id)) {
                                CommonSkip.skipToReportDetail(
                                    mContext as Activity,
                                    jsonBean.type,
                                    jsonBean.id
                                )
                            }
                        }
                        "10403" -> {//搜索
                            // Although this goes through the startActivity helper, the Context is
                            // cast to Activity first, so this branch also needs an Activity.
                            startActivity(mContext as Activity, HomeStudentSearchActivity::class.java)
                        }
                        "10404" -> {//跳转评语
                            // The integer selects what skipToReleaseContent opens: 1 here, then 2
                            // for 10405, 3 for 10406 and 4 for 10408.
                            CommonSkip.skipToReleaseContent(mContext as Activity, 1)
                        }
                        "10405" -> {//跳转知识闪记
                            CommonSkip.skipToReleaseContent(mContext as Activity, 2)
                        }
                        "10406" -> {//跳转知识报告
                            CommonSkip.skipToReleaseContent(mContext as Activity, 3)
                        }
                        "10407" -> {//跳转知识报告列表
                            // Here the BannerParam field read is name, not id.
                            val jsonBean = JsonHelper.fromJson(
                                banner.skipParam,
                                BannerParam::class.java
                            )
                            // A non-empty name reaches MainActivity.skipTo together with tab 3 and
                            // a second value of 3. An empty name opens nothing.
                            if (JudgeUtil.isNotEmpty(jsonBean.name)) {
                                //知识报告分类
                                MainActivity.skipTo(mContext as Activity, 3, 3, jsonBean.name)
                            }
                        }
                        "10408" -> {//跳转考试试卷
                            CommonSkip.skipToReleaseContent(mContext as Activity, 4)
                        }
                        "10501" -> {//跳转科技信息
                            MainActivity.skipTo(mContext as Activity, 4)
                        }
                        "10502" -> {//跳转科技详情
                            val jsonBean = JsonHelper.fromJson(
                                banner.skipParam,
                                BannerParam::class.java
                            )
                            if (JudgeUtil.isNotEmpty(jsonBean.id)) {
                                CommonSkip.skipToAiScienceInfo(mContext as Activity, jsonBean.id)
                            }
                        }
                        "10503" -> {//跳转知识分类列表
                            val jsonBean = JsonHelper.fromJson(
                                banner.skipParam,
                                BannerParam::class.java
                            )
                            if (JudgeUtil.isNotEmpty(jsonBean.name)) {
                                // Mirrors 10407 but passes 4 for both numeric arguments, so the
                                // name is opened under tab 4 instead of tab 3.
                                MainActivity.skipTo(mContext as Activity, 4, 4, jsonBean.name)
                            }
                        }
                        "10701" -> {//跳转我的信息
                            // The id comes from UserManager rather than from skipParam, so the
                            // target is always whatever id UserManager reports, never one supplied
                            // by the banner.
                            CommonSkip.skipToInfo(mContext as Activity, UserManager.getUserId())
                        }
                        "10702" -> {//跳转编辑信息
                            startActivity(mContext, EditInfoActivity::class.java)
                        }
                        "11003" -> {//跳转邀请好友
                            // Takes mContext without a cast and passes null as the second
                            // argument.
                            CommonSkip.skipToInvitationFriend(mContext, null)
                        }
                        "11004" -> {//跳转关于我们
                            startActivity(mContext,AboutUsActivity::class.java)
                        }
                        "11005" -> {//跳转用户协议
                            // Both agreement pages are the configured host's and do not depend
                            // on skipParam.
                            BrowserActivity.start(mContext as Activity, lib.app.core.config.AppConfig.getHostUrl() + "user_agreement.html")
                        }
                        "11006" -> {//跳转隐私政策
                            BrowserActivity.start(mContext as Activity, lib.app.core.config.AppConfig.getHostUrl() + "privacy_policy.html")
                        }
                        "11007" -> {//跳转黑名单
                            BlackNameActivity.start(mContext as Activity)
                        }
                        "11008" -> {//跳转订单列表
                            MyOrderListActivity.skipTo(mContext as Activity)
                        }
                        "11009" -> {
                            CommonSkip.skipToMyCreationList(mContext as Activity)
                        }
                    }
                }
            }
            // Type 2 hands skipUrl to BrowserActivity only when it is non-empty. The host is
            // AppManager's top Activity, so mContext is not used on this path.
            2 -> {//应用外跳转
                if (JudgeUtil.isNotEmpty(banner.skipUrl)) {
                    BrowserActivity.start(
                        AppManager.getInstance().getTopActivity(),
                        banner.skipUrl,
                    )
                }
            }
            // Type 3 passes skipUrl with no emptiness check and adds the string "CommonSkip" as a
            // third BrowserActivity argument.
            3 -> {//应用内跳转
                BrowserActivity.start(
                    AppManager.getInstance().getTopActivity(),
                    banner.skipUrl, "CommonSkip"
                )
            }
        }
    }

    /**
     * Handles the same numeric codes as bannerTo's type-1 table, plus 777, 888 and 999. Arguments
     * are read directly from JsParamData: id for 10202, 10402 and 10502, and content for 10407 and
     * 10503. An empty code, or any code not listed, does nothing.
     */
    fun jsTo(mContext: Context, banner: JsParamData) {
        if (JudgeUtil.isNotEmpty(banner.code)) {
            // Code 777 finishes mContext itself, so it closes whichever Activity made the call.
            when (banner.code) {
                "777" -> {//结束当前页面
                    (mContext as Activity).finish()
                }
                "888" -> {//分享
                    // share launches a coroutine and returns at once, so jsTo finishes before the
                    // dialog appears.
                    share(mContext, banner)
                }
                "999" -> {//应用内浏览器页面打开
                    // 999 opens banner.url on mContext, whereas bannerTo's URL types open on
                    // AppManager's top Activity.
                    if (JudgeUtil.isNotEmpty(banner.url)) {
                        BrowserActivity.start(
                            mContext as Activity,
                            banner.url
                        )
                    }
                }
                "10101" -> {//跳转首页
                    MainActivity.skipTo(mContext as Activity)
                }
                "10601" -> {//跳转心得
                    MainActivity.skipTo(mContext as Activity, 5)
                }
                "10801" -> {//跳转AI课程
                    CommonSkip.skipToMember(mContext as Activity, null)
                }
                "10901" -> {//跳消息列表
                    startActivity(mContext, NotifyActivity::class.java)
                }
                "11001" -> {//跳转更多页面
                    startActivity(mContext, MoreActivity::class.java)
                }
                "11002" -> {//跳转系统设置
                    startActivity(mContext, SettingActivity::class.java)
                }
                "11010" -> {//跳转我的勋章
                    CommonSkip.skipToMyXunZhang(mContext as Activity, null)
                }
                "11101" -> {//跳转我的
                    HomeActivity.start(mContext, HomeActivity.TAB_MINE)
                }
                "11201" -> {//跳转创作大赛
                    MainActivity.skipTo(mContext as Activity, 1)
                }
                "11301" -> {//跳转探索
                    MainActivity.skipTo(mContext as Activity, 2)
                }
                "10201" -> {//跳转工作汇报
                    MainActivity.skipTo(mContext as Activity, 1)

                }
                "10202" -> {//工作汇报结果页
                    // id is converted with toLong() as in bannerTo, but it comes from JsParamData
                    // rather than from parsed JSON.
                    if (JudgeUtil.isNotEmpty(banner.id)) {
                        AiChatCommonActivity.skipTo(
                            mContext as Activity,
                            "",
                            banner.id.toLong()
                        );
                    }
                }
                "10203" -> {//我的创作
                    AiCreationHistoryActivity.skipTo(mContext as Activity)
                }
                "10301" -> {//跳转探索
                    MainActivity.skipTo(mContext as Activity, 2)
                }
                "10302" -> {//AI绘画列表
                    AiDrawingHistoryActivity.skipTo(mContext as Activity)
                }
                "10401" -> {//跳转小助手
                    MainActivity.skipTo(mContext as Activity, 3)
                }
                "10402" -> {//跳转评语报告详情
                    if (JudgeUtil.isNotEmpty(banner.id)) {
                        // JsParamData's type is converted with toInt() here, while bannerTo passes
                        // BannerParam's type without conversion.
                        CommonSkip.skipToReportDetail(
                            mContext as Activity,
                            banner.type.toInt(),
                            banner.id
                        )
                    }
                }
                "10403" -> {//搜索
                    startActivity(mContext as Activity, HomeStudentSearchActivity::class.java)
                }
                "10404" -> {//跳转评语
                    CommonSkip.skipToReleaseContent(mContext as Activity, 1)

                }
                "10405" -> {//跳转知识闪记
                    CommonSkip.skipToReleaseContent(mContext as Activity, 2)

                }
                "10406" -> {//跳转知识报告
                    CommonSkip.skipToReleaseContent(mContext as Activity, 3)
                }
                "10407" -> {//跳转知识报告列表
                    // On this path the category name arrives in content, where bannerTo reads name
                    // from skipParam.
                    if (JudgeUtil.isNotEmpty(banner.content)) {
                        //知识报告分类
                        MainActivity.skipTo(mContext as Activity, 3, 3, banner.content)
                    }
                }
                "10408" -> {//跳转考试试卷
                    CommonSkip.skipToReleaseContent(mContext as Activity, 4)
                }
                "10501" -> {//跳转科技信息
                    MainActivity.skipTo(mContext as Activity, 4)
                }
                "10502" -> {//跳转科技详情
                    if (JudgeUtil.isNotEmpty(banner.id)) {
                        CommonSkip.skipToAiScienceInfo(mContext as Activity, banner.id)
                    }
                }
                "10503" -> {//跳转知识分类列表
                    if (JudgeUtil.isNotEmpty(banner.content)) {
                        // As in bannerTo, 4 is passed for both numeric arguments, but the name
                        // here comes from content.
                        MainActivity.skipTo(mContext as Activity, 4, 4, banner.content)
                    }
                }
                "10701" -> {//跳转我的信息
                    CommonSkip.skipToInfo(mContext as Activity, UserManager.getUserId())
                }
                "10702" -> {//跳转编辑信息
                    startActivity(mContext, EditInfoActivity::class.java)
                }
                "11003" -> {//跳转邀请好友
                    CommonSkip.skipToInvitationFriend(mContext, null)
                }
                "11004" -> {//跳转关于我们
                    startActivity(mContext, AboutUsActivity::class.java)
                }
                "11005" -> {//跳转用户协议
                    BrowserActivity.start(
                        mContext as Activity,
                        lib.app.core.config.AppConfig.getHostUrl() + "user_agreement.html"
                    )
                }
                "11006" -> {//跳转隐私政策
                    BrowserActivity.start(
                        mContext as Activity,
                        lib.app.core.config.AppConfig.getHostUrl() + "privacy_policy.html"
                    )
                }
                "11007" -> {//跳转黑名单
                    BlackNameActivity.start(mContext as Activity)
                }
                "11008" -> {//跳转订单列表
                    MyOrderListActivity.skipTo(mContext as Activity)
                }
                "11009" -> {
                    CommonSkip.skipToMyCreationList(mContext as Activity)
                }
            }
        }
    }


    /**
     * Builds a UMWeb card from url, title and content, attaches a thumbnail, and shows a
     * ShareDialog with a listener that toasts the outcome. Launching on GlobalScope with
     * Dispatchers.Main keeps dialog creation on the main thread. The coroutine is not tied to
     * mContext's lifecycle.
     */
    private fun share(mContext: Context, banner: JsParamData) {
        GlobalScope.launch(Dispatchers.Main) {
            val web = UMWeb(banner.url)
            web.setTitle(banner.title)
            web.setDescription(banner.content)
            // A non-empty picture string supplies the thumbnail through
            // TextSpanUtils.getFirstItem. With no picture, the launcher icon from R.mipmap is
            // used, so the card always has a thumbnail.
            if (!TextUtils.isEmpty(banner.picture)) {
                val umImage =
                    UMImage(mContext, TextSpanUtils.getFirstItem(banner.picture))
                web.setThumb(umImage)
            } else {
                val umImage =
                    UMImage(mContext, R.mipmap.launcher_ic)
                web.setThumb(umImage)

            }

            // The dialog is given mContext cast to Activity, so sharing also needs an Activity;
            // the two string arguments are passed as they stand.
            ShareDialogs.ShareDialog(
                mContext as Activity,
                "",
                "111"
            ).setWebMedia(web).setShareListener(object : UmengShare.OnShareListener {
                override fun onSucceed(platform: Platform) {
                    Toaster.show("分享成功")
                }

                override fun onError(platform: Platform, t: Throwable) {
                    // The error toast shows the throwable's own message rather than a fixed text.
                    Toaster.show(t.message)
                }

                override fun onCancel(platform: Platform) {
                    Toaster.show("分享取消")
                }

            }).show()
        }
    }


    /**
     * Starts clazz with a bare Intent carrying no extras and no flags, using the given Context as
     * is.
     */
    fun startActivity(mContext: Context, clazz: Class<out Activity>) {
        val intent = Intent(mContext, clazz)
        mContext.startActivity(intent)
    }
}
