/*
 * Builds a row of custom tabs, each with a title and sometimes an icon, and keeps it in step with
 * either a ViewPager or a fragment container. The constructor reads text sizes, colours and a bold
 * flag from styled attributes. setData or setDataWithFrameLayout then builds the tabs, styles the
 * first tab as selected, and attaches one of the two nested listeners. That listener restyles tabs
 * when the selection changes, moves the pager or switches the fragment, and reports the new
 * position through selected.
 */
package com.garlazo.kgc.common.view.home

import android.app.Activity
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
import com.garlazo.kgc.bean.HomeIconData
import app.skip.FragmentSwitcher
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.DisplayUtils

class HomeTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TabLayout(context, attrs, defStyleAttr) {
    private var tabTitles: MutableList<HomeIconData>? = null
    private var viewPager: ViewPager? = null

    /**
     * Set only by setDataWithFrameLayout and read only by FrameTabListener.
     */
    private var fragmentAdapter: FragmentSwitcher? = null

    /**
     * Receives the tab index after every selection handled by either listener. It does not fire
     * for the first tab, which setup styles by hand.
     */
    var selected: ((position: Int) -> Unit)? = null

    private var textSelectedSize: Float //tab文本选中的字体大小
    private var textUnSelectSize: Float//tab文本未选中的字体大小
    private var textSelectedColor: Int//tab文本选中的颜色
    private var textUnSelectColor: Int//tab文本未选中的颜色
    private var isBold: Boolean //选中是否加粗

    init {
        // Attributes are read by their index in the MyTabLayout styleable, so indices 0 to 4 must
        // follow its declared order. The default sizes of 18dp and 15dp are turned into pixels,
        // which is why every setTextSize call uses COMPLEX_UNIT_PX.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout)
        textSelectedSize = typedArray.getDimension(2, DisplayUtils.dpToPx(18f).toFloat())
        textUnSelectSize = typedArray.getDimension(4, DisplayUtils.dpToPx(15f).toFloat())
        textSelectedColor = typedArray.getColor(1, Color.parseColor("#1C182E"))
        textUnSelectColor = typedArray.getColor(3, Color.parseColor("#9F9DA4"))
        isBold = typedArray.getBoolean(0,false)
        typedArray.recycle()
    }

    /**
     * Selecting a tab runs the attached listener, so this also moves the pager or fragment and
     * calls selected. If the tab is already selected, only the empty onTabReselected runs.
     */
    fun setCurrentPosition(position: Int) {
        val tab = getTabAt(position)
        tab?.select()
    }

    /**
     * The list must be non-empty and the pager must already have an adapter. Otherwise this throws
     * before any tab is added.
     */
    fun setData(titles: MutableList<HomeIconData>, viewPage: ViewPager) {
        if (titles.size <= 0 || viewPage.adapter == null) {
            throw RuntimeException("viewpager or pager adapter is null")
        } else {
            tabTitles = titles
            viewPager = viewPage
            val size = titles.size
            repeat(size) {
                val data = titles[it]
                // Type "0" picks one tab layout and sets a local drawable. Any other type picks
                // the middle layout and loads data.icon through ImageLoader. That path casts
                // context to Activity, so the view must be hosted directly in one.
                if(data.type == "0"){
                    addTab(newTab().setCustomView(R.layout.layout_home_icon_img))
                }else{
                    addTab(newTab().setCustomView(R.layout.layout_home_icon_img_middle))
                }

                val tabTitle = getTabAt(it)?.customView?.findViewById<TextView>(R.id.tv_title)
                val tabImg = getTabAt(it)?.customView?.findViewById<ImageView>(R.id.img)
                if (null != tabTitle) {
                    tabTitle.text = data.title
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textUnSelectSize)
                    if(data.type == "0"){
                        tabImg?.setImageResource(data.icon)
                    }else{
                        tabImg?.let { ImageLoader.loadImage(context as Activity,tabImg,data.icon) }
                    }
                    // TabLayout selects the first tab it adds, but no listener is attached yet, so
                    // tab 0 is styled here. Its icon becomes selectedIcon through
                    // setImageResource, whatever its type.
                    if (it == 0) {
                        tabTitle.isSelected = true
                        tabTitle.setTextColor(textSelectedColor)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectedSize)
                        tabTitle.paint.isFakeBoldText = isBold
                        tabImg?.setImageResource(data.selectedIcon)
                    } else {
                        tabTitle.setTextColor(textUnSelectColor)
                    }
                }
            }
            // This handles the tab-to-pager direction. It is added after the loop so the automatic
            // first selection does not trigger it.
            addOnTabSelectedListener(SetDataTabListener(titles, this, viewPage)) //tab选中监听

