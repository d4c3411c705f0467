package app.home.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.EventTracker
import app.util.NumberFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad

/**
 * Binds the short-video cards of the student tab: cover, text, author and like count. A tap opens
 * the post. The context must be an Activity, since convert casts it on every bind.
 */
class StudentVideoAdapter(c: Context, layoutResId: Int, data: MutableList<CivLifeBroad>) :
    BaseQuickAdapter<CivLifeBroad, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c
    private var homeLabel = -1

    override fun convert(helper: BaseViewHolder, item: CivLifeBroad) {
        // Video posts carry their own cover; image posts show their first photo.
        val cover = item.videoCover ?: item.cover ?: item.photos?.firstOrNull()?.url
        ImageLoader.loadImage(context as Activity, 1, cover, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_describe, item.content)
        ImageLoader.loadAvatar(context as Activity, item.headerUrl, helper.getView<ImageView>(R.id.img_header), 0)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_like, NumberFormatter.format(item.likeNum))
    }

    fun setHomeLabel(homeLabel: Int) {
        this.homeLabel = homeLabel
    }

    /**
     * homeLabel is read at click time, so a later setHomeLabel call changes tracking for rows
     * already shown.
     */
    init {
        setOnItemClickListener { _, _, position ->
            val data = data[position]
            // 首页标签为2（学员）时上报内容点击
            if (homeLabel == 2) {
                EventTracker.track("student_content_click")
            }
            val id = data.articleId ?: data.id ?: return@setOnItemClickListener
            CommonSkip.skipToShortVideoDetail(c, data.type, id)
        }
    }
}
