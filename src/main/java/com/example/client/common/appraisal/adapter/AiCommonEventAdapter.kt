/*
 * Binds each CommonEventData to one row through BaseQuickAdapter, which calls convert with a
 * holder for every item shown.
 */
package com.example.client.common.appraisal.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CommonEventData

/**
 * 重要事件列表: one row (time, title, description) per event of CommonEventFragment.
 */
class AiCommonEventAdapter(c: Context, layoutResId: Int, data: List<CommonEventData>) :
    BaseQuickAdapter<CommonEventData, BaseViewHolder>(layoutResId, data) {

    /**
     * All three texts are set on each bind, so a recycled row keeps nothing from an earlier item.
     */
    override fun convert(helper: BaseViewHolder, item: CommonEventData) {
        helper.setText(R.id.tv_time, item.time)
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_describe, item.describe)
    }
}
