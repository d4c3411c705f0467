package com.garlazo.kgc.common.appraisal.richeditor

import com.garlazo.kgc.widget.editor.RichEditor

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class MyScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    private var richEditor: RichEditor? = null
    /**
     * Holding the editor lets touch interception depend on its focus, press and activation state.
     */
    fun setRichEditor(richEditor: RichEditor?) {
        this.richEditor = richEditor
    }

    // While the editor is focused or being touched, leave the touch events to it
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // With no editor set, interception falls back to the default scroll behaviour.
        return richEditor?.let {
            // Any single flag suppresses interception, so a focused, activated or pressed editor
            // keeps the scroll view from intercepting.
            return if (it.isFocused
                || it.isActivated
                || it.isInEditMode
                || it.isPressed
            ) {
                return false
            } else {
                super@MyScrollView.onInterceptTouchEvent(ev)
            }
        } ?: super.onInterceptTouchEvent(ev)
    }
}
