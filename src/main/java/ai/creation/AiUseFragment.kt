/*
 * Builds a tabbed pager of AiUseChildFindFragment pages, one page per label fetched from
 * AnchorApi. initView creates the pager adapter and finds the status layout. initData then
 * requests the labels. On success it puts a fixed all-items label first, adds one child fragment
 * per label, and binds the NestedViewPager and MyTabLayout to the same labelList, so tab order
 * matches page order. On failure nothing is built and the pager stays empty.
 */
package ai.creation

import android.content.Context
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import app.util.JudgeUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback

class AiUseFragment: TitleBarFragment<MainActivity>(), StatusAction
{

    private var statusLayout : StatusLayout? = null
    private var mContext : Context? = null
    private var labelListLazy : Lazy<ArrayList<LabelData>> = lazy {  ArrayList<LabelData>() }
    private val labelList : ArrayList<LabelData> by labelListLazy
    // lateinit: initView must run before the callback in initData uses it, or access throws
    // UninitializedPropertyAccessException.
    private lateinit var pagerAdapter : FragmentPagerAdapter<AppFragment<*>>
    override fun getStatusLayout(): StatusLayout? {
        return statusLayout
    }
    override fun initData()
    {
        AnchorApi.api.fetchLabelList(object : ResultCallback<ArrayList<LabelData>>()
        {
            override fun onSuccess(result: ArrayList<LabelData>?) {
                labelList.clear()
                // A fixed first tab with id "-1", so at least one page exists even when the server
                // returns no labels.
                labelList.add(LabelData("-1","","全部",0))

                if(JudgeUtil.instance.isValidList(result) && result != null)
                {
                    labelList.addAll(result)
                }

                for (label in labelList)
                {
                    // A label with a null id passes null to addFragment instead of a fragment.
                    pagerAdapter.addFragment( label.id?.let {
                        AiUseChildFindFragment.newInstance(it, label.name)
                    } )
                }
                // The adapter is attached only after all pages have been added.
                findViewById<NestedViewPager>(R.id.viewpager).setAdapter(pagerAdapter)

                findViewById<MyTabLayout>(R.id.tabLayout).setData(R.layout.layout_tab_layout_view, labelList, findViewById(
                    R.id.viewpager))
            }

            override fun onFailure(code: Int, message: String?) {
            }
        })

    }

    override fun initView()
    {
        mContext = context
        statusLayout = findViewById(R.id.s_l)
        pagerAdapter = FragmentPagerAdapter(this)
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_home_ai_use
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
