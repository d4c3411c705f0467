/*
 * Binds each AppraisalBaseData item to a row of the given layout, putting its name in tv_name and
 * its value in tv_value.
 */
package app.common.appraisal.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AppraisalBaseData

/**
 * 测评详情的基本信息格子: one cell (label and value) per item of AppraisalCommonInfoActivity's
 * baseList.
 */
class AiCommonInfoAdapter(c: Context, layoutResId: Int, data: List<AppraisalBaseData>) :
    BaseQuickAdapter<AppraisalBaseData, BaseViewHolder>(layoutResId, data) {

    /**
     * Called for each row being bound, so a recycled row always gets both of its texts replaced by
     * the new item's.
     */
    override fun convert(helper: BaseViewHolder, item: AppraisalBaseData) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_value, item.value)
    }
}
