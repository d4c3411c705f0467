/*
 * Plays one video from a URL passed in the intent, through a controller with title, battery,
 * completion, gesture and prepare components. initView reads the URL, finds the player and builds
 * the controller; initData then releases any old playback, sets the URL and starts. Pause and
 * resume follow the page lifecycle, and destroyPage releases the player once, whether reached from
 * onPause while finishing or from onDestroy.
 */
package com.garlazo.kgc.common.view.play

import android.app.Activity
import android.content.Intent
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import app.util2.PlayProgressManager
import com.garlazo.kgc.widget.video.BatteryView
import com.garlazo.kgc.widget.video.CompleteView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.StandardVideoController
import com.garlazo.kgc.widget.video.PrepareView
import com.garlazo.kgc.widget.video.TitleView
import xyz.doikki.videoplayer.player.VideoView

class PlayVideoSingleActivity : AppActivity() {

    companion object {
        /**
         * Stores the URL under the "url" extra that initView reads back.
         */
        fun skipTo(activity: Activity, url: String) {
            val intent = Intent(activity, PlayVideoSingleActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    private var mVideoView: VideoView? = null
    private var url: String? = null
    private var releasedWhilePreparing = false

    /**
     * The isDestroyed flag makes this run once, so the player is released only on the first call.
     */
    private fun destroyPage() {
        if (isDestroyed) {
            return
        }
        mVideoView?.run {
            release()
        }
        isDestroyed = true
    }

    private var isDestroyed = false


    private fun initController() {
        val controller = StandardVideoController(this)
        //是否开启屏幕旋转
        controller.setEnableOrientation(false)

        val titleView = TitleView(this)
        titleView.initView()
        controller.addControlComponent(titleView)

        // 电量
        controller.addControlComponent(BatteryView(this))

        // 播放结束界面
        controller.addControlComponent(CompleteView(this))
        // 手势控制
        controller.addControlComponent(GestureView(this))
        //准备状态界面
        controller.addControlComponent(PrepareView(this))
        // 是否可以拖动
        controller.setCanChangePosition(true)

        mVideoView?.setVideoController(controller)
        mVideoView?.setProgressManager(PlayProgressManager())
    }

    override fun initData() {
        // All three calls are skipped when initView found no player.
        mVideoView?.release()
        mVideoView?.setUrl(url)
        mVideoView?.start()
    }

    override fun initView() {
        url = intent.getStringExtra("url")
        mVideoView = findViewById(R.id.video_course_player)
        initController()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_video_single
    }

    override fun onBackPressed() {
        // The player gets the first chance at the back key; only when it returns false or is null
        // does the activity handle it.
        if (mVideoView?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyPage()
    }

    override fun onPause() {
        super.onPause()
        // A player still preparing is released instead of paused, so loading stops while the page
        // is hidden; onResume starts it again.
        if (mVideoView?.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            mVideoView?.release()
            releasedWhilePreparing = true
        } else {
            mVideoView?.pause()
        }

        // When finishing, release happens here rather than waiting for onDestroy; the flag keeps
        // onDestroy from releasing again.
        if (isFinishing) {
            destroyPage()
        }
    }

    override fun onResume() {
        super.onResume()
        mVideoView?.run {
            // The flag is cleared before start so later pauses go back to plain pause and resume.
            if (releasedWhilePreparing) {
                releasedWhilePreparing = false
                start()
            } else {
                resume()
            }
        }
    }
}
