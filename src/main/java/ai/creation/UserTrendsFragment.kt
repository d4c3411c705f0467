/*
 * Shows a user's trend posts as a paged list with pull-to-refresh and load-more. initView reads
 * the user id, attaches the lazily built adapter (backed by dataList) to the RecyclerView, and
 * registers this fragment as the refresh and load-more listener. initData and onRefresh load with
 * isLoadMore false; onLoadMore loads with isLoadMore true. Every response goes through applyData.
 * On refresh it replaces dataList, and on load-more it appends. It advances pageNum only when the
 * page is non-empty, and it switches the empty status layout.
 */
package ai.creation

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.TitleBarFragment
import app.util.CommonUtil
import app.ai.adapter.UserTrendsAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.view.CommonSkip
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.common.ai.InfoActivity
import com.garlazo.kgc.common.view.EmptyViewLayout

class UserTrendsFragment : TitleBarFragment<InfoActivity>(), OnRefreshLoadMoreListener {

    //状态布局
    private var statusLayout: EmptyViewLayout? = null

    //刷新布局
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Next page to request. It starts at 1 and goes up by one after each non-empty page, so a
     * refresh that returns items leaves it at 2 for the first load-more.
     */
    private var pageNum: Int = 1
    private val dataList: MutableList<CivLifeBroad> = mutableListOf()
    private val pageSize = 10
    private var userId: String? = ""

    companion object {
        /**
         * @param userId 用户ID
         */
        @JvmStatic
        fun newInstance(userId: String?): UserTrendsFragment {
            val fragment = UserTrendsFragment()
            val bundle = Bundle()
            bundle.putString("id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 加载动态列表
     */
    private fun loadTrends(page: Int, isLoadMore: Boolean) {
        AnchorApi.getUserTrendList(
            userId, pageSize, page, 1, object : ResultCallback<ArrayList<CivLifeBroad>>() {
                override fun onSuccess(data: ArrayList<CivLifeBroad>?) {
                    applyData(data, isLoadMore)
                }

                override fun onFailure(code: Int, msg: String?) {
                    // On failure both indicators are finished, whichever was running.
                    // setNoMoreData(false) keeps load-more available so the user can try again.
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.setNoMoreData(false)
                }
            }
        )
    }

    //列表适配器
    private val adapterLazy: Lazy<UserTrendsAdapter?> = lazy {
        // Runs on the first read of adapter, which happens in initView. The lazy keeps whatever it
        // returns, including null, so a missing context at that moment leaves adapter null for the
        // fragment's lifetime.
        val context = context
        if (context != null) {
            return@lazy UserTrendsAdapter(
                context,
                R.layout.layout_item_user_trends, dataList
            )
        } else {
            return@lazy null
        }
    }

    // 使用属性委托将 lazy 赋值给 adapter 属性
    private val adapter: UserTrendsAdapter? by adapterLazy

    @SuppressLint("NotifyDataSetChanged")
    private fun applyData(list: List<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout?.finishLoadMore()
            // An empty load-more page leaves dataList and pageNum unchanged, so the next load-more
            // asks for the same page.
            if (ListUtils.isEmpty(list)) {
                return
            } else {
                pageNum++
            }
            // Old size is the insert position. For example, with 10 items and 7 new, the adapter
            // is told that 7 items were inserted starting at position 10.
            val biggerData = dataList.size

            if (list != null) {
                dataList.addAll(list)
            }
            adapter?.notifyItemRangeInserted(biggerData, dataList.size - biggerData)
            if (list != null) {
                // Passes this page's size alone, while the refresh path passes the whole list
                // size; right after a refresh the two are equal.
                CommonUtil.updateLoadMoreState(refreshLayout, list.size, pageSize)
            }

        } else {
            refreshLayout?.finishRefresh()

            val isEmpty = ListUtils.isEmpty(list)
            if (!isEmpty) {
                pageNum++

                dataList.clear()
                if (list != null) {
                    dataList.addAll(list)
                }

                // 数据改变，通知适配器更新
                adapter?.notifyDataSetChanged()
                statusLayout?.showAll(false)
                CommonUtil.updateLoadMoreState(refreshLayout, dataList.size, pageSize)
            } else {
                // An empty refresh clears stale items and shows the empty state. pageNum is not
                // advanced, so it stays 1 after onRefresh.
                dataList.clear()
                // 数据改变，通知适配器更新
                adapter?.notifyDataSetChanged()
                statusLayout?.showAll(true)

                // The clickable empty view is enabled only when CommonUtil.isSelf accepts the id;
                // a null userId skips this.
                if (userId?.let { CommonUtil.isSelf(it) } == true) statusLayout?.setClickShow(true)
            }
        }
    }

    /**
     * @param refreshLayout 刷新布局对象
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadTrends(pageNum, true)
    }

    override fun initData() {
        loadTrends(pageNum, false)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        userId = arguments?.getString("id")

        val llDynamic: WrapRecyclerView = findViewById(R.id.rl_base_list)
        llDynamic.let {
            // 垂直布局管理器
            it.layoutManager = LinearLayoutManager(context)
            // 设置适配器
            it.adapter = adapter
            // 取消条目动画效果
            it.itemAnimator = null
        }

        statusLayout = findViewById(R.id.hl_status_layout)
        // 设置刷新监听器
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // The right-hand action of the empty state opens the release-content screen; context is
        // cast to Activity.
        statusLayout?.setOnRightClick {
            //跳转至发布动态
            CommonSkip.skipToReleaseContent(context as Activity, 1)
        }

    }

    //主要用于下拉刷新功能，当用户下拉列表并触发刷新操作时，会调用这个方法来处理相关的逻辑。
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets paging so the refresh asks for page 1; a non-empty result then moves pageNum to
        // 2.
        pageNum = 1
        loadTrends(pageNum, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_trends
    }

    // 缓存按资源ID查找到的View
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    // 通过资源ID获取View并缓存结果
    fun findViewCached(resId: Int): View? {
        // Stores each found view by resource id. The non-local return skips caching when the view
        // or the id is not found.
        return viewCache.getOrPut(resId) {
            view?.findViewById(resId) ?: return null
        }
    }
}
