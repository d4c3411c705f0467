/*
 * Shows a science item's course groups in an expandable list. skipTo starts the screen with the
 * item id as the "id" extra, and initView reads it back. initView then binds the adapter to the
 * shared group list. initData fetches that item's groups, copies them into the list and refreshes
 * the adapter.
 */
package com.garlazo.kgc.common.ai

import android.app.Activity
import android.content.Intent
import chen.you.expandable.ExpandableRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiCourseGroupData
import com.garlazo.kgc.bean.AiScienceData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.app.AppActivity
import app.ai.adapter.ScienceMlAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.JudgeUtil

class ScienceMlActivity : AppActivity() {

    companion object {

        /**
         * 跳转
         * @param scienceId id
         */
        fun skipTo(activity: Activity, scienceId: String?) {
            val intent = Intent(activity, ScienceMlActivity::class.java)
            // The "id" key must match the one read by getString in initView.
            intent.putExtra("id", scienceId)
            activity.startActivity(intent)
        }
    }

    private var scienceId: String? = null
    private var mStatusLayout: EmptyViewLayout? = null
    private var mRecyclerView: ExpandableRecyclerView? = null
    /**
     * The adapter keeps this same list instance, so the list is refilled in place and the adapter
     * is notified instead of replacing it.
     */
    private val mList: ArrayList<AiCourseGroupData> by lazy { ArrayList() }
    private val mAdapter: ScienceMlAdapter by lazy { ScienceMlAdapter(this, mList) }

    override fun getLayoutId(): Int = R.layout.activity_ai_science_ml

    override fun initView() {
        scienceId = getString("id")
        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRecyclerView = findViewById(R.id.erv)
        mAdapter.setup(true, scienceId)
        mRecyclerView?.setAdapter(mAdapter)
    }

    override fun initData() {
        // Clearing first keeps a repeated load from appending the groups twice.
        mList.clear()
        AnchorApi.getScienceData(scienceId, object : ResultCallback<AiScienceData>() {
            override fun onSuccess(data: AiScienceData?) {
                if (data != null) {
                    // If the group list fails this check, the list stays empty and the status
                    // layout is left unchanged.
                    if (JudgeUtil.isValidList(data.groupList)) {
                        mList.addAll(data.groupList)
                        mStatusLayout?.showAll(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

            // On failure, the list and status layout stay as they were.
            override fun onFailure(code: Int, msg: String?) {}
        })
    }

}
