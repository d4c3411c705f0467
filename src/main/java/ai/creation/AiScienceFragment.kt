/*
 * Loads home labels from AnchorApi and turns them into an optional banner plus one
 * AiScienceChildFragment tab per label in a view pager. The callback uses pagerAdapter and
 * statusLayout, so initView must set them before the response arrives. On success, labelList is
 * refilled in response order and the tab layout is bound to the pager. setLabel then switches tabs
 * by name, which only works after labels have loaded. If no labels arrive while none are held, the
 * status layout shows an error whose retry calls initData again.
 */
package ai.creation

import android.view.View
import com.hjq.base.FragmentPagerAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.HomeLabel
import com.garlazo.kgc.bean.LabelData
import app.util.JudgeUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import kotlinx.android.synthetic.main.fragment_home_ai_science.*

/**
 *   Ai 科普
 */
class AiScienceFragment : TitleBarFragment<MainActivity>() {

    private var statusLayout: EmptyViewLayout? = null

    private lateinit var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    // Kept in tab order: a label's index here is its tab position, which setLabel passes to
    // setCurrentPosition.
    private val labelList: ArrayList<LabelData> by lazy { arrayListOf() }

    fun setLabel(labelContent: String?){
        // Does nothing when the content is empty or no labels are loaded yet; the match compares
        // against each label's name, and the first hit wins.
        if (JudgeUtil.isNotEmpty(labelContent) && labelList.size > 0){
            labelList.forEachIndexed { index, labelData ->
                if (labelData.name == labelContent){
                    tabLayout.setCurrentPosition(index)
                    // This return leaves setLabel itself, not just the lambda, because
                    // forEachIndexed is inline.
                    return
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_science
    }

    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        pagerAdapter = FragmentPagerAdapter(this)
    }

    override fun initData() {
        AnchorApi.getHomeLabel(object : ResultCallback<HomeLabel>() {
            override fun onSuccess(data: HomeLabel?) {
                statusLayout?.showAll(false)
               data?.let {
                   // A null bannerList reaches the ?: branch because the run block's result is
                   // never null. An empty list hides the banner through the else branch.
                   it.bannerList?.run {
                       if (this.size > 0){
                           banner.visibility = View.VISIBLE
                           banner.setBannerData(it.bannerList,-1)
                       }else{
                           banner.visibility = View.GONE
                       }
                   }?:let {
                       banner.visibility = View.GONE
                   }
                   labelList.clear()
                   val labels = it.labelList
                   if (!labels.isNullOrEmpty()){
                       labelList.addAll(labels)
                       labelList.forEach{ labelData ->
                           pagerAdapter.addFragment(labelData.labelId?.let { id -> AiScienceChildFragment.newInstance(id) })
                       }
                       viewpager.adapter = pagerAdapter
                       tabLayout.setData(R.layout.layout_tab_layout_view,labelList,viewpager)
                   }else{
                       if (labelList.size <= 0){
                           statusLayout?.showError{
                               initData()
                           }
                       }
                   }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                // The error view appears only when no labels are held, so a failed load after a
                // successful one leaves the existing tabs in place.
                if (labelList.size <= 0){
                    statusLayout?.showError{
                        initData()
                    }
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
