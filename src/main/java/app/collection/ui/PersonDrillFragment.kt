/*
 * Shows one anchor's drill items in a paged list with pull-to-refresh and load-more. setAnchorId
 * stores the anchor id and fetches the current page. onRefresh resets to page 1 before fetching,
 * and onLoadMore fetches pageNumber. The AnchorApi callback hands each result to setData, which
 * replaces or appends rows in dataList, the list the adapter displays, and advances pageNumber
 * after every non-empty result. initView must run before any result arrives, because both
 * callbacks dereference refreshLayout with !!.
 */
package app.collection.ui

import com.garlazo.kgc.ui.activity.home.PersonInfoActivity

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.DrillData
import app.home.adapter.DrillAdapter
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util2.ListUtils
import app.util2.ResourceUtils
import com.garlazo.kgc.widget.StatusLayout
import java.util.ArrayList

class PersonDrillFragment : TitleBarFragment<PersonInfoActivity>(), StatusAction, OnRefreshLoadMoreListener {
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null

    private var anchorId: String? = null
    /**
     * Built on first access, which initView triggers by attaching it to the list. It holds
     * dataList itself, so every change to dataList must be followed by an adapter notify.
     * context!! requires the fragment to be attached at that moment.
     */
    private val adapterLazy: DrillAdapter by lazy { DrillAdapter(context!!, R.layout.layout_item_home_drill, dataList) }
    private val dataList: MutableList<DrillData> = ArrayList()
    /**
     * Next page to request, starting at 1. setData raises it after each non-empty result, so after
     * refreshing page 1 it is 2 and the next load-more asks for page 2.
     */
    private var pageNumber = 1
    private val limit = 10

    companion object {
        @JvmStatic
        fun newInstance(): PersonDrillFragment {
            return PersonDrillFragment()
        }
    }

    private fun loadData(anchor: String, page: Int, isLoadMore: Boolean) {
        AnchorApi.instance.getDrillList(anchor, limit, page, object : ResultCallback<ArrayList<DrillData>>() {
            override fun onSuccess(data: ArrayList<DrillData>?) {
                setData(data, isLoadMore)
            }

            // Both finish calls are made because this one callback serves refresh and load-more
            // alike. Resetting no-more-data leaves later load-more attempts possible.
            override fun onFailure(code: Int, msg: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }

    /**
     * 展示列表数据，isLoadMore 为 true 时追加到末尾
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<DrillData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty page leaves pageNumber unchanged, so the next load-more requests the same
            // page again.
            if (ListUtils.isEmpty(data)) return
            pageNumber++
            val startPosition = dataList.size
            data?.let { dataList.addAll(it) }
            // startPosition is the old size, so with 10 rows and 10 new ones the insert covers
            // positions 10 to 19.
            adapterLazy.notifyItemRangeInserted(startPosition, dataList.size - startPosition)
            data?.let { CommonUtil.instance.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                pageNumber++
                dataList.clear()
                data?.let { dataList.addAll(it) }
                adapterLazy.notifyDataSetChanged()
                statusLayout?.hide()
                // dataList was cleared just before, so its size here equals the size of the
                // fetched page, compared against limit.
                CommonUtil.instance.updateLoadMoreState(refreshLayout, dataList.size, limit)
            } else {
                // Rows from an earlier load are cleared so the empty status matches the list.
                dataList.clear()
                adapterLazy.notifyDataSetChanged()
                statusLayout?.show()
                statusLayout?.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data))
                statusLayout?.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        anchorId?.let { loadData(it, pageNumber, true) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAnchorId(anchorId: String?) {
        this.anchorId = anchorId
        anchorId?.let { loadData(it, pageNumber, false) }
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(adapterLazy)
        recyclerView.setItemAnimator(null)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        anchorId?.let { loadData(it, pageNumber, false) }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }
}
