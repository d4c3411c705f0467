/*
 * A search screen that shows a history and hot-search panel until a query is submitted, then hides
 * it and shows a four-tab pager of result fragments. initView finds the views and creates the
 * pager adapter, and initData builds the tabs and fragments on top of them, so initData's safe
 * calls do nothing if the views are not set yet. Every entry point (keyboard action, search
 * button, history or hot tag, tab switch) funnels into searchUser. searchUser saves history and
 * hands the query to the fragment of the selected tab. Emptying the text field brings the history
 * panel back.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.view.ClearEditText
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.bean.SearchHotData
import com.garlazo.kgc.common.view.MyTabLayout
import app.ui.home.search.SearchResultFragment as HomeSearchFragment
import com.garlazo.kgc.ui.activity.home.search.SearchView
import app.util.CommonUtil
import app.util.EventTracker
import app.util.HistoryStore
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.skip.image.ImageLoader

class HomeSearchActivity : AppActivity() {

    private var imgBack: ImageView? = null
    private var mEtSearch: ClearEditText? = null
    private var mBtnSearch: TextView? = null
    private var searchView: SearchView? = null
    private var mTabView: MyTabLayout? = null
    private var mViewPager: ViewPager? = null
    private var clData: ConstraintLayout? = null

    /**
     * Fragments are added in labelList order, so page index, tab index and labelList index all
     * line up.
     */
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    private var homeAllFragment: HomeSearchFragment? = null
    private var homeStudentFragment: HomeSearchFragment? = null
    private var homeVideoFragment: HomeSearchFragment? = null
    private var homeTrainFragment: HomeSearchFragment? = null
    /**
     * Set by the tab listener and matched 0..3 in searchUser; starting at 0 sends the first search
     * to the combined tab.
     */
    private var currentPosition: Int = 0

    /**
     * Filled only by the hot-search callback, after being cleared in initData.
     */
    private val hotList : MutableList<SearchHotData> by lazy { ArrayList<SearchHotData>() }
    /**
     * The order of these four labels fixes the page order and which labelId each page receives.
     */
    private val labelList : ArrayList<LabelData> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search
    }

    override fun initData() {
        // Clearing keeps the list at four entries if initData runs again, and the null checks
        // below stop pages being added twice.
        labelList.clear()
        labelList.add(LabelData("home","","综合",0))
        labelList.add(LabelData("student","","人物",0))
        labelList.add(LabelData("video","","视频",0))
        labelList.add(LabelData("train","","训练营",0))
        for (label in labelList){
            when(label.labelId){
                "home"-> {
                    if (homeAllFragment == null) {
                        val fragment = HomeSearchFragment.newInstance()
                        homeAllFragment = fragment
                        mPagerAdapter?.addFragment(fragment)
                    }
                }

                "student"-> {
                    if (homeStudentFragment == null) {
                        val fragment = HomeSearchFragment.newInstance()
                        homeStudentFragment = fragment
                        mPagerAdapter?.addFragment(fragment)
                    }
                }

                "video"-> {
                    if (homeVideoFragment == null) {
                        val fragment = HomeSearchFragment.newInstance()
                        homeVideoFragment = fragment
                        mPagerAdapter?.addFragment(fragment)
                    }
                }

                "train"-> {
                    if (homeTrainFragment == null) {
                        val fragment = HomeSearchFragment.newInstance()
                        homeTrainFragment = fragment
                        mPagerAdapter?.addFragment(fragment)
                    }
                }

            }

        }
        // The adapter is attached only after all four fragments are added.
        mViewPager?.adapter = mPagerAdapter
        mViewPager?.let { mTabView?.setData(R.layout.layout_tab_layout_view, labelList, it) }
        // Switching tabs reruns the search with the current text on the newly selected fragment;
        // with empty text this only shows the hint toast.
        mTabView?.setSelectedPosition { position ->
            currentPosition = position
            searchUser(mEtSearch?.text.toString())
        }

        // The stored history is shown right away, while hot searches arrive later from the
        // network.
        hotList.clear()
        //设置历史数据记录
        searchView?.setHistoryData(HistoryStore.getHistory("home_search_history"))
        // Only a non-empty result reaches the view; on failure or empty data the hot section is
        // never filled.
        AnchorApi.getHotSearch(1, object : ResultCallback<ArrayList<SearchHotData>>() {
            override fun onSuccess(data: ArrayList<SearchHotData>?) {
                if (data!=null&&data.isNotEmpty()){
                    hotList.addAll(data)
                    searchView?.setHotData(hotList)
                }
            }
            override fun onFailure(messageCode: Int, message: String?) {

            }

        })
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        imgBack = findViewById(R.id.imgBack)
        ImageLoader.adjustView(imgBack!!, 50)
        mEtSearch = findViewById(R.id.et_team_search)
        mBtnSearch = findViewById(R.id.btn_search)
        searchView = findViewById(R.id.search_view)
        mTabView = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        clData = findViewById(R.id.cl_data)

        mPagerAdapter = FragmentPagerAdapter(this)
        setOnClickListener(imgBack, mBtnSearch)
        // The Send, Search and Done IME actions, or an Enter key-down, trigger a search; returning
        // true consumes every editor action, not only these.
        mEtSearch?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                searchUser(mEtSearch?.text.toString())
            }
            true
        })

        // History is cleared and then reloaded, so the panel redraws with the now-empty list.
        searchView?.setOnClick{
            HistoryStore.clearHistory("home_search_history")
            searchView?.setHistoryData(HistoryStore.getHistory("home_search_history"))
        }

        // Tapping a tag puts its text in the field and searches it; the non-empty text does not
        // trigger the empty-text branch below.
        searchView?.getFlow()?.setTextListener { s ->
            mEtSearch?.setText(s)
            searchUser(s)
        }

        searchView?.setOnContent { s ->
            mEtSearch?.setText(s.content)
            searchUser(s.content)
        }


        mEtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only clearing the field is handled: results stay visible while typing and are
            // replaced by the history panel (with freshly reloaded history) once the text is
            // empty.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    clData?.setVisibility(View.GONE)
                    searchView?.setHistoryData(HistoryStore.getHistory("home_search_history"))
                    searchView?.setVisibility(View.VISIBLE)
                }
            }

        })
    }

    override fun onClick(view: View) {
        if (view === mBtnSearch) {
            searchUser(mEtSearch?.text.toString())
        } else if (view === imgBack) {
            finish()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun searchUser(searchContent: String?) {
        // A null or empty query shows the hint toast and stops before tracking, saving history or
        // switching panels.
        if (TextUtils.isEmpty(searchContent)) {
            toast(getString(R.string.tv_hint_home_search))
            return
        }
        EventTracker.track("home_usesearch_click")
        //保存历史记录
        CommonUtil.saveHomeSearchHistory("home_search_history", searchContent)
        searchView?.setVisibility(View.GONE)
        clData?.setVisibility(View.VISIBLE)

        hideKeyboard(mEtSearch)
        // Only the selected tab's fragment gets the query, so the other tabs keep their old
        // results until they are selected. For example, position 2 passes labelList[2].labelId,
        // which is "video".
        when(currentPosition){
            0->{
                homeAllFragment?.setSearchData(searchContent, labelList[0].labelId)
            }
            1->{
                homeStudentFragment?.setSearchData(searchContent,labelList[1].labelId)
            }
            2->{
               homeVideoFragment?.setSearchData(searchContent,labelList[2].labelId)
            }
            3->{
                homeTrainFragment?.setSearchData(searchContent,labelList[3].labelId)
            }
        }

    }

}
