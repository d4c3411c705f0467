/*
 * Shows search results for a query handed in from outside, in a pull-to-refresh list with an
 * empty-state view. setSearchData stores the query and type and requests results, and a
 * pull-to-refresh requests them again. Every request goes through loadPage to AnchorApi, whose
 * success result reaches showResult, which replaces or appends rows in the shared dataList that
 * the adapter renders. initView must run before any result arrives, since it binds the views that
 * showResult updates.
 */
package app.ui.home.search

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeSearchBean
import com.garlazo.kgc.ui.activity.home.HomeSearchActivity
import com.garlazo.kgc.widget.StatusLayout
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import app.util2.ResourceUtils
import app.home.adapter.HomeSearchAdapter
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment

class SearchResultFragment : TitleBarFragment<HomeSearchActivity>(), OnRefreshLoadMoreListener, StatusAction {
    companion object {
        @JvmStatic
        fun newInstance() = SearchResultFragment()
    }

    private var context: Context? = null
    private var searchContent: String? = null
    private var searchType: String? = null

    /** 刷新布局 */
    private var refreshLayout: SmartRefreshLayout? = null

    /** 状态布局 */
    private var statusLayout: StatusLayout? = null

    /**
     * The adapter wraps dataList itself, so rows change by mutating dataList and then notifying
     * the adapter. It is null if the fragment has no context when first read in initView.
     */
    private val adapter: HomeSearchAdapter? by lazy {
        getContext()?.let { HomeSearchAdapter(it, this.dataList) }
    }
    /**
     * Reset to 1 by refreshData and incremented after each non-empty result.
     */
    private var page: Int = 1
    private val dataList: MutableList<HomeSearchBean> = ArrayList()
    private val limit: Int = 10
    override fun getLayoutId():Int{ return R.layout.fragment_home_search }

    override fun initView() {
        context = getContext()
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(adapter)
        recyclerView.setItemAnimator(null)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load more starts disabled, and onLoadMore only closes the footer, so results normally
        // arrive through the replacing branch of showResult.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() { }
    private fun loadPage(pageIndex:Int, isLoadMore:Boolean){
        AnchorApi.instance.loadSearchResult(searchContent, searchType, object: ResultCallback<ArrayList<HomeSearchBean>>(){
            override fun onSuccess(data: java.util.ArrayList<HomeSearchBean>?) {
                showResult(data, isLoadMore)
            }

            // A failed request leaves dataList and the status view as they were and only stops the
            // indicators and clears the no-more-data flag.
            override fun onFailure(code: Int, error: String?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                refreshLayout?.setNoMoreData(false)
            }
        })
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun showResult(data: List<HomeSearchBean>? , isLoadMore:Boolean){
        // A load-more result with no items changes nothing except closing the footer.
        if(isLoadMore){
            refreshLayout?.finishLoadMore()
            if (!ListUtils.isEmpty(data)) {
                page++
                val positionStart:Int = dataList.size
                data?.let { dataList.addAll(it) }
                adapter?.notifyItemRangeInserted(positionStart, dataList.size)
                data?.size?.let { it1 -> CommonUtil.updateLoadMoreState(refreshLayout, it1, limit) }
            }
        }else{
            refreshLayout?.finishRefresh()
            // A non-empty refresh replaces every row at once and hides the empty-state view.
            if (!ListUtils.isEmpty(data)) {
                page++
                dataList.clear()
                data?.let { dataList.addAll(it) }
                adapter?.notifyDataSetChanged()
                statusLayout?.hide()
            } else {
                // Rows from an earlier query are cleared first so they do not stay under the
                // empty-state view.
                if(dataList.size > 0){
                    dataList.clear()
                    adapter?.notifyDataSetChanged()
                }
                statusLayout?.show()
                statusLayout?.setIcon(ResourceUtils.getDrawable(R.mipmap.label_no_data_home_search))
                statusLayout?.setHint(getString(R.string.status_layout_no_data1))
            }
        }
    }

    /**
     * Throws if called before initView has found the status layout.
     */
    override fun getStatusLayout(): StatusLayout { return statusLayout!! }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.refreshLayout?.finishLoadMore()
    }

    fun refreshData(){
        page = 1
        loadPage(page, false)
    }

    /**
     * Always a replacing load, so results of a new query replace or clear the previous ones rather
     * than append to them.
     */
    fun setSearchData(searchContent:String?, searchType:String?){
        this.searchContent = searchContent
        this.searchType = searchType
        loadPage(page, false)
    }
}
