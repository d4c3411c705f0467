/*
 * Binds AiScienceData items into list rows that show a rounded cover, the description and a price
 * label. Tapping a row opens the detail screen for that item's id.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiScienceData

@SuppressLint("SuspiciousIndentation")
class AiScienceAdapter(c: Context, layoutResId: Int, data: MutableList<AiScienceData>) : BaseQuickAdapter<AiScienceData, BaseViewHolder>(layoutResId, data) {

	private var context: Context? = c

	init {
		setOnItemClickListener { adapter, view, position ->
			data[position].id?.let {
				CommonSkip.skipToAiScienceInfo(c, it)
			}
		}
	}

	@SuppressLint("SetTextI18n")
	override fun convert(helper: BaseViewHolder, item: AiScienceData) {
		// The constructor context must be an Activity, or this cast throws while binding.
		ImageLoader.showRoundCornerImage(context as Activity, 10, item.cover, helper.getView(R.id.img_cover), 0, true, true, false, false)
		helper.setText(R.id.tv_describe, item.describe)
		helper.getView<TextView>(R.id.tv_price).let {
			// Type 1 shows the free label and 3 the member label. Any other type shows the price
			// after a ¥ sign, so a price of 20 gives "¥ 20".
			when (item.type) {
				1 -> it.text = "免费"
				3 -> it.text = "会员"
				else -> it.text = "¥ " + item.price
			}
		}
	}
}
