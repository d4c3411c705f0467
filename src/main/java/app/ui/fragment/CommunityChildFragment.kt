package app.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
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
 * One page of the AI community: the posts of one label, newest (type 2) or hottest (type 1)
 * first; the host switches the order through setType.
 */
class CommunityChildFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {

    companion object {
        @JvmStatic
        fun newInstance(label: String, type: Int): CommunityChildFragment {
            val fragment = CommunityChildFragment()
            val bundle = Bundle()
            bundle.putString("label", label)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: EmptyViewLayout? = null
    private var recyclerView: WrapRecyclerView? = null

    private val list: MutableList<CivLifeBroad> = ArrayList()
    private val adapter: AiCommunityAdapter by lazy {
        AiCommunityAdapter(requireContext(), R.layout.layout_item_ai_community, list)
    }
    private var page = 1
    private val pageSize: Int = 10
    private var label: String = "-1"
    private var type: Int = 2

    fun getType(): Int = type

    /** Changes the order and reloads from the first page once the view is there. */
    fun setType(type: Int) {
        if (this.type == type) return
        this.type = type
        if (refreshLayout != null) {
            page = 1
            getListData(1, false)
        }
    }

    private fun getListData(p: Int, isLoadMore: Boolean) {
        AnchorApi.fetchShortVideos(pageSize, p, type, label, object : ResultCallback<HomeShortVideoData>() {
            override fun onFailure(code: Int, message: String?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (!isLoadMore && list.isEmpty()) {
                    statusLayout?.showError { getListData(1, false) }
                }
            }

            override fun onSuccess(data: HomeShortVideoData?) {
                showData(data?.dataList, isLoadMore)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showData(data: List<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            if (StringBuilders.isNoMoreData(refreshLayout, data)) return
            page++
            val oldSize = list.size
            list.addAll(data!!)
            adapter.notifyItemRangeInserted(oldSize, list.size - oldSize)
            CommonUtil.isLoadMore(refreshLayout, data.size, pageSize)
            return
        }
        refreshLayout?.finishRefresh()
        list.clear()
        if (!ListUtils.isEmpty(data)) {
            page++
            list.addAll(data!!)
            statusLayout?.showAll(false)
            CommonUtil.isLoadMore(refreshLayout, list.size, pageSize)
        } else {
            statusLayout?.showAll(true)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(page, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getListData(1, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_community_allow
    }

    override fun initView() {
        label = arguments?.getString("label") ?: "-1"
        type = arguments?.getInt("type", 2) ?: 2
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getListData(page, false)
    }
}