            // This handles the pager-to-tab direction, so swipes on the pager update the tabs.
            viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Moves the indicator while a swipe is in progress. For example, position 1
                    // with offset 0.5 puts it halfway between tabs 1 and 2.
                    setScrollPosition(position,positionOffset,true,true)

                }

                override fun onPageSelected(position: Int) {
                    // This fires SetDataTabListener, whose setCurrentItem then targets the page
                    // that is already showing.
                    val tab = getTabAt(position)
                    tab?.select()
                }
            })
        }
    }

    /**
     * Rejects a layout id of 0, empty titles or empty fragments. The two list sizes are not
     * compared, and each tab position goes straight to showFragment as the index.
     */
    fun setDataWithFrameLayout(@LayoutRes tabview: Int, titles: MutableList<HomeIconData>, fa: FragmentActivity, containerViewId: Int, fragments: List<Fragment>) {
        if (tabview == 0 || titles.size <= 0 || fragments.isEmpty()) {
            throw RuntimeException("titles or fragments is null")
        } else {
            tabTitles = titles
            fragmentAdapter = FragmentSwitcher(fa.supportFragmentManager, containerViewId, fragments, 0)
            val size = titles.size
            repeat(size) {
                // Every tab uses the same layout, and only its tv_title is filled. No icon is set
                // in this mode.
                addTab(newTab().setCustomView(tabview))
                val tabTitle = getTabAt(it)?.customView?.findViewById<TextView>(R.id.tv_title)
                if (null != tabTitle) {
                    tabTitle.text = titles[it].title

                    if (it == 0) {
                        tabTitle.isSelected = true
                        tabTitle.setTextColor(textSelectedColor)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectedSize)
                        tabTitle.paint.isFakeBoldText = isBold
                    }
                }
            }
            addOnTabSelectedListener(FrameTabListener(tabview,this)) //tab选中监听
        }
    }

     /**
      * count only controls whether tv_unread is visible: 0 or below hides it, while 3 shows it.
      * The number itself is never written. Nothing happens if there is no such tab or view.
      */
     fun setDotData(position: Int, count:Int) {
        val view = getTabAt(position)?.customView
        val tvUnRead = view?.findViewById<TextView>(R.id.tv_unread)
        tvUnRead?.visibility = if (count <= 0) View.GONE else View.VISIBLE
    }

    fun setSelectedPosition(selected: (position: Int) -> Unit){
        this.selected = selected
    }

    /**
     * This colour lasts only until the tab is next selected or unselected, because the listeners
     * reset the text colour.
     */
    fun setTabColor(position: Int,color:Int){
        val view = getTabAt(position)?.customView
        val tvTitle = view?.findViewById<TextView>(R.id.tv_title)
        tvTitle?.setTextColor(color)
    }

    /**
     * Listener used in pager mode. It swaps icons by type, applies selected or unselected text
     * styling, and drives the pager.
     */
    private class SetDataTabListener(private val titles: MutableList<HomeIconData>, private val layout: HomeTabLayout, private val viewPager: ViewPager) : OnTabSelectedListener{
        override fun onTabSelected(tab: Tab) {
            val view = tab.customView
            if (view == null){
                tab.setCustomView(R.layout.layout_home_icon_img)
            }
            val tvTitle = view!!.findViewById<TextView>(R.id.tv_title)
            val imageView = view.findViewById<ImageView>(R.id.img)
            // Chooses the icon source by type, the same way setData does: a local resource for
            // "0", otherwise ImageLoader.
            if(titles[tab.position].type == "0"){
                imageView?.setImageResource(titles[tab.position].selectedIcon)
            }else{
                imageView?.let { ImageLoader.loadImage(layout.context as Activity,imageView,titles[tab.position].selectedIcon) }
            }
            tvTitle.isSelected = true
            tvTitle.setTextColor(layout.textSelectedColor)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textSelectedSize)
            tvTitle.paint.isFakeBoldText = layout.isBold
            // Animates to the matching page. When the selection came from the pager, this is the
            // page already shown.
            viewPager.setCurrentItem(tab.position, true)
            layout.selected?.invoke(tab.position)
        }

        override fun onTabUnselected(tab: Tab) {
            val view = tab.customView
            if (view == null){
                tab.setCustomView(R.layout.layout_home_icon_img)
            }
            val tvTitle = view!!.findViewById<TextView>(R.id.tv_title)
            val imageView = view.findViewById<ImageView>(R.id.img)
            imageView?.setImageResource(titles[tab.position].icon)
            tvTitle.isSelected = false
            tvTitle.setTextColor(layout.textUnSelectColor)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textUnSelectSize)
            tvTitle.paint.isFakeBoldText = false
        }

        override fun onTabReselected(tab: Tab) {

        }
    }

    /**
     * Listener used in fragment-container mode. It inflates layoutRes when a tab has no custom
     * view, then restyles tv_title.
     */
    private class FrameTabListener(private val layoutRes: Int,private val layout: HomeTabLayout) : OnTabSelectedListener{
        override fun onTabSelected(tab: Tab) {
            if (tab.customView == null){
                tab.setCustomView(layoutRes)
            }
            val view = tab.customView!!
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.isSelected = true
            tvTitle.setTextColor(layout.textSelectedColor)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textSelectedSize)
            tvTitle.paint.isFakeBoldText = layout.isBold
            // Does nothing when fragmentAdapter is null.
            layout.fragmentAdapter?.showFragment(tab.position)
            layout.selected?.invoke(tab.position)
        }

        override fun onTabUnselected(tab: Tab) {
            if (tab.customView == null){
                tab.setCustomView(layoutRes)
            }
            val view = tab.customView!!
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.isSelected = false
            tvTitle.setTextColor(layout.textUnSelectColor)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.textUnSelectSize)
            tvTitle.paint.isFakeBoldText = false
        }

        override fun onTabReselected(tab: Tab) {

        }
    }
}
