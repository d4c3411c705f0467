/*
 * Binds AI chat history records to list rows and opens the matching chat screen when a row is
 * tapped. The init block keeps the constructor context and registers the click listener, and
 * convert fills each row's logo, title and time from one HistoryItemData. Both the click handler
 * and the logo loading cast the stored context to Activity, so the adapter has to be built with an
 * Activity rather than an application context.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HistoryItemData
import com.garlazo.kgc.common.ai.AiChatCommonActivity
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.JudgeUtil

/**
 * 说明：AI创作历史列表适配器
 */
@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class AiCreationHistoryAdapter(c: Context, layoutResId: Int,
                               data: MutableList<HistoryItemData>) :
        BaseQuickAdapter<HistoryItemData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = null

    init {
        this.context = c
        // The position indexes the list passed to the constructor, so this list must be the one
        // the adapter displays or a tap would open the wrong record.
        setOnItemClickListener { _, _, position ->
            val historyItemData = data[position]
            // The tapped record's title, chatId, aiType and aiId are handed over, followed by the
            // fixed null and true arguments.
            AiChatCommonActivity.skipTo(c as Activity,
                                       historyItemData.title,
                                       historyItemData.chatId,
                                       historyItemData.aiType,
                                       historyItemData.aiId,
                                       null,
                                       true)
        }
    }

    /**
     * 功能描述: 适配器绑定
     */
    override fun convert(helper: BaseViewHolder, item: HistoryItemData) {
        // A logo URL that JudgeUtil reports as empty goes to the bundled icon below, so rows
        // without an icon never keep an image left over from a recycled view.
        if (JudgeUtil.isNotEmpty(item.aiIcon)) {
            ImageLoader.loadImage(this.context as Activity, item.aiIcon, helper.getView(R.id.img_logo), 0)
        } else {
            // falls back to the built-in AI icon when no logo url is set
            ImageLoader.loadResImage(this.context as Activity, helper.getView(R.id.img_logo), R.mipmap.icon_ai_icon)
        }
        helper.setText(R.id.tv_title, item.title)
        // The creation time is shown exactly as stored, with no formatting here.
        helper.getView<TextView>(R.id.tv_time).text = item.createTime
    }
}
