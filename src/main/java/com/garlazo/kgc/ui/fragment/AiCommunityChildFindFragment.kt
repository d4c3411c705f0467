/*
 * A fragment that shows a paged, pull-to-refresh list of items loaded through
 * AnchorApi.getShortVideoList. newInstance puts label and type into the arguments, initView reads
 * them back and wires the list to the refresh layout, and initData requests page 1. Refresh and
 * setType reset mPage to 1 and replace the list, while load-more requests the current mPage and
 * appends to it. mList is the same list the adapter holds, so it is changed in place and the
 * adapter is notified after each change.
 */
package com.garlazo.kgc.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.HomeShortVideoData
import app.util.CommonUtil
import app.ai.adapter.AiCommunityAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.ui.activity.MainActivity
import app.util2.ListUtils

/**
 *    desc   : 列表 fragment
 */
class AiCommunityChildFindFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener {

    private var mContext: Context? = null
    private var mStatusLayout: EmptyViewLayout? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: WrapRecyclerView? = null
    /**
     * Built on first access, which is setAdapter in initView, and bound to mList itself rather
     * than to a copy.
     */
    private val mAdapter: AiCommunityAdapter? by lazy { context?.let { AiCommunityAdapter(it, R.layout.layout_item_ai_community, mList) } }
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty response, so after
     * page 1 loads, load-more asks for page 2.
     */
    private var mPage = 1
    private var label: String? = null

    private val mList: MutableList<CivLifeBroad> = ArrayList()

    private val limit: Int = 10

    /**
     * Replaced in initView by the "type" argument, whose default in newInstance is 1.
     */
    private var type: Int = 2

    fun getType(): Int {
        return type;
    }

    // switches the type and reloads from the first page
    fun setType(type: Int) {
        this.type = type
        // Resetting the page makes the request below take the replace path instead of appending.
        mPage = 1;
        getListData(mPage, false);
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: List<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            mRefreshLayout!!.finishLoadMore()
            if (!ListUtils.isEmpty(data)) {
                // An empty page leaves mPage unchanged, so the next load-more asks for the same
                // page again.
                mPage++
                val oldSize: Int = mList.size
                data?.let { mList.addAll(it) }
                // Only the new range is announced. For example, 10 old items and 7 new ones give
                // an insert at position 10 with count 7.
                mAdapter?.notifyItemRangeInserted(oldSize, mList.size - oldSize)
                // Gets the size of this batch, not the total, checked against limit.
                data?.let { CommonUtil.isLoadMore(mRefreshLayout, it.size, limit) }
            }
        } else {
            mRefreshLayout!!.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                mPage++
                mList.clear()
                data?.let { mList.addAll(it) }
                mAdapter?.notifyDataSetChanged()
                mStatusLayout?.showAll(false)
                // The list was just replaced, so here its size equals the size of the batch.
                CommonUtil.isLoadMore(mRefreshLayout, mList.size, limit);
            } else {
                // An empty refresh still clears old items and calls showAll(true) instead of
                // false.
                mList.clear();
                mAdapter?.notifyDataSetChanged()
                mStatusLayout?.showAll(true);
            }
        }
    }

    /**
     * The parameter hides the mPage field. The isLoadMore value captured by the callback decides
     * whether results replace or append.
     */
    private fun getListData(mPage: Int, isLoadMore: Boolean) {
        AnchorApi.getShortVideoList(
            limit,
            mPage,
            type,
            label,
            object : ResultCallback<HomeShortVideoData>() {
                override fun onSuccess(data: HomeShortVideoData?) {
                    // A null body only stops both indicators and leaves the list and the page
                    // unchanged.
                    if (data != null) {
                        inputNewData(data.list, isLoadMore)
                    } else {
                        mRefreshLayout!!.finishRefresh()
                        mRefreshLayout!!.finishLoadMore()
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                    // A failure also turns off load-more on the layout.
                    mRefreshLayout!!.setEnableLoadMore(false)
                }
            })
    }

    companion object {
        /**
         * 获取实例
         */
        @JvmStatic
        fun newInstance(labelId: String, type: Int = 1): AiCommunityChildFindFragment {
            val mFragment = AiCommunityChildFindFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("label", labelId)
            bundle.putInt("type", type)
            mFragment.setArguments(bundle)
            return mFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_community_child;
    }

    override fun initData() {
        getListData(mPage, false);
    }

    override fun initView() {
        label = arguments?.getString("label")
        // Throws if the fragment has no arguments, so it must be created with arguments, as
        // newInstance does.
        type = arguments?.getInt("type")!!
        mContext = getContext()
        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        mRecyclerView = findViewById(R.id.rl_base_list)
        val manager = LinearLayoutManager(mContext)
        mRecyclerView?.setLayoutManager(manager)
        mRecyclerView?.setAdapter(mAdapter)
        mRecyclerView?.setItemAnimator(null)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout){
        mPage = 1;
        getListData(mPage, false);
    }

    override fun onLoadMore(refreshLayout: RefreshLayout){
        // No reset here, so this continues from the page that the last successful load moved to.
        getListData(mPage, true);
    }


}
