/*
 * Lets the user type a keyword, search users through AnchorApi and show the matches in a
 * pull-to-refresh list. While the box is empty, a search view with saved history and hot words is
 * shown instead. The keyboard search action, the search button, history tags and hot words all
 * lead to searchUser. searchUser saves the term under "home_student_search_history", swaps the
 * search view for the result list, clears the shared list and requests results. setData then fills
 * that list or shows the empty status.
 */
package com.garlazo.kgc.ui.activity.home.search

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
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.SearchHotData
import app.util.CommonUtil
import app.util.HistoryStore
import app.ai.adapter.AiCommunityAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 * 学生搜索
 */
class HomeStudentSearchActivity : AppActivity(), OnRefreshListener {

    // 返回
    private var imgBack: ImageView? = null

    // 搜索输入框
    private var etSearch: ClearEditText? = null

    // 搜索按钮
    private var btnSearch: TextView? = null

    // 搜索view
    private var searchView: SearchView? = null

    // 状态图
    private var statusLayout: StatusLayout? = null

    //刷新加载
    private var refreshLayout: SmartRefreshLayout? = null

    // 上下文对象
    private var mContext: Context? = null

    /**
     * The adapter is given list. searchUser and setData change that list and then call
     * notifyDataSetChanged to redraw the rows.
     */
    private val adapterLazy = lazy { AiCommunityAdapter(this, R.layout.layout_item_ai_community, list) }
    private val adapter: AiCommunityAdapter by adapterLazy
    private val listLazy = lazy { mutableListOf<CivLifeBroad>() }
    private val list: MutableList<CivLifeBroad> by listLazy
    /**
     * Filled only by initData and handed to the search view as hot words.
     */
    private val hotListLazy = lazy { mutableListOf<SearchHotData>() }
    private val hotList: MutableList<SearchHotData> by hotListLazy

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search_2
    }


    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        mContext = context
        // 返回
        imgBack = findViewById(R.id.imgBack)
        ImageLoader.instance.setRadius(imgBack!!, 50)
        // 搜索输入框
        etSearch = findViewById(R.id.et_team_search)
        // 搜索按钮
        btnSearch = findViewById(R.id.btn_search)
        // 搜索view
        searchView = findViewById(R.id.search_view)
        // 状态图
        statusLayout = findViewById(R.id.hl_status_layout)
        // 刷新加载
        refreshLayout = findViewById(R.id.rl_refresh_layout)

        // Both views are routed to onClick.
        setOnClickListener(imgBack, btnSearch)
        showKeyboard(etSearch)

        val rvTeam = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        rvTeam.layoutManager = LinearLayoutManager(this)
        rvTeam.adapter = adapter
        // With no item animator, replacing every row through notifyDataSetChanged redraws without
        // change animations.
        rvTeam.itemAnimator = null

        refreshLayout?.setOnRefreshListener(this)
        // Load more is off because searchUser fetches the results in one call with no paging.
        refreshLayout?.setEnableLoadMore(false)

        // 设置输入框的输入法中的搜索按钮的回调
        etSearch?.setOnEditorActionListener { _, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN
            ) {
                searchUser(etSearch?.text.toString())
            }
            true
        }

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Typing does not search. Only clearing the box hides the results and reloads history,
            // so terms saved by recent searches appear.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    refreshLayout?.visibility = View.GONE
                    searchView?.setHistoryData(HistoryStore.instance.getHistory("home_student_search_history"))
                    searchView?.visibility = View.VISIBLE
                }
            }
        })

        // After clearing, the history is read back so the view redraws with what remains in the
        // store.
        searchView?.setOnClick {
            HistoryStore.instance.clearHistory("home_student_search_history")
            searchView?.setHistoryData(HistoryStore.instance.getHistory("home_student_search_history"))
        }

        // A history tag is copied into the box and searched like typed text.
        searchView?.getFlow()?.setTextListener { text ->
            etSearch?.setText(text)
            searchUser(etSearch?.text.toString())
        }

        // 点击搜索
        searchView?.setOnContent { hot ->
            etSearch?.setText(hot.keyword)
            searchUser(etSearch?.text.toString())
        }
    }

    override fun initData() {
        // Clearing first stops a repeated initData call from doubling the hot words. A null or
        // empty result, or a failure, leaves the hot section unchanged.
        hotList.clear()
        searchView?.setHistoryData(HistoryStore.instance.getHistory("home_student_search_history"))
        // 查询热门搜索词
        AnchorApi.instance.getHotWords(3,object : ResultCallback<ArrayList<SearchHotData>>(){
            override fun onSuccess(result: ArrayList<SearchHotData>?) {
                if (result != null && result.isNotEmpty()){
                    hotList.addAll(result)
                    searchView?.setHotData(hotList)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        })
    }

    /**
     * Views are matched by identity against the stored references.
     */
    override fun onClick(view: View) {
        if (view === btnSearch) {
            searchUser(etSearch?.text.toString())
        } else if (view === imgBack) {
            finish()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun searchUser(searchContent: String, isRefresh: Boolean = false) {
        // The check reads the box, not searchContent, although every caller passes the box text.
        // On a refresh the spinner must be finished here, or it would keep spinning.
        if (TextUtils.isEmpty(etSearch?.text)) {
            if (isRefresh)refreshLayout?.finishRefresh()
            toast(getString(R.string.tv_hint_home_search))
            return
        }

        // The term is saved before the request, so a search that later fails is still kept in
        // history.
        CommonUtil.instance.saveHomeSearchHistory("home_student_search_history",etSearch?.text.toString())

        searchView?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
        hideKeyboard(etSearch)

        // Old results disappear while the request runs. If the request fails, the list stays empty
        // and no status is shown.
        list.clear()
        adapter.notifyDataSetChanged()

        AnchorApi.instance.searchUsers(searchContent, object : ResultCallback<ArrayList<CivLifeBroad>>() {
            override fun onSuccess(result: ArrayList<CivLifeBroad>?) {
                // Both outcomes end the refresh indicator, whether the search came from a pull or
                // from a tap.
                refreshLayout?.finishRefresh()
                if (result != null) setData(result)
            }

            override fun onFailure(code: Int, msg: String?) {
                refreshLayout?.finishRefresh()
            }
        })
    }



    /**
     * 设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setData(result: MutableList<CivLifeBroad>) {
        // searchUser has already emptied the list. For example, 0 results show only the no-data
        // hint and icon, while 3 results fill three rows and hide the status.
        if (ListUtils.isEmpty(result)) {
            statusLayout!!.show()
            statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            statusLayout!!.setIcon(ContextCompat.getDrawable(context, R.mipmap.label_no_data_home_search))
        } else {
            list.clear()
            list.addAll(result)
            adapter.notifyDataSetChanged()
            statusLayout!!.hide()
        }
    }

    /**
     * Repeats the search for the current box text. isRefresh true lets the empty-text path end the
     * spinner.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchUser(etSearch!!.text.toString(),true)
    }
}
