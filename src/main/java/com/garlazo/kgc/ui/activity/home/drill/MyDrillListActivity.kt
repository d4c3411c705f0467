/*
 * Shows the current user's drill entries as a paged list with pull-to-refresh and load-more.
 * initData and the swipe callbacks call loadData with page, and a non-null result goes to
 * updateList, which appends to or replaces dataList, notifies the adapter and advances page. page
 * is reset to 1 on refresh and only grows after a non-empty page arrives. An empty first result
 * shows the no-data status instead of rows.
 */
package com.garlazo.kgc.ui.activity.home.drill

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
import com.garlazo.kgc.bean.DrillMeData
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.home.adapter.DrillPersonAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

class MyDrillListActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {
    companion object {
        fun skipTo(activity: Activity) {
            activity.startActivity(Intent(activity, MyDrillListActivity::class.java))
        }
    }

    /**
     * Assigned in initView; the callbacks and updateList dereference it with !!, so they rely on
     * initView having run first.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    /**
     * Next page number to request; once page 1 loads it becomes 2, so the next load-more asks for
     * page 2.
     */
    private var page = 1
    private val dataList: MutableList<DrillMeData> = ArrayList()
    private val limit = 10
    private val adapter: DrillPersonAdapter by lazy {
        DrillPersonAdapter(this,R.layout.layout_item_drill_person,dataList)
    }


    private fun loadData(index: Int, isLoadMore: Boolean) {
        // A null payload is not treated as empty: the indicators stop, but page, the list and the
        // status layout stay as they were.
        AnchorApi.getMyDrillList(limit, index, object : ResultCallback<List<DrillMeData>>() {
            override fun onSuccess(data: List<DrillMeData>?) {
                if (data != null) {
                    updateList(data, isLoadMore)
                } else {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                }
            }

            override fun onFailure(code: Int, message: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                // Clears any no-more-data state so the user can pull up again and retry the same
                // page.
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_drill_list
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val rv: WrapRecyclerView = findViewById(R.id.rl_base_list)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // With no item animator, inserted ranges and full rebinds appear without animation.
        rv.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {
        loadData(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData(page, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(page, true)
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    // Appends a loaded page, or replaces the list after a refresh
    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(data: List<DrillMeData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty page leaves page unchanged, so a later load-more asks for the same page
            // again.
            if (ListUtils.isEmpty(data)) return
            page++
            val start = dataList.size
            if (data != null) {
                dataList.addAll(data)
            }
            adapter.notifyItemRangeInserted(start,dataList.size - start)
            data?.let { CommonUtil.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                page++
                dataList.clear()
                if (data != null) {
                    dataList.addAll(data)
                }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.updateLoadMoreState(refreshLayout, dataList.size, limit)
            } else {
                // On an empty refresh result, only the no-data icon and hint are set on the status
                // layout.
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            }

        }
    }
}
