/*
 * Shows a paged list of CreationData in a pull-to-refresh list. initView wires the views, adapter
 * and listener, and initData then requests the first page. getListData fetches a page and hands
 * the result to inputNewData. That method replaces the rows on a refresh or appends them on load
 * more. creationList and pageNo carry state between fetches, and the adapter renders creationList
 * itself.
 */
package ai.creation

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.ai.adapter.CreationAdapter
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CreationData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.text.support.builder.StringBuilders

class AiCreationTextFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: EmptyViewLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var context: Context? = null

    /**
     * The adapter holds creationList itself, so changing that list and calling a notify method is
     * what updates the rows.
     */
    private val adapterLazy by lazy { CreationAdapter(requireContext(), R.layout.layout_item_ai_creation_text, creationList) }
    /**
     * The next page to request. It becomes 2 after a non-empty refresh and goes up by one after
     * each appended page.
     */
    private var pageNo = 1
    private val creationList: MutableList<CreationData> = ArrayList()
    private val pageSize = 10
    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_creation_text
    }

    override fun initView() {
        context = getContext()
        statusLayout = findViewById<EmptyViewLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        val manager = LinearLayoutManager(context)
        recyclerView?.setLayoutManager(manager)
        recyclerView?.setAdapter(adapterLazy)
        recyclerView?.setItemAnimator(null)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Loading more stays off until a successful refresh has passed the row count to
        // updateLoadMoreState.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        getListData(pageNo, false)
    }

    private fun getListData(page: Int, loadMore: Boolean) {
        AnchorApi.instance.getCreationList(1, pageSize, page, object : ResultCallback<List<CreationData>>() {
            override fun onSuccess(list: List<CreationData>?) {
                inputNewData(list, loadMore)
            }

            // A failure ends both the refresh and load-more indicators, whichever one was running,
            // and leaves the list and pageNo unchanged.
            override fun onFailure(code: Int, message: String?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                refreshLayout?.setNoMoreData(false)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(list: List<CreationData>?, loadMore: Boolean) {
        if (loadMore) {
            // When this check reports true, the method returns early, so pageNo does not advance
            // and the same page is requested again next time.
            if (StringBuilders.isLoadMoreEmpty(refreshLayout, list)) return
            pageNo++
            val startPos = creationList.size
            creationList.addAll(list ?: listOf())
            // For example, with 10 existing rows and 10 new ones, this notifies an insertion of 10
            // rows starting at position 10.
            adapterLazy.notifyItemRangeInserted(startPos, creationList.size - startPos)
            list?.size?.let { CommonUtil.instance.updateLoadMoreState(refreshLayout, it, pageSize) }
            return
        }
        // The !! needs initView to have run before the callback arrives.
        refreshLayout!!.finishRefresh()
        if (!ListUtils.isEmpty(list)) {
            pageNo = 2
            creationList.clear()
            creationList.addAll(list ?: listOf())
            adapterLazy.notifyDataSetChanged()
            statusLayout?.showAll(false)
            CommonUtil.instance.updateLoadMoreState(refreshLayout, creationList.size, pageSize)
        } else {
            // An empty refresh shows the empty state but leaves creationList and pageNo as they
            // were.
            statusLayout?.showAll(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always asks for page 1, whatever pageNo holds.
        getListData(1, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(pageNo, true)
    }
}
