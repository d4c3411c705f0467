/*
 * Shows a paged list of posts for one topic, passed in through the "name" extra, with
 * pull-to-refresh and load-more. initView sets up the RecyclerView, adapter and refresh listener,
 * then initData fetches the first page. onRefresh and onLoadMore both go through requestList with
 * the current page. Successful responses reach applyListData, which moves page forward only after
 * a non-empty result, so page always holds the next page to ask for.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.CivLifeBroad
import app.util.CommonUtil
import app.ai.adapter.AiCommunityAdapter
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.http.api.common.TalkListApi
import com.garlazo.kgc.http.model.HttpData
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

class TalkListActivity : AppActivity(), OnRefreshLoadMoreListener,
    StatusAction {
    companion object {
        /**
         * Only the "name" extra is read in this class, by initView for the title and by
         * requestList as the topic.
         */
        fun skipTo(activity: Activity, id: String, talk: String) {
            val intent = Intent(activity, TalkListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", talk)
            activity.startActivity(intent)
        }
    }

    private var refreshLayout : SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null

    /**
     * Next page to request: it starts at 1, goes back to 1 on refresh, and rises after each
     * non-empty page. For example, a first load with results sets it to 2, so the next load-more
     * asks for page 2.
     */
    private var page = 1

    private val dataList : MutableList<CivLifeBroad> = mutableListOf()
    /**
     * The adapter is built on the same dataList instance, so changing dataList and then notifying
     * the adapter is how the screen updates.
     */
    private val adapter : AiCommunityAdapter by lazy { AiCommunityAdapter(this, R.layout.layout_item_ai_community, dataList) }

    private val limit = 10
    override fun getLayoutId() = R.layout.activity_my_talk_list

    override fun initView() {
        var talkName = getString("name")
        // The "#" is removed only from the shown title, so "#travel" displays as "travel";
        // requestList still sends the full name.
        if (talkName.startsWith("#")){
            talkName = talkName.substring(1)
        }
        findViewById<TextView>(R.id.tv_content).text = talkName
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView : WrapRecyclerView= findViewById(R.id.rl_base_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // 设置点击监听器
        setOnClickListener(findViewById<ImageView?>(R.id.iv_back), findViewById<ImageView?>(
            R.id.imgAdd))
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    override fun onClick(view: View) {
        when(view) {
            findViewById<ImageView?>(R.id.iv_back) ->
                finish()
            findViewById<ImageView?>(R.id.imgAdd) -> {
                CommonSkip.skipToReleaseContent(this, 1)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always asks for page 1. page moves forward again only when that request returns
        // items.
        page = 1
        requestList(page, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestList(page, true)
    }

    override fun initData() {
        requestList(page, false)
    }

    private fun requestList(page: Int, loadMore: Boolean) {
        EasyHttp.get(this).api(
            TalkListApi()
                .setTalkId(getString("name"))
                .setLimit(limit)
                .setPage(page)
        )
            .request(object : OnHttpListener<HttpData<MutableList<CivLifeBroad>>> {
                override fun onSucceed(data: HttpData<MutableList<CivLifeBroad>>?) {
                    // A null or empty page goes through applyListData too, which stops the
                    // indicators and shows the empty state.
                    data?.let { responseBody -> applyListData(responseBody.data, loadMore) }
                }

                override fun onFail(e: Exception) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    refreshLayout?.setEnableLoadMore(false) // 失败不应该让页码增加，也不能上拉加载更多
                }
            })
    }
    /**
     * A refresh replaces the whole list, so it uses notifyDataSetChanged instead of range updates.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applyListData(list: MutableList<CivLifeBroad>?, loadMore: Boolean) {
        if (loadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty load-more page only stops the footer spinner; the list and page stay as
            // they are.
            if (ListUtils.isEmpty(list)) {
                return
            }
            ++page
            // New rows go after the old ones. With 10 items shown and 10 more fetched, the
            // inserted range starts at 10 with a count of 10.
            val positionStart: Int = dataList.size
            list?.let { dataList.addAll(it) }
            adapter.notifyItemRangeInserted(positionStart, dataList.size - positionStart)
            // Both branches pass updateLoadMoreState the size of the page just fetched, because
            // after a refresh dataList holds only that page.
            list?.let { CommonUtil.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else {
            refreshLayout?.finishRefresh()
            val notEmptyList = !ListUtils.isEmpty(list)
            if (notEmptyList) {
                ++page
                dataList.clear()
                list?.let { dataList.addAll(it) }
                adapter.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.updateLoadMoreState(refreshLayout, dataList.size, limit)
            } else {
                // An empty refresh clears the old rows and shows the no-data icon and hint,
                // leaving page at 1.
                dataList.clear()
                adapter.notifyDataSetChanged()
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            }
        }
    }
}
