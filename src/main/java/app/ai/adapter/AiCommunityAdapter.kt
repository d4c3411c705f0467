package app.ai.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.PhotoData
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.common.view.CommonSkip
import app.util.JudgeUtil
import app.util.NumberFormatter

/**
 * 社区动态列表: one post a row - the author (avatar, name, time), the text, the photos (three a
 * row) or the video cover, the topics and the like / comment / share counts. A tap on the row
 * opens the post, a tap on the author his page, a tap on a topic its post list.
 */
@SuppressLint("SuspiciousIndentation")
class AiCommunityAdapter(context: Context, layoutResId: Int, data: MutableList<CivLifeBroad>) :
    BaseQuickAdapter<CivLifeBroad, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = context

    /** When set, each row fades in the first time it is shown. */
    var animationEnable = false

    /** Rows already shown once, so scrolling back does not replay the fade. */
    private var lastAnimatedPosition = -1

    init {
        // Posts without an id cannot open a page, so taps on them do nothing.
        setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View?, position: Int ->
            val broad = data[position]
            val id = broad.articleId ?: broad.id ?: return@setOnItemClickListener
            CommonSkip.skipToShortVideoDetail(context, broad.type, id)
        }
        setOnItemChildClickListener { _, view, position ->
            val broad = data[position]
            when (view.id) {
                R.id.img_header, R.id.tv_name -> broad.userId?.let { CommonSkip.skipToPersonInfo(context, it) }
                R.id.tv_talk -> {
                    val talk = broad.talkList?.firstOrNull() ?: return@setOnItemChildClickListener
                    talk.id?.let { CommonSkip.skipToTalkList(context, it, talk.name ?: "") }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: CivLifeBroad) {
        helper.addOnClickListener(R.id.img_header)
        helper.addOnClickListener(R.id.tv_name)
        helper.addOnClickListener(R.id.tv_talk)
        ImageLoader.loadAvatar(context as Activity?, item.headerUrl, helper.getView(R.id.img_header), 0)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_time, item.time)

        // A post with a title shows it above the text; otherwise the title line is hidden.
        show(helper, R.id.tv_title, JudgeUtil.isNotEmpty(item.title))
        helper.setText(R.id.tv_title, item.title)
        show(helper, R.id.tv_content, JudgeUtil.isNotEmpty(item.content))
        helper.setText(R.id.tv_content, item.content)

        val rvPhoto: RecyclerView = helper.getView(R.id.ry_photo)
        // Type 2 is a video post: its cover and play icon stand in for the photo grid.
        val isVideo = item.type == 2
        if (!isVideo && JudgeUtil.isValidList(item.photos)) {
            rvPhoto.visibility = View.VISIBLE
            rvPhoto.layoutManager = GridLayoutManager(context, 3)
            rvPhoto.adapter = UserTrendsAdapter.PhotoAdapter(R.layout.layout_item_ai_photo, item.photos as MutableList<PhotoData>)
        } else {
            rvPhoto.visibility = View.GONE
        }
        val imgVideo: ImageView = helper.getView(R.id.img_video)
        show(helper, R.id.img_video, isVideo)
        show(helper, R.id.img_video_play, isVideo)
        if (isVideo) {
            ImageLoader.loadImage(context as Activity?, item.videoCover ?: item.cover, imgVideo, 0)
        }

        val talk = item.talkList?.firstOrNull()
        show(helper, R.id.tv_talk, talk != null)
        helper.setText(R.id.tv_talk, if (talk != null) "#" + talk.name else "")

        helper.setText(R.id.tv_like, NumberFormatter.format(item.likeNum))
        helper.setText(R.id.tv_comment, NumberFormatter.format(item.commentNum))
        helper.setText(R.id.tv_share, NumberFormatter.format(item.shareNum))
        helper.setImageResource(
            R.id.img_like,
            if (item.likeStatus == 1) R.mipmap.icon_like_selected else R.mipmap.icon_like_normal2
        )
    }

    private fun show(helper: BaseViewHolder, viewId: Int, shown: Boolean) {
        helper.getView<View>(viewId).visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        if (animationEnable && position > lastAnimatedPosition) {
            lastAnimatedPosition = position
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start()
        }
    }
}
