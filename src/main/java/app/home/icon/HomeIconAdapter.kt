/*
 * Binds each HomeIconData to a row, and isSelected drives the look of that row. A selected item
 * gets the selected icon, a visible underline, a dark bold title and grey text otherwise. The
 * description view is hidden when the description is empty, so it takes no space in the row.
 */
package app.home.icon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeIconData
import app.util.JudgeUtil

@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class HomeIconAdapter(context: Context, layoutResId:Int, data: MutableList<HomeIconData>): BaseQuickAdapter<HomeIconData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = context

    override fun convert(helper: BaseViewHolder, item: HomeIconData){
        // Selected items show selectedIcon, all others show icon.
        helper?.setImageResource(R.id.img, if (item.isSelected) item.selectedIcon else item.icon)
        helper.setVisible(R.id.vLine,item.isSelected)
        val tvDescribe = helper.getView<TextView>(R.id.tv_describe)
        // GONE is used rather than INVISIBLE, so an empty description leaves no gap in the row.
        tvDescribe.visibility = if (JudgeUtil.instance.isNotEmpty(item.describe)) View.VISIBLE else View.GONE
        if (tvDescribe.visibility == View.VISIBLE) {
            helper.setText(R.id.tv_describe, item.describe)
        }
        val mTvTitle = helper.getView<TextView>(R.id.tv_title)
        helper.setText(R.id.tv_title, item.title)
        mTvTitle.setTextColor(Color.parseColor(if (item.isSelected) "#343434" else "#A3ACBE"))
        // Fake bold thickens the title paint for selected items and is reset for the others,
        // because recycled rows keep old settings.
        mTvTitle.paint.isFakeBoldText =item.isSelected
    }
}
