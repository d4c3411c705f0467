/*
 * Shows a paged list of blocked users with pull-to-refresh and load-more. initView binds the list
 * to an adapter that shares dataList and registers this activity as the refresh listener.
 * initData, onRefresh and onLoadMore all go through requestList, whose success path ends in
 * applyData. page holds the next page to fetch and advances only when a response is non-empty, so
 * a failed or empty load-more asks for the same page again.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util2.ListUtils
import app.home.adapter.BlackNameAdapter
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BlackData
import com.garlazo.kgc.widget.StatusLayout

class BlackNameActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {

    companion object Navigator {

        fun start(activity: Activity) {
            val intent = Intent(activity, BlackNameActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null

    /**
     * Built lazily over the same dataList instance, so rows change only after applyData mutates
     * that list and calls a notify method.
     */
    private val adapter: BlackNameAdapter by lazy { BlackNameAdapter(this,R.layout.layout_item_black_name,dataList) }  // 数据适配器对象

    /**
     * Starts at 1; after a first load that returns items it becomes 2, so the next load-more
     * requests page 2.
     */
    private var page = 1     // 页数

    private val dataList: MutableList<BlackData> = mutableListOf()

    private val limit = 10



    override fun getLayoutId(): Int {
        return R.layout.activity_black_name_list
    }

    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)

        val recyclerView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        requestList(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before requesting so that a successful response moves page on to 2 again.
        page = 1
        requestList(1, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestList(page, true)
    }

    override fun getStatusLayout(): StatusLayout {
        // Non-null assertion: this must not be called before initView has assigned statusLayout.
        return statusLayout!!
    }

    private fun requestList(pageIndex: Int, isLoadMore: Boolean) {
        AnchorApi.getBlackList(limit, pageIndex, object :ResultCallback<ArrayList<BlackData>>() {
            override fun onSuccess(list: ArrayList<BlackData>?) {
                applyData(list, isLoadMore)
            }

            override fun onFailure(code: Int, message: String?) {
                // Both indicators are stopped because the failure may belong to either kind of
                // request, and no-more-data is cleared so load-more can be retried.
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun applyData(list: MutableList<BlackData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty load-more response leaves page and the rows as they are.
            if(!ListUtils.isEmpty(list)) {
                page++
                val size = dataList.size
                list?.let { dataList.addAll(it) }
                // Only the appended range is notified: with 10 existing rows and 4 new ones this
                // is notifyItemRangeInserted(10, 4).
                adapter.notifyItemRangeInserted(size, dataList.size - size)
                // Passes the size of the page just received together with limit.
                list?.let { CommonUtil.updateLoadMoreState(refreshLayout,it.size,limit) }
            }
        } else {
            refreshLayout?.finishRefresh()
            // A refresh with no results clears any old rows and shows the status layout with the
            // no-data icon and hint.
            if (ListUtils.isEmpty(list)) {
                // 空页面展示
                dataList.clear()
                adapter.notifyDataSetChanged()
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            }else{
                page++
                dataList.clear()
                list?.let { dataList.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                // dataList was just cleared and refilled, so its size equals the size of this
                // first page.
                CommonUtil.updateLoadMoreState(refreshLayout,dataList.size,limit)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showEmptyState() {
        // Shows the empty state only when no rows are held, leaving a non-empty list untouched.
        if (dataList.size <= 0) {
            dataList.clear()
            adapter.notifyDataSetChanged()
            statusLayout!!.show()
            statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
            statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
        }
    }


}
