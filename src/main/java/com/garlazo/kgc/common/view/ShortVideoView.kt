package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.action.ToastAction
import com.garlazo.kgc.widget.LoadingView
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent

/**
 * 描述 :短视频控制器
 */
@SuppressLint(value = ["Recycle", "CustomViewStyleable"])
class ShortVideoView
@JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), IControlComponent, ToastAction,
        SeekBar.OnSeekBarChangeListener {

    private var mPlayBtn: ImageView? = null
    private var imgThumb: ImageView? = null
    private var danceView: LoadingView? = null
    private var mVideoProgress: SeekBar? = null
    private var mControlWrapper: ControlWrapper? = null
    private var mIsDragging = false

    init {
        initView()
    }

    @SuppressLint(value = ["MissingInflatedId"])
    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_short_video, this).apply {
            mPlayBtn = findViewById(R.id.play_btn)
            imgThumb = findViewById(R.id.img_thumb)
            danceView = findViewById(R.id.dance_view)
            mVideoProgress = findViewById(R.id.seekBar)
            mVideoProgress?.setOnSeekBarChangeListener(this@ShortVideoView)
        }
        //切换播放暂停的状态
        setOnClickListener {
            // The whole view toggles play and pause. The toast shows only when attach has not been
            // called yet.
            if (mControlWrapper != null) {
                mControlWrapper?.togglePlay()
            } else {
                this.toast("视频出了点小问题，看看其他的")
            }
        }
    }

    /*隐藏加载动画*/
    private fun setLoaHidden() {
        if (danceView?.visibility == View.VISIBLE) {
            danceView?.visibility = GONE
        }
    }

    /*显示加载动画*/
    private fun setLoaShow() {
        if (danceView?.visibility == View.GONE) {
            danceView?.visibility = View.VISIBLE
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): ShortVideoView {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1 -> Toast.makeText(context, R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show() //播放出错
            3 -> { //正在播放中
                mPlayBtn?.visibility = GONE
                imgThumb?.visibility = GONE
                mControlWrapper?.startProgress()
            }
            4 -> { //暂停状态
                mPlayBtn?.visibility = View.VISIBLE
                imgThumb?.visibility = GONE
            }
            0 -> //闲置状态
            {
                imgThumb?.visibility = View.VISIBLE
                mVideoProgress!!.progress = 0
                mVideoProgress!!.secondaryProgress = 0
            }
            5 -> //播放结束
            {
                mVideoProgress!!.progress = 0
                mVideoProgress!!.secondaryProgress = 0
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun setProgress(duration: Int, position: Int) {
        // Player updates are ignored while the thumb is being dragged, so they cannot pull it away
        // from the finger.
        if (mIsDragging) {
            return
        }
        mVideoProgress?.let {
            if (duration > 0) {
                it.isEnabled = true
                // Maps playback position onto the bar's scale. For example, position 30000 of
                // duration 60000 with max 1000 gives progress 500.
                val pos = 1.0 * position / duration
                val progress = (pos * mVideoProgress?.max!!).toInt()
                it.progress = progress
            } else {
                // A duration of zero or less leaves the bar disabled, so no seek can start from
                // it.
                it.isEnabled = false
            }
            val percent = mControlWrapper!!.bufferedPercentage
            // Buffered percentage is scaled by 10, so 50 gives 500. Anything from 95 up fills the
            // bar to max.
            if (percent >= 95) { //缓冲达到95%时视为已缓冲完成
                mVideoProgress?.secondaryProgress = mVideoProgress?.max!!
            } else {
                mVideoProgress?.secondaryProgress = percent * 10
            }
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Progress polling and fade-out are paused until onStopTrackingTouch resumes them.
        mIsDragging = true
        mControlWrapper?.stopProgress()
        mControlWrapper?.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Reverses the mapping in setProgress. For example, duration 60000 × progress 500 / max
        // 1000 gives 30000. Multiplying before dividing keeps integer precision.
        val position = mControlWrapper!!.duration * seekBar.progress / mVideoProgress!!.max
        mControlWrapper?.seekTo(position.toLong())
        // The seek is issued before dragging is cleared and progress restarts, so the next
        // setProgress reports the new position.
        mIsDragging = false
        mControlWrapper?.startProgress()
        mControlWrapper?.startFadeOut()
    }
}
