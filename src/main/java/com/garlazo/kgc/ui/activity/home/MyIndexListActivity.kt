/*
 * Shows a fixed set of User names in a ListView beside a letter SideBar, so tapping a letter
 * scrolls to the first name in that group. getListData refills the shared mList in place, sorts it
 * by each user's start value, and tells the lazily created adapter to redraw. initView gives the
 * same adapter to the ListView and installs the sidebar listener, which reads the sorted list at
 * tap time. Because the list is sorted, the first matching entry found by the scan is the top of
 * that letter's block.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.garlazo.kgc.app.AppActivity
import app.home.adapter.IndexedUserAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.User
import com.garlazo.kgc.common.view.indexlist.SideBar

/**
 *    desc    : 我的索引列表
 */
class MyIndexListActivity : AppActivity() {
    companion object {
        fun skipTo(activity: Activity) {
            activity.startActivity(Intent(activity, MyIndexListActivity::class.java))
        }
    }

    /**
     * Backing list shared by the adapter and the sidebar listener. It is only cleared and
     * refilled, never replaced, so both keep seeing the current contents.
     */
    private val mList: MutableList<User> = ArrayList()
    private val mAdapter: IndexedUserAdapter by lazy {
        IndexedUserAdapter(this, mList)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_index_list

    override fun initData() {
        // Fills the list once when the screen loads.
        getListData(1, false)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        val listView = findViewById<ListView>(R.id.rl_base_list)
        listView.adapter = mAdapter
        // 点击侧边字母时跳到第一个以该字母开头的条目
        findViewById<SideBar>(R.id.sidebar).setOnLetterChangedListener { index, letter ->

            for ((index1, value) in mList.withIndex()) {
                // The match ignores case, so a letter "a" matches a start of "A". The break stops
                // at the first match. If no entry matches, the list does not scroll.
                if (letter.equals(value.start, true)) {
                    listView.setSelection(index1)
                    break
                }
            }
        }
    }

    private fun getListData(mPage: Int, isLoadMore: Boolean) {
        // Clearing first means a repeated call replaces the entries instead of adding a second
        // copy of each name.
        mList.clear()    //清空
        mList.add(User("丽丽"))
        mList.add(User("妈妈"))
        mList.add(User("爸爸"))
        mList.add(User("大娃"))
        mList.add(User("二娃"))
        mList.add(User("三娃"))
        mList.add(User("四娃"))
        mList.add(User("五娃"))
        mList.add(User("六娃"))
        mList.add(User("七娃"))
        mList.add(User("喜羊羊"))
        mList.add(User("美羊羊"))
        mList.add(User("懒羊羊"))
        mList.add(User("沸羊羊"))
        mList.add(User("暖羊羊"))
        mList.add(User("慢羊羊"))
        mList.add(User("灰太狼"))
        mList.add(User("红太狼"))
        mList.add(User("孙悟空"))
        mList.add(User("黑猫警长"))
        mList.add(User("舒克"))
        mList.add(User("贝塔"))
        mList.add(User("海尔"))
        mList.add(User("阿凡提"))
        mList.add(User("邋遢大王"))
        mList.add(User("哪吒"))
        mList.add(User("没头脑"))
        mList.add(User("不高兴"))
        mList.add(User("蓝皮鼠"))
        // The list is grouped by initial, so the sidebar listener finds each letter's first entry
        // by scanning.
        mList.sortBy { it.start }


        // Called after sorting, so the list redraws in sorted order and matches the order the
        // sidebar scan relies on.
        mAdapter.notifyDataSetChanged()
    }

}
