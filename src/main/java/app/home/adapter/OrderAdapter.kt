/*
 * Binds order rows: convert fills each row's cover, title, price and creation time from one
 * OrderData, with no click handling of its own.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.OrderData
import com.garlazo.kgc.common.skip.image.ImageLoader

/** 订单列表: one row per order (cover, title, paid price, time), as OrderItemFragment lists them. */
class OrderAdapter(private val c: Context, layoutResId: Int, data: MutableList<OrderData>)
    : BaseQuickAdapter<OrderData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderData) {
        // The context is cast to Activity on each bind, so a non-Activity context throws
        // ClassCastException.
        ImageLoader.load(c as Activity, 1, item.cover, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_title, item.title)
        // The price's string form follows the yuan sign with no formatting, so 9.9 reads "￥9.9".
        helper.setText(R.id.tv_price, "￥${item.price}")
        helper.setText(R.id.tv_time, item.createTime)
    }
}
