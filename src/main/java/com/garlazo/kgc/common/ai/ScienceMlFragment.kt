/*
 * Shows a course's lesson groups in an expandable list. newInstance stores the course id under the
 * argument "id", initView reads it back and hands it to the adapter with the watch flag, and
 * initData fetches the groups and refreshes the list. setCanWatch may come before or after the
 * view exists: before, the flag is only stored and initView passes it on; after, the adapter is
 * set up again at once.
 */
package com.garlazo.kgc.common.ai

import android.os.Bundle
import app.ai.adapter.ScienceMlAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.ui.base.TitleBarFragment
import app.util.JudgeUtil
import chen.you.expandable.ExpandableRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiCourseGroupData
import com.garlazo.kgc.bean.AiScienceData

/**
 * 科学知识 目录: the course's chapters and lessons, a page of AiScienceInfoActivity (the same list
 * ScienceMlActivity shows on its own).
 */
class ScienceMlFragment : TitleBarFragment<AiScienceInfoActivity>() {

    companion object {
        @JvmStatic
        fun newInstance(courseId: String?) = ScienceMlFragment().apply {
            arguments = Bundle().apply { putString("id", courseId) }
        }
    }

    private var courseId: String? = null
    /** Whether the lessons open (bought, free or member course); set by AiScienceInfoActivity. */
    private var canWatch = false
    private val mList: ArrayList<AiCourseGroupData> by lazy { ArrayList() }
    private val mAdapter: ScienceMlAdapter by lazy { ScienceMlAdapter(requireContext(), mList) }

    override fun getLayoutId(): Int = R.layout.fragment_science_ml

    override fun initView() {
        courseId = arguments?.getString("id")
        mAdapter.setup(canWatch, courseId)
        findViewById<ExpandableRecyclerView>(R.id.erv)?.setAdapter(mAdapter)
    }

    fun setCanWatch(canWatch: Boolean) {
        this.canWatch = canWatch
        // The isAdded check keeps the lazy adapter from being built before attach, where
        // requireContext() would throw.
        if (isAdded) mAdapter.setup(canWatch, courseId)
    }

    override fun initData() {
        // Clearing first keeps a repeated initData from doubling the groups; on failure the list
        // stays empty.
        mList.clear()
        AnchorApi.getScienceData(courseId, object : ResultCallback<AiScienceData>() {
            override fun onSuccess(data: AiScienceData?) {
                // A missing or empty group list leaves the list and adapter untouched.
                if (data != null && JudgeUtil.isValidList(data.groupList)) {
                    mList.addAll(data.groupList)
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(code: Int, msg: String?) {}
        })
    }
}
