/*
 * Shows the user's collections in two tabs, community content and course items, inside a view
 * pager linked to a tab layout. initView builds the labels and the fragments in the same order, so
 * tab i titles fragment i, then binds the pager and passes both to the tab layout; initData does
 * nothing.
 */
package com.garlazo.kgc.ui.activity.home

import app.collection.ui.CommunityFragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.hjq.base.FragmentPagerAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.LabelData
import kotlinx.android.synthetic.main.activity_my_collection_list.*

/**
 *    desc   : 我的收藏
 */
class MyCollectionListActivity : AppActivity() {

    companion object {

        fun skipTo(activity: Activity) {
            val intent = Intent(activity, MyCollectionListActivity::class.java)
            activity.startActivity(intent)
        }

    }

    // lateinit, so any access before initView assigns it throws.
    private lateinit var pagerAdapter : FragmentPagerAdapter<AppFragment<*>>

    private val labelList by lazy {
        ArrayList<LabelData>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collection_list
    }

    override fun initData() {
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        pagerAdapter = FragmentPagerAdapter(this)
        pagerAdapter.apply {
            labelList.apply {
                // Cleared first so that running initView again does not duplicate the labels.
                clear()
                labelList.add(LabelData("","","社区内容",0))
                labelList.add(LabelData("","","课程相关",0))
            }
            addFragment(CommunityFragment.newInstance())
            addFragment(CollectionCourseFragment.newInstance())
        }
        viewpager.apply {
            adapter = pagerAdapter
        }
        // Needs exactly one label per fragment added above, in the same order.
        tabLayout.setData(R.layout.layout_tab_layout_view,labelList,viewpager)
    }
}
