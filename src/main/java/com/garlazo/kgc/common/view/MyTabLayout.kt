/*
 * Builds tabs from a caller-supplied layout resource and keeps their title styling, meaning
 * colour, size and fake bold, in step with the selected tab. The styling comes from styled
 * attributes read once in init. Tabs can drive a ViewPager through setData, or swap fragments in a
 * container through setDataWithFrameLayout. Either way, a nested listener restyles the title
 * TextView on each selection change and then reports the position through the selected callback.
 * Both setup methods add tabs and listeners without removing earlier ones, so each is meant to be
 * called once per instance.
 */
package com.garlazo.kgc.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.other.im.utils.ScreenUtil

class MyTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {
    /**
     * Kept only as a reference to the list passed to either setup method.
     */
    private var titles: MutableList<LabelData>? = null
    private var viewPager: ViewPager? = null
    /**
     * Set only by setDataWithFrameLayout. It stays null in ViewPager mode, so
     * FragmentTabListener's safe call skips fragment switching there.
     */
    private var fragmentChangeManager: FragmentChangeManager? = null

    /**
     * Invoked by both listeners after restyling, with the newly selected tab's position.
     */
    var selected: ((position: Int) -> Unit)? = null

    private var textSelectedSize = 0f
    private var textUnSelectSize = 0f
    private var textSelectedColor = 0
    private var textUnSelectColor = 0
    private var isBold = false

