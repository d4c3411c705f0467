/*
 * Shows DrillData items with a cover, title, description, enrolment count and price. Tapping a row
 * passes the item's id to CommonSkip.skipToDrillInfo and does nothing when the id is null. convert
 * casts the stored context to Activity, so the adapter must be built with one.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.NumberFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillData

@SuppressLint("SuspiciousIndentation")
class DrillAdapter(c: Context, layoutResId: Int, data: MutableList<DrillData>)
    : BaseQuickAdapter<DrillData, BaseViewHolder>(layoutResId, data) {

    private var context: Context? = null

    init {

        this.context = c

        setOnItemClickListener { adapter, view, position ->
            CommonSkip.skipToDrillInfo(c, data[position].id?:return@setOnItemClickListener)
        }
    }

    override fun convert(helper: BaseViewHolder, item: DrillData) {

        ImageLoader.load(context as Activity, 1,
            item.cover, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_title,item.title)
        helper.setText(R.id.tv_describe,item.describe)
        helper.setText(R.id.tv_study_num,"${item.studyNum}人已报名")
        // When NumberFormatter.compare(price, "0") converts to an integer below 1, that is 0 or
        // negative, the free text is shown. Otherwise the price follows a ￥ sign; for example, a
        // result of 1 shows ￥ plus the price.
        helper.setText(R.id.tv_price, if(NumberFormatter.compare(item.price,"0").toInt() < 1) "免费" else "￥${item.price}")
    }
}
