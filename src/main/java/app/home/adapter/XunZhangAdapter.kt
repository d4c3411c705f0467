/*
 * Fills the medal grid: each bind writes the medal name into tv_name and loads its image into
 * img_xun_zhang through ImageLoader.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.XunZhangData
import com.garlazo.kgc.common.skip.image.ImageLoader

/** 勋章 grid of MyXunZhangActivity: each cell shows a medal's image and name. */
class XunZhangAdapter(c: Context, layoutResId: Int, data: MutableList<XunZhangData>) :
    BaseQuickAdapter<XunZhangData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c
    override fun convert(helper: BaseViewHolder, item: XunZhangData) {
        helper.setText(R.id.tv_name, item.name)
        // The context is cast to Activity here, so a non-Activity context fails at bind time.
        ImageLoader.load(context as Activity, item.img, helper.getView<ImageView>(R.id.img_xun_zhang), 0)
    }
}
