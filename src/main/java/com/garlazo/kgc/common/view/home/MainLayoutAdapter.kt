package com.garlazo.kgc.common.view.home

import android.content.Context
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeIconData

/**
 * The left tab column of [MainLayout]: each tab shows its title and its icon, the selected icon
 * on the selected tab.
 */
class MainLayoutAdapter(private val mContext: Context, @LayoutRes layoutResId: Int, data: MutableList<HomeIconData>) :
    BaseQuickAdapter<HomeIconData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeIconData) {
        helper.setText(R.id.tv_tab_title, item.title)
        helper.setImageResource(R.id.iv_tab_icon, if (item.isSelected) item.selectedIcon else item.icon)
        helper.itemView.isSelected = item.isSelected
    }
}
