/*
 * Shows one video's detail page. It reads the video id, label, picture and notification comment
 * ids from the launching intent, and builds a player with control components and a two-tab pager
 * for the intro and comments. It then fetches the detail record and fills the title, comment badge
 * and like/collect states. Like and collect send the current state to the server and flip the
 * shared VideoInfoNum in place only after success, then redraw the icon and count. Playback pauses
 * and resumes with the activity, and destroyPage releases the player once, whether it is reached
 * from onPause while finishing or from onDestroy.
 */
package com.garlazo.kgc.ui.activity.home

import app.collection.ui.VideoIntroFragment

import app.collection.ui.CommentListFragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.DrawableTextView
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.action.ToastAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.CourseData
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.bean.VideoDetailData
import com.garlazo.kgc.bean.VideoInfoNum
import app.util.ClickUtil
import app.util.CommonUtil
import app.util.EventTracker
import app.util.JudgeUtil
import app.util.NumberFormatter
import app.skip.ShareDialogs
import app.net.callback.AnchorApi
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.common.view.TitleBar
import com.garlazo.kgc.http.api.common.VideoLikeApi
import com.garlazo.kgc.http.api.course.VideoInfo1Api
import com.garlazo.kgc.http.api.course.VideoInfoApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.manager.UserManager
import app.util2.PlayProgressManager
import app.util2.ResourceUtils
import app.util2.TextSpanUtils
import com.garlazo.kgc.widget.video.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import com.garlazo.kgc.widget.video.PrepareView
import com.garlazo.kgc.widget.video.TitleView
import xyz.doikki.videocontroller.StandardVideoController
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import kotlinx.android.synthetic.main.activity_video_detail_new.*
import org.jetbrains.annotations.Async
import xyz.doikki.videoplayer.player.VideoView

class VideoDetailActivity : AppActivity(), ToastAction {

    companion object {
        /**
         * Starts the page with the video id plus an optional label, thumbnail picture and comment
         * ids as extras. The key strings must match the ones initView and onNewIntent read back.
         * Null optionals are put as null extras.
         */
        @JvmStatic
        fun skipTo(context: Context, careerAdvVideoId: String, labelId: String?, pic: String?, commentId: String?, reCommentId: String?) {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra("video_id", careerAdvVideoId)
            intent.putExtra("label", labelId)
            intent.putExtra("live_img", pic)
            intent.putExtra("notify_skip_comment_id", commentId)
            intent.putExtra("notify_skip_recomment_id", reCommentId)
            context.startActivity(intent)
        }
    }


    /**
     * Assigned in initView before initController runs. onPause and initController dereference it
     * with !!, so initView must have run first.
     */
    private var mVideoView: VideoView? = null

    private var mTabView: MyTabLayout? = null
    private var mViewPager: ViewPager? = null
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    private var videoIntroductoryFragment: VideoIntroFragment? = null
    private var commentListFragment: CommentListFragment? = null

    /**
     * Comes from the first course's commentCount in setView and is raised by addCommentNum. While
     * it stays 0 the badge stays hidden.
     */
    private var commentNum = 0
    /**
     * Null until the first successful load, so like and collect clicks do nothing before then.
     * Those handlers mutate this object in place.
     */
    private var videoInfo: VideoInfoNum? = null

    /**
     * Set only by startPlay. share reads its description, which stays null if nothing has been
     * played.
     */
    private var course: CourseData? = null
    private var pic = ""

    private var commentId: String? = null
    private var reCommentId: String? = null

    private var titleBar: TitleBar? = null

    /**
     * Makes destroyPage run its release once, even though both onPause and onDestroy call it.
     */
    private var isDestroyed = false

    private var careerAdvVideoId = ""
    private var label = ""

