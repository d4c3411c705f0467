/*
 * Shows AI drawing history entries from AnchorApi as a paged list with pull-to-refresh and
 * load-more, ten items per request. initData loads the first page, onRefresh restarts at page 1,
 * and onLoadMore asks for the current page. Each response goes to updateList, which replaces or
 * appends rows, advances the page and updates the footer state. The page counter and historyList
 * are shared by all of these paths. The callbacks dereference refreshLayout with !!, so initView
 * must have run before any response arrives.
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
import com.garlazo.kgc.bean.AiDrawingItemData
import app.util.CommonUtil
import app.ai.adapter.AiDrawingHistoryAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

class AiDrawingHistoryActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {

    private var refreshLayout: SmartRefreshLayout? = null

    private var statusLayout: StatusLayout? = null

    /**
     * The adapter keeps this same list, so it is changed in place and every change is followed by
     * a notify call.
     */
    private val historyList: MutableList<AiDrawingItemData> = ArrayList()

    /**
     * The next page to request, advanced only after a non-empty response, so a failed or empty
     * load asks for the same page again.
     */
    private var page = 1
    private val limit = 10

    private val adapter: AiDrawingHistoryAdapter by lazy {
        AiDrawingHistoryAdapter(this, R.layout.layout_item_home_ai_drawing_history, historyList)
    }

    companion object {
        fun skipTo(activity: Activity) {
            activity.startActivity(Intent(activity, AiDrawingHistoryActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_drawing_history
    }

    override fun initData() {
        loadList(page, false)
    }

    /**
     * isLoadMore picks between appending to the list and replacing it.
     */
    private fun loadList(page: Int, isLoadMore: Boolean) {
        AnchorApi.instance.getAiDrawingHistory(
            limit,
            page,
            object : ResultCallback<ArrayList<AiDrawingItemData>>() {
                override fun onSuccess(value: ArrayList<AiDrawingItemData>?) {
                    value?.let {
                        updateList(value, isLoadMore)
                    } ?: run {
                        // A null result still stops both indicators so neither keeps spinning.
                        refreshLayout!!.finishRefresh()
                        refreshLayout!!.finishLoadMore()
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    // Clears the no-more-data state so the user can try loading more again after
                    // an error.
                    refreshLayout!!.setNoMoreData(false)
                }
            })
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AiDrawingHistoryActivity)
            adapter = this@AiDrawingHistoryActivity.adapter
            itemAnimator = null
        }
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(list: List<AiDrawingItemData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty page ends the load without advancing the page or touching the list.
            if (ListUtils.isEmpty(list)) {
                return
            }
            // For example, with 10 rows shown and 10 returned, rows 10 to 19 are reported as
            // inserted.
            val positionStart = historyList.size
            page++
            list?.let {
                historyList.addAll(it)
            }
            adapter.notifyItemRangeInserted(positionStart, historyList.size - positionStart)
            list?.let {
                // Receives the size of this page, not the total, to compare with limit.
                CommonUtil.isLoadMore(refreshLayout, it.size, limit)
            }
        } else {
            refreshLayout?.finishRefresh()
            // On an empty refresh the old rows are kept, but the empty-state layout is shown over
            // them.
            if (!ListUtils.isEmpty(list)) {
                page++
                historyList.clear()
                list?.let {
                    historyList.addAll(it)
                }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                // Right after the clear, the total size equals the size of the page just loaded.
                CommonUtil.isLoadMore(refreshLayout, historyList.size, limit)
            } else {
                // Nothing to show: switch to the empty state
                statusLayout!!.apply {
                    show()
                    setIcon(R.mipmap.label_no_data_home_search)
                    setHint(getString(R.string.status_layout_no_data1))
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadList(page, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The list is reset only when the first page returns data, in updateList.
        page = 1
        loadList(page, false)
    }
}
