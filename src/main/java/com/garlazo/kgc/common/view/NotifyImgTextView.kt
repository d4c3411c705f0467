/*
 * A compound view that shows a text and an optional dot image, configured from MyTextView's
 * styleable. The constructor reads the content and the dot flag, recycles the attributes, and then
 * initView inflates the layout, sets the dot's visibility and the text, and routes clicks on the
 * whole view to an optional callback. After construction, setDotShow toggles the dot directly.
 */
package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.R
import kotlin.jvm.JvmOverloads

/**
 * The suppression covers reading MyTextView's styleable, whose name does not match this class.
 */
@SuppressLint("CustomViewStyleable")
class NotifyImgTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var callback: MyCallback? = null
    private var tvContent: TextView? = null
    private val content: String?
    private var dotImg: ImageView? = null
    /**
     * Defaults to false, unlike MyTextView, which reads the same index 4 with a default of true.
     */
    private var showDot: Boolean = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView)
        // attribute indices within R.styleable.MyTextView
        content = typedArray.getString(8)
        // Without the attribute, the dot starts hidden.
        showDot = typedArray.getBoolean(4, false)
        typedArray.recycle()
        initView(context)
    }

    private fun initView(context: Context) {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_notify_img_text_view, this)

        dotImg = inflate.findViewById(R.id.img_dot);
        // GONE removes the dot from the layout rather than only hiding it.
        dotImg?.visibility = if (showDot) View.VISIBLE else View.GONE
        tvContent = inflate.findViewById(R.id.tv_content)
        // Null or empty content keeps the layout's text.
        if (!TextUtils.isEmpty(content)) {
            tvContent?.text = content
        }

        // The listener covers the whole view, and the callback may be set later.
        setOnClickListener { callback?.click() }
    }

    fun setCallback(callback: MyCallback?) {
        this.callback = callback
    }

    /**
     * Changes only the view's visibility. showDot still holds the XML value.
     */
    fun setDotShow(isShow: Boolean) {
        dotImg?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    interface MyCallback {
        fun click()
    }
}
