/*
 * Shows one label's orders as a paged list, with pull-to-refresh and load-more. initView reads the
 * label, finds the views and registers the fragment as the refresh listener. initData, onRefresh
 * and onLoadMore all call getListData. On success, getListData hands the result to updateList,
 * which either appends a page or replaces the shared list and keeps page in step.
 */
package app.order.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.home.adapter.OrderAdapter
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.OrderData
import com.garlazo.kgc.ui.activity.home.drill.MyOrderListActivity
import com.garlazo.kgc.widget.StatusLayout
import app.text.support.builder.StringBuilders

/**
 * Takes both refresh and load-more callbacks from the SmartRefreshLayout and gives its
 * StatusLayout to StatusAction.
 */
class OrderItemFragment : TitleBarFragment<MyOrderListActivity?>(),
    OnRefreshLoadMoreListener, StatusAction {

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var mContext: Context? = null
    private var label:String? = null
    /**
     * Number of the next page to request; it goes up only after a page's items are accepted.
     */
    private var page = 1
    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified rather
     * than replaced.
     */
    private val list: MutableList<OrderData> = ArrayList()
    /**
     * Lazy because a Context is needed; its first read is in initView, once the fragment has a
     * context.
     */
    private val adapter by lazy { context?.let { OrderAdapter(it, R.layout.layout_item_order, list) }!! }
    private val limit = 10

    companion object {
        @JvmStatic
        fun newInstance(labelId: String): OrderItemFragment {
            val listFragment = OrderItemFragment()

            val bundle = Bundle()
            bundle.putString("label",labelId)
            listFragment.arguments = bundle
            return listFragment
        }
    }

    private fun getListData(page: Int, isLoadMore: Boolean) {
        AnchorApi.instance.getOrderList(
            label,
            limit,
            page,
            object : ResultCallback<ArrayList<OrderData>?>() {

                // Stops both indicators and leaves list and page as they were, so the next attempt
                // asks for the same page.
                override fun onFailure(errorCode: Int, message: String?) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.setNoMoreData(false)
                }

                override fun onSuccess(list: ArrayList<OrderData>?) {
                    updateList(list, isLoadMore)
                }
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(list: List<OrderData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            // When the helper reports no more data, return before page or list change.
            if (StringBuilders.hasNoMoreData(refreshLayout, list)) {
                return
            }
            page++

            val startPosition = this.list.size
            list?.let { this.list.addAll(it) }
            adapter.notifyItemRangeInserted(startPosition, this.list.size - startPosition)

            list?.let { CommonUtil.instance.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {

            refreshLayout!!.finishRefresh()

            // Page trace: refreshData sets page to 1, and a non-empty first page moves it to 2,
            // which is what the next load-more asks for.
            if (!ListUtils.isEmpty(list)) {
                page++
                this.list.clear()
                list?.let { this.list.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout!!.hide()

                CommonUtil.instance.updateLoadMoreState(refreshLayout, this.list.size, limit)
            } else {
                // An empty or null first page leaves page at 1 and shows the no-data icon and
                // hint.
                statusLayout!!.show()

                StringBuilders.setEmptyIcon(statusLayout, R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data3))
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(page, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    /**
     * Public, so callers can reload; page is reset before the request.
     */
    fun refreshData(){
        page = 1
        getListData(1, false)
    }


    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }

    override fun initView() {
        val bundle = arguments
        label = bundle?.getString("label")
        mContext = context

        statusLayout = findViewById<StatusLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)

        val wrapRecyclerView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        wrapRecyclerView.layoutManager = LinearLayoutManager(context)
        wrapRecyclerView.adapter = adapter
        // Without an animator, bulk notifications update rows without animating them.
        wrapRecyclerView.itemAnimator = null

        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    override fun initData() {
        // On a new instance page is still 1, so this loads the first page.
        getListData(page, false)
    }
}
