/*
 * Shows a paged list of AiScienceData fetched by AnchorApi.getCollectionList, with pull-to-refresh
 * and load-more. initView wires the status layout, refresh layout and recycler view to a lazily
 * built CollectionAdapter over the shared dataList, and initData then asks for the first page.
 * Refresh and load-more both go through loadData, whose success path hands results to updateList,
 * which changes dataList, notifies the adapter and moves the page counter. initView must run
 * before any result arrives, because the failure path and empty state use the views with non-null
 * assertions.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.AiScienceData
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.home.adapter.CollectionAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

class CollectionCourseFragment : TitleBarFragment<MyCollectionListActivity?>(), OnRefreshLoadMoreListener,
    StatusAction {

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null

    /**
     * Built on first access, which is in initView; if the context is null at that moment, null is
     * cached and the list never gets an adapter. The lazy block can use dataList, declared below,
     * because it runs only after construction.
     */
    private val adapter: CollectionAdapter? by lazy {
        if (context == null) null else CollectionAdapter(
            context!!,
            R.layout.layout_item_my_collection,
            dataList
        )
    }

    /**
     * Next page to request on load-more, counted from 1; starting at 1 makes initData fetch the
     * first page.
     */
    private var page = 1
    private val dataList: MutableList<AiScienceData> = mutableListOf()
    private val limit = 10

    companion object {
        @JvmStatic
        fun newInstance(): CollectionCourseFragment {
            return CollectionCourseFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        statusLayout = findViewById<StatusLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        val recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)!!
        recyclerView.layoutManager = LinearLayoutManager(
            context
        )
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        loadData(page, false)
    }


    private fun loadData(page: Int, isLoadMore: Boolean) {
        AnchorApi.getCollectionList(limit, page, object : ResultCallback<ArrayList<AiScienceData>>() {
            override fun onSuccess(t: ArrayList<AiScienceData>?) {
                updateList(t, isLoadMore)
            }

            override fun onFailure(code: Int, msg: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                // Clears the no-more-data flag so the user can retry load-more after a failed
                // request; the page counter keeps its value.
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }

    // Appends a loaded page, or replaces the list and shows the empty state when nothing came back.
    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(temp: List<AiScienceData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout?.finishLoadMore()
            if (ListUtils.isEmpty(temp)) {
                // An empty load-more page leaves page unchanged, so the next load-more requests
                // that same page again.
                return
            }
            this.page++
            val itemCount = dataList.size
            temp?.let {
                dataList.addAll(it)
            }
            // itemCount is the size before appending, so with 10 rows and 10 new items the
            // inserted range starts at 10 and spans 10.
            adapter?.notifyItemRangeInserted(itemCount, dataList.size - itemCount)
            temp?.let { CommonUtil.isLoadMore(refreshLayout, it.size, limit) }
        } else {
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(temp)) {
                // After a fresh load page becomes 2, so the next load-more asks for the second
                // page; onRefresh requests page 1 without touching the counter.
                page = 2
                dataList.clear()
                temp?.let {
                    dataList.addAll(it)
                }
                adapter?.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.isLoadMore(refreshLayout, dataList.size, limit)
            } else {
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(1, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(page, true)
    }

    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView has found the status layout.
        return statusLayout!!
    }
}
