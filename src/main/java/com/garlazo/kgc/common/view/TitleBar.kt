/*
 * Reusable header bar that inflates R.layout.title_bar into itself and provides a back icon, a
 * title and an optional right-hand button. The title comes from the TitleBarNew XML attribute at
 * inflation time, or later from setTitleContent. A tap on the right button runs whatever lambda
 * onClick holds at that moment. Each setter only restyles an inflated child, and it does nothing
 * if that child's id was not found in the layout.
 */
package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garlazo.kgc.R
import app.util.JudgeUtil

/**
 * 描述 : 头部标题栏
 */
@SuppressLint(value = ["Recycle", "CustomViewStyleable"])
class TitleBar
@JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        ConstraintLayout(mContext, attrs, defStyleAttr) {
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvRightBtn: TextView? = null
    var onClick: (() -> Unit)? = null

    // Holds the XML title only until initView applies it.
    private var title: String? = null


    init {
        // Must run before initView, which reads title. Index 0 is the first attribute in
        // TitleBarNew.
        context.obtainStyledAttributes(attrs, R.styleable.TitleBarNew).apply {
            title = getString(0)
            recycle()
        }
        initView()
    }

    @SuppressLint(value = ["MissingInflatedId"])
    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.title_bar, this).apply {
            ivBack = findViewById(R.id.iv_back)
            tvTitle = findViewById<TextView>(R.id.tv_title)?.apply {
                // When JudgeUtil.isNotEmpty rejects the title, the text from the layout stays.
                if (JudgeUtil.isNotEmpty(title)) {
                    text = title
                }
            }
            tvRightBtn = findViewById(R.id.tv_right_btn)
        }
        // Requires the view's context to be an Activity, because back navigation goes through its
        // onBackPressed.
        ivBack?.setOnClickListener {
            (mContext as Activity).onBackPressed()
        }

        // onClick is read at tap time, so setting it after construction still takes effect.
        tvRightBtn?.setOnClickListener {  onClick?.invoke() }
    }

    fun setOnRightClick(onClick: () -> Unit) {
        this.onClick = onClick
    }

    /**
     * 设置右侧按钮图标
     */
    fun setRightIcon(@DrawableRes img:Int) {
        // Replaces the button's background, not its text or compound drawable.
        tvRightBtn?.background = ContextCompat.getDrawable(context, img)
    }
    /**
     * 设置标题
     */
    fun setTitleContent(title: String) {
        tvTitle?.text = title
    }

    /**
     * 设置标题颜色
     */
    fun setTitleColor(color: Int) {
        // The color argument is a color resource id resolved through ContextCompat, not an ARGB
        // value; the same holds for setRightTitleColor and setBackColor.
        tvTitle?.setTextColor(ContextCompat.getColor(mContext, color))
    }

    /**
     * 设置右标题是否显示
     */
    fun setRightTitleShow(show:Boolean) {
        tvRightBtn?.visibility = if(show) View.VISIBLE else View.GONE
    }



    /**
     * 设置右标题文字
     */
    fun setRightTitleContent(title: String) {
        tvRightBtn?.text = title
    }

    /**
     *设置右标题的颜色
     */
    fun setRightTitleColor(color: Int) {
        tvRightBtn?.setTextColor(ContextCompat.getColor(mContext, color))
    }

    /**
     * 设置返回图标
     */
    fun setBackImg(id:Int) {
        ivBack?.setImageResource(id)
    }



    /**
     * 设置返回图标颜色
     */
    fun setBackColor(color: Int) {
        // The tint applies to whatever image is current, including one set by setBackImg.
        ivBack?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, color))
    }



}
