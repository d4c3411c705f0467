/*
 * Shows one user's question list in pages of 10 fetched from AnchorApi, with pull-to-refresh and
 * load-more from a SmartRefreshLayout. The user id comes from the "id" argument set by newInstance
 * and is read in initView, which must run before initData starts the first fetch. getListData
 * passes each result to inputNewData, which either replaces the list on refresh or appends to it
 * on load-more. It then updates the adapter, the empty view and the refresh state. mPage holds the
 * next page to request and is shared by both paths.
 */
package ai.creation

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.TitleBarFragment
import app.util.CommonUtil
import app.ai.adapter.UserAskAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util2.ListUtils
import app.text.support.builder.StringBuilders
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.common.ai.InfoActivity
import com.garlazo.kgc.common.view.EmptyViewLayout

/**
 * AI一问列表
 */
class UserAskFragment : TitleBarFragment<InfoActivity>(), OnRefreshLoadMoreListener {
    private var userId: String? = ""
    private var mStatusLayout: EmptyViewLayout? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * The adapter is built on first use and wraps mList. It is null if the fragment has no context
     * at that moment, and then every adapter call is skipped.
     */
    private val mAdapter by
        lazy { context?.let { UserAskAdapter(it, R.layout.layout_item_user_trends_ask, mList) } }

    //页码
    private var mPage = 1

    //列表数据
    private val mList = mutableListOf<CivLifeBroad>()

    //页容量
    private val limit = 10

    companion object {
        @JvmStatic
        fun newInstance(userId: String?): UserAskFragment {
            val fragment = UserAskFragment()
            val bundle = Bundle()
            bundle.putString("id", userId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_ai_chat
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        val bundle = getArguments()
        userId = bundle?.getString("id")
        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        recyclerView.itemAnimator = null
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getListData(mPage, false)
        // The empty view is shown first and stays until inputNewData receives a non-empty page.
        mStatusLayout?.showAll(true)
    }

    //获取列表数据
    private fun getListData(page: Int, isLoadMore: Boolean) {
        AnchorApi.instance.getUserAskList(
            userId,
            limit,
            page,
            2, object : ResultCallback<ArrayList<CivLifeBroad>?>() {
                override fun onSuccess(data: ArrayList<CivLifeBroad>?) {
                    inputNewData(data, isLoadMore)
                }

                // The failed request could be a refresh or a load-more, so both animations are
                // stopped. No-more-data is cleared so the user can try loading again.
                override fun onFailure(code: Int, msg: String?) {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                    //设置是否可以加载跟多
                    mRefreshLayout!!.setNoMoreData(false)
                }
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: List<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            //没有数据了 如果需要加载更多或者返回数据为空则直接返回
            if (StringBuilders.isNoMoreData(mRefreshLayout, data)) return
            mPage++
            val oldItemCount: Int = mList.size
            data?.apply {
                mList.addAll(this)
            }
            // Only the new rows are announced: with 10 rows already shown and 10 new ones, this
            // inserts positions 10 to 19.
            mAdapter?.notifyItemRangeInserted(oldItemCount, mList.size - oldItemCount)
            data?.apply {
                CommonUtil.instance.updateLoadMoreState(mRefreshLayout, size, limit)
            }
        } else {
            //返回刷新
            mRefreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                // After a refresh fetches page 1, mPage becomes 2, so the next load-more asks for
                // page 2.
                mPage++
                mList.clear()
                data?.apply {
                    mList.addAll(this)
                }
                mAdapter?.notifyDataSetChanged()
                mStatusLayout?.showAll(false)
                CommonUtil.instance.updateLoadMoreState(mRefreshLayout, mList.size, limit)
            } else {
                //没有数据显示空
                mStatusLayout!!.showAll(true)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page counter is reset before page 1 is fetched, and inputNewData advances it only
        // when that page has data.
        mPage = 1
        getListData(1, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(mPage, true)
    }
}
