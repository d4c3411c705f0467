/*
 * Shows the pages for one label. The label id is read from the fragment arguments at creation.
 * Once the views exist, initData requests the home-label data for that label. The reply shows or
 * hides a banner and builds a tab list: a fixed leading entry with id "-1", then the labels from
 * the server. Each tab gets one child fragment in the pager adapter, and the pager and tab layout
 * are bound to that list. expandAppBar lets other code reopen the app bar.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeLabel
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.BannerLayoutView
import com.garlazo.kgc.common.view.MyTabLayoutImg
import com.garlazo.kgc.ui.activity.MainActivity
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.ui.base.BaseListFragment
import app.ui.base.TitleBarFragment

class LabelFragment : TitleBarFragment<MainActivity>() {

    /**
     * Set in onCreate from the "label" argument. It is null if the fragment was created without
     * newInstance, and is passed to the request as is.
     */
    private var label: String? = null
    /**
     * initView must run before the initData callback uses this, or the lateinit access throws.
     */
    private lateinit var pagerAdapter: FragmentPagerAdapter<BaseListFragment<*>>
    private var appBar: AppBarLayout? = null
    private val labelList: ArrayList<LabelData> by lazy {
        ArrayList<LabelData>()
    }

    /**
     * newInstance stores labelId under the "label" key, which is the key onCreate reads back.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(labelId: String): LabelFragment {
            val fragment = LabelFragment()
            val bundle = Bundle()
            bundle.putString("label", labelId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        label = arguments?.getString("label")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_drill_label
    }

    override fun initView() {
        appBar = findViewById(R.id.app_bar_lay)
        pagerAdapter =
            FragmentPagerAdapter<BaseListFragment<*>>(this)
    }

    /**
     * Does nothing if called before initView has found the app bar.
     */
    fun expandAppBar() {
        appBar?.setExpanded(true)
    }

    override fun initData() {
        AnchorApi.instance.getHomeLabel(label, object : ResultCallback<HomeLabel>() {
            override fun onSuccess(data: HomeLabel?) {
                if (data != null) {
                    val bannerList = data.bannerList
                    // The banner is shown only when the list has at least one entry. A null or
                    // empty list hides it.
                    if (bannerList != null && bannerList.size > 0) {
                        findViewById<BannerLayoutView>(R.id.banner).visibility = View.VISIBLE
                        findViewById<BannerLayoutView>(R.id.banner).setBannerData(data.bannerList, -1)
                    } else {
                        findViewById<BannerLayoutView>(R.id.banner).visibility = View.GONE
                    }
                    // 默认在最前面增加一个全部
                    labelList.clear()
                    // This fragment's own label goes in as the last constructor argument of the
                    // leading entry.
                    labelList.add(
                        LabelData(
                            "-1",
                            "",
                            "全部",
                            0,
                            "",
                            label
                        )
                    )
                    val list = data.labelList
                    if (list != null && list.isNotEmpty()) {
                        labelList.addAll(list)
                    }
                    // One child per entry, in list order, so page i matches tab i. For example, 3
                    // server labels give 4 pages.
                    for (item in labelList) {
                        pagerAdapter.addFragment(
                            HomeDrillChildFragment.newInstance(
                                item.labelId
                            )
                        )
                    }
                    // The adapter is attached only after all fragments are added. The tab layout
                    // then gets the same pager.
                    findViewById<NestedViewPager>(R.id.viewpager).adapter = pagerAdapter

                    findViewById<MyTabLayoutImg>(R.id.tabLayout).setData(
                        R.layout.layout_tab_layout_view_img_2,
                        labelList, findViewById(R.id.viewpager)
                    )

                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        })
    }

}
