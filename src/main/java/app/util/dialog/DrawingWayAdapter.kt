/*
 * Shows AiDrawingWay rows whose text view and check box both mirror each item's checked flag.
 * Tapping a row or its check box passes the item's content to the listener, if it is not null, and
 * then asks DialogUtils to show the next dialog.
 */
package app.util.dialog

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiDrawingWay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.net.callback.TextListener

class DrawingWayAdapter(
    list: List<AiDrawingWay>, context: Context, listen: TextListener,
    layoutResId: Int, data: MutableList<AiDrawingWay>
) : BaseQuickAdapter<AiDrawingWay, BaseViewHolder>(layoutResId, data) {
    init {
        // Row taps read from list, while check-box taps read from data. Both use the same
        // position.
        setOnItemClickListener { _, _, position ->
            list[position].content?.let {
                listen.onSuccess(it)
            }
            DialogUtils.showNextDialog(context)
        }
        setOnItemChildClickListener { _, _, position ->
            data[position].content?.let {
                listen.onSuccess(it)
            }
            DialogUtils.showNextDialog(context)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AiDrawingWay) {
        // Registering the check box sends its taps to the child-click listener rather than the row
        // listener.
        helper.addOnClickListener(R.id.ck_way)
        helper.getView<TextView>(R.id.tv_content).apply {
            text = item.content
            isSelected = item.isChecked
        }

        helper.getView<AppCompatCheckBox>(R.id.ck_way).apply {
            isChecked = item.isChecked
        }
    }
}
