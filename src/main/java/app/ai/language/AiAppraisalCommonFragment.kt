/*
 * Loads the label list from the server and turns it into a tabbed pager with one page per label.
 * initView creates an empty pager adapter. initData fetches the labels, fills labelList and adds
 * one child fragment per label in list order. It then attaches the adapter to the pager and gives
 * the same labels and pager to the tab layout, so the tabs and the pages come from one list.
 */
package app.ai.language

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.ui.base.BaseListFragment
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.JudgeUtil
import com.garlazo.kgc.ui.fragment.AiCommunityChildFindFragment
import com.hjq.base.FragmentPagerAdapter

class AiAppraisalCommonFragment : TitleBarFragment<MainActivity>(){

    private var statusLayout: EmptyViewLayout? = null
    private var context : Context? = null
    private val labelList: ArrayList<LabelData> by lazy {
        ArrayList<LabelData>()
    }
    private lateinit var pagerAdapter: FragmentPagerAdapter<BaseListFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_appraisal_common
    }

    override fun initView() {
        context = getContext()
        statusLayout = findViewById<EmptyViewLayout>(R.id.hl_status_layout)
        pagerAdapter = FragmentPagerAdapter<BaseListFragment<*>>(this)
    }

    override fun initData() {
        AnchorApi.getLabels(object : ResultCallback<ArrayList<LabelData>?>() {
            override fun onSuccess(bean: ArrayList<LabelData>?) {
                if (JudgeUtil.isValidList(bean)) {
                    statusLayout?.showAll(false)
                    labelList.clear()
                    if (bean != null) {
                        labelList.addAll(bean)
                    }
                    labelList.forEach{
                        // The label whose id is "4" gets a community fragment built from its type.
                        // Every other label gets an AiAppraisalCommonChildFragment built from its
                        // id and type.
                        if (it.labelId == "4") {
                            pagerAdapter.addFragment(it.labelType?.let { type -> AiCommunityChildFindFragment.newInstance(type,2) })
                        }else{
                            pagerAdapter.addFragment(it.labelId?.let { id -> AiAppraisalCommonChildFragment.newInstance(id,it.labelType) })
                        }
                    }
                    // requireView() throws if the fragment's view no longer exists when this
                    // callback runs.
                    val pager: ViewPager = requireView().findViewById<NestedViewPager>(R.id.viewpager)
                    pager.setAdapter(pagerAdapter)
                    requireView().findViewById<MyTabLayout>(R.id.tabLayout)
                        .setData(
                            R.layout.layout_tab_layout_view_appraisal_common,
                            labelList, requireView().findViewById<NestedViewPager>(R.id.viewpager)
                        )
                } else {
                    statusLayout?.showAll(true)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                // A failure shows the error view only when no labels have been loaded yet. Its
                // retry calls initData again, which repeats the whole fetch.
                if (labelList.size <= 0) {
                    statusLayout?.showError { initData() }
                }
            }
        })
    }

}
