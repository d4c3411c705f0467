/*
 * A compound view that inflates its own layout into itself, sets the text, text color and divider
 * visibility from XML attributes, and reports clicks anywhere on it to an optional callback. The
 * constructor reads the attributes into fields first, and then initView applies them to the child
 * views. After construction, setContent can replace the text and setCallback can attach a click
 * listener.
 */
package com.garlazo.kgc.common.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.R
import kotlin.jvm.JvmOverloads

class MyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var callback: MyCallback? = null
    private var tvContent: TextView? = null
    /**
     * Null when the attribute is absent. It is fixed after init.
     */
    private val content: String?
    private var contentColor: Int
    private var showLine: Boolean = true

    init {
        // When attrs is null, as when the view is created in code, every lookup below returns its
        // default.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView)
        // attribute indices within R.styleable.MyTextView
        content = typedArray.getString(8)
        contentColor = typedArray.getColor(
            0, Color.parseColor("#000000"))
        showLine = typedArray.getBoolean(4, true)
        // Every read must come before recycle, because the TypedArray must not be used afterwards.
        typedArray.recycle()
        // Must run last, because it reads content, contentColor and showLine.
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search those children.
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_text_view, this)

        val vLine = inflate.findViewById<View>(R.id.v_line)
        vLine.visibility = if(showLine) View.VISIBLE else View.GONE
        tvContent = inflate.findViewById(R.id.tv_content)
        // Null or empty content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            tvContent?.text = content
        }

        tvContent?.setTextColor(contentColor)

        // The callback is read at click time, so setCallback may be called before or after
        // inflation.
        setOnClickListener { callback?.click() }
    }

    fun setCallback(callback: MyCallback?) {
        this.callback = callback
    }

    /**
     * Empty strings are ignored, so this method cannot clear the text.
     */
    fun setContent(content: String) {
        if (!TextUtils.isEmpty(content)) {
            tvContent?.text = content
        }
    }

    interface MyCallback {
        fun click()
    }
}
