/*
 * Builds a title bar by inflating a layout into this ConstraintLayout. It sets the title text,
 * wires the back button, and shows or hides two optional images and an optional right-hand text
 * according to XML attributes. The init block reads those attributes before initView runs, because
 * initView uses them to fill text and to choose VISIBLE or GONE. Click listeners on the optional
 * views call nullable lambda properties that are read at click time, so a callback set through a
 * setter after construction still takes effect, and a click with no callback does nothing.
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
import androidx.core.content.ContextCompat
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.JudgeUtil
import com.garlazo.kgc.R

/**
 * Desc: 标题栏1
 */
@SuppressLint("Recycle", "CustomViewStyleable")
class TitleBar1 @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    private var title: String? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    private var tvRight: TextView? = null
    private var rightMore: String? = null

    private var imgMore: ImageView? = null
    private var isRightImg = false

    private var imgWei: ImageView? = null
    private var isWeiImg = false

    private var isRightMore = false

    init {
        // attribute indices within R.styleable.TitleBar1
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar1).apply {
            // Indices into the TitleBar1 styleable are 3 for title, 0 for right text, 1 for the
            // more-image flag, 4 for the wei-image flag and 2 for the right-text flag. The flags
            // default to false, so those views start GONE unless the XML enables them.
            title = getString(3)
            rightMore = getString(0)
            isRightImg = getBoolean(1, false)
            isWeiImg = getBoolean(4, false)
            isRightMore = getBoolean(2, false)
            recycle()
        }

        initView()
    }

    @SuppressLint("MissingInflatedId")
    private fun initView() {
        // Passing this as root attaches the inflated layout to the bar, so the returned view is
        // the bar itself and the lookups below search its children.
        val view = LayoutInflater.from(mContext).inflate(R.layout.title_bar1, this)
        ivBack = view.findViewById(R.id.iv_back)
        tvTitle = view.findViewById(R.id.tv_title)
        // Without a title attribute, the layout's own text stays.
        if (JudgeUtil.instance.isNotEmpty(title)) {
            tvTitle?.text = title
        }

        imgWei = view.findViewById(R.id.img_wei)
        imgMore = view.findViewById(R.id.img_more)

        tvRight = view.findViewById(R.id.tv_send)
        if (JudgeUtil.instance.isNotEmpty(rightMore))
            tvRight?.text = rightMore

        // The context must be an Activity, because it is cast to one to trigger back navigation.
        ivBack?.setOnClickListener {
            (mContext as Activity).onBackPressed()
        }
        imgMore?.visibility = if (isRightImg) VISIBLE else GONE
        imgWei?.visibility = if (isWeiImg) VISIBLE else GONE
        tvRight?.visibility = if (isRightMore) VISIBLE else GONE

        imgMore?.setOnClickListener {
            onClick?.invoke()
        }
        imgWei?.setOnClickListener {
            onClick1?.invoke()
        }
        tvRight?.setOnClickListener {
            onRightTextClick?.invoke()
        }

        tvRight?.let {
            ImageLoader.instance.setRadius(it,50)
        }
    }
    fun setOnRightClick(onClick: ()-> Unit){
        this.onClick = onClick
    }

    fun setOnWeiClick(onClick1: ()-> Unit){
        this.onClick1 = onClick1
    }

    fun setOnRight(onRightTextClick: ()-> Unit){
        this.onRightTextClick = onRightTextClick
    }

    /**
     * c is a color resource id resolved through ContextCompat, not a color value.
     */
    fun setRightTextColor(c: Int){
        tvRight?.setTextColor(ContextCompat.getColor(mContext, c))
    }
    fun setTitleContent(title: String){
        tvTitle?.text = title
    }

    /**
     * Callback for the more image; onClick1 serves the wei image and onRightTextClick the right text.
     */
    var onClick: (()-> Unit)? = null
    var onClick1: (()-> Unit)? = null
    var onRightTextClick: (()-> Unit)? = null
}
