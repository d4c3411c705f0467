/*
 * Shows a paged, pull-to-refresh list of community items loaded with AnchorApi.fetchShortVideos,
 * ten rows at a time. initView wires the views and makes the fragment the refresh and load-more
 * listener, and initData asks for the first page. Refresh and load-more both go through
 * getListData, whose callback hands the page's dataList to inputNewData. inputNewData replaces
 * (refresh) or extends (load more) the shared list, tells the adapter what changed and advances
 * page.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.HomeShortVideoData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.ai.adapter.AiCommunityAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import app.ui.base.TitleBarFragment
import app.text.support.builder.StringBuilders

/**
 * AI社区列表
 */
class AiFollowFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {
    // SmartRefreshLayout 对象
    private var refreshLayout: SmartRefreshLayout? = null
    // 状态布局
    private var statusLayout: EmptyViewLayout? = null
    // 列表
    private var recyclerView: WrapRecyclerView? = null

    private var context: Context? = null

    /**
     * Built on first use in initView over the same list instance, so every change to list must be
     * followed by a notify call on this adapter.
     */
    private val adapterLazy: AiCommunityAdapter? by lazy {
        val ctx = getContext()
        var adapter: AiCommunityAdapter? = null
        if (ctx != null) {
            adapter = AiCommunityAdapter(ctx, R.layout.layout_item_ai_community, list)
        }
        adapter
    }

    private fun getAdapter(): AiCommunityAdapter? {
        return adapterLazy
    }

    /**
     * Number of the next page to request: refresh resets it to 1, and each page that brings rows
     * raises it, e.g. a refresh loads page 1 and leaves 2 for the next load-more.
     */
    private var page = 1
    private val list: MutableList<CivLifeBroad> = ArrayList()
    private val pageSize : Int = 10
    private fun getListData(pageNo: Int, isLoadMore: Boolean) {
        AnchorApi.fetchShortVideos(pageSize,pageNo,3, "-1" ,object : ResultCallback<HomeShortVideoData>() {
            // Stops both animations and lets the footer load more again, so a later pull retries
            // the same page.
            override fun onFailure(code: Int, message: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }

            override fun onSuccess(data: HomeShortVideoData?) {
                // A null answer only stops the animations; list and page stay as they were.
                if(data !=null){
                    inputNewData(data.dataList,isLoadMore)
                }else {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: List<CivLifeBroad>?, isLoadMore: Boolean){
        if (isLoadMore) {
            // An empty or null page switches the footer to no more data and leaves list and page
            // unchanged.
            if (StringBuilders.isNoMoreData(refreshLayout, data)) {
                return
            } else {
                page++
                val oldDataSize: Int = list.size
                if (data != null) {
                    list.addAll(data)
                }
                // Only the appended range is announced, e.g. 10 rows held and 10 arriving gives an
                // insert of 10 rows at position 10.
                getAdapter()?.notifyItemRangeInserted(oldDataSize, list.size - oldDataSize)
                if (data != null) {
                    CommonUtil.isLoadMore(
                        refreshLayout,
                        data.size,
                        pageSize
                    )
                }
            }
        } else {
            // A refresh that brings rows drops the old ones and hides the empty view.
            refreshLayout!!.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                page++
                list.clear()
                if (data != null) {
                    list.addAll(data)
                }
                getAdapter()?.notifyDataSetChanged()
                statusLayout?.showAll(false)
                CommonUtil.isLoadMore(
                    refreshLayout,
                    list.size,
                    pageSize
                )
            }else {
                // An empty first page clears the old rows and shows the empty view instead of the
                // list.
                list.clear()
                getAdapter()?.notifyDataSetChanged()
                statusLayout?.showAll(true)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(page,true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getListData(1,false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_community_allow
    }

    override fun initView() {
        context = getContext()
        statusLayout = findViewById<EmptyViewLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = getAdapter()
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getListData(page,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
