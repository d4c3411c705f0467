package app.ai.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * The clickable "more" part of a clipped text: a tap goes to the listener. The span keeps the
 * colour and size the text's other spans give it and draws no underline.
 */
class ClickSpanHelper(
    context: Context,
    private val listener: OnAllSpanClickListener?
) : ClickableSpan() {

    interface OnAllSpanClickListener {
        fun onClick(view: View?)
    }

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
