/*
 * Shows a paged list of comments for one item whose id arrives through the fragment arguments.
 * initView registers with EventBus, reads the id and wires the list, its adapter and the refresh
 * layout; initData then fetches the first page. getListData asks AnchorApi for one page and hands
 * the result to inputNewData, which either replaces the list or appends to it and advances the
 * page counter. Load-more gestures fetch the next page, and comment events can reload the list or
 * show the empty state.
 */
package app.ai.language

import com.garlazo.kgc.common.appraisal.AppraisalCommonInfoActivity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.text.support.builder.StringBuilders
import com.garlazo.kgc.R
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.CommonCommentData
import app.util.CommonUtil
import g.a0.a.f.appraisal.event.adapter.AiCommonCommentAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.view.EmptyViewLayout
import app.util2.ListUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonCommentFragment : TitleBarFragment<AppraisalCommonInfoActivity?>(), OnRefreshLoadMoreListener {

    companion object {
        @JvmStatic
        fun newInstance(id: String?): CommonCommentFragment {
            // The id is stored under the "id" key, which is the same key initView reads back.
            val args = Bundle()
            args.putString("id", id)
            val fragment = CommonCommentFragment()
            fragment.arguments = args
            return fragment
        }

    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var mLayoutStatusView: EmptyViewLayout? = null
    /**
     * Stays null when no arguments were given, and then getListData makes no request.
     */
    private var id: String? = null // 用于接收传递的参数

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_info_comment
    }

    override fun initView() {
        // This registration is paired with the unregister in onDestroy, so events are delivered
        // only between those two calls.
        EventBus.getDefault().register(this)
        val args: Bundle? = arguments
        if (args != null) {
             id = args.getString("id")
        }

        mLayoutStatusView = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = linearLayoutManager
        // Reading mAdapter here builds it lazily, so dataList is already initialized even though
        // it is declared further down.
        recyclerView?.adapter = mAdapter
        recyclerView?.setItemAnimator(null)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is turned off, so this layout only triggers load-more; reloads come from
        // initData or a code 1 event.
        refreshLayout?.setEnableRefresh(false)

    }


    /**
     * The adapter is given the dataList object itself, so later clear and addAll calls change what
     * it shows before each notify call.
     */
    private val mAdapter: AiCommonCommentAdapter by lazy {
        AiCommonCommentAdapter(context!!, R.layout.layout_item_common_comment, dataList)
    }
    /**
     * This is the next page to request: initData resets it to 1, and each accepted response
     * increments it.
     */
    private var page: Int = 1
    private val dataList = ArrayList<CommonCommentData>()
    private val limit = 10

    override fun initData() {
        page = 1
        getListData(page, false)
    }

    private fun getListData(mPage: Int, isLoadMore: Boolean) {
        // With no id there is nothing to query, so the call returns before any request.
        val id = id ?: return
        AnchorApi.instance.getCommentList(id, limit, mPage, object : ResultCallback<ArrayList<CommonCommentData>>() {
            override fun onSuccess(data: ArrayList<CommonCommentData>?) {
                if (data != null){
                    inputNewData(data, isLoadMore)
                }else{
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                }
            }
            // On failure, any refresh or load-more indicator is finished and marked as failed.
            override fun onFailure(code: Int, msg: String?) {
                refreshLayout?.finishRefresh(false)
                refreshLayout?.finishLoadMore(false)
            }
        })
    }


    /**
     * Example: the first load returns 10 items, so page goes from 1 to 2; a later load-more then
     * requests page 2 and inserts 10 rows starting at position 10.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun inputNewData(data: List<CommonCommentData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            if (StringBuilders.isRefreshInvalid(refreshLayout, data)) {
                return
            }
            page++
            val currentSize: Int = dataList.size
            if (data != null) {
                dataList.addAll(data)
            }
            // Only the appended range is announced, which leaves the existing rows in place.
            mAdapter.notifyItemRangeInserted(currentSize, dataList.size - currentSize)
            data?.let { CommonUtil.instance.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {
            refreshLayout?.finishRefresh()
            // An empty first page returns early, leaving the previous rows and the page number
            // unchanged.
            if (ListUtils.isEmpty(data)) {
                return
            }
            page++
            dataList.clear()
            if (data != null) {
                dataList.addAll(data)
            }
            mAdapter.notifyDataSetChanged()
            // After a non-empty load, showAll is called with false on the status layout.
            mLayoutStatusView?.showAll(false)
            data?.let { CommonUtil.instance.updateLoadMoreState(refreshLayout, it.size, limit) }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getListData(page, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 获取下一个分页数据
        getListData(page, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: BaseEventMap.BaseEvent) {
        when (event) {
            is BaseEventMap.CommentMsg -> {
                // Code 1 reloads the list from page one; code 2 calls showAll with true only when
                // no comments are loaded.
                when (event.code) {
                    1 -> {
                        initData()
                    }

                    2 -> {
                        if (dataList.size <= 0) {
                            mLayoutStatusView?.showAll(true)
                        }
                    }
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
