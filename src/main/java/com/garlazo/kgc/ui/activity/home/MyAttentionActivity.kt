/*
 * Shows the user's attention list in a RecyclerView, fetched ten items per page, with
 * pull-to-refresh and load-more. initView binds the views and registers this activity as the
 * listener. initData fetches the first page, and onRefresh and onLoadMore both call getListData,
 * whose HTTP callback passes the result to inputNewData. page is shared state: it names the next
 * page to request, resets to 1 on refresh and advances only when a non-empty page arrives.
 * attentionList is handed to the adapter and changed in place before each matching notify call.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.AttentionData
import app.util.CommonUtil
import com.garlazo.kgc.http.api.common.AttentionListApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.manager.UserManager
import app.home.adapter.AttentionAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 *    desc   : 我的关注页面
 */
class MyAttentionActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {

    companion object {

        fun skipTo(activity: Activity) {
            val intent = Intent(activity, MyAttentionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /** 刷新布局 */
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    /**
     * Next page to request; it starts at 1 and becomes 2 after a successful refresh, so the first
     * load-more asks for page 2.
     */
    private var page = 1
    private val attentionList = mutableListOf<AttentionData>()
    /**
     * Page size sent to the server, and also passed with returned counts to updateLoadMoreState.
     */
    private val limit = 10

    /**
     * Lazy, so it is first built in initView over attentionList, which inputNewData later mutates.
     */
    private val adapter by lazy {
        AttentionAdapter(this, R.layout.layout_item_my_attention, attentionList)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(list: MutableList<AttentionData>?, isLoadMore: Boolean) {
        // On load-more, a null or empty page leaves both page and the list unchanged, so the next
        // load-more asks for the same page again.
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            if (!ListUtils.isEmpty(list)) {
                page += 1
                val currentSize: Int = attentionList.size
                if (list != null) {
                    attentionList.addAll(list)
                }
                // Only the appended range is announced; e.g. 10 items present plus 10 returned
                // inserts positions 10 to 19.
                adapter.notifyItemRangeInserted(currentSize, attentionList.size - currentSize)
                list?.let { CommonUtil.updateLoadMoreState(refreshLayout, it.size, limit) }
            }
        } else {
            refreshLayout?.finishRefresh()
            // On refresh, a non-empty result replaces the whole list, so a full notify follows; an
            // empty result keeps the old list and shows the no-data status.
            if (!ListUtils.isEmpty(list)) {
                page += 1
                attentionList.clear()
                if (list != null) {
                    attentionList.addAll(list)
                }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.updateLoadMoreState(
                    refreshLayout,
                    attentionList.size,
                    limit
                )
            } else {
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))

            }

        }

    }

    private fun getListData(pageNum: Int, isLoadMore: Boolean) {
        EasyHttp.get(this)
            .api(
                AttentionListApi()
                .setUserId(UserManager.getUserId())
                .setLimit(limit)
                .setPage(pageNum)
            )
            .request(object : OnHttpListener<HttpData<MutableList<AttentionData>>> {
                override fun onSucceed(data: HttpData<MutableList<AttentionData>>?) {
                    // A null body or null data only stops both spinners, leaving page and the list
                    // as they were.
                    if (data?.data != null) {
                        inputNewData(data.data, isLoadMore)
                    } else {
                        refreshLayout!!.finishRefresh()
                        refreshLayout!!.finishLoadMore()
                    }

                }

                override fun onFail(e: Exception) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    // Any failure, whether from a refresh or a load-more, also turns load-more
                    // off.
                    refreshLayout!!.setEnableLoadMore(false)
                }

            })
    }



    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(page, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_list
    }

    @SuppressLint("SuspiciousIndentation")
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
        getListData(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Reset so the refresh asks for page 1; inputNewData moves it to 2 once data arrives.
        page=1
        getListData(page, false)
    }

    override fun getStatusLayout(): StatusLayout {
        // The non-null assertion throws if this is called before initView assigns the layout.
        return statusLayout!!
    }
}
