/*
 * Shows the AI creation history as a vertical list loaded from AnchorApi.loadHistory, with a
 * status layout for the empty case. initView wires the recycler view and refresh layout, initData
 * sends the first request, and the refresh and load-more callbacks use the same getListData path.
 * Each response goes through inputNewData, which either replaces or appends to historyList,
 * advances page and notifies the adapter. Pull-to-refresh and load-more start disabled.
 */
package com.garlazo.kgc.common.ai

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.HistoryItemData
import app.util.CommonUtil
import app.ai.adapter.AiCreationHistoryAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 * @Description: Ai创作记录页
 */
class AiCreationHistoryActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction{
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null

    /**
     * Lazy so the adapter is built on first use in initView, after historyList below is set; a
     * direct initializer here would run before that field exists.
     */
    private val adapterLazy  by lazy {
        AiCreationHistoryAdapter(this, R.layout.layout_item_home_ai_creation_history, historyList)
    }
    /**
     * Starts at 1, becomes 2 after the first non-empty load, rises by one per non-empty load-more,
     * and onRefresh resets it to 1.
     */
    private var page = 1
    private val historyList: MutableList<HistoryItemData> = ArrayList()
    private val limit = 10

    companion object {
        fun skipTo(activity: Activity){
            activity.startActivity(Intent(activity, AiCreationHistoryActivity::class.java))
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(page, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_creation_history
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)

        val recyclerView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
        recyclerView.setItemAnimator(null)

        refreshLayout?.let {
            it.setOnRefreshLoadMoreListener(this)
            it.setEnableRefresh(false)
            it.setEnableLoadMore(false)
        }
    }

    override fun initData() {
        getListData(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getListData(1,false)
    }

    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView has found the view.
        return statusLayout!!
    }

    /**
     * The page argument is not passed to loadHistory; only isLoadMore decides whether inputNewData
     * appends or replaces.
     */
    private fun getListData(page: Int, isLoadMore: Boolean) {
        AnchorApi.loadHistory(object : ResultCallback<ArrayList<HistoryItemData>?>() {
            override fun onSuccess(data: ArrayList<HistoryItemData>?) {
                if (data != null){
                    for (item in data){
                        // 移除占位数据item
                        if (item.id == -1L) {
                            // Only the first item with id -1 is removed, and the loop stops at
                            // once because continuing a for-each after removing from the list
                            // would throw ConcurrentModificationException.
                            data.remove(item)
                            break
                        }
                    }
                    inputNewData(data, isLoadMore)
                } else {
                    // A null body ends both indicators but leaves the list and status layout as
                    // they were.
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                }
            }

            override fun onFailure(code: Int, message: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                // Clears any no-more-data state so load-more can fire again after the failure.
                refreshLayout!!.setNoMoreData(false)
            }

        })
    }

    private val adapter : AiCreationHistoryAdapter
        get() = adapterLazy

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: List<HistoryItemData>?, loadMore: Boolean) {
        if (loadMore){
            refreshLayout?.finishLoadMore()
            if (ListUtils.isEmpty(data)){
                // An empty load-more page changes nothing, not even page.
                return
            }
            page++
            val positionStart = historyList.size
            // The old size is kept first, so with 10 rows shown and 10 received the new rows begin
            // at position 10.
            data?.let { historyList.addAll(it) }
            adapter.notifyItemRangeInserted(positionStart, historyList.size)
            data?.let { CommonUtil.updateLoadMoreState(refreshLayout, it.size, limit) }

        }else{
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(data)){
                page++
                historyList.clear()
                data?.let { historyList.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.updateLoadMoreState(refreshLayout, historyList.size, limit)
            }else{
                // An empty first load or refresh shows the no-data state, but historyList is not
                // cleared, so earlier rows stay in the adapter underneath.
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            }
        }

    }

}
