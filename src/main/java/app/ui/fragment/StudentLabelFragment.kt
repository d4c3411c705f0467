/*
 * Shows a student home page for one label: the label id passed to newInstance is read back in
 * initView, then initData requests that label's home data. A successful response sets the banner's
 * visibility and builds a tab strip and pager with a leading 全部 entry followed by every returned
 * label that has an id. Failed requests are ignored, leaving the page as laid out.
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
import com.garlazo.kgc.ui.activity.HomeActivity
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback

/**
 * 学生端主页标签Fragment
 * 支持根据标签ID展示不同的主页内容
 */
class StudentLabelFragment : TitleBarFragment<HomeActivity>(){
    private var label: String? = null
    private lateinit var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>
    private var appBar: AppBarLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_student_label
    }

    /**
     * Re-expands the collapsing app bar; does nothing if called before initView has looked it up.
     */
    fun expandAppBar(){
        if(appBar!=null){
            appBar!!.setExpanded(true)
        }
    }

    companion object {

        /**
         * 获取Fragment实例
         * @param labelId 标签ID
         */
        @JvmStatic
        fun newInstance(labelId: String): StudentLabelFragment {
            val fragment = StudentLabelFragment()
            val bundle = Bundle()
            bundle.putString("label", labelId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun initView() {
        appBar = findViewById<AppBarLayout>(R.id.app_bar_lay)
        // 获取标签ID参数
        val bundle = getArguments()
        label = bundle?.getString("label")
        // Created here so it exists before initData's callback adds pages to it.
        pagerAdapter = FragmentPagerAdapter(this)
    }

    private val labelList: ArrayList<LabelData> by lazy {
        ArrayList()
    }

    /**
     * The request is sent with whatever label initView read, null included; if the response data
     * is null, nothing changes on screen.
     */
    override fun initData() {
        AnchorApi.fetchHomeLabel(label, object :
            ResultCallback<HomeLabel>() {
            override fun onFailure(code: Int, message: String?) {

            }

            override fun onSuccess(data: HomeLabel?) {
                // The response can arrive after the view is destroyed; returning here keeps
                // requireView from throwing.
                if (view == null) return
                if(data !=null){
                    // A missing banner list hides the banner entirely, while a present list, even
                    // an empty one, shows it.
                    if(data.bannerList != null){
                        requireView().findViewById<BannerLayoutView>(R.id.banner).visibility = View.VISIBLE
                        requireView().findViewById<BannerLayoutView>(R.id.banner).setBannerData(data.bannerList,-1)
                    }else {
                        requireView().findViewById<BannerLayoutView>(R.id.banner).visibility = View.GONE
                    }
                    labelList.clear()
                    // Rebuilt on each response so the 全部 entry stays first and entries don't
                    // accumulate across repeated loads.
                    labelList.add(LabelData("-1","","全部",0,"","-1"))
                    if(data.labelList != null && data.labelList!!.isNotEmpty()){
                        // Labels without an id are dropped here, so each remaining entry can
                        // produce a child page.
                        labelList.addAll(data.labelList!!.filter { it.labelId != null })
                    }
                    for (datum in labelList) {
                        // Labels without an id are not in labelList, so every entry adds a page,
                        // keeping pager positions aligned one-to-one with labelList indexes used by the tab layout.
                        var fragment: HomeStudentChildFragment? = null
                        if(datum.labelId != null){
                            fragment = HomeStudentChildFragment.newInstance(datum.labelId!!)
                        }
                        pagerAdapter.addFragment(fragment)
                    }

                    requireView().findViewById<NestedViewPager>(R.id.viewpager).setAdapter(pagerAdapter)
                    requireView().findViewById<MyTabLayoutImg>(R.id.tabLayout)
                        .setData(R.layout.layout_tab_layout_view_img_2,labelList,requireView().findViewById<NestedViewPager>(R.id.viewpager))
                    return
                }
            }
        })

    }


    /**
     * Only defers to the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
