/*
 * Shows a list of strings; tapping a row reports a number to the listener and then asks
 * DialogUtils to show the next dialog.
 */
package app.util.dialog

import android.content.Context
import app.net.callback.TextListener
import com.garlazo.kgc.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AiJbAdapter(
    listen: TextListener, context: Context, layoutResId: Int, data: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    init {
        // For example, tapping the first row (position 0) sends "2". The row's text is never sent.
        setOnItemClickListener { _, _, position ->
            //回传的编号为点击位置加2
            listen.onSuccess((position + 2).toString())
            DialogUtils.showNextDialog(context)
        }
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content, item)
    }
}
