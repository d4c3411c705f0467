/*
 * Shows one label's list of AiUseData items in a refreshable RecyclerView. newInstance packs the
 * label id and name into the arguments, and initView reads them back and wires up the views, the
 * adapter and the refresh listener. initData and onRefresh call loadPage, which asks
 * AnchorApi.fetchHistory for the label's items. Its callback hands the result to updateList, which
 * either appends it (load more) or replaces dataList (refresh) and then notifies the adapter. The
 * adapter holds the same dataList instance, so every change to dataList is paired with a notify
 * call.
 */
package ai.creation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ai.adapter.AiCreationAdapter
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.text.support.builder.StringBuilders
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiUseData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity

class AiCreationChildFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: EmptyViewLayout? = null
    private var recyclerView: WrapRecyclerView? = null

    private var context: Context? = null
    private var name: String? = null
    private var label: String? = ""

    /**
     * Starts at 1, goes up by one each time updateList accepts a result, and goes back to 1 in
     * onRefresh.
     */
    private var page = 1
    private val limit = 10

    private val dataList = ArrayList<AiUseData>()
    /**
     * Built on first access, which is in initView. The !! throws a NullPointerException if the
     * fragment has no context at that moment, so that first access must happen while the fragment
     * is attached.
     */
    private val adapter: AiCreationAdapter by lazy {
        getContext()?.let {
            AiCreationAdapter(
                it,
                R.layout.layout_item_home_ai_creation,
                dataList
            )
        }!!
    }

    companion object {
        @JvmStatic
        fun newInstance(labelId: String, name: String?): AiCreationChildFragment {
            return AiCreationChildFragment().apply {
                val bundle = Bundle()
                bundle.putString("label", labelId)
                bundle.putString("name", name)
                setArguments(bundle)
            }
        }
    }

    /**
     * Both outcomes come back through the callback, and isLoadMore is passed on unchanged so that
     * updateList knows whether to append or replace.
     */
    private fun loadPage(page: Int, isLoadMore: Boolean) {
        AnchorApi
            .instance
            .fetchHistory(
                label,
                object : ResultCallback<ArrayList<AiUseData>>() {
                    override fun onSuccess(list: ArrayList<AiUseData>?) {
                        updateList(list, isLoadMore)
                    }

                    override fun onFailure(
                        code: Int,
                        error: String?
                    ) {
                        // On failure, both the refresh and the load-more indicators are stopped
                        // and the no-more-data flag is cleared, so the user can pull again.
                        refreshLayout!!.finishRefresh()
                        refreshLayout!!.finishLoadMore()
                        refreshLayout!!.setNoMoreData(false)
                    }
                }
            )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(list: List<AiUseData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            // When StringBuilders.isNoMoreData returns true, nothing is appended and page stays
            // the same.
            if (StringBuilders.isNoMoreData(refreshLayout, list)) {
                return
            }
            this.page++

            val recyclerViewLastSite = dataList.size
            if (list != null) {
                dataList.addAll(list)
            }

            adapter.notifyItemRangeInserted(
                recyclerViewLastSite,
                dataList.size - recyclerViewLastSite
            )
        } else {
            // The refresh indicator is stopped before the list is checked, so it stops whichever
            // branch follows.
            refreshLayout!!.finishRefresh()
            // dataList is cleared and refilled only inside this branch. Otherwise the previous
            // items stay on screen.
            if (!ListUtils.isValid(list)) {
                this.page++
                dataList.clear()
                if (list != null) {
                    dataList.addAll(list)
                }
                adapter.notifyDataSetChanged()
                statusLayout?.showAll(false)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(page, true)
    }

    override fun initData() {
        loadPage(page, false)
    }

    override fun initView() {
        val bundle = getArguments()
        // label is later passed to fetchHistory, so the arguments from newInstance must be in
        // place before any load.
        label = bundle?.getString("label")
        name = bundle?.getString("name")

        context = getContext()
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)

        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // With no item animator, the notify calls update the rows without change animations.
        recyclerView?.itemAnimator = null

        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // With load more disabled here, pulling up does not reach onLoadMore while this setting
        // holds.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes a refresh start over rather than continue from the last count.
        page = 1
        loadPage(page, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_creation_child
    }
}
