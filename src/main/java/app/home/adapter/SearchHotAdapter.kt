/*
 * Shows each hot search entry's content with a 1-based rank. Ranks 1 to 3 each get their own
 * color, and all later ranks share one color.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.SearchHotData

@SuppressLint("SuspiciousIndentation")
class SearchHotAdapter(c: Context, layoutResId: Int, data: MutableList<SearchHotData>) :
    BaseQuickAdapter<SearchHotData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c
    override fun convert(helper: BaseViewHolder, item: SearchHotData) {
        helper.setText(R.id.tv_content,item.content)
        // layoutPosition is 0-based, so the first row shows rank 1.
        var position = helper.layoutPosition+1
        helper.setText(R.id.tv_position,position.toString())
        when(position){
            // Each branch casts the context to Activity, so the constructor must be given one.
            1-> helper.setTextColor(R.id.tv_position, ContextCompat.getColor(context as Activity, R.color.c_ff8813))
            2-> helper.setTextColor(R.id.tv_position, ContextCompat.getColor(context as Activity, R.color.c_8c6cfa))
            3-> helper.setTextColor(R.id.tv_position, ContextCompat.getColor(context as Activity, R.color.c_94a5ff))
            else->
                helper.setTextColor(R.id.tv_position, ContextCompat.getColor(context as Activity, R.color.c_80))
        }
    }
}