    init {
        // Each read falls back to its default when the attribute is absent. The dp defaults are
        // converted to pixels because the listeners apply sizes with COMPLEX_UNIT_PX.
        val array = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout)
        textSelectedSize = array.getDimension(2, ScreenUtil.dp2px(22f))
        textUnSelectSize = array.getDimension(4, ScreenUtil.dp2px(15f))
        textSelectedColor = array.getColor(1, Color.parseColor("#1C182E"))
        textUnSelectColor = array.getColor(3, Color.parseColor("#9F9DA4"))
        isBold = array.getBoolean(0, false)
        // TypedArray must be recycled once its values have been copied into fields.
        array.recycle()
    }


    /**
     * Does nothing when pos is out of range, because getTabAt returns null. Otherwise the attached
     * listener restyles the tab and switches the page or fragment.
     */
    fun setCurrentPosition(pos: Int) {
        getTabAt(pos)?.select()
    }

    /**
     * The badge is shown for any positive count and hidden with GONE for zero or negative counts.
     * For example, count 3 shows it and count 0 removes it from layout.
     */
    fun setDotData(index: Int, count: Int) {
        getTabAt(index)?.customView?.findViewById<TextView>(R.id.tv_unread)?.visibility =
                if (count > 0) View.VISIBLE else View.GONE
    }

    fun setTabColor(index: Int, color: Int) {
        getTabAt(index)?.customView?.findViewById<TextView>(R.id.tv_title)?.setTextColor(color)
    }

    /**
     * Returns silently when the layout id is 0, the list is empty or the pager has no adapter. Tab
     * i is matched with pager page i, so the title count should match the adapter's page count.
     */
    fun setData(@LayoutRes tabview: Int, titles: MutableList<LabelData>, viewPage: ViewPager) {
        if (tabview == 0 || titles.size <= 0 || viewPage.adapter == null) {
            return
        }
        this.titles = titles
        this.viewPager = viewPage

        for (index in 0 until titles.size) {
            val item = newTab().setCustomView(tabview)
            addTab(item)
            val title = getTabAt(index)?.customView?.findViewById<TextView>(R.id.tv_title)
            title?.apply {
                text = titles[index].name
                // TabLayout selects the first tab added, but the listener is attached only after
                // this loop, so tab 0's selected look has to be applied by hand here.
                if (index == 0) {//默认选中
                    isSelected = true
                    setTextColor(textSelectedColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectedSize)
                    paint.isFakeBoldText = isBold
                } else {
                    setTextColor(textUnSelectColor)
                }
            }
        }

        // Together, the tab listener and the page listener keep both sides in sync. A page swipe
        // selects the tab, and the tab listener then calls setCurrentItem on the page already
        // shown.
        addOnTabSelectedListener(PagerTabListener(tabview, this, viewPage))
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            //ViewPager切换到哪个Fragment,对应的Tab状态改变
            override fun onPageSelected(position: Int) {
                getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the indicator continuously while the pager is dragged, instead of jumping
                // to the tab only when the page settles.
                setScrollPosition(position, positionOffset, true, true)
            }
        })
    }

    /**
     * Same effect as assigning the selected property directly.
     */
    fun setSelectedPosition(selected: (position: Int) -> Unit) {
        this.selected = selected
    }

    fun setDataWithFrameLayout(@LayoutRes tabview: Int, titles: MutableList<LabelData>, fa: FragmentActivity, containerViewId: Int, fragments: List<Fragment>) {
        // Unlike setData, invalid input here throws rather than returning.
        if (tabview == 0 || titles.size <= 0 || fragments.isEmpty()) {
            throw RuntimeException("titles or fragments is null")
        }
        this.titles = titles
        // The last argument matches tab 0, the tab styled as selected below.
        this.fragmentChangeManager = FragmentChangeManager(fa.supportFragmentManager, containerViewId, fragments, 0)

        for (index in 0 until titles.size) {
            val item = newTab().setCustomView(tabview)
            addTab(item)
            val title = getTabAt(index)?.customView?.findViewById<TextView>(R.id.tv_title)
            title?.apply {
                text = titles[index].name
                if (index == 0) {//默认选中
                    isSelected = true
                    setTextColor(textSelectedColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectedSize)
                    paint.isFakeBoldText = isBold
                }
            }
        }
        addOnTabSelectedListener(FragmentTabListener(tabview, this))
    }

    //Tab切换时,ViewPager切换到对应的页面
    private class PagerTabListener(private val tabview: Int, private val layout: MyTabLayout, private val pager: ViewPager) :
            TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Re-inflates the layout if the tab has lost its custom view, so the non-null
            // assertion after it cannot fail. The layout must contain a TextView with id tv_title,
            // because the lookup below is not null-safe.
            if (tab.customView == null) {
                tab.setCustomView(tabview)
            }
            val view = tab.customView!!
            view.findViewById<TextView>(R.id.tv_title).also { tv ->
                tv.isSelected = true
                tv.setTextColor(layout.textSelectedColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textSelectedSize)
                tv.paint.isFakeBoldText = layout.isBold
            }
            // Tab position i maps directly to pager item i, and the switch is animated.
            pager.setCurrentItem(tab.position, true)
            layout.selected?.invoke(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            if (tab.customView == null) {
                tab.setCustomView(tabview)
            }
            val view = tab.customView!!
            view.findViewById<TextView>(R.id.tv_title).also { tv ->
                tv.isSelected = false
                tv.setTextColor(layout.textUnSelectColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textUnSelectSize)
                // Bold is cleared unconditionally, so only the selected tab can show fake bold.
                tv.paint.isFakeBoldText = false
            }
        }
    }

    //Tab切换时,显示对应的Fragment
    private class FragmentTabListener(private val tabview: Int, private val layout: MyTabLayout) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            if (tab.customView == null) {
                tab.setCustomView(tabview)
            }
            val view = tab.customView!!
            view.findViewById<TextView>(R.id.tv_title).also { tv ->
                tv.isSelected = true
                tv.setTextColor(layout.textSelectedColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textSelectedSize)
                tv.paint.isFakeBoldText = layout.isBold
            }
            // Tab position i selects fragment i from the list given to setDataWithFrameLayout.
            layout.fragmentChangeManager?.showFragment(tab.position)
            layout.selected?.invoke(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            if (tab.customView == null) {
                tab.setCustomView(tabview)
            }
            val view = tab.customView!!
            view.findViewById<TextView>(R.id.tv_title).also { tv ->
                tv.isSelected = false
                tv.setTextColor(layout.textUnSelectColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textUnSelectSize)
                tv.paint.isFakeBoldText = false
            }
        }
    }
}
