/*
 * Binds AiUseData items into list rows with a circular cover and logo, a title and content.
 * Tapping a row opens the AI chat screen with that item's title, code, prompt, hint and tips.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.JudgeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiUseData
import com.garlazo.kgc.common.ai.AiChatCommonActivity

@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class AiUseAdapter(c: Context, layoutResId: Int, data: MutableList<AiUseData>) : BaseQuickAdapter<AiUseData, BaseViewHolder>(layoutResId, data) {

	private var context: Context? = c
	init {
		// The constructor context must be an Activity, or the cast throws when a row is tapped.
		setOnItemClickListener { adapter, view, position ->
			data[position].also { item ->
				AiChatCommonActivity.skipTo(
					c as Activity,
					item.title,
					item.code,
					item.prompt,
					item.hint,
					item.tips
				)
			}
		}
	}

	override fun convert(helper: BaseViewHolder, item: AiUseData) {
		// Each image has its own fallback: a coloured placeholder for the cover and a built-in
		// edit icon for the logo. So a recycled row never keeps the previous item's picture, and a
		// row can mix a loaded image with a default.
		if (JudgeUtil.isNotEmpty(item.cover)) {
			ImageLoader.showCircleImage(context as Activity, item.cover, helper.getView(R.id.img_cover), 0)
		} else {
			ImageLoader.showRadiusErrorImage(
				context as Activity,
				helper.getView(R.id.img_cover),
				0,
				R.color.c_c6
			)
		}
		if (JudgeUtil.isNotEmpty(item.logo)) {
			ImageLoader.showCircleImage(context as Activity, item.logo, helper.getView(R.id.img_logo), 0)
		} else {
			ImageLoader.showResImage(context as Activity, helper.getView(R.id.img_logo), R.mipmap.icon_ai_use_edit)
		}
		helper.setText(R.id.tv_title, item.title)
		helper.setText(R.id.tv_content, item.content)
	}
}
