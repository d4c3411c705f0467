/*
 * Shows a list of live broadcasts that the host pushes in through setData, with refresh and
 * load-more both turned off. setData empties dataList, the list the adapter displays, and then
 * either shows a status hint or refills the list and hides the status layout.
 */
package app.collection.ui

import com.garlazo.kgc.ui.activity.home.PersonInfoActivity

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.LiveBroadData
import app.home.adapter.LiveAdapter
import app.util.JudgeUtil
import app.util2.ResourceUtils
import com.garlazo.kgc.widget.StatusLayout
import java.util.ArrayList

class PersonLiveFragment : TitleBarFragment<PersonInfoActivity>(), StatusAction {
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null

    /**
     * Lazy, so it is created when initView attaches it, and it shares dataList. context!! needs
     * the fragment to be attached at that time.
     */
    private val adapterLazy: LiveAdapter by lazy { LiveAdapter(context!!, R.layout.layout_item_home_course, dataList) }
    private val dataList: MutableList<LiveBroadData> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(): PersonLiveFragment {
            return PersonLiveFragment()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(liveStatus: Int, data: ArrayList<LiveBroadData>) {
        dataList.clear()
        adapterLazy.notifyDataSetChanged()
        // Status 1 shows the no-data-open hint and ignores data. The adapter is notified right
        // after the clear, so it is told the items were removed.
        if (liveStatus == 1) {
            statusLayout?.show()
            statusLayout?.setIcon(ResourceUtils.getDrawable(R.mipmap.label_no_data_home_search))
            statusLayout?.setHint(getString(R.string.status_layout_no_data_open))
        } else {
            // Data that JudgeUtil.isValidList rejects falls through to the plain no-data hint.
            if (JudgeUtil.isValidList(data)) {
                dataList.addAll(data)
                statusLayout?.hide()
                // This second notify reports the rows just added, after the earlier notify that
                // followed the clear.
                adapterLazy.notifyDataSetChanged()
            } else {
                statusLayout?.show()
                statusLayout?.setIcon(ResourceUtils.getDrawable(R.mipmap.label_no_data_home_search))
                statusLayout?.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }

    override fun getStatusLayout(): StatusLayout {
        // Non-null only after initView has run, so an earlier call throws.
        return statusLayout!!
    }

    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(adapterLazy)
        // 6 is passed to LiveAdapter as its home label; only 3 is tracked there.
        adapterLazy.setHomeLabel(6)
        recyclerView.setItemAnimator(null)
        // With both gestures off, the list changes only through setData.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }
}
