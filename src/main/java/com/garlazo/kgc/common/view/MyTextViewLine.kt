/*
 * A compound view with a title and a content text, configured from the same styleable as
 * MyTextView and therefore the same attribute indices. The constructor reads the title, content,
 * content color and divider flag, and then initView inflates the layout and applies them. Clicks
 * on the whole view go to an optional callback. A later non-empty setContent replaces the text and
 * also switches it to a fixed color.
 */
package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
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

class MyTextViewLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var callback: MyCallback? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    /**
     * Read from index 10; it is null when that attribute is absent.
     */
    private val title: String?
    private val content: String?
    private var contentColor: Int
    private var showLine: Boolean = true
    private var mContext: Context? = null

    init {
        // Reuses MyTextView's styleable, so index 8 is the content and index 4 the divider flag,
        // as in that class.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView)
        // attribute indices within R.styleable.MyTextView
        title = typedArray.getString(10)
        content = typedArray.getString(8)
        // This color stays on the content until setContent is given a non-empty value.
        contentColor = typedArray.getColor(
            0, Color.parseColor("#E5E7E6")
        )
        showLine = typedArray.getBoolean(4, true)
        typedArray.recycle()
        // Runs after recycle, because initView uses only the copied fields.
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context;
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_text_view_line, this)

        val vLine = inflate.findViewById<View>(R.id.v_line)
        vLine.visibility = if (showLine) View.VISIBLE else View.GONE

        tvTitle = inflate.findViewById(R.id.tv_title)
        // An empty title leaves the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle?.text = title
        }
        tvContent = inflate.findViewById(R.id.tv_content)
        if (!TextUtils.isEmpty(content)) {
            tvContent?.text = content
        }
        // Applied even when content is empty, so it also colors any text the layout supplies.
        tvContent?.setTextColor(contentColor)

        // Whatever callback is set at the moment of the click receives it.
        setOnClickListener { callback?.click() }
    }

    interface MyCallback {
        fun click()
    }

    fun setCallback(callback: MyCallback?) {
        this.callback = callback
    }

    @SuppressLint("ResourceAsColor")
    fun setContent(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            // A non-empty value replaces both the XML color and the text. An empty or null value
            // changes neither.
            tvContent?.setTextColor(Color.parseColor("#343434"))
            tvContent?.text = content
        }
    }

}
