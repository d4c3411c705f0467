/*
 * Gathers app-wide helpers in one singleton. It holds log tag constants and a debug logger, plus
 * shared mutable state: a socket client slot and two chat counters. Several lookups map a model
 * type number to a display name, icon resource or share title. Small persistence helpers read data
 * from ContentRepository or UserManager, adjust it and write it back. Other helpers toggle
 * load-more on refresh layouts by page size and set a video's first frame as a VideoView
 * background. The mutable fields are plain globals, and no synchronization is shown around them.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppApplication
import com.garlazo.kgc.http.response.user.UserEntity
import com.garlazo.kgc.http.socket.JWebSocketClient
import com.garlazo.kgc.manager.UserManager
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 常量类
 */
object CommonUtil {

    /** Java and Kotlin callers that write CommonUtil.instance reach the object through this. */
    @JvmField
    val instance: CommonUtil = this
    /**
     * 打印日志状态
     */
    const val isPrint = true
    /**
     * Tag strings passed to logDebug and other log calls so output can be filtered by feature.
     */
    const val photo_video_tag = "PHOTO_VIDEO_TAG"
    const val photo_video_move_tag = "PHOTO_VIDEO_MOVE_TAG"
    const val qi_niu_tag = "QI_NIU_TAG"
    const val im_tag = "IM_TAG"
    const val burying_point_tag = "burying_point_tag"
    const val print_http_tag = "print_http_tag"
    const val video_status_tag = "video_status_tag"
    const val photo_size_tag = "photo_size_tag"
    const val tpn_push_tag = "tpn_push_tag"
    const val http_error_tag = "http_error_tag"
    const val screen_shot_tag = "screen_shot_tag"
    const val unread_message_tag = "unread_message_tag"
    const val view_change_tag = "view_change_tag"
    const val sdk_init_tag = "sdk_init_tag"
    const val xun_fei_tag = "xun_fei_tag"
    const val im_monitor_tag = "im_monitor_tag"
    const val web_socket_tag = "web_socket_tag"
    const val activity_life_tag = "activity_life_tag"
    const val web_view_tag = "web_view_tag"

    /**
     * The app name comes from a string resource, read through JudgeUtil.getString2.
     */
    fun appName(): String {
        return JudgeUtil.getString2(R.string.app_name_common)
    }

    fun pName(): String {
        val packageName = AppApplication.appContext.packageName
        return packageName
    }

    /**
     * 存放 socket 连接
     */
    var mClient: JWebSocketClient? = null

    /**
     * Plain mutable globals that any caller may read or change; chatMaxNum starts at 10 and
     * chatHistoryNum at 0.
     */
    var chatHistoryNum: Int = 0
    var chatMaxNum: Int = 10

    /**
     * Only releaseId is read; the result is that string resource, looked up through the
     * application context.
     */
    fun getStringValue(debugId: Int, releaseId: Int): String {

        return AppApplication.appContext.resources.getString(releaseId)
    }

