package com.example.client.common.appraisal.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LanguageModelData
import com.garlazo.kgc.common.skip.image.ImageLoader

/**
 * The language models the chat can ask, one chip each (logo and name); a model picked for the next
 * question (isSelected) is drawn highlighted. The host toggles the flag and rebinds the item.
 */
class AiCommonLanguageAdapter(private val c: Context, layoutResId: Int, data: MutableList<LanguageModelData>) :
    BaseQuickAdapter<LanguageModelData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LanguageModelData) {
        helper.setText(R.id.tv_name, item.name)
        helper.setTextColor(R.id.tv_name, Color.parseColor(if (item.isSelected) "#3A6BFF" else "#343434"))
        helper.getView<ImageView>(R.id.img_logo).let { logo ->
            ImageLoader.loadImage(c as? Activity, item.logo, logo, 0)
        }
        helper.itemView.isSelected = item.isSelected
    }
}
