/*
 * Binds question rows to their time, question and description, and opens each item's detail screen
 * through CommonSkip.skipToDetail when the row is tapped.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.garlazo.kgc.common.view.CommonSkip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad

@SuppressLint("SuspiciousIndentation")
class UserAskAdapter(context: Context, layoutResId: Int, data: MutableList<CivLifeBroad>) : BaseQuickAdapter<CivLifeBroad, BaseViewHolder>(layoutResId, data) {

    private var context: Context? = context

    init {
        setOnItemClickListener { adapter, view, position ->
            val item = data[position]
            // A row whose id is null ignores the tap; otherwise contentType and id choose the
            // detail screen.
            item.id?.let { CommonSkip.skipToDetail(context, item.contentType, it) }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: CivLifeBroad) {
        // The three fields are set directly, with no empty check, unlike the other adapter's
        // describe.
        helper.setText(R.id.tv_time,item.time)
        helper.setText(R.id.tv_ask_ask,item.question)
        helper.setText(R.id.tv_ask_describe,item.describe)

    }




}
