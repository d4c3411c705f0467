/*
 * Shows a two-column grid of AI-use items for one label, loaded through AnchorApi inside a
 * SmartRefreshLayout. newInstance stores the label id and name as arguments. initView reads them
 * back, wires the views and the adapter, and initData makes the first request. Every request goes
 * through getListData, whose callback passes the result to showListData. showListData either
 * replaces dataList on a refresh or appends to it on a load-more, then updates the page counter
 * and the empty-state StatusLayout. The adapter is built from dataList, which showListData changes
 * before notifying the adapter.
 */
package ai.creation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.ai.adapter.AiUseAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiUseData
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.widget.StatusLayout

class AiUseChildFindFragment : TitleBarFragment<MainActivity>(),
    OnRefreshLoadMoreListener, StatusAction
{

    companion object
    {
        @JvmStatic fun newInstance(labelId : String, name :String?) : AiUseChildFindFragment
        {
            val fragment = AiUseChildFindFragment()

            val bundle = Bundle()

            // These argument keys must match the ones read back in initView.
            bundle.putString("label", labelId)

            bundle.putString("name", name)

            fragment.setArguments(bundle)

            return fragment
        }
    }

    private var refreshLayout : SmartRefreshLayout? = null
    private var statusLayout : StatusLayout? = null
    private var recyclerView : WrapRecyclerView? = null
    private var mContext : Context? = null
    // Built on first access, which is setAdapter in initView; context!! throws if the fragment is
    // not attached at that moment.
    private var adapterLazy :  Lazy<AiUseAdapter> = lazy {
        AiUseAdapter(context!!, R.layout.layout_item_home_ai_use, dataList)
    }
    private val adapter : AiUseAdapter by adapterLazy
    private var name : String? = null
    private var label : String? = ""
    // Next-page counter: onRefresh resets it to 1 and only a non-empty result increments it, so
    // one successful refresh leaves it at 2.
    private var page : Int = 1
    private val dataList =  ArrayList<AiUseData>()
    private val limit : Int = 10

    private  fun getListData(pageNum : Int, loadMore : Boolean)
    {
        // The request carries only the label, and both outcomes come back through this callback.
        AnchorApi.api.fetchAiUseList(label,object : ResultCallback<ArrayList<AiUseData>>(){
            override fun onSuccess(result: ArrayList<AiUseData>?) {
                showListData(result, loadMore)
            }

            override fun onFailure(code: Int, message: String?) {
                // On failure both spinners are stopped and the no-more-data flag is cleared so the
                // user can pull again; dataList and page stay as they were.
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }
    @SuppressLint("NotifyDataSetChanged")
    private  fun showListData(result : List<AiUseData>?, isNext: Boolean) {

        if(isNext)
        {
            refreshLayout!!.finishLoadMore()
            // An empty load-more page returns before page++, so the counter does not advance.
            if(ListUtils.isEmpty(result))
            {
               return
            }

            page++

            val positionStart: Int = dataList.size

            result?.let { dataList.addAll(it) }
            adapter.notifyItemRangeInserted(positionStart, dataList.size)
        }
        else
        {
            refreshLayout!!.finishRefresh()
            // A non-empty refresh replaces the whole list; an empty one leaves dataList as it was
            // and only shows the empty icon with a blank hint.
            if(!ListUtils.isEmpty(result))
            {
                page++
                dataList.clear()
                result?.let { dataList.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout!!.hide()
            }
            else
            {
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.icon_empty_ai)
                statusLayout!!.setHint("")
            }
        }

    }
    override fun onLoadMore(refreshLayout: RefreshLayout)
    {
        getListData(page, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout)
    {
        // Resetting before the request means a refresh always restarts the count from page 1.
        page = 1

        getListData(1, false)
    }

    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView has looked up the status layout.
        return statusLayout!!
    }

    override fun initData()
    {
        getListData(page, false)
    }

    override fun initView()
    {
        label = arguments?.getString("label")
        name = arguments?.getString("name")
        mContext = context
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        // Two items per row.
        var layoutManager : GridLayoutManager? = GridLayoutManager(mContext, 2)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load-more is disabled, so only initData and pull-to-refresh issue requests unless it is
        // enabled again.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_home_ai_use_child
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
