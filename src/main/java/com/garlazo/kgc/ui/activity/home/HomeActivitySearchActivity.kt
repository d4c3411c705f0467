/*
 * Shows a keyword search screen for activities, with a panel of search history and hot searches
 * that is swapped for a pull-to-refresh result list. The IME action, the search button, a tapped
 * history tag and a picked content item all lead to searchUser. searchUser saves the keyword,
 * hides the panel, empties mList and calls AnchorApi.searchActivity, whose success hands the rows
 * to setData. The adapter renders mList, so the list must change only through that
 * clear-then-notify path. Clearing the field brings the history panel back, and initData fills it
 * before any search runs.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.ClearEditText
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.ActivityData
import com.garlazo.kgc.bean.SearchHotData
import app.util2.ListUtils
import app.home.adapter.ActivityAdapter
import com.garlazo.kgc.ui.activity.home.search.SearchView
import app.util.CommonUtil
import app.util.HistoryStore
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.widget.StatusLayout

/**
 * desc   :首页搜索
 */
class HomeActivitySearchActivity : AppActivity(), OnRefreshListener{
    private var imgBack : ImageView? = null
    private var mEtSearch: ClearEditText? = null
    private var mBtnSearch: TextView? = null
    private var searchView : SearchView? = null
    private var mStatusLayout: StatusLayout? = null

    private var mRefreshLayout: SmartRefreshLayout? = null


    private var mContext: Context? = null


    //设置适配器
    private val mAdapter: ActivityAdapter by lazy {
        // The adapter holds the mList instance itself, so setData's in-place clear and addAll show
        // up after notifyDataSetChanged without passing a new list.
        ActivityAdapter(
            this,
            R.layout.layout_item_activity_home,
            mList
        )
    }

    /**
     * 活动数据实体集合
     */
    private val mList : MutableList<ActivityData> by lazy {
        ArrayList()
    }

    private val hotList : MutableList<SearchHotData> by lazy {
        ArrayList()
    }


    override fun getLayoutId(): Int {
      return R.layout.activity_home_search_1
    }

    override fun initView() {
        mContext = context

        imgBack = findViewById(R.id.imgBack)
        ImageLoader.setRadius(imgBack!!, 50)

        mEtSearch = findViewById(R.id.et_team_search)
        mBtnSearch = findViewById(R.id.btn_search)
        searchView = findViewById(R.id.search_view)
        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)


        // Both views then route taps to onClick, which tells them apart by reference equality.
        setOnClickListener(imgBack,mBtnSearch)


        mEtSearch?.hint = "搜索你感兴趣的活动"

        setSearchKeyword(mEtSearch)

        //列表
        val recyclerView : WrapRecyclerView = findViewById(R.id.rl_base_list)
        recyclerView.layoutManager =
            LinearLayoutManager(
                context
            )
        recyclerView.adapter = mAdapter
        // With no item animator, the full-list notifyDataSetChanged calls in searchUser and
        // setData redraw rows without change animations.
        recyclerView.itemAnimator = null

        //下拉刷新
        mRefreshLayout?.setOnRefreshListener(this)
        // Only pull-to-refresh is active; it re-runs the current query through onRefresh instead
        // of paging.
        mRefreshLayout?.setEnableLoadMore(false)

