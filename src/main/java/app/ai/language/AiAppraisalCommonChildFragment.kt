/*
 * Shows one label's appraisal entries as a pull-to-refresh list, fetched in pages of 15.
 * newInstance stores the label id and type in the arguments, and initView reads them back and
 * wires up the list, the refresh layout and the adapter. initData then asks for page 1. Refresh
 * and load-more both go through loadData, whose callback hands the result to updateList, which
 * either appends a page or replaces the whole list. Between calls, page holds the number of the
 * next page that a load-more will ask for.
 */
package app.ai.language

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AppraisalData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.ui.base.TitleBarFragment
import g.a0.a.f.appraisal.event.adapter.AiCommonAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.text.support.builder.StringBuilders
import app.util2.ListUtils
import app.util.CommonUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class AiAppraisalCommonChildFragment : TitleBarFragment<MainActivity>() , OnRefreshLoadMoreListener{

    companion object{
        @JvmStatic
        fun newInstance(labelId:String,labelType:String?) : AiAppraisalCommonChildFragment{
            val fragment = AiAppraisalCommonChildFragment()
            val bundle = Bundle()
            bundle.putString("label" , labelId)
            bundle.putString("type" , labelType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var statusLayout: EmptyViewLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView : WrapRecyclerView? = null
    private var context : Context? = null

    /**
     * Created lazily on first use in initView, by which time the fragment is attached and list
     * already exists; using it before attachment would make getContext()!! throw. updateList
     * follows each change to list with a notify call on this adapter.
     */
    private val adapter: AiCommonAdapter by lazy {
        AiCommonAdapter(getContext()!!, R.layout.layout_item_home_ai_appraisal_common,list)
    }
    /**
     * A refresh always asks for page 1 whatever this holds; only load-more reads it.
     */
    private var page = 1
    private val list: MutableList<AppraisalData> = ArrayList<AppraisalData>()
    private val limit: Int = 15
    private var label :String? = ""
    private var labelType :String? = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_appraisal_common_child
    }

    override fun initView() {
        label = arguments?.getString("label")
        labelType = arguments?.getString("type")
        context = getContext()
        statusLayout = findViewById<EmptyViewLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = linearLayoutManager
        // Only the label id is sent to the server in loadData; labelType reaches only the adapter.
        adapter.setLabelType(labelType)
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        loadData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    private fun loadData(isLoadMore:Boolean){
        // Example: once a refresh has set page to 2, a load-more sends limit 15 and page 2, and a
        // successful append moves page to 3.
        AnchorApi.getAppraisalList(limit,if (isLoadMore) page else 1,label,object : ResultCallback<ArrayList<AppraisalData>>(){
            override fun onSuccess(bean: ArrayList<AppraisalData>?) {
               updateList(bean,isLoadMore)
            }

            override fun onFailure(code: Int, message: String?) {
                // Both finish calls run whichever kind of load failed, so either spinner stops,
                // and clearing the no-more-data flag lets the user try loading more again.
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }

        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(data2:List<AppraisalData>? , isLoadMore:Boolean){
        //正在上拉加载
        if (isLoadMore) {
            // If the helper reports no more data, the method returns before page is advanced, so
            // the same page is requested next time.
            if (StringBuilders.checkNoMoreData(refreshLayout, data2)) {
                return  //没有更多数据
            }
            //当前页码累加
            page ++
            val startPos = list.size
            if (data2 != null) {
                list.addAll(data2)
            }
            // Example: with 15 rows shown and 15 more received, startPos is 15 and rows 15 to 29
            // are announced as inserted.
            adapter.notifyItemRangeInserted(startPos, list.size - startPos)
            if (data2 != null) {
                CommonUtil.isLoadMore(refreshLayout, data2.size, limit)
            }
            //刷新
        } else {
            refreshLayout!!.finishRefresh()
            // An empty or null refresh result leaves the shown rows, page and status layout
            // unchanged; only the refresh spinner is stopped.
            if (!ListUtils.isEmpty(data2)) {
                // A refresh loads page 1, so this makes the next load-more ask for
                // page 2.
                page = 2
                list.clear()
                if (data2 != null) {
                    list.addAll(data2)
                }
                adapter.notifyDataSetChanged()
                statusLayout?.showAll(false)
                CommonUtil.isLoadMore(refreshLayout, list.size, limit)
            }
        }
    }

}
