/*
 * Binds each AiUseData item to a row with a logo, title, content and a formatted usage count, and
 * opens the AI chat screen when an item is tapped. The constructor context is stored and then cast
 * to Activity for both image loading and navigation. Taps look up the item by position in the same
 * list that is handed to the base adapter.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiUseData
import com.garlazo.kgc.common.ai.AiChatCommonActivity
import app.util.JudgeUtil
import app.util.NumberFormatter
import com.garlazo.kgc.common.skip.image.ImageLoader

/**
 * ai创作
 */
@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class AiCreationAdapter(context: Context, layoutResId: Int, data: MutableList<AiUseData>) :
    BaseQuickAdapter<AiUseData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = context

    init {
        // The tapped item's title, code, prompt, hint and tips are all passed to the chat screen.
        setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            with(data[position]){
                AiChatCommonActivity.skipTo(context as Activity,title,code,prompt,hint,tips)
            }
        }

    }

    override fun convert(helper: BaseViewHolder, item: AiUseData) {
        // Items without a logo show the bundled AI icon instead of a remote image.
        if(JudgeUtil.isNotEmpty(item.logo))
            ImageLoader.loadImage(context as Activity,item.logo,helper.getView(R.id.img_logo),0)
        else ImageLoader.loadLocalImage(context as Activity,helper.getView(R.id.img_logo),R.mipmap.icon_ai_icon)
        helper.setText(R.id.tv_title,item.title)
        helper.setText(R.id.tv_content,item.content)
        // The formatted count is followed by a fixed suffix meaning "people have used it".
        helper.setText(R.id.tv_num, NumberFormatter.format(item.usedCount) +"人已使用")

    }

}