        //搜索
        mEtSearch?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                // The Enter key only counts on ACTION_DOWN, so a hardware Enter press does not
                // search twice.
                searchUser(mEtSearch?.text.toString())
            }
            // Returning true consumes every editor action, including ones that start no search.
            true
        }

        //输入清空时，显示搜索历史
        mEtSearch?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The panel comes back only when the text becomes empty, and history is re-read
                // from HistoryStore each time. Typing more text does not hide it or start a
                // search.
                if (editable.isEmpty()){
                    mRefreshLayout?.visibility = View.GONE
                    //获取搜索历史；
                    searchView?.setHistoryData(
                        HistoryStore.getHistory("home_activity_search_history"))
                    searchView?.visibility = View.VISIBLE

                }

            }

        })
        //清除历史记录
        searchView?.setOnClearClick {
            // Re-reading after clearing makes the panel show the now-empty history.
            HistoryStore.clearHistory("home_activity_search_history")
            searchView?.setHistoryData(
                HistoryStore.getHistory("home_activity_search_history"))
        }
        //搜索历史点击事件
        searchView?.getFlow()?.setTextListener { text ->
            mEtSearch?.setText(text)
            // setText fires the TextWatcher, but the text is non-empty, so the panel is left to
            // searchUser to hide.
            searchUser(mEtSearch?.text.toString())
        }


        searchView?.setOnContent {
            mEtSearch?.setText(it.name)
            searchUser(mEtSearch?.text.toString())
        }

    }



    override fun onClick(view: View) {
        if (view === mBtnSearch) {
            searchUser(mEtSearch?.text.toString())
        }else if (view === imgBack) {
            finish()
        }

    }


    /**
     * 搜索活动
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun searchUser(searchContent: String,isRefresh: Boolean = false) {
        // This tests the field's text rather than searchContent. On a refresh it must still call
        // finishRefresh, or the refresh indicator would stay.
        if (TextUtils.isEmpty(mEtSearch?.text)) {
            if (isRefresh) {
                mRefreshLayout?.finishRefresh()
            }
            toast("搜索你感兴趣的活动")
            return
        }
        // The keyword is stored before the request, so it stays in history even if the search
        // fails.
        CommonUtil.saveHomeSearchHistory("home_activity_search_history",mEtSearch?.text.toString())
        searchView?.visibility = View.GONE
        mRefreshLayout?.visibility = View.VISIBLE

        //隐藏软件盘
        hideKeyboard(mEtSearch)

        //清空旧数据
        mList.clear()
        // Old results vanish while the request runs. On failure the list stays empty and the
        // status layout is left as it was.
        mAdapter.notifyDataSetChanged()

        AnchorApi.searchActivity(searchContent,object : ResultCallback<ArrayList<ActivityData>>(){
            override fun onSuccess(result: ArrayList<ActivityData>?) {
                mRefreshLayout?.finishRefresh()
                // A null result leaves the list empty with no empty-state message.
                result?.let { setData(it) }

            }

            override fun onFailure(code: Int, message: String?) {
                mRefreshLayout?.finishRefresh()
            }
        })

    }


    /**
     * 显示数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setData(result : List<ActivityData>) {
        // A non-empty result replaces the list and hides the status layout. An empty one shows the
        // no-data hint and icon over the already-cleared list.
        if (!ListUtils.isEmpty(result)) {
            mList.clear()
            mList.addAll(result)
            mAdapter.notifyDataSetChanged()
            mStatusLayout!!.hide()
        } else {
            mStatusLayout!!.show()
            mStatusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            mStatusLayout!!.setIcon(ContextCompat.getDrawable(context,R.mipmap.label_no_data_home_search))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // isRefresh = true makes an empty field still stop the refresh spinner.
        searchUser(mEtSearch!!.text.toString(),true)
    }

    override fun initData() {
        // Clearing first keeps a repeated initData from doubling the hot entries.
        hotList.clear()
        searchView?.setHistoryData(HistoryStore.getHistory("home_activity_search_history"))//传值
        // A failed or empty response leaves the hot section without data, and no error is shown.
        AnchorApi.getHotSearchList(2, object : ResultCallback<ArrayList<SearchHotData>?>() {
            override fun onSuccess(result: ArrayList<SearchHotData>?) {
                if (result != null && result.isNotEmpty()) {
                    hotList.addAll(result)
                    searchView?.setHotData(hotList) //传值
                }
            }

            override fun onFailure(code: Int, message: String?) {

            }

        })
    }

    /**
     * 搜索框: one line, with the keyboard's action key as search (the editor action listener
     * searches on it)
     */
    private fun setSearchKeyword(editText: ClearEditText?) {
        editText?.setSingleLine()
        editText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
    }
}
