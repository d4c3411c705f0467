/*
 * Builds a tabbed pager of AI creation label pages. initView creates the pager adapter and hooks
 * up the history button. initData then fetches labels from AnchorApi, puts an "all" entry first
 * and adds one AiCreationChildFragment per label to pagerAdapter. It binds the NestedViewPager and
 * MyTabLayout to the same labelList, so tab i matches page i. pagerAdapter is lateinit, so
 * initView must have run before the fetch succeeds.
 */
package ai.creation

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.JudgeUtil
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.ai.AiCreationHistoryActivity
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.ui.activity.MainActivity

class AiCreationFragment : TitleBarFragment<MainActivity>() {

    private var statusLayout: EmptyViewLayout? = null
    private var context: Context? = null

    /**
     * The success callback rebuilds this list from scratch, and the failure callback checks it for
     * emptiness.
     */
    private val labelList by lazy {
        ArrayList<LabelData>()
    }
    private lateinit var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    private fun openHistory(view: View) {
        // context is set in initView. The cast throws a ClassCastException if it is not an
        // Activity.
        AiCreationHistoryActivity.skipTo(context as Activity)
    }

    override fun initData() {
        AnchorApi
            .instance
            .fetchLabels(
                object : ResultCallback<ArrayList<LabelData>>() {
                    override fun onSuccess(list: ArrayList<LabelData>?) {
                        // If the fragment's view is gone when the response arrives, the result is
                        // dropped.
                        val root = this@AiCreationFragment.view ?: return
                        statusLayout?.showAll(false)

                        labelList.clear()
                        // Leading "all" tab
                        labelList.add(LabelData("-1", "", "全部", 0))
                        // A null or invalid list leaves only the "all" tab.
                        if (JudgeUtil.instance.isValidList(list)) {
                            list?.let { labelList.addAll(it) }
                        }
                        labelList.forEach {
                            // A label without an id still takes a (null) page slot
                            pagerAdapter.addFragment(
                                it.id?.let { labelId ->
                                    AiCreationChildFragment.newInstance(
                                        labelId,
                                        it.name
                                    )
                                }
                            )
                        }

                        // The pager gets its adapter first. The tab layout is then given the same
                        // pager, labelList and tab item layout.
                        root.findViewById<NestedViewPager>(R.id.viewpager).adapter = pagerAdapter
                        root.findViewById<MyTabLayout>(R.id.tabLayout).setData(
                            R.layout.layout_tab_layout_view,
                            labelList,
                            root.findViewById<NestedViewPager>(R.id.viewpager)
                        )
                    }

                    override fun onFailure(code: Int, error: String?) {
                        // The error view with a retry is shown only when no labels have loaded
                        // yet. The retry calls initData again.
                        if (labelList.size <= 0) {
                            statusLayout?.showError { initData() }
                        }
                    }

                })
    }

    override fun initView() {
        context = getContext()
        statusLayout = findViewById(R.id.hl_status_layout)
        pagerAdapter = FragmentPagerAdapter(this)
        // requireView throws an IllegalStateException if the fragment's view has not been created
        // yet.
        requireView().findViewById<ConstraintLayout>(R.id.clRight)
            .setOnClickListener { view: View -> openHistory(view) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_creation
    }
}
