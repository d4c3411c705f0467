/*
 * A screen that shows the user's own posts as four tabs in a view pager. initView fills a title
 * list and the pager adapter in the same order, so title i labels fragment i. tabLayout.setData
 * then joins the titles to the pager. skipTo opens the screen with no extras.
 */
package com.garlazo.kgc.common.ai

import ai.creation.AiCreationTextFragment

import ai.creation.AiCreationAskFragment

import ai.creation.AiCreationAiFragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.hjq.base.FragmentPagerAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.LabelData
import kotlinx.android.synthetic.main.activity_my_creation_list_new.*

/**
 *    desc   : 我的发布
 */
class MyCreationListActivity : AppActivity() {

    companion object {
        fun skipTo(activity:Activity){
            activity.startActivity(
                Intent(
                    activity,
                    MyCreationListActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_creation_list_new
    }
    // This list is cleared at the start of initView, so a repeated call cannot add the titles
    // twice.
    private val labelList by lazy { arrayListOf<LabelData>() }

    // The adapter is created in initView, and reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>


    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        mPagerAdapter = FragmentPagerAdapter(this)
        labelList.clear()
        labelList.apply {
            // Only the title argument is filled in. The order must match the addFragment calls
            // below: 图文视频 goes with the text fragment, 提问 and 文章 with the ask fragment, and AI创作
            // with the AI fragment.
            add(LabelData("", "", "图文视频", 0))
            add(LabelData("", "", "提问", 0))
            add(LabelData("", "", "AI创作", 0))
            add(LabelData("", "", "文章", 0))
        }
        mPagerAdapter.addFragment(AiCreationTextFragment())
        mPagerAdapter.addFragment(AiCreationAskFragment.newInstance())
        mPagerAdapter.addFragment(AiCreationAiFragment())
        // The fourth tab reuses the ask fragment, but with the argument 4, unlike the tab above
        // that was built with no argument.
        mPagerAdapter.addFragment(AiCreationAskFragment.newInstance(4))
        viewpager.adapter = mPagerAdapter
        // This call comes after the adapter is set, so the pager it receives already holds all
        // four fragments.
        tabLayout.setData(R.layout.layout_tab_layout_view, labelList, viewpager)
    }

    override fun initData() {
    }
}
