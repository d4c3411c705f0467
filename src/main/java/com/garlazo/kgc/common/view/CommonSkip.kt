/*
 * Routes screen navigation through one singleton, where each method hands its arguments to a
 * target activity's own launcher so callers supply only a Context and ids. Most launchers take an
 * Activity, so those methods cast the Context and must be given an Activity context. skip,
 * skipToContentDetail, skipToDetail, skipToEdit and skipToReportDetail all funnel into
 * skipToShortVideoDetail, which also calls AnchorApi.incrementViewsOfArticle, and skipToLive
 * funnels into the liveId overload of skipToLivePlayBack. Browser destinations fall back to a URL
 * built from the configured host when no path is given.
 */
package com.garlazo.kgc.common.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.garlazo.kgc.bean.LiveBroadData
import app.util.JudgeUtil
import com.garlazo.kgc.common.ai.AiScienceInfoActivity
import com.garlazo.kgc.common.ai.AiScienceVideoActivity
import com.garlazo.kgc.common.ai.InfoActivity
import com.garlazo.kgc.common.ai.MyCreationListActivity
import com.garlazo.kgc.common.ai.NotifyActivity
import app.net.callback.AnchorApi
import com.garlazo.kgc.common.appraisal.AppraisalCommonInfoActivity
import com.garlazo.kgc.common.appraisal.CommentEditActivity
import com.garlazo.kgc.manager.UserManager
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.common.BrowserActivity
import com.garlazo.kgc.ui.activity.home.ImageTextActivity
import com.garlazo.kgc.ui.activity.home.LiveActivity
import com.garlazo.kgc.ui.activity.home.PersonInfoActivity
import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity
import com.garlazo.kgc.ui.activity.home.TalkListActivity
import com.garlazo.kgc.ui.activity.home.VideoDetailActivity
import com.garlazo.kgc.ui.activity.home.drill.DrillInfoActivity
import com.garlazo.kgc.ui.activity.login.LoginActivity
import app.util2.TextSpanUtils

/**
 * app页面跳转类
 */