    /**
     * Load-more stays enabled only when the last page was full: with limit 10, a page of 10 keeps
     * it on and a page of 7 turns it off. A null layout is ignored.
     */
    fun updateLoadMoreState(mRefreshLayout: SmartRefreshLayout?, pageNum: Int, limit: Int) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(pageNum >= limit)
        }
    }

    /**
     * Delegates to the SmartRefreshLayout overload, so it returns Unit rather than a Boolean.
     */
    fun isLoadMore(mRefreshLayout: SmartRefreshLayout?, pageNum: Int, limit: Int) =
        updateLoadMoreState(mRefreshLayout, pageNum, limit)

    /**
     * Plain string equality against the id UserManager currently reports.
     */
    fun isSelf(userId: String): Boolean {
        return userId == UserManager.getUserId()
    }

    /**
     * Scans the cached model list and returns the logo of the first entry whose type matches; an
     * invalid list or no match yields an empty string.
     */
    fun languageModeLogo(type: Int): String? {
        val list = ContentRepository.getLanguageModelList()
        if (JudgeUtil.isValidList(list)) for (data in list) if (data.type == type) return data.logo
        return ""
    }

    /**
     * Same scan as languageModeLogo, but returns the matching entry's name.
     */
    fun languageModelName(type: Int): String? {
        val list = ContentRepository.getLanguageModelList()
        if (JudgeUtil.isValidList(list)) for (data in list) if (data.type == type) return data.name
        return ""
    }
    /**
     * Writes through Log.d only while isPrint is true, and isPrint is a compile-time constant.
     */
    @SuppressLint("LogNotTimber")
    fun logDebug(tag: String, msg: String) {
        if (isPrint) {

            Log.d(tag, msg)

        }
        if (tag == photo_video_tag) {
        }
    }

    /**
     * Keeps the list newest first, without duplicates and capped at 10. An existing copy of value
     * is removed first; if 10 entries remain, the last is dropped before inserting at index 0.
     * Example: 10 entries without value become 9, then 10 with value at the front. An empty or
     * null value saves nothing.
     */
    fun saveHomeSearchHistory(key: String, value: String?) {
        if (JudgeUtil.isNotEmpty(value)) {
            val list = ContentRepository.getSearchHistory(key)
            if (list.contains(value)) list.remove(value)
            if (list.size >= 10) list.removeLast()
            value?.let { list.add(0, it) }
            ContentRepository.saveSearchHistory(key, list)
        }
    }

    /**
     * Merges fields into the stored login entity; an empty source field overwrites the stored one
     * with "". The member type is copied only when userEntity.member is non-null, and a null
     * userEntity changes nothing.
     */
    fun saveUserData(userEntity: UserEntity?) {
        if (userEntity != null) {
            val loginEntity = UserManager.getLoginEntity()
            loginEntity.user.avatar =
                if (TextUtils.isEmpty(userEntity.avatar)) "" else userEntity.avatar
            loginEntity.user.sex = if (TextUtils.isEmpty(userEntity.sex)) "" else userEntity.sex
            loginEntity.user.era = if (TextUtils.isEmpty(userEntity.era)) "" else userEntity.era
            loginEntity.user.birthday =
                if (TextUtils.isEmpty(userEntity.birthday)) "" else userEntity.birthday
            loginEntity.user.grading =
                if (TextUtils.isEmpty(userEntity.grading)) "" else userEntity.grading
            loginEntity.user.nickname =
                if (TextUtils.isEmpty(userEntity.nickname)) "" else userEntity.nickname
            if (userEntity.member != null) loginEntity.member.type = userEntity.member.type
            loginEntity.user.cover =
                if (TextUtils.isEmpty(userEntity.cover)) "" else userEntity.cover
            UserManager.saveLoginEntity(loginEntity)
            UserManager.save()
        }
    }
    /**
     * Loads the media at path, using the URL form of setDataSource with an empty header map. Any
     * exception is caught and only logged.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "ResourceAsColor")
    fun setFirst(mContext: Context, path: String, mVideoView: VideoView?) {
        L.i("startPlay: setFirst =  url: $path")
        try {
            val media = MediaMetadataRetriever()
            media.setDataSource(path, HashMap())
            // OPTION_CLOSEST_SYNC returns the sync frame nearest time 0, and the result may be
            // null, so nothing is set in that case.
            val frameAtTime = media.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (frameAtTime != null) {
                val firstFrame: Drawable = BitmapDrawable(mContext.resources, frameAtTime)
                mVideoView?.background = firstFrame
                // The success log is posted to the view's message queue rather than written at
                // once.
                mVideoView?.post {
                    L.i("startPlay: 视频第一帧获取成功！！！！！！！！！！！！！！！！")
                }
            }
            media.release()
        } catch (e: Exception) {
            mVideoView?.post {
                L.i("startPlay: setFirst =  Exception: " + e.message)
            }
        }
    }

    /**
     * Types 1, 2, 3 and 6 get fixed titles. Types 4 and 5 join modelDescribe, a dash and
     * modelDescribeName(modelType). Any other type returns the passed title unchanged.
     */
    fun shareTitle(type: Int, title: String?, modelType: Int, modelDescribe: String?): String? {
        var title = title
        when (type) {
            1, 2 -> title =
                "示例应用-内容分享"

            3 -> title = "示例应用-社区提问"
            4, 5 -> title =
                modelDescribe + "-" + modelDescribeName(modelType)

            6 -> title = "示例应用-AI绘画"
        }
        return title
    }

    /**
     * Types 2, 3 and 4 have their own names; every other value falls back to the default name.
     */
    fun modelDescribeName(type: Int): String {
        var name = "科大讯飞"
        when (type) {
            2 -> name = "智谱清言"
            3 -> name = "文心一言"
            4 -> name = "通义千问"
        }
        return name
    }

    /**
     * Returns a mipmap resource id; types other than 2–4 get the default icon.
     */
    fun modelFactory(type: Int): Int {
        var iconRes = R.mipmap.icon_main_chat_xunfei
        when (type) {
            2 -> iconRes = R.mipmap.icon_main_chat_qy
            3 -> iconRes = R.mipmap.icon_main_chat_wx
            4 -> iconRes = R.mipmap.icon_main_chat_ty
        }
        return iconRes
    }

    /**
     * The same type mapping as modelDescribeName, in its longer assistant-label form.
     */
    fun modelFactoryName(type: Int): String {
        var name = "AI助手（科大讯飞）"
        when (type) {
            2 -> name = "AI助手（智谱清言）"
            3 -> name = "AI助手（文心一言）"
            4 -> name = "AI助手（通义千问）"
        }
        return name
    }

    /** Load-more stays on only after a full page (see [RefreshUpdater]). */
    fun updateLoadMoreState(refreshLayout: RefreshLayout?, pageCount: Int, limit: Int) =
        RefreshUpdater.updateLoadMoreState(refreshLayout, pageCount, limit)

}
