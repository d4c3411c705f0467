package com.garlazo.kgc.ui.activity.home.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HobbyData

/**
 * The label grid of the register steps (身份标签, 兴趣爱好): one cell per label, shown selected
 * while its selected flag is 1; the screens flip the flag on a tap and redraw the cell.
 */
class HobbyAdapter(context: Context, layoutResId: Int, data: MutableList<HobbyData>) :
    BaseQuickAdapter<HobbyData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HobbyData) {
        helper.getView<TextView>(R.id.tv_label).apply {
            text = item.name
            isSelected = item.selected == 1
        }
    }
}