object CommonSkip {
    // 跳转到登录页面
    fun isLogin(mContext: Context): Boolean {
        // Returns false after starting LoginActivity so the caller can abandon its own action.
        // When the user is already logged in, no screen is started and the result is true.
        if (!UserManager.isLogin()){
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            return false
        }
        return true
    }
    // 跳转到AI科学详情界面
    fun skipToAiScienceInfo(mContext: Context, scienceId: String) {
        // The cast throws ClassCastException for a non-Activity Context such as an application
        // context. The same holds for every method here that casts mContext.
        AiScienceInfoActivity.skipTo(mContext as Activity, scienceId)
    }
    // 跳转到AI科学视频界面
    fun skipToAiScienceVideoActivity(mContext: Context, scienceId: String?,groupPosition:Int = 0,childPosition:Int = 0) {
        // groupPosition and childPosition default to 0 and are forwarded unchanged.
        AiScienceVideoActivity.skipTo(mContext as Activity, scienceId,groupPosition,childPosition)
    }
    // 跳转到鉴定详情界面
    fun skipToAppraisalCommonInfo(mContext: Context, id: String, labelType: String?) {
        AppraisalCommonInfoActivity.skipTo(mContext as Activity, id, labelType)
    }
    // 跳转到编辑评论界面
    fun skipToCommentEdit(mContext: Context, id: String?) {
        CommentEditActivity.skipTo(mContext as Activity, id)
    }
    // 跳转到演练详情界面
    fun skipToDrillInfo(mContext: Context, userId: String) {
        DrillInfoActivity.skipTo(mContext as Activity, userId)
    }
    // 跳转到详情界面
    fun skipToInfo(mContext: Context, id: String) {
        InfoActivity.skipTo(mContext as Activity, id)
    }
    // 跳转到邀请好友界面
    fun skipToInvitationFriend(mContext: Context, path: String?) {
        // The default URL is the host URL joined with this relative path. It is built on every
        // call, even when path is supplied.
        val invitationUrl = TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "newShare/getInvitationCode")
        // path is opened when JudgeUtil.isNotEmpty(path) holds; otherwise the invitation URL is
        // opened.
        BrowserActivity.start(mContext, if (JudgeUtil.isNotEmpty(path)) path else invitationUrl)
    }
    // 跳转到网页或主页
    fun skipToLanguage(mContext: Context, url: String?) {
        if (JudgeUtil.isNotEmpty(url)) {
            BrowserActivity.start(mContext, url)
        } else {
            // With no URL, MainActivity is opened with 1 instead of a web page.
            MainActivity.skipTo(mContext as Activity, 1)
        }
    }
    //跳转到直播回放界面
    fun skipToLivePlayBack(
        mContext: Context, liveBroadData: LiveBroadData
    ) {
        // The URL is chosen by status. liveStatus 4 passes videoUrl, and any other status passes
        // livePayUrl, or an empty string when TextUtils.isEmpty finds it null or empty. For
        // example, liveStatus 2 with livePayUrl null sends an empty URL.
        LiveActivity.startWithDetails(mContext, if (liveBroadData.liveStatus == 4) liveBroadData.videoUrl else if (TextUtils.isEmpty(liveBroadData.livePayUrl)) "" else liveBroadData.livePayUrl, liveBroadData.liveTitle, liveBroadData.id, liveBroadData.liveStatus, liveBroadData.liveImage, liveBroadData.explicitLikeNumbers, liveBroadData.explicitWatchedNumbers, liveBroadData.liveBackImage)
    }
    //跳转到直播界面
    fun skipToLivePlayBack(mContext: Context, liveId: String) {
        // This overload needs only an id and always passes true as the third argument of start4.
        LiveActivity.start4(mContext, liveId, true)
    }
    //跳转到新会员界面
    fun skipToMember(mContext: Context, path: String?) {
        val memberUrl = TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "dataMemberPrice/toNewMemberPage")
        // Same fallback rule as the invitation link: a non-empty path wins over the member page
        // URL.
        BrowserActivity.start(mContext, if (JudgeUtil.isNotEmpty(path)) path else memberUrl)
    }
    // 跳转到我的创作列表
    fun skipToMyCreationList(mContext: Context) {
        MyCreationListActivity.skipTo(mContext as Activity)
    }
    // 跳转我的勋章
    fun skipToMyXunZhang(mContext: Context, path: String?) {
        val medalUrl = TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "newShare/getMyMedal")
        // Same fallback rule: a non-empty path wins over the medal page URL.
        BrowserActivity.start(mContext, if (JudgeUtil.isNotEmpty(path)) path else medalUrl)
    }
    //跳转到通知界面
    fun skipToNotify(mContext: Context) {
        NotifyActivity.start(mContext as Activity)
    }

    // 跳转到个人信息界面
    fun skipToPersonInfo(mContext: Context, userId: String) {
        PersonInfoActivity.skipTo(mContext as Activity, userId)
    }
    // 跳转到发布内容界面
    fun skipToReleaseContent(mContext: Context, type: Int = 1) {
        // type defaults to 1 and is forwarded unchanged.
        ReleaseContentActivity.start(
            mContext as Activity, type
        )
    }
    // 跳转到视频或图文文章详情界面
    fun skipToShortVideoDetail(
        mContext: Context,
        type: Int,
        articleId: String,
        auditStatus: Int = -2,
        commentId: String? = null, // 评论
        reCommentId: String? = null // 二级评论
    ) {
        // Unless the caller overrides them, commentId and reCommentId default to null.
        ImageTextActivity.skipTo(
            mContext as Activity, articleId, auditStatus, commentId, reCommentId, type
        )
        // This runs right after the launch on every call, so every wrapper that routes here also
        // triggers the view increment for articleId.
        AnchorApi.incrementViewsOfArticle(articleId)
    }
    /**
     * Forwards id and talk to TalkListActivity in that order.
     */
    fun skipToTalkList(mContext: Context, id: String, talk: String) {
        TalkListActivity.skipTo(
            mContext as Activity, id, talk
        )
    }
    // 跳转到视频详情页面
    fun skipToVideoDetail(
        mContext: Context,
        careerAdvVideoId: String,
        labelId: String?,
        pic: String?,
        commentId: String? = null,
        reCommentId: String? = null
    ) {
        // labelId and pic may be null and are forwarded as they are. commentId and reCommentId
        // default to null.
        VideoDetailActivity.skipTo(mContext as Activity, careerAdvVideoId, labelId, pic, commentId, reCommentId)
    }
    // 跳转到社区内容详情（按类型）
    fun skip(mContext: Context, type: Int, id: String) {
        // Uses the default auditStatus of -2 and null comment ids.
        skipToShortVideoDetail(mContext, type, id)
    }
    // 跳转到创作内容详情
    fun skipToContentDetail(mContext: Context, type: Int, creationId: String, detailParam: String?) {
        skipToShortVideoDetail(mContext, type, creationId)
    }
    // 跳转到提问详情
    fun skipToDetail(mContext: Context, contentType: Int, id: String) {
        skipToShortVideoDetail(mContext, contentType, id)
    }
    // 跳转到我的创作详情（带审核状态）
    fun skipToEdit(mContext: Context, type: Int, id: String, status: Int) {
        // This is the only wrapper that forwards a caller-supplied audit status instead of the
        // default -2.
        skipToShortVideoDetail(mContext, type, id, status)
    }
    // 跳转到直播界面
    fun skipToLive(mContext: Context, liveId: String) {
        // Resolves to the String overload of skipToLivePlayBack, not the LiveBroadData one, so it
        // goes through start4.
        skipToLivePlayBack(mContext, liveId)
    }
    // 跳转到评语报告详情
    fun skipToReportDetail(mContext: Context, type: Int, id: String) {
        // Behaves exactly like skip and skipToDetail, including the view increment.
        skipToShortVideoDetail(mContext, type, id)
    }
}
