/*
 * Binds followed-user rows: convert loads the avatar into img_cover through ImageLoader and writes
 * the nickname into tv_name.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AttentionData
import com.garlazo.kgc.common.skip.image.ImageLoader

/**
 * 我的关注 rows: the followed user's avatar and nickname.
 */
class AttentionAdapter(
    private val context: Context,
    layoutResId: Int,
    data: MutableList<AttentionData>
) : BaseQuickAdapter<AttentionData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AttentionData) {
        // The context is cast to Activity on every bind, so a non-Activity context throws
        // ClassCastException here.
        ImageLoader.load(context as Activity, item.avatar, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_name, item.nickname)
    }
}
