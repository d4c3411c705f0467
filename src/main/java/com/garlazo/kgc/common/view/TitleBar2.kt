/*
 * Builds a simpler title bar than TitleBar1 by inflating its own layout into this
 * ConstraintLayout. It shows the title from XML, wires the back button, and shows an optional more
 * image whose click calls onClick. The attributes are read before initView, which uses them.
 */
package com.garlazo.kgc.common.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.JudgeUtil
import com.garlazo.kgc.R

/**
 * Desc: 标题栏2
 */
@SuppressLint("Recycle", "CustomViewStyleable")
class TitleBar2 @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    private var title: String? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    private var imgMore: ImageView? = null
    private var isRightImg = false

    private var isWeiImg = false

    init {
        // attribute indices within R.styleable.TitleBar1
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar1).apply {
            // Reads the TitleBar1 attribute set with the same indices, 3 for title and 1 for the
            // more-image flag, and ignores that set's other entries.
            title = getString(3)
            isRightImg = getBoolean(1, false)
            recycle()
        }

        initView()
    }

    @SuppressLint("MissingInflatedId")
    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.title_bar2, this)
        ivBack = view.findViewById(R.id.iv_back)
        tvTitle = view.findViewById(R.id.tv_title)
        if (JudgeUtil.instance.isNotEmpty(title)) {
            tvTitle?.text = title
        }


        imgMore = view.findViewById(R.id.img_more)

        // As in TitleBar1, the context must be an Activity for this cast to work.
        ivBack?.setOnClickListener {
            (mContext as Activity).onBackPressed()
        }
        imgMore?.visibility = if (isRightImg) VISIBLE else GONE

        // onClick is read when the image is clicked, so setOnRightClick works after construction,
        // and an unset callback makes the click do nothing.
        imgMore?.setOnClickListener {
            onClick?.invoke()
        }

    }

    fun setOnRightClick(onClick: ()-> Unit){
        this.onClick = onClick
    }


    fun setTitleContent(title: String){
        tvTitle?.text = title
    }

    var onClick: (()-> Unit)? = null
}
