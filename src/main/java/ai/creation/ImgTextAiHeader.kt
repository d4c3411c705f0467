/*
 * A vertical header view that inflates its own layout and then fills it from one CivLifeBroad
 * through setHeader. setHeader sets the author row, the text, the photo list or video player, and
 * then the counts. The count and follow setters can also be called alone, so the activity can
 * refresh a single value after its requests finish. The last three methods pass the host's pause,
 * resume and teardown on to the embedded VideoView.
 */
package ai.creation

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.manager.UserManager
import com.garlazo.kgc.ui.activity.home.ImageTextActivity
import app.util.NumberFormatter
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * Head of the AI image-text detail (ImageTextActivity): the author, the title and text, the
 * photos or the video, and the like, collect, comment and share counts. Taps on like, collect,
 * share and follow go to the activity, which updates the counts here after the server answers.
 */
class ImgTextAiHeader(private val activity: ImageTextActivity) : LinearLayout(activity) {

    private val avatar: ImageView
    private val name: TextView
    private val time: TextView
    private val follow: TextView
    private val title: TextView
    private val content: TextView
    private val photos: LinearLayout
    private val video: VideoView
    private val like: TextView
    private val collect: TextView
    private val comment: TextView
    private val share: TextView

    init {
        orientation = VERTICAL
        // The layout is attached to this view, so the findViewById calls below search its
        // children. The vals can only be assigned in this init block.
        LayoutInflater.from(activity).inflate(R.layout.layout_img_text_ai_header, this, true)
        avatar = findViewById<ImageView>(R.id.img_avatar)
        name = findViewById<TextView>(R.id.tv_name)
        time = findViewById<TextView>(R.id.tv_time)
        follow = findViewById<TextView>(R.id.tv_follow)
        title = findViewById<TextView>(R.id.tv_title)
        content = findViewById<TextView>(R.id.tv_content)
        photos = findViewById<LinearLayout>(R.id.ll_photos)
        video = findViewById<VideoView>(R.id.video_view)
        like = findViewById<TextView>(R.id.tv_like_num)
        collect = findViewById<TextView>(R.id.tv_collect_num)
        comment = findViewById<TextView>(R.id.tv_comment_num)
        share = findViewById<TextView>(R.id.tv_share_num)
        // The click handlers only forward to the activity and change nothing here. The displayed
        // counts stay as they are until the activity calls setLike, setCollect or setFollow.
        like.setOnClickListener { activity.like() }
        collect.setOnClickListener { activity.collect() }
        share.setOnClickListener { activity.share() }
        follow.setOnClickListener { activity.gz() }
    }

    fun setHeader(data: CivLifeBroad) {
        ImageLoader.loadImage(activity, data.headerUrl, avatar, 0)
        name.text = data.name
        time.text = data.time
        // The author sees no follow button on their own post.
        follow.visibility = if (data.userId == UserManager.getUserId()) View.GONE else View.VISIBLE
        setFollow(data.likeStatus)
        title.text = data.title
        // The fallback applies only when content is null. An empty content string is shown as it
        // is.
        content.text = data.content ?: data.description
        // Clearing first means a second setHeader call replaces the previous post's photos instead
        // of adding to them.
        photos.removeAllViews()
        data.photos?.forEach { photo ->
            val image = ImageView(activity)
            image.adjustViewBounds = true
            // Full width combined with adjustViewBounds and wrap_content height lets each photo
            // take the height that matches its aspect ratio.
            photos.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            ImageLoader.loadImage(activity, photo.url, image, 0)
        }
        // When the URL is null or empty the player is hidden, which also makes getVideoView return
        // null.
        if (data.videoUrl.isNullOrEmpty()) {
            video.visibility = View.GONE
        } else {
            video.visibility = View.VISIBLE
            // The player is released before it gets a new controller and URL, so playback from an
            // earlier post is stopped when the view is reused.
            video.release()
            video.setVideoController(StandardVideoController(activity))
            video.setUrl(data.videoUrl)
        }
        setLike(data.likeNum, data.isLike)
        setCollect(data.collectNum, data.collectStatus)
        setCommentNum(data.commentNum)
        setShare(data.shareNum)
    }

    fun setLike(num: Int, isLike: Int) {
        like.text = NumberFormatter.format(num)
        // Only the value 1 marks the button as selected. Any other value, including 0, shows it
        // unselected.
        like.isSelected = isLike == 1
    }

    fun setCollect(num: Int, status: Int) {
        collect.text = NumberFormatter.format(num)
        collect.isSelected = status == 1
    }

    /** status 1: the user follows the author. */
    fun setFollow(status: Int) {
        follow.text = if (status == 1) "已关注" else "关注"
    }

    fun setCommentNum(num: Int) {
        comment.text = NumberFormatter.format(num)
    }

    fun setShare(num: Int) {
        share.text = NumberFormatter.format(num)
    }

    /** The player, while the post has a video. */
    fun getVideoView(): VideoView? = if (video.visibility == View.VISIBLE) video else null

    /**
     * These forward directly to the VideoView. After destroyPage, a new setHeader with a video
     * releases the player again and sets a fresh URL.
     */
    fun onPause() = video.pause()

    fun onResume() = video.resume()

    fun destroyPage() = video.release()
}
