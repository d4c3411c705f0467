/*
 * Shows one science course: it reads a course id and a group and child position from the launching
 * Intent, fetches the course, fills an expandable list of groups and plays the chosen item's video
 * in a VideoView. The fetch in initData uses the scienceId that initView reads. setView marks the
 * item at the requested positions as selected and plays it, and tapping an item plays that item
 * instead. The VideoView is shared by the lifecycle callbacks: onPause pauses or releases it,
 * onResume resumes it, and destroyPage releases it once, from either onPause or onDestroy.
 */
package com.garlazo.kgc.common.ai

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.widget.TextView
import chen.you.expandable.ExpandableRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiCourseGroupData
import com.garlazo.kgc.bean.AiCourseItemData
import com.garlazo.kgc.bean.AiScienceData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.app.AppActivity
import app.ai.adapter.ScienceMlAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.JudgeUtil
import app.util2.PlayProgressManager
import com.garlazo.kgc.widget.video.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import com.garlazo.kgc.widget.video.PrepareView
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

class AiScienceVideoActivity : AppActivity() {

    //标题
    private var titleBar: TitleBar1? = null
    private var statusLayout: EmptyViewLayout? = null
    private var recyclerView: ExpandableRecyclerView? = null

    private var videoView: VideoView? = null

    /**
     * Group index of the item to select and auto-play once data arrives; together with
     * childPosition it defaults to 0, the first item of the first group.
     */
    private var groupPosition: Int = 0

    private var childPosition: Int = 0

    companion object {

        /**
         * 启动页面
         */
        @JvmStatic
        fun skipTo(context: Context, scienceId: String?, groupPosition: Int = 0, childPosition: Int = 0) {
            // The extra keys "id", "position" and "other" must match the getString and getInt
            // reads in initView, or the screen opens on the defaults.
            val intent = Intent(context, AiScienceVideoActivity::class.java)
            intent.putExtra("id", scienceId)
            intent.putExtra("position", groupPosition)
            intent.putExtra("other", childPosition)
            context.startActivity(intent)
        }
    }

    /**
     * Reached from onPause when finishing and again from onDestroy; the isDestroyed flag makes the
     * player release happen only once.
     */
    private fun destroyPage() {
        if (isDestroyed) {
            return
        }
        videoView?.release()
        isDestroyed = true
    }

    private var isDestroyed = false

    private var scienceId: String? = ""

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun initView() {
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        scienceId = getString("id")
        groupPosition = getInt("position")
        childPosition = getInt("other")
        statusLayout = findViewById(R.id.hl_status_layout)
        videoView = findViewById(R.id.video_course_player)
        titleBar = findViewById(R.id.title_bar)
        recyclerView = findViewById(R.id.erv)

        initController()
        mAdapter.initParams(true, scienceId, true)
        recyclerView?.setAdapter(mAdapter)
        // A tap restarts playback with the tapped item; selection flags set in setView are not
        // changed here.
        mAdapter.setOnItemClickListener {
            startPlay(it)
        }
    }

    override fun initData() {
        // Clearing before the request keeps a repeated initData from appending the same groups
        // twice in setView.
        mList.clear()
        AnchorApi.instance.fetchScience(scienceId, object : ResultCallback<AiScienceData>() {
            override fun onSuccess(info: AiScienceData?) {
                info?.let { setView(info) }
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                toast(errorMessage)
            }
        })
    }

    private val mList by lazy {
        ArrayList<AiCourseGroupData>()
    }

    private val mAdapter by lazy {
        ScienceMlAdapter(this, mList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_science_video
    }

    private fun initController() {
        //准备控制器
        val controller = StandardVideoController(this)
        controller.setEnableOrientation(false)
        val prepareView = PrepareView(this)
        prepareView.setClickStart()
        controller.addControlComponent(prepareView)
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        controller.addControlComponent(VodControlView(this))
        controller.addControlComponent(GestureView(this))
        controller.setCanChangePosition(true)
        // The controller must be attached before startPlay, because both calls here use the
        // non-null assertion on videoView.
        videoView!!.setVideoController(controller)

        videoView!!.setProgressManager(PlayProgressManager())
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun setView(data: AiScienceData) {
        findViewById<TextView>(R.id.tv_name).text = data.name
        findViewById<TextView>(R.id.tv_describe).text = data.describe
        var selectedItem: AiCourseItemData? = null
        // If the group list is not valid, nothing is added, the status layout is left unchanged
        // and no video starts.
        if (JudgeUtil.instance.isValidList(data.groupList)) {
            // Selection is recomputed for every item. With groupPosition 1 and childPosition 2,
            // only the third item of the second group is selected. If either index is out of
            // range, nothing is selected and nothing auto-plays.
            data.groupList.forEachIndexed { parentIndex, aiCourseGroupData ->
                aiCourseGroupData.itemList.forEachIndexed { childrenIndex, aiCourseItemData ->
                    aiCourseItemData.isSelected = parentIndex == groupPosition && childPosition == childrenIndex
                    if (aiCourseItemData.isSelected) {
                        selectedItem = aiCourseItemData
                    }
                }
            }
            mList.addAll(data.groupList)
            statusLayout?.showAll(false)
            mAdapter.notifyDataSetChanged()
            // Playback starts only after the adapter has been notified, so the list already shows
            // the selection.
            selectedItem?.let { startPlay(it) }
        }
    }

    private fun startPlay(data: AiCourseItemData) {
        data.title?.let { titleBar?.setTitleContent(it) }
        AnchorApi.instance.recordPlay(data.id)
        // The previous stream is released before the new url is set, so switching items does not
        // reuse the old playback.
        videoView?.release()
        videoView?.setUrl(data.url)
        //开始播放
        videoView?.start()
    }


    override fun onBackPressed() {
        // The player gets the back press first, and the activity only handles it when the player
        // reports it did not.
        if (videoView != null && videoView!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        destroyPage()
    }

    override fun onPause() {
        super.onPause()
        // Only preparing releases on pause; other states are paused and onResume calls
        // resume on them.
        if (videoView!!.currentPlayState == VideoView.STATE_PREPARING) {
            videoView!!.release()
        } else {
            videoView!!.pause()
        }
        // When finishing, the player is released now rather than waiting for onDestroy, and the
        // flag stops a second release.
        if (isFinishing) destroyPage()
    }

    override fun onResume() {
        super.onResume()
        // Resumes what onPause paused; a player that onPause released while still preparing is not
        // restarted by this call alone.
        videoView?.resume()
    }
}
