/*
 * Shows a list of strings; tapping a row sends that row's own text to the listener and then asks
 * DialogUtils to show the next dialog.
 */
package app.util.dialog

import android.content.Context
import app.net.callback.TextListener
import com.garlazo.kgc.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BlackJbAdapter(
    listen: TextListener,
    context: Context,
    layoutResId: Int,
    data: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    init {
        // Indexes the constructor's list by the click position.
        setOnItemClickListener { _, _, position ->
            listen.onSuccess(data[position])
            DialogUtils.showNextDialog(context)
        }
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content, item)
    }
}
