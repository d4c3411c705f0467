/*
 * Extends the Material TabLayout so each tab shows a custom layout whose title TextView is
 * restyled on selection: larger, coloured and optionally bold when selected, smaller and greyed
 * when not. Sizes, colours and the bold flag are read once from XML attributes at construction,
 * then shared with both nested listener classes through the layout instance. Callers pick one of
 * two wiring paths: setData ties tabs to a ViewPager in both directions, while
 * setDataWithFrameLayout swaps fragments through a FragmentChangeManager. Both paths build one tab
 * per label and style the first tab by hand, because the listener is attached only after the tabs
 * are added.
 */
package com.garlazo.kgc.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.other.im.utils.ScreenUtil

class MyTabLayoutImg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    private var labels: MutableList<LabelData>? = null
    private var viewPager: ViewPager? = null
    private var fragmentChangeManager: FragmentChangeManager? = null
    private var textSelectedSize = 0f
    private var textUnSelectSize = 0f
    private var textSelectedColor = 0
    private var textUnSelectColor = 0
    private var isBold = false
    /**
     * Invoked with the tab index after each selection in either listener, once the pager or
     * fragment has been switched; null means no callback.
     */
    var selected : ((position: Int) -> Unit) ? = null


    /**
     * Reads the five style attributes by index: 0 bold flag, 1 selected colour, 2 selected size, 3
     * unselected colour, 4 unselected size. Sizes fall back to 22dp and 15dp converted to pixels,
     * which is why they are later applied with COMPLEX_UNIT_PX. The TypedArray is recycled once
     * all values are copied.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout)
        textSelectedSize = ta.getDimension(2,ScreenUtil.dp2px(22f))
        textUnSelectSize = ta.getDimension(4,ScreenUtil.dp2px(15f))
        textSelectedColor = ta.getColor(1,Color.parseColor("#1C182E"))
        textUnSelectColor = ta.getColor(3,Color.parseColor("#9F9DA4"))
        isBold = ta.getBoolean(0,false)
        ta.recycle()
    }

    /**
     * Delegates to TabLayout selection, so the attached listener restyles the tab and moves the
     * pager or fragment; an index with no tab does nothing.
     */
    fun setCurrentPosition(position: Int){
        getTabAt(position)?.select()
    }

    /**
     * 设置数据
     */
    fun setData(@LayoutRes tabview: Int, titles: MutableList<LabelData>, viewPage: ViewPager) {
        // Fails fast when the layout id is 0, the label list is empty, or the pager has no
        // adapter.
        if (tabview == 0 || titles.size <= 0 || viewPage.adapter == null) {
            throw  RuntimeException("viewpager or pager adapter is null")
        }

        this.labels = titles
        this.viewPager = viewPage
        // Tab i is added before getTabAt(i) is read, so the lookup finds the tab just created with
        // its inflated custom view; views missing tv_title or img_line are skipped by the safe
        // calls.
        for (i in 0 until titles.size) {
            addTab(newTab().setCustomView(tabview))
            val tv = getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_title)
            val img = getTabAt(i)?.customView?.findViewById<ImageView>(R.id.img_line)
            tv?.let {
                it.text = titles.get(i).name
                // The selection listener is attached only after this loop, so the first tab's
                // selected look is applied here by hand.
                if (i == 0) {
                    it.isSelected = true
                    it.setTextColor(textSelectedColor)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectedSize)
                    it.paint.isFakeBoldText = isBold
                    img?.visibility = View.VISIBLE

                } else {
                    it.setTextColor(textUnSelectColor)
                    img?.visibility = View.GONE
                }
            }

        }
        // Tab taps move the pager and the pager listener below moves the tabs back. When a page
        // change selects a tab that is already selected, TabLayout routes it to onTabReselected,
        // which does nothing, so the two do not loop.
        addOnTabSelectedListener(DataTabSelectedListener(tabview,this,viewPage))
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 在 onPageScrolled 中手动调用 setScrollPosition，使指示器跟随页面滚动
                setScrollPosition(position, positionOffset,true,true)
            }

            // Swipes reach here; selecting the tab runs DataTabSelectedListener, which then calls
            // setCurrentItem on the page already shown.
            override fun onPageSelected(position: Int) {
                getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    //设置数据
    fun setDataWithFrameLayout(@LayoutRes tabview:Int,
                               titles: MutableList<LabelData>,
                               fa: FragmentActivity,
                               containerViewId:Int,
                               fragments:List<Fragment>) {
        // Fails fast on a 0 layout id, no labels or no fragments; the label and fragment counts
        // are not compared.
        if (tabview == 0 || titles.size <= 0 || fragments.isEmpty()) {
            throw  RuntimeException("titles or fragments is null")
        }
        this.labels = titles
        fragmentChangeManager = FragmentChangeManager(fa.supportFragmentManager,containerViewId,fragments, 0)
        for (i in 0 until titles.size) {
            addTab(newTab().setCustomView(tabview))
            val tv = getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_title)
            tv?.let {
                it.text = titles.get(i).name
                if (i == 0) {
                    it.isSelected = true
                    it.setTextColor(textSelectedColor)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectedSize)
                    it.paint.isFakeBoldText = isBold

                }
            }

        }
        // With no ViewPager on this path, this listener alone drives fragment switching.
        addOnTabSelectedListener(FrameTabSelectedListener(tabview,this))
    }

    /**
     * Shows the tv_unread badge only for a positive count, e.g. 3 shows it while 0 or -1 hides it;
     * tabs without that view are left alone.
     */
    fun setDotData(position:Int,count:Int){
        getTabAt(position)?.let {
            it.customView?.findViewById<TextView>(R.id.tv_unread)?.let {
                it.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }
    }

    fun setSelectedPosition(selected:(position: Int) -> Unit){
        this.selected = selected
    }

    /**
     * The colour lasts only until that tab's next select or unselect, when the listener resets it
     * to the configured colour.
     */
    fun setTabColor(position: Int,color:Int){
        getTabAt(position)?.let { tab ->
            tab.customView?.findViewById<TextView>(R.id.tv_title)?.let {
                it.setTextColor(color)
            }
        }
    }

     /**
      * Nested rather than inner, so it reaches the outer view's private style fields through the
      * passed layout instance.
      */
     class DataTabSelectedListener(private val layoutResId:Int,
                                   private val layout:MyTabLayoutImg,
                                   private val pager:ViewPager) : OnTabSelectedListener{
        override fun onTabSelected(tab: Tab) {
            // Recreates the custom view if the tab has none, so the !! lookups below have a view
            // to search.
            if (tab.customView == null) {
                tab.setCustomView(layoutResId)
            }
            val view = tab.customView!!.findViewById<TextView>(R.id.tv_title)
            val line = tab.customView!!.findViewById<ImageView>(R.id.img_line)
            line?.visibility = View.VISIBLE
            view.let {
                it.isSelected = true
                it.setTextColor(layout.textSelectedColor)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textSelectedSize)
                it.paint.isFakeBoldText = layout.isBold
                // Keeps the pager in step with a tapped tab, with a smooth scroll.
                pager.setCurrentItem(tab.position,true)
                layout.selected?.invoke(tab.position)
            }
        }

        /**
         * Restores the unselected size and colour, and drops bold and the indicator line.
         */
        override fun onTabUnselected(tab: Tab) {
            if (tab.customView == null) {
                tab.setCustomView(layoutResId)
            }
            val view = tab.customView!!.findViewById<TextView>(R.id.tv_title)
            val line = tab.customView!!.findViewById<ImageView>(R.id.img_line)
            line?.visibility = View.GONE
            view.let {
                it.isSelected = false
                it.setTextColor(layout.textUnSelectColor)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textUnSelectSize)
                it.paint.isFakeBoldText = false
            }
        }

        override fun onTabReselected(tab: Tab) {
        }
    }

    /**
     * Same title styling as DataTabSelectedListener but without the indicator line, and it
     * switches fragments instead of pager pages.
     */
    class FrameTabSelectedListener(private val layoutResId:Int,
                                   private val layout:MyTabLayoutImg) : OnTabSelectedListener{
        override fun onTabSelected(tab: Tab) {
            if (tab.customView == null) {
                tab.setCustomView(layoutResId)
            }
            val view = tab.customView!!.findViewById<TextView>(R.id.tv_title)
            view.let {
                it.isSelected = true
                it.setTextColor(layout.textSelectedColor)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textSelectedSize)
                it.paint.isFakeBoldText = layout.isBold
                // fragmentChangeManager is only set by setDataWithFrameLayout. If it is null, no fragment
                // is switched but the callback still runs.
                layout.fragmentChangeManager?.showFragment(tab.position)
                layout.selected?.invoke(tab.position)
            }
        }

        override fun onTabUnselected(tab: Tab) {
            if (tab.customView == null) {
                tab.setCustomView(layoutResId)
            }
            val view = tab.customView!!.findViewById<TextView>(R.id.tv_title)
            view.let {
                it.isSelected = false
                it.setTextColor(layout.textUnSelectColor)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textUnSelectSize)
                it.paint.isFakeBoldText = false
            }
        }

        override fun onTabReselected(tab: Tab) {
        }
    }
}
