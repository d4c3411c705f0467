/*
 * A settings row built on ConstraintLayout. It inflates a fixed layout into itself and reads
 * styled XML attributes for text, colour, icons and divider visibility, then applies them once
 * during construction. initView depends on the attribute fields, so they must be filled in first.
 * Taps anywhere on the row go to a callback set later through setCallback. The public setters
 * change text and the right-hand image after inflation.
 */
package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.R

/**
 * @describe 设置文本，自定义布局
 */
class MySettingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mContext: Context? = null
    private var callback: MyCallback? = null

    //描述内容
    private val content: String?
    private val describe: String?
    private var contentColor: Int = 0
    private var tvContent: TextView? = null
    private var tvDescribe: TextView? = null

    private var showLine: Boolean = true //是否展示 分割线
    private var showLine2: Boolean = false //是否展示 另一种分割线

    private var showLeft: Boolean = true //是否展示左边图标
    @DrawableRes
    private var leftImg: Int = 0           //左边的图标res
    private var leftIcon: ImageView? = null

    private var showRight: Boolean = false  //是否展示右边头像
    @DrawableRes
    private var rightHead: Int = 0
    private var rightImg: ImageView? = null
    private var showRightBack: Boolean = false //是否展示右边图标


    //回调接口
    interface MyCallback {
        fun click()
    }

    init {
        // 属性下标按 R.styleable.MyTextView 中的顺序读取
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView)
        // Attributes are read by fixed index, not by styleable constant. Indexes 0 to 9 must match
        // the declared attribute order, or values land in the wrong fields without any error.
        leftImg = typedArray.getResourceId(1, leftImg)
        rightHead = typedArray.getResourceId(2, rightHead)
        content = typedArray.getString(8)
        describe = typedArray.getString(9)
        // If attribute 0 is unset, the colour defaults to opaque black.
        contentColor = typedArray.getColor(0, Color.parseColor("#000000"))
        showLine = typedArray.getBoolean(4, true)
        showLine2 = typedArray.getBoolean(5, false)
        showLeft = typedArray.getBoolean(3, true)
        showRight = typedArray.getBoolean(6, false)
        // If the attribute is absent, this defaults to true and replaces the field's initial
        // false.
        showRightBack = typedArray.getBoolean(7, true)

        // Recycled only after every value has been copied into a field, because the array must not
        // be read after recycling.
        typedArray.recycle()
        initView(context)
    }

    @SuppressLint("MissingInflatedId")
    private fun initView(context: Context) {
        mContext = context
        // Passing this as the parent attaches the inflated children directly, so root is this view
        // itself.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_setting_text_view, this)
        root.findViewById<View>(R.id.v_line).visibility = if (showLine) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.v_line2).visibility = if (showLine2) View.VISIBLE else View.GONE
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout while hiding it.
        root.findViewById<ImageView>(R.id.img_right).visibility =
            if (showRightBack) View.VISIBLE else View.INVISIBLE

        rightImg = root.findViewById(R.id.img_head)
        // A resource id of 0 means no attribute was given, so the layout's own image is kept.
        if (rightHead != 0 && rightImg != null) rightImg?.setImageResource(rightHead)
        rightImg?.visibility = if (showRight) View.VISIBLE else View.GONE

        leftIcon = root.findViewById(R.id.img)
        if (leftImg != 0 && leftIcon != null) leftIcon?.setImageResource(leftImg)
        leftIcon?.visibility = if (showLeft) View.VISIBLE else View.GONE

        tvDescribe = root.findViewById(R.id.tv_describe)
        // Null or empty text leaves the text defined in the layout.
        if (!TextUtils.isEmpty(describe)) tvDescribe?.text = describe

        tvContent = root.findViewById(R.id.tv_content)
        if (!TextUtils.isEmpty(content)) tvContent?.text = content
        tvContent?.setTextColor(contentColor)

        // The listener covers the whole row. If no callback has been set, a tap does nothing.
        setOnClickListener {
            callback?.click()
        }
    }

    /**
     * @describe 设置回调
     */
    fun setCallback(callback: MyCallback?) {
        this.callback = callback
    }

    /**
     * @describe 设置内容
     */
    fun setContent(content: String) {
        // Empty strings are ignored, so this method cannot clear the content.
        if (!TextUtils.isEmpty(content)) tvContent?.text = content
    }

    /**
     * @describe 设置描述
     */
    fun setDescribe(describe: String) {
        if (!TextUtils.isEmpty(describe)) tvDescribe?.text = describe
    }

    /**
     * @describe 右边图像
     */
    fun setRightHead(id: Int) {
        // The call only has an effect while the head image is visible, which depends on showRight
        // at construction. Otherwise it is ignored.
        if (rightImg != null && rightImg?.visibility == View.VISIBLE) {
            rightImg?.setImageResource(id)
        }
    }

    /**
     * @describe 右边图像 url
     */
    fun setRightHead(url: String?) {
        if (rightImg != null && rightImg?.visibility == View.VISIBLE) {
            // The stored context is cast to Activity, so the view must have been created with an
            // Activity context or the cast throws.
            ImageLoader.loadImage(mContext as Activity?, url, rightImg!!, 0)
        }
    }


}
