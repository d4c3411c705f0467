/*
 * Shows one label's science items in a two-column grid, with pull-to-refresh and paged load-more.
 * newInstance stores the label in the arguments and onCreate reads it back. initView wires up the
 * grid, adapter and refresh listener, and initData requests the first page. Every request goes
 * through getListData, whose success result reaches inputNewData, which either appends a page or
 * replaces the list. mPage and mList are shared by these paths, so refreshData resets mPage to 1
 * before asking again.
 */
package ai.creation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiScienceData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.ui.base.TitleBarFragment
import app.ai.adapter.AiScienceAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import app.text.support.builder.StringBuilders

class AiScienceChildFragment: TitleBarFragment<MainActivity>(),
    OnRefreshLoadMoreListener {

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mStatusLayout: EmptyViewLayout? = null
    private var mRecyclerView: WrapRecyclerView? = null
    private var mContext: Context? = null

    private var label: String? = null
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty load: once page 1
     * arrives it becomes 2, which onLoadMore then asks for.
     */
    private var mPage = 1
    private val limit:Int = 10
    private val mList = ArrayList<AiScienceData>()
    /**
     * Nullable and lazy because context is null until the fragment is attached; it reads the same
     * mList that inputNewData changes.
     */
    private val mAdapter: AiScienceAdapter? by lazy { context?.let {
        AiScienceAdapter(it, R.layout.layout_item_home_ai_science, data = mList)
    } }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_science_child
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        label = arguments?.getString("label")
    }

    companion object {

        @JvmStatic
        fun newInstance(labelId: String) =
            AiScienceChildFragment().apply {
                arguments = Bundle().apply {
                    putString("label", labelId)
                }
            }
    }

    override fun initView() {
        mContext = context
        mStatusLayout = findViewById(R.id.hl_status_layout)

        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        mRecyclerView = findViewById(R.id.rl_base_list)

        val layoutManager = GridLayoutManager(mContext, 2)
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.itemAnimator = null
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(mPage, true)
    }

    override fun initData() {
        getListData(mPage, false)
    }

    fun refreshData(){
        mPage = 1
        getListData(mPage, false)
    }

    private fun getListData(page: Int, isLoadMore:Boolean) {
        AnchorApi.aiScienceList(label, limit, page,
            object : ResultCallback<ArrayList<AiScienceData>>() {
                override fun onSuccess(list: ArrayList<AiScienceData>?) {
                    inputNewData(list, isLoadMore)
                }

                // Stops both indicators and clears the no-more-data flag so the user can pull
                // again; mPage stays as it was.
                override fun onFailure(code: Int, message: String?) {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                    mRefreshLayout!!.setNoMoreData(false)
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(
        data: List<AiScienceData>?,
        isLoadMore:Boolean) {

        if (isLoadMore) {
            // Returning here leaves both mPage and mList unchanged.
            if (StringBuilders.isLoadMoreEmpty(mRefreshLayout, data)) {
                return
            }
            mPage++
            val position = mList.size
            data?.let { mList.addAll(it) }
            mAdapter?.notifyItemRangeInserted(position, mList.size - position)
            data?.size?.let {
                CommonUtil.updateLoadMoreState(mRefreshLayout,
                    it, limit)
            }
            return
        }

        mRefreshLayout!!.finishRefresh()
        // An empty first page shows the status layout and returns without clearing the old items
        // or advancing mPage.
        if (ListUtils.isEmpty(data)) {
            mStatusLayout?.showAll(true)
            return
        }

        mPage++
        mList.clear()
        data?.let { mList.addAll(it) }

        mAdapter?.notifyDataSetChanged()
        mStatusLayout?.showAll(false)
        // After a replace, mList.size equals the size of the page just loaded.
        CommonUtil.updateLoadMoreState(mRefreshLayout,
            mList.size, limit)

    }
}
