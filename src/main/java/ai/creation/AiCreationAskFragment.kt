/*
 * Shows a paged, pull-to-refresh list of CreationData for a creation type that newInstance stores
 * in the arguments and initView reads back into fragmentType. That type is passed to every
 * AnchorApi.loadCreations call and to the adapter's setShowType. initData asks for the first page,
 * onRefresh restarts at page 1 and onLoadMore asks for the current page. Each reply goes to
 * inputNewData, which replaces or appends to the one list that the lazily built adapter also
 * holds.
 */
package ai.creation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CreationData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.ai.adapter.CreationAskAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import app.ui.base.TitleBarFragment
import app.text.support.builder.StringBuilders

class AiCreationAskFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: EmptyViewLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var context: Context? = null

    private val list: MutableList<CreationData> = ArrayList()
    /**
     * Next page to request; it moves forward only after a non-empty reply, so after the first page
     * loads it holds 2.
     */
    private var page = 1
    private val limit = 10
    private var fragmentType: Int = 2 // 请求的创作类型，取自参数 "type"

    private val adapter: CreationAskAdapter by lazy { CreationAskAdapter(requireContext(), R.layout.layout_item_ai_creation_ask, list) }

    private fun getListData(page: Int, isLoadMore: Boolean) {
        AnchorApi.loadCreations(fragmentType, limit, page, object : ResultCallback<List<CreationData>?>() {
            override fun onSuccess(list: List<CreationData>?) {
                inputNewData(list, isLoadMore)
            }

            // Ends both the refresh and the load-more indicators, since either may have started
            // the request; list and page are untouched.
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
            // An empty batch returns before page++, so the same page is asked for on the next load
            // more.
            if (StringBuilders.isEmptyData(refreshLayout, newData)) return
            page++
            val headerSize = list.size
            newData?.let { list.addAll(it) }
            adapter.notifyItemRangeInserted(headerSize, list.size - headerSize)
            // The batch size, not the list total, is compared against limit here.
            newData?.let { CommonUtil.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {
            refreshLayout!!.finishRefresh()
            // An empty refresh reply keeps the previous rows and only turns the status layout to
            // its empty state.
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
        // Read before setShowType and before the requests, because both use fragmentType; a
        // missing key falls back to 2.
        fragmentType = arguments?.getInt("type", 2)!!
        context = getContext()
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        // The adapter gets the type before it is attached, so the first bind already uses it.
        adapter.setShowType(fragmentType)
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load more starts disabled; CommonUtil.updateLoadMoreState receives the layout after each
        // non-empty batch.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets paging so the reply replaces the list from the first page.
        page = 1
        getListData(page, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_creation_text
    }

    /**
     * Puts type into the arguments bundle under "type", the key initView reads; the default 2
     * matches fragmentType's initial value.
     */
    companion object {
        @JvmStatic
        fun newInstance(type: Int = 2) =
                AiCreationAskFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", type)
                    }
                }
    }
}
