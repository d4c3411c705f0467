/*
 * Shows an empty-data state. The constructor reads the background color, icon, hint text, action
 * text, two visibility flags and the icon's top margin from XML attributes, then inflates a fixed
 * layout into itself and applies those values. showAll reapplies the stored values. showError
 * replaces the icon and texts with fixed error content but leaves the stored fields unchanged, so
 * a later showAll(true) restores the XML setup.
 */
package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.util.DisplayUtils
import app.util.JudgeUtil
import com.garlazo.kgc.R

/**
 * 描述 : 空数据状态
 */
@SuppressLint("Recycle", "CustomViewStyleable")
class EmptyViewLayout @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {
    private var bgColor: Int = 0
    @DrawableRes
    private var iconImg: Int = 0
    private var hint: String? = null
    private var isHintShow = true
    private var click: String? = null
    private var isClickShow = false
    private var marginTop: Float = 0f
    var onClick: (() -> Unit)? = null
    private var imgIcon: ImageView? = null
    private var tvHint: TextView? = null
    private var tvClick: TextView? = null

    init {
        // The numeric indexes below are positions in the R.styleable.EmptyViewLayout array, so
        // they must follow the order of its attributes.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyViewLayout)

        bgColor = typeArray.getColor(0, Color.TRANSPARENT)
        iconImg = typeArray.getResourceId(5, 0)
        hint = typeArray.getString(3)
        isHintShow = typeArray.getBoolean(4, true)
        click = typeArray.getString(1)
        isClickShow = typeArray.getBoolean(2, false)
        // getDimension returns pixels; the 30 dp default is converted the same way so both cases
        // are in pixels.
        marginTop =
            typeArray.getDimension(6, DisplayUtils.dpToPx(30f).toFloat())

        // Every attribute is copied into fields before recycling, because the typed array must not
        // be used afterwards.
        typeArray.recycle()

        initView()
    }

    @SuppressLint("MissingInflatedId")
    private fun initView() {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, this)

        // Transparent means "not set" here, so an explicit transparent color keeps the inflated
        // layout's own background.
        if (bgColor != Color.TRANSPARENT)
            view.findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundColor(bgColor)

        imgIcon = view.findViewById(R.id.img_icon)
        if (iconImg != 0) imgIcon?.setImageResource(iconImg)
        // LayoutParams resolves to ConstraintLayout.LayoutParams; only the top margin is set, and
        // the other three become 0.
        val layoutParams = imgIcon?.layoutParams as LayoutParams
        layoutParams.setMargins(0, marginTop.toInt(), 0, 0)
        imgIcon?.layoutParams = layoutParams

        tvHint = view.findViewById(R.id.tv_hint)
        if (JudgeUtil.isNotEmpty(hint)) tvHint?.text = hint

        tvClick = view.findViewById(R.id.tv_click)
        if (JudgeUtil.isNotEmpty(click)) tvClick?.text = click

        tvHint?.isVisible = isHintShow
        tvClick?.isVisible = isClickShow
        // The lambda reads onClick when clicked, so setting it later with setOnRightClick or
        // showError still takes effect.
        tvClick?.setOnClickListener { onClick?.invoke() }
    }

    fun setClickShow(isShow: Boolean) {
        tvClick?.isVisible = isShow
    }

    fun setOnRightClick(onClick: () -> Unit) {
        this.onClick = onClick
    }


    fun showAll(isShow: Boolean) {
        isVisible = isShow
        // The stored content is refreshed only when showing; hiding leaves the children unchanged.
        if (isVisible) {
            if (iconImg != 0) imgIcon?.setImageResource(iconImg)

            if (JudgeUtil.isNotEmpty(hint)) tvHint?.text = hint
            tvHint?.isVisible = isHintShow

            if (JudgeUtil.isNotEmpty(click)) tvClick?.text = click
            tvClick?.isVisible = isClickShow
        }
    }

    fun showError(onClick: () -> Unit) {
        this.onClick = onClick

        isVisible = true

        imgIcon?.setImageResource(R.mipmap.icon_ai_common_empty)
        tvHint?.isVisible = true
        tvHint?.text = "网络错误，请重试"

        tvClick?.isVisible = true
        tvClick?.text = "重新加载"
    }
}