    private val labelList = arrayListOf<LabelData>()

    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail_new
    }


    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        careerAdvVideoId = getString("video_id")
        commentId = getString("notify_skip_comment_id")
        reCommentId = getString("notify_skip_recomment_id")
        label = getString("label")
        pic = getString("live_img")

        mVideoView = findViewById(R.id.video_course_player)
        titleBar = findViewById(R.id.title_bar)

        initController()
        mTabView = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        mPagerAdapter = FragmentPagerAdapter(this)

        // Clearing leaves exactly two labels. Their order must match the fragment add order below:
        // intro at position 0, comments at 1.
        labelList.clear()
        labelList.add(LabelData("", "", "简介", 0))
        labelList.add(LabelData("", "", "评论", 0))


        // The null checks create each fragment once per activity instance. onNewIntent does not
        // rebuild them; setView passes the new ids to the comment fragment instead.
        if (videoIntroductoryFragment == null) {
            videoIntroductoryFragment = VideoIntroFragment()
            mPagerAdapter?.addFragment(videoIntroductoryFragment)
        }

        if (commentListFragment == null) {
            commentListFragment = CommentListFragment.newInstance(careerAdvVideoId, commentId, reCommentId)
            mPagerAdapter?.addFragment(commentListFragment)
        }

        mViewPager?.adapter = mPagerAdapter

        // The tab layout is bound to the pager only when the pager was found.
        mViewPager?.let { mTabView?.setData(R.layout.layout_tab_layout_view, labelList, it) }


        setOnClickListener(tv_collect, tv_like, img_share)

        // The comment badge takes c_80 while the intro tab (position 0) is selected and c_ff8813
        // on any other tab.
        mTabView?.setSelectedPosition { position ->
            tv_comment_num.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (position == 0) R.color.c_80 else R.color.c_ff8813
                )
            )
        }
    }

    override fun initData() {
        getData()
    }

    override fun onResume() {
        super.onResume()
        mVideoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        // Only preparing triggers a release on pause; in any other state the player is paused
        // and onResume calls resume on it.
        if (mVideoView!!.currentPlayState == VideoView.STATE_PREPARING) {
            mVideoView!!.release()
        } else {
            mVideoView!!.pause()
        }
        // A finishing activity releases the player here, without waiting for onDestroy. The
        // isDestroyed guard turns the later call into a no-op.
        if (isFinishing) destroyPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyPage()
    }

    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (mVideoView != null && mVideoView!!.onBackPressed()) return
        super.onBackPressed()
    }

    private fun initController() {
        val videoController = StandardVideoController(this)
        // Orientation switching is turned off, and the controller is allowed to change the play
        // position.
        videoController.setEnableOrientation(false)
        val prepareView = PrepareView(this)
        prepareView.setClickStart()
        videoController.addControlComponent(prepareView)
        videoController.addControlComponent(TitleView(this))
        videoController.addControlComponent(CompleteView(this))
        videoController.addControlComponent(ErrorView(this))
        videoController.addControlComponent(GestureView(this))
        videoController.setCanChangePosition(true)
        mVideoView!!.setVideoController(videoController)

        // Set once here, before any URL, so the same progress manager covers every later
        // startPlay.
        mVideoView!!.setProgressManager(PlayProgressManager())
    }


    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun setView(data: VideoDetailData) {
        // Only the first course's count is used. With an empty or invalid list, commentNum keeps
        // its previous value: 0 on the first load, or the older video's count after onNewIntent.
        if (JudgeUtil.isValidList(data.courseList)) {
            commentNum = data.courseList[0].commentCount
        }
        // For example, a count of 0 hides the badge and a count of 12 shows "12".
        tv_comment_num.visibility = if (commentNum > 0) View.VISIBLE else View.GONE
        if (tv_comment_num.visibility == View.VISIBLE) {
            tv_comment_num.text = commentNum.toString()
        }

        videoInfo = data.videoInfo
        videoInfo?.title?.let {
            titleBar?.setTitleContent(it)
        }
        var drawable: Drawable
        // Only likeState 1 counts as selected. Any other value, or a null videoInfo, shows the
        // normal icon.
        val likeSelected = videoInfo?.likeState == 1
        drawable = if (likeSelected) {
            ResourceUtils.getDrawable(R.mipmap.icon_video_info_like_selected)
        } else {
            ResourceUtils.getDrawable(R.mipmap.icon_video_info_like_normal)
        }
        // setCompoundDrawables draws a drawable with the bounds it already has, so without
        // setBounds the icon would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<DrawableTextView>(R.id.tv_like).setCompoundDrawables(drawable, null, null, null)
        // The text becomes null when videoInfo or likeNum is null.
        findViewById<DrawableTextView>(R.id.tv_like).text = videoInfo?.likeNum?.let { NumberFormatter.formatNumber(it) }

        //设置收藏图标和文字
        val collectSelected = videoInfo?.collectState == 1
        drawable = if (collectSelected) {
            ResourceUtils.getDrawable(R.mipmap.icon_video_info_collect_selected)
        } else {
            ResourceUtils.getDrawable(R.mipmap.icon_video_info_collect_normal)
        }
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<DrawableTextView>(R.id.tv_collect).setCompoundDrawables(drawable, null, null, null)
        findViewById<DrawableTextView>(R.id.tv_collect).text = videoInfo?.collectNum?.let { NumberFormatter.formatNumber(it) }

        // The intro fragment gets the whole record. The comment fragment is handed the ids again
        // so it follows the current video after onNewIntent.
        videoIntroductoryFragment?.setData(data)

        commentListFragment?.setData(careerAdvVideoId, commentId, reCommentId)

    }

    /**
     * Public, and not called from within this class. It keeps the course for share's description
     * and records the play. It releases the player before setting the new URL, so any current
     * video stops before the switch.
     */
    fun startPlay(course: CourseData) {
        this.course = course
        AnchorApi.recordPlay(careerAdvVideoId, course.courseId)
        mVideoView?.release()
        mVideoView?.setUrl(course.videoUrl)
        mVideoView?.start()
    }

    override fun onClick(view: View) {
        // Compares by identity against the synthetic view references registered in initView.
        if (view === tv_collect) {
            EventTracker.track("mp4_collect_click")
            collect()
        } else if (view === tv_like) {
            EventTracker.track("mp4_like_click")
            like()
        } else if (view === img_share) {
            // Only sharing is throttled against fast repeat clicks; collect and like are not.
            if (ClickUtil.isTooFastClick()) {
                return
            }
            EventTracker.track("mp4_share_click")
            share()
        }
    }

    private fun collect() {
        // Sends the current collectState. On success the local state flips and the count moves
        // with it; for example, state 0 with count 5 becomes state 1 with count 6 and a success
        // toast. Without a success callback, nothing local changes.
        videoInfo?.let { info ->
            AnchorApi.collectVideo(careerAdvVideoId, info.collectState, object : ModelListener2 {

                override fun onSuccess(t: String) {
                    if (info.collectState == 0) {
                        info.collectState = 1
                        info.collectNum += 1
                        toast("收藏成功")
                    } else {
                        info.collectState = 0
                        info.collectNum -= 1
                        toast("取消收藏")
                    }
                    findViewById<DrawableTextView>(R.id.tv_collect).text = NumberFormatter.formatNumber(info.collectNum)
                    val drawable: Drawable = if (info.collectState == 1) {
                        ResourceUtils.getDrawable(R.mipmap.icon_video_info_collect_selected)
                    } else {
                        ResourceUtils.getDrawable(R.mipmap.icon_video_info_collect_normal)
                    }
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<DrawableTextView>(R.id.tv_collect).setCompoundDrawables(drawable, null, null, null)
                }
            })
        }
    }

    private fun like() {
        // Mirrors collect: it sends the current likeState as the flag and flips state and count
        // only in onSucceed. For example, state 1 with count 3 becomes state 0 with count 2.
        videoInfo?.let { info ->
            EasyHttp.post(this)
                .api(VideoLikeApi().setVideoId(careerAdvVideoId).setUserId(UserManager.getUserId()).setFlag(info.likeState))
                .request(object : OnHttpListener<HttpData<Async>> {
                    override fun onSucceed(result: HttpData<Async>) {
                        if (info.likeState == 0) {
                            info.likeState = 1
                            info.likeNum += 1
                        } else {
                            info.likeState = 0
                            info.likeNum -= 1
                        }
                        findViewById<TextView>(R.id.tv_like).text = NumberFormatter.formatNumber(info.likeNum)
                        val drawable = if (info.likeState == 1) {
                            ResourceUtils.getDrawable(R.mipmap.icon_video_info_like_selected)
                        } else {
                            ResourceUtils.getDrawable(R.mipmap.icon_video_info_like_normal)
                        }
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        findViewById<DrawableTextView>(R.id.tv_like).setCompoundDrawables(drawable, null, null, null)
                    }

                    // On failure the icon and count stay as they were, so the UI keeps matching
                    // the last confirmed state.
                    override fun onFail(e: Exception?) {

                    }
                })
        }
    }

    private fun share() {
        // The share link carries the video id and the current user id as query parameters.
        val url = TextSpanUtils.concat(
            "https://api.example/",
            "newShare/shareVideo?videoId=$careerAdvVideoId&userId=${UserManager.getUserId()}"
        )
        val web = UMWeb(url)
        web.title = CommonUtil.appName()
        web.description = course?.description
        // An empty pic falls back to the launcher icon. Otherwise the thumbnail is the first item
        // TextSpanUtils.getFirstItem takes from pic.
        if (TextUtils.isEmpty(pic)) {
            web.setThumb(UMImage(this, R.mipmap.launcher_ic))
        } else {
            web.setThumb(UMImage(this, TextSpanUtils.getFirstItem(pic)))
        }
        ShareDialogs.ShareDialog(this, careerAdvVideoId, ImageTextActivity::class.java.simpleName)
            .setWebMedia(web)
            .setShareListener(object : UmengShare.OnShareListener {
                // The share is reported only after success. Cancel and error just toast, and error
                // shows the throwable's message.
                override fun onSucceed(platform: Platform) {
                    toast("分享成功")
                    AnchorApi.reportShare(careerAdvVideoId)
                }

                override fun onCancel(platform: Platform) {
                    toast("分享取消")
                }

                override fun onError(platform: Platform, t: Throwable) {
                    toast(t.message)
                }

            })
            .show()

    }

    /**
     * Public. It adds one to the badge count, so going from 0 to 1 makes the hidden badge appear
     * showing "1".
     */
    fun addCommentNum() {
        this.commentNum++
        tv_comment_num.visibility = if (commentNum > 0) View.VISIBLE else View.GONE
        if (tv_comment_num.visibility == View.VISIBLE) {
            tv_comment_num.text = commentNum.toString()
        }
    }

    private fun getData() {
        // A non-empty label selects VideoInfoApi, which also sends the label id. Otherwise
        // VideoInfo1Api requests the video without one.
        val api = if (JudgeUtil.isNotEmpty(label)) {
            VideoInfoApi().setLabelId(label).setCareerAdvVideoId(careerAdvVideoId).setUserId(UserManager.getUserId())
        } else {
            VideoInfo1Api().setCareerAdvVideoId(careerAdvVideoId).setUserId(UserManager.getUserId())

        }
        EasyHttp.get(this).api(api).request(object : OnHttpListener<HttpData<VideoDetailData>?> {
            override fun onSucceed(result: HttpData<VideoDetailData>?) {
                // A null result or null data leaves the page as it was, as does onFail.
                if (result == null || result.data == null) return
                setView(result.data)

            }

            override fun onFail(e: Exception) {

            }

        })
    }

    /**
     * The new intent replaces the old one, so the ids, label and live_img are all re-read from it
     * before the page reloads.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        careerAdvVideoId = getString("video_id")
        commentId = getString("notify_skip_comment_id")
        reCommentId = getString("notify_skip_recomment_id")
        label = getString("label")
        pic = getString("live_img")
        //刷新页面
        getData()
    }

    /**
     * Safe to reach twice: the first call releases the player and sets isDestroyed, and later
     * calls return at once.
     */
    private fun destroyPage() {
        if (isDestroyed) {
            return
        }
        if (mVideoView != null) {
            mVideoView!!.release()
        }
        isDestroyed = true
    }
}
