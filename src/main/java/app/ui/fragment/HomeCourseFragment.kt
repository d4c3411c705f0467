/*
 * Shows one home course label as a screen with an optional banner and a tab strip backed by a view
 * pager of child course pages. newInstance puts the label id, content type and name into the
 * arguments, and onCreate reads them back into fields. initView finds the app bar and creates the
 * pager adapter. initData then loads the label's data, fills the banner, and builds the tab list
 * and the pages in the same order. open only has an effect after initView has set the app bar.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeLabel
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.BannerLayoutView
import com.garlazo.kgc.common.view.MyTabLayoutImg
import com.garlazo.kgc.ui.activity.HomeActivity
import com.garlazo.kgc.R.id
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.hjq.base.FragmentPagerAdapter

class HomeCourseFragment : TitleBarFragment<HomeActivity>() {
    companion object {
        @JvmStatic
        fun newInstance(labelId: String, labelContentType: Int, labelName: String): HomeCourseFragment {
            val fragment: HomeCourseFragment = HomeCourseFragment()
            val bundle = Bundle()
            bundle.putString("label", labelId)
            bundle.putInt("type", labelContentType)
            bundle.putString("name", labelName)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private var label: String? = null
    /**
     * The default of 2 holds only until onCreate replaces it with the "type" argument.
     */
    private var showType = 2
    private var labelName: String? = null

    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    private var appB: AppBarLayout? = null

    /**
     * Before initView runs, appB is null, so this call does nothing.
     */
    fun open() {
        appB?.setExpanded(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        label = getArguments()?.getString("label")
        // getInt gives 0 if the key is missing, so the !! throws only when the arguments bundle
        // itself is null.
        showType = getArguments()?.getInt("type")!!
        labelName = getArguments()?.getString("name")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_course_label
    }

    /**
     * The list lives as long as the fragment, and each successful load clears and refills it.
     */
    private val labelList by lazy { arrayListOf<LabelData>() }

    override fun initView() {
        appB = findViewById<AppBarLayout>(R.id.app_bar_lay)
        // The adapter is created here so that initData can add pages to it and attach it to the
        // pager.
        mPagerAdapter = FragmentPagerAdapter(this)
    }

    override fun initData() {
        AnchorApi.instance.loadHomeLabel(label, object : ResultCallback<HomeLabel>() {
            override fun onSuccess(t: HomeLabel?) {

                t?.let {
                    // The banner is shown only when bannerList is non-null and non-empty; both other
                    // cases hide it.
                    if (it.bannerList != null) {
                        if (it.bannerList!!.size > 0) {
                            findViewById<BannerLayoutView>(R.id.banner)!!.visibility = View.VISIBLE
                            findViewById<BannerLayoutView>(R.id.banner)!!.setBannerData(it.bannerList, -1)
                        } else {
                            findViewById<BannerLayoutView>(R.id.banner)!!.visibility = View.GONE
                        }
                    } else {
                        findViewById<BannerLayoutView>(R.id.banner)!!.visibility = View.GONE
                    }

                    // The list is rebuilt from scratch, so the tabs show only the latest response.
                    labelList.clear()
                    // leading "all" tab for the current label
                    labelList.add(LabelData("-1","","全部",0,"",label))
                    if (it.labelList?.isNotEmpty() == true) {
                        labelList.addAll(it.labelList!!)
                    }
                    // Each page gets its own labelType and labelId, but all pages share this
                    // fragment's showType and labelName.
                    for (item in labelList) {
                        // This is null when labelType, labelName or labelId is null, and null is still
                        // passed to addFragment, so tab and page counts stay aligned with
                        // labelList.
                        var fragment = item.labelType?.let { labelType ->
                            labelName?.let { name ->
                                item.labelId?.let { labelId ->
                                    CourseChildFragment.newInstance(
                                        labelType, showType,
                                        name, labelId
                                    )
                                }
                            }
                        }
                        mPagerAdapter.addFragment(
                            fragment
                        )
                    }
                    // The adapter is attached only after every page has been added. setData then
                    // binds the same labelList to this pager, so tab i matches page i.
                    findViewById<NestedViewPager>(R.id.viewpager)!!.adapter = mPagerAdapter
                    findViewById<MyTabLayoutImg>(R.id.tabLayout)!!.setData(R.layout.layout_tab_layout_view_img_2,labelList,findViewById<NestedViewPager>(R.id.viewpager)!!)
                }
            }
            // On failure nothing happens, and the banner and tabs stay in their layout state.
            override fun onFailure(code: Int, msg: String?) {

            }
        })
    }
}
