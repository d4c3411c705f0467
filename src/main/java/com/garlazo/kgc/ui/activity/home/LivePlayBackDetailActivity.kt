/*
 * Plays a live replay whose title, stream url, cover image and time arrive as intent extras set by
 * skipTo. initView finds the player and builds its controller, and initData then fills in the
 * title and cover and starts the url. bindDetailData uses titleView, thumb and videoPlayer set
 * during initView, so initView must run first. onPause and onResume pause and resume the player,
 * or release and restart it. releasePlayer runs at most once, whether from onPause while finishing
 * or from onDestroy.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.garlazo.kgc.R
import com.garlazo.kgc.common.view.TitleBar

import com.garlazo.kgc.action.ToastAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util2.PlayProgressManager

import com.garlazo.kgc.widget.video.CompleteView
import xyz.doikki.videocontroller.component.GestureView
import com.garlazo.kgc.widget.video.TitleView
import xyz.doikki.videocontroller.component.ErrorView
import com.garlazo.kgc.widget.video.PrepareView
import com.garlazo.kgc.widget.videoui.SpeedView
import xyz.doikki.videocontroller.StandardVideoController

import xyz.doikki.videoplayer.player.VideoView

class LivePlayBackDetailActivity : AppActivity(), ToastAction {

    private var videoPlayer: VideoView? = null
    private var thumb: ImageView? = null

    private var titleView: TitleView? = null
    /**
     * Set by releasePlayer, so a second call, such as onDestroy after onPause while finishing,
     * does not release again.
     */
    private var isDestroyed = false
    /**
     * Set when onPause released a player that was still preparing; onResume reads it to start the
     * player again instead of resuming it.
     */
    private var releasedWhilePreparing = false

    companion object Companion {
        @JvmStatic
        fun skipTo(context: Context, title: String?, url: String?, img: String?, time: String?, status: Int) {
            val intent = Intent(context, LivePlayBackDetailActivity::class.java)
            // NEW_TASK lets callers pass a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("live_title", title)
            intent.putExtra("live_url", url)
            intent.putExtra("live_img", img)
            intent.putExtra("live_time", time)
            intent.putExtra("live_status", status)
            context.startActivity(intent)

        }
    }


    /**
     * Needs videoPlayer already assigned, because it is dereferenced with !!. It also keeps the
     * prepare view's thumb image so bindDetailData can load the cover into it.
     */
    private fun initController() {
        val controller = StandardVideoController(this)
        controller.setEnableOrientation(false)
        val prepareView = PrepareView(this)
        prepareView.prepare()
        thumb = prepareView.findViewById(R.id.thumb)

        controller.addControlComponent(prepareView)
        controller.addControlComponent(GestureView(this))
        controller.addControlComponent(CompleteView(this))
        titleView = TitleView(this)
        titleView!!.setOnBackClickListener(object : TitleView.OnBackClickListener{
            override fun onBackClick() {
                finish()
            }
            override fun onFullScreenClick() {
            }

        })
        controller.addControlComponent(titleView)
        controller.addControlComponent(ErrorView(this))
        controller.addControlComponent(SpeedView(this))
        controller.setCanChangePosition(true)

        videoPlayer!!.setVideoController(controller)
        videoPlayer!!.setProgressManager(PlayProgressManager())


    }

    private fun releasePlayer() {
        if (isDestroyed) {
            return
        }
        videoPlayer?.release()

        isDestroyed = true
    }
    /**
     * The title and cover are set every time, but playback only starts when the url extra is
     * non-empty. The release before setUrl clears any earlier playback first.
     */
    private fun bindDetailData() {
        titleView!!.setTitle(getString("live_title"))
        ImageLoader.loadImage(context as Activity, getString("live_img"), thumb!!, 0)
        if (!TextUtils.isEmpty(getString("live_url"))){
            videoPlayer!!.release()
            videoPlayer!!.setUrl(getString("live_url"))
            videoPlayer!!.start()
        }
    }

    override fun initData() {
        bindDetailData()
    }

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun initView() {
        // Turns on hardware acceleration for this window, where the video is drawn.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        findViewById<TitleBar>(R.id.titleBar).setTitleContent("直播回放")
        videoPlayer = findViewById<VideoView>(R.id.long_video_player)
        // Runs after videoPlayer is assigned on the line above.
        initController()
        (findViewCached(R.id.tv_describe) as TextView).setText("\t\t\t\t\t\t\t\t "+getString("live_title"))
        (findViewCached(R.id.tv_time) as TextView).setText(getString("live_time"))
    }

    override fun onBackPressed() {
        // The player gets the back press first; only when it reports the press as not consumed
        // does the activity handle it.
        if (null == videoPlayer || !videoPlayer!!.onBackPressed()){
            super.onBackPressed()
        }
    }




    override fun onDestroy() {
        super.onDestroy()
        // If onPause already released the player while finishing, isDestroyed makes this a no-op.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Preparing releases the player here, and onResume starts it again; any other
        // state is paused for onResume to resume.
        if (videoPlayer!!.currentPlayState == VideoView.STATE_PREPARING){
            videoPlayer!!.release()
            releasedWhilePreparing = true
        } else {
            videoPlayer!!.pause()
        }
        // Releasing here when finishing stops playback as soon as the activity leaves, before
        // onDestroy.
        if (isFinishing) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, pausing mid-prepare releases the player and sets the flag; here the flag is
        // cleared and start begins loading again.
        if (releasedWhilePreparing) {
            releasedWhilePreparing = false
            videoPlayer?.start()
        } else {
            videoPlayer?.resume()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_play_back
    }

    // Views already looked up, keyed by id
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns a view from the cache or looks it up by id. Only non-null lookups are stored, so a
     * missing id is looked up again on every call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
