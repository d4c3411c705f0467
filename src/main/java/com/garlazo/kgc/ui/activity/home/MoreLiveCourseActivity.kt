/*
 * Shows a paged list of live broadcasts with pull-to-refresh and load-more. initData and onRefresh
 * request page 1, and onLoadMore requests the current mPage. getListData fetches a page of up to
 * limit items from MoreLiveCourseAPI and hands it to inputNewData, which replaces or appends rows
 * in mList and notifies the adapter. mPage rises only after a non-empty page arrives, so it always
 * names the next page to fetch. The callbacks dereference the views found in initView with !!, so
 * initView must have set them before a response arrives.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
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
import com.garlazo.kgc.bean.LiveBroadData
import com.garlazo.kgc.common.view.TitleBar
import app.util.CommonUtil
import com.garlazo.kgc.http.api.live.MoreLiveCourseAPI
import com.garlazo.kgc.http.model.HttpData
import app.home.adapter.LiveAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 * 更多直播界面
 */
class MoreLiveCourseActivity:AppActivity(),OnRefreshLoadMoreListener,StatusAction {
    companion object{
        fun skipTo(activity: Activity){
            activity.startActivity(Intent(activity,MoreLiveCourseActivity::class.java))
        }
    }

    private var mStatusLayout: StatusLayout? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Built lazily over mList, so the first access happens in initView when the adapter is
     * attached to the list.
     */
    private val mAdapter by lazy {
        LiveAdapter(this,R.layout.layout_item_more_live_course,mList)
    }
    /**
     * Starts at 1; after page 1 loads it becomes 2, so the next load-more asks for page 2.
     */
    private var mPage = 1 //页码索引
    private val mList = mutableListOf<LiveBroadData>()
    private val limit = 10

    override fun getLayoutId(): Int {
        return R.layout.activity_more_live_course
    }

    private fun getListData(mPage: Int, isLoadMore: Boolean) {
        EasyHttp.get(this).api(MoreLiveCourseAPI()
            .setLimit(limit)
            .setPage(mPage))
            .request(object : OnHttpListener<HttpData<List<LiveBroadData>>> {

                override fun onSucceed(data: HttpData<List<LiveBroadData>>?) {
                    // A null body or a null data list leaves the list and the status view as they
                    // are.
                    if (data != null && data.getData() != null) {
                        // A refresh or first load goes on even when empty, so inputNewData can
                        // show the no-data state.
                        if (!ListUtils.isEmpty(data.getData()) || !isLoadMore) {
                            inputNewData(data.getData(), isLoadMore)
                        } else {
                            // An empty load-more page still ends both the refresh and load-more animations,
                            // or the spinner would keep turning.
                            mRefreshLayout!!.finishRefresh()
                            mRefreshLayout!!.finishLoadMore()
                        }
                    }
                }

                // mPage is not changed here, so the next load-more retries the same page, and
                // setNoMoreData(false) lets load-more be triggered again.
                override fun onFail(e: java.lang.Exception) {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                    mRefreshLayout!!.setNoMoreData(false)
                }
            })

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: List<LiveBroadData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            mRefreshLayout!!.finishLoadMore()
            if (!ListUtils.isEmpty(data)) {
                mPage ++
                val newItemPosition = mList.size
                if (data != null) {
                    mList.addAll(data)
                }
                // Only the appended range is announced; with 10 rows and 4 new items this notifies
                // start 10, count 4.
                mAdapter.notifyItemRangeInserted(newItemPosition, mList.size - newItemPosition)
                if (data != null) {
                    // Passes this page's size, not the total, with limit to updateLoadMoreState.
                    CommonUtil.instance.updateLoadMoreState(mRefreshLayout, data.size, limit)
                }
            }
        } else {
            mRefreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                mPage ++
                mList.clear()
                if (data != null) {
                    mList.addAll(data)
                }
                mAdapter.notifyDataSetChanged()
                mStatusLayout?.hide()
                // Here the total after refresh is the same as page 1's size.
                CommonUtil.instance.updateLoadMoreState(mRefreshLayout, mList.size, limit)
            } else {
                // An empty first page swaps the list for the no-data icon and hint.
                mStatusLayout!!.show()
                mStatusLayout!!.setIcon(
                    R.mipmap.label_no_data_home_search
                )
                mStatusLayout!!.setHint(
                    getString(R.string.status_layout_no_data)
                )
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(mPage, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getListData(mPage, false)
    }

    override fun getStatusLayout(): StatusLayout {
        return mStatusLayout!!
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setTitleContent("更多直播")
        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        val mRlBaseList: WrapRecyclerView = findViewById(R.id.rl_base_list)
        mRlBaseList.setLayoutManager(LinearLayoutManager(this))
        mRlBaseList.setAdapter(mAdapter)
        // With no item animator, inserted or refreshed rows appear without animation.
        mRlBaseList.setItemAnimator(null)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getListData(mPage,false)
    }
}
