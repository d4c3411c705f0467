/*
 * Shows a paged, pull-to-refresh list of CreationData fetched with AnchorApi.loadCreations, always
 * passing 3 as the first argument and 10 as the page size. initView wires the views and listener,
 * initData asks for the first page, onRefresh restarts at page 1 and onLoadMore asks for the
 * current page. Each reply goes to inputNewData, which replaces or appends to the one list the
 * lazy adapter was built over.
 */
package ai.creation

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CreationData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.ai.adapter.CreationAiAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import app.ui.base.TitleBarFragment
import app.text.support.builder.StringBuilders

class AiCreationAiFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: EmptyViewLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var context: Context? = null

    private val list: MutableList<CreationData> = ArrayList()
    /**
     * Next page to request; it is advanced only after a non-empty reply, so once page 1 has loaded
     * it holds 2.
     */
    private var page = 1
    private val limit = 10
    private val adapter: CreationAiAdapter by lazy { CreationAiAdapter(requireContext(), R.layout.layout_item_ai_creation_ai, list) }

    private fun getListData(page: Int, isLoadMore: Boolean) {
        AnchorApi.loadCreations(3, limit, page, object : ResultCallback<List<CreationData>?>() {
            override fun onSuccess(list: List<CreationData>?) {
                inputNewData(list, isLoadMore)
            }

            // Stops both indicators because the callback does not know which one started the
            // request; list and page stay as they were.
            override fun onFailure(errId: Int, errMsg: String?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                refreshLayout?.setNoMoreData(false)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(newData: List<CreationData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            // An empty batch returns before page is advanced, so the next load more asks for the
            // same page again.
            if (StringBuilders.isEmptyData(refreshLayout, newData)) return
            page++
            val headerSize = list.size
            newData?.let { list.addAll(it) }
            adapter.notifyItemRangeInserted(headerSize, list.size - headerSize)
            // Passes the batch size, not the total, so a batch of 4 against a limit of 10 is what
            // the helper compares.
            newData?.let { CommonUtil.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {
            refreshLayout!!.finishRefresh()
            // An empty refresh reply leaves the old rows in the list and only switches the status
            // layout to its empty state.
            if (!ListUtils.isEmpty(newData)) {
                page++
                list.clear()
                newData?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout?.showAll(false)
                CommonUtil.updateLoadMoreState(refreshLayout, list.size, limit)

            } else {
                statusLayout?.showAll(true)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(page, true)
    }


    override fun initData() {
        getListData(page, false)
    }

    override fun initView() {
        context = getContext()
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load more starts disabled; this class does not re-enable it directly, but
        // CommonUtil.updateLoadMoreState receives the layout after each non-empty batch.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getListData(page, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_creation_text
    }
}
