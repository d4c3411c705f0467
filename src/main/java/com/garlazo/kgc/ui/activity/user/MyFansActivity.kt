/*
 * Shows a paged list of FansEntity rows loaded through AnchorApi.loadFans, with pull-to-refresh
 * and load-more from SmartRefreshLayout. initView reads type, wires the views and the adapter,
 * then initData requests the first page. onRefresh and onLoadMore both go through requestFans, and
 * its success callback feeds inputNewData. That method appends to or replaces fansList, which
 * FansAdapter shares, and moves page forward only when rows arrive. A refresh that returns nothing
 * shows the status layout instead of the list.
 */
package com.garlazo.kgc.ui.activity.user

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
import com.garlazo.kgc.common.view.TitleBar1
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.http.response.community.FansEntity
import app.ui.adapter.community.FansAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 * description: 我的关注 我的粉丝列表
 */
class MyFansActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {
    private var titleBar: TitleBar1? = null
    private var statusLayout: StatusLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null

    // 我的关注 还是 我的粉丝  0：关注  1：粉丝
    private var type = 0 // 默认
    /**
     * Next page to request: starts at 1 and grows only after a non-empty response, so a failed or
     * empty load-more asks for the same page again.
     */
    private var page = 1
    private val limit = 20
    private val fansList = ArrayList<FansEntity>()
    /**
     * The adapter holds this same fansList instance, so changing the list and then calling a
     * notify method is what updates the screen.
     */
    private val adapter: FansAdapter by lazy { FansAdapter(this, R.layout.layout_item_allow_fans, fansList) }

    // 请求接口
    private fun requestFans(page: Int, isLoadMore: Boolean) {
        AnchorApi.loadFans(type, limit, page, object : ResultCallback<ArrayList<FansEntity>>() {
            override fun onSuccess(result: ArrayList<FansEntity>?) {
                inputNewData(result, isLoadMore)
            }

            // Stops both indicators whichever request was pending and clears the no-more-data flag
            // so load-more stays usable; page is left unchanged.
            override fun onFailure(errorCode: Int, error: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }

    // 数据赋值
    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(list: List<FansEntity>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty load-more page leaves the list and page as they are.
            if (ListUtils.isEmpty(list)) {
                return
            }
            page++
            val oldSize = fansList.size
            list?.let { fansList.addAll(it) }
            adapter.notifyItemRangeInserted(oldSize, fansList.size - oldSize)
            // Here the size of the returned page, not the list total, is passed along with limit.
            list?.size?.let { CommonUtil.updateLoadMoreState(refreshLayout, it, limit) }
        } else {
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(list)) {
                // After a refresh from page 1 this makes page 2, so the next load-more asks for
                // the second page.
                page++
                fansList.clear()
                list?.let { fansList.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                // The list was just cleared and refilled, so its size equals the returned page
                // size.
                CommonUtil.updateLoadMoreState(refreshLayout, fansList.size, limit)
            } else {
                // Clears stale rows before showing the empty icon with a blank hint.
                fansList.clear()
                adapter.notifyDataSetChanged()
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.icon_empty_ai)
                statusLayout!!.setHint("")
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestFans(page, true)
    }

    override fun initData() {
        requestFans(page, false)
    }

    override fun getLayoutId(): Int = R.layout.activity_allow_fans_list

    override fun initView() {
        // type must be set before the adapter and the first request read it.
        type = getInt("type")

        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        titleBar = findViewById(R.id.titleBar)
        // 标题：关注 或 粉丝
        titleBar?.setTitleContent(if (type == 0) "关注" else "粉丝")
        val recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setType(type)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null

        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView has assigned the status layout.
        return statusLayout!!
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the counter so inputNewData moves it to 2 after a successful refresh.
        page = 1
        requestFans(1, false)
    }

    companion object {
        /**
         * Stores type under the "type" extra; the default 0 shows the follow list.
         */
        fun skipTo(activity: Activity, type: Int = 0) {
            val intent = Intent(activity, MyFansActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
