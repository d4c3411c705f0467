/*
 * Sends "like" requests and live-broadcast lookups through EasyHttp and passes each response to a
 * DataListener. Each request is bound to the calling Android activity. like casts the context to
 * one of three activity classes chosen by activityType, and LikeCallback makes the same choice
 * again so that failures show a toast on that activity. liveById requires a LiveActivity. A
 * context whose class does not match activityType makes the cast throw ClassCastException.
 */
package app.util

import android.content.Context
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.garlazo.kgc.bean.LiveBroadData
import app.net.callback.DataListener
import com.garlazo.kgc.http.api.common.LikeApi
import com.garlazo.kgc.http.api.common.LiveDataApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.ui.activity.home.ImageTextActivity
import com.garlazo.kgc.ui.activity.home.LiveActivity
import com.garlazo.kgc.ui.activity.home.VideoCommentNewActivity
import com.garlazo.kgc.ui.activity.home.VideoDetailActivity
import com.garlazo.kgc.manager.UserManager
import org.jetbrains.annotations.Async

object CommonNetUtils {
    fun like(c: Context, activityType: Int, articleCommentId: String?, flag: Int, type: Int, listen: DataListener<Async>) {
        // activityType: 0 = image-text page, 1 = comment page, anything else = video detail page
        val context = when (activityType) {
            0 -> {
                c as ImageTextActivity
            }
            1 -> {
                c as VideoCommentNewActivity
            }
            else -> {
                c as VideoDetailActivity
            }
        }
        EasyHttp.post(context).api(
                LikeApi()
                        .setArticleCommentId(articleCommentId)
                        .setUserId(UserManager.getUserId())
                        .setFlag(flag)
                        .setType(type)
                        .setArticleType(if (activityType == 2) 2 else 1)
        ).request(LikeCallback(listen, activityType, c))
    }

    /**
     * The listener may be null, and then a successful result is dropped.
     */
    fun liveById(c: Context, liveId: String?, listen: DataListener<LiveBroadData>?) {
        EasyHttp.get(c as LiveActivity).api(
                LiveDataApi().setBroadcastId(liveId))
                .request(LiveCallback(listen, c))
    }

    private class LikeCallback(private val listener: DataListener<Async>, private val activityType: Int, private val c: Context) : OnHttpListener<HttpData<Async>> {
        override fun onFail(e: Exception?) {
            // A null exception shows no toast.
            if (e == null) return
            val context: Any = if (activityType == 0) {
                c as ImageTextActivity
            } else if (activityType == 1) {
                c as VideoCommentNewActivity
            } else {
                c as VideoDetailActivity
            }
            if (context is ImageTextActivity)
                context.toast(e.message)
            else if (context is VideoCommentNewActivity)
                context.toast(e.message)
            else
                (context as VideoDetailActivity).toast(e.message)
        }

        override fun onSucceed(result: HttpData<Async>) {
            // Forwards the whole HttpData wrapper, not just its payload.
            listener.onSuccess(result)
        }

    }

    private class LiveCallback constructor(private val listener: DataListener<LiveBroadData>?, private val c: Context) : OnHttpListener<HttpData<LiveBroadData>> {
        override fun onFail(e: Exception?) {
            if (e == null) return
            (c as LiveActivity).toast(e.message)
        }

        /**
         * Errors are shown on the LiveActivity, and successes go to the listener only when one was
         * given.
         */
        override fun onSucceed(result: HttpData<LiveBroadData>) {
            listener?.onSuccess(result)
        }
    }
}
