/*
 * Shows AI drawing records as list rows with a picture, the prompt and the creation time, and
 * opens the detail screen when a row is tapped. The constructor context is kept for image loading
 * and cast to Activity both there and in the click handler, so it must be an Activity.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiDrawingItemData
import com.garlazo.kgc.common.ai.AiDrawingDetailActivity
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.JudgeUtil

/**
 * 说明：AI绘画历史列表适配器
 */
@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class AiDrawingHistoryAdapter(c: Context,
                              layoutResId: Int,
                              data: MutableList<AiDrawingItemData>) :
    BaseQuickAdapter<AiDrawingItemData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = null

    init {
        this.context = c
        // The position indexes the constructor's list, so that list must match what the adapter
        // shows.
        setOnItemClickListener { _, _, position ->
            val drawingItemString = data[position]
            // The whole AiDrawingItemData record is passed to the detail screen, not only an
            // identifier.
            AiDrawingDetailActivity.skipTo(c as Activity, drawingItemString)
        }
    }

    /**
     * 功能描述: 适配器绑定
     */
    override fun convert(helper: BaseViewHolder, item: AiDrawingItemData) {
        // An empty picture falls back to the bundled icon, so a reused row never shows an image
        // from an earlier record.
        if (JudgeUtil.isNotEmpty(item.picture)) {
            ImageLoader.loadImage(this.context as Activity, item.picture, helper.getView(R.id.img_logo), 0)
        } else {
            // falls back to the built-in AI icon when no picture is set
            ImageLoader.loadResImage(this.context as Activity, helper.getView(R.id.img_logo), R.mipmap.icon_ai_icon)
        }
        // The prompt text fills the title slot of the row.
        helper.setText(R.id.tv_title, item.prompt)
        helper.setText(R.id.tv_time, item.createTime)
    }
}
