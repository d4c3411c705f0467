/*
 * Shows a paged list of broadcasts fetched through AnchorApi, with pull-to-refresh and load-more.
 * initView wires the status layout, refresh layout and recycler, and initData requests the first
 * page. A refresh resets paging and replaces the list, while a load-more appends to it. The field
 * page and the list dataList are shared by every request: page advances only when a page comes
 * back non-empty, so it names the next page to ask for. The adapter reads dataList directly, so
 * the list must change before the adapter is notified.
 */
package app.collection.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.ui.activity.home.MyCollectionListActivity
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.action.StatusAction
import app.ai.adapter.AiCommunityAdapter
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils

class CommunityFragment : TitleBarFragment<MyCollectionListActivity>(), StatusAction, OnRefreshLoadMoreListener{
    /**
     * The lazy block runs only on first use in initView, after dataList has been set, so the
     * adapter gets the live list; it stays null if the fragment has no context then.
     */
    private val adapter by lazy { context?.let { AiCommunityAdapter(it,R.layout.layout_item_ai_community,dataList) } }
    private val dataList = ArrayList<CivLifeBroad>()
    /**
     * Next page to request, starting at 1.
     */
    private var page =  1                 //页数下标
    /**
     * Page size sent with each request and compared with result sizes for the load-more state.
     */
    private val limit : Int = 10

    private var refreshLayout: SmartRefreshLayout? = null                                                   // 刷新布局
    private var statusLayout: StatusLayout ?=null

    companion object {
        @JvmStatic
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }

    override fun getLayoutId()= R.layout.base_list_layout_new

    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val rlBaseList: WrapRecyclerView = findViewById(R.id.rl_base_list)
        rlBaseList.layoutManager = LinearLayoutManager(context)
        adapter?.animationEnable = true
        rlBaseList.adapter = adapter
        rlBaseList.itemAnimator = null
        // This fragment handles both gestures through onRefresh and onLoadMore.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    //请求数据
    private fun loadData(page: Int, isLoadMore: Boolean) {
        // isLoadMore decides whether a result is appended to the list or replaces it.
        AnchorApi.instance.loadBroadcasts( this.limit , page,
            object : ResultCallback<ArrayList<CivLifeBroad>>() {
                override fun onSuccess(result: ArrayList<CivLifeBroad>?) {
                    updateList(result, isLoadMore)
                }
                override fun onFailure(code: Int, msg: String?) {
                    // Both finish calls run so that whichever gesture is active stops its spinner,
                    // and load-more is then switched off.
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.setEnableLoadMore(false)
                }

            })
    }

    //加载成功
    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(result: MutableList<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout?.finishLoadMore()
            // An empty or null page leaves page and the list unchanged, so only the spinner stops.
            if (!ListUtils.isEmpty(result)) {
                this.page++
                val index = this.dataList.size
                if (result != null) {
                    this.dataList.addAll(result)
                }
                adapter?.notifyItemRangeInserted(index, this.dataList.size - index)
                if (result != null) {
                    CommonUtil.instance.updateLoadMoreState(refreshLayout, result.size, this.limit )
                }

            }

        } else {
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(result)) {
                // After a refresh page becomes 2, so the next load-more asks for the second page.
                this.page++
                this.dataList.clear()
                if (result != null) {
                    this.dataList.addAll(result)
                }
                adapter?.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.instance.updateLoadMoreState(refreshLayout, this.dataList.size, this.limit)
            } else {
                // An empty first page shows the no-data icon and hint, while the rows already in
                // the list stay in place.
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            }
        }
    }

    override fun initData(){
        loadData(this.page,false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so that a successful refresh counts pages from 1 again.
        this.page = 1
        loadData(1,false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(this.page,true)
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

}
