/*
 * Shows an appraisal detail screen with three parts: a header (image, name, grade, description), a
 * three-column grid of base items and a tabbed pager of fragments. The id and type extras read in
 * initView drive both requests made in initData. One request fills the header and grid through
 * setView. The other fills the pager, whose fragments must match labelList in count and order,
 * since both depend on whether type equals "1".
 */
package com.garlazo.kgc.common.appraisal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.base.FragmentPagerAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AppraisalBaseData
import com.garlazo.kgc.bean.CapacityData
import com.garlazo.kgc.bean.CommonInfoDataAll
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import app.util.JudgeUtil
import app.ai.language.AppraisalCapacityFragment
import app.ai.language.AppraisalOverallFragment
import app.ai.language.CommonCommentFragment
import app.ai.language.CommonEventFragment
import app.common.appraisal.adapter.AiCommonInfoAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.widget.BubbleDrawable
import kotlinx.android.synthetic.main.activity_ai_appraisal_common_info.*

/**
 * 测评详情页
 */
class AppraisalCommonInfoActivity : AppActivity() {

    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>
    private val labelList: ArrayList<LabelData> by lazy { ArrayList() }
    private val baseList: ArrayList<AppraisalBaseData> by lazy { ArrayList() }
    private var id : String? = ""
    private var url : String? = ""
    private var labelType : String? = ""
    // setView clears and refills baseList and then notifies this adapter, so the grid always shows
    // the latest successful response.
    private val mAdapter: AiCommonInfoAdapter by lazy { AiCommonInfoAdapter(this, R.layout.layout_item_appraisal_common_info_base,baseList) }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_appraisal_common_info
    }

    override fun initData() {

        // Header and grid request. Failures and null data are ignored, so the views keep their
        // layout defaults.
        AnchorApi.getCommonInfo(id, object : ResultCallback<CommonInfoDataAll>() {
            override fun onSuccess(data: CommonInfoDataAll?) {
                if (data != null){
                    setView(data)
                }
            }

            override fun onFailure(code: Int, msg: String?) {

            }

        })

        // The pager is filled only when this request succeeds. With type "1" there are four tabs,
        // in this order: capacity, overall, event, comment. Any other type, including null, gives
        // two tabs: event and comment. If the request fails, no tabs appear.
        AnchorApi.getCapacity(id, object : ResultCallback<CapacityData>() {
            override fun onSuccess(data: CapacityData?) {
                if (data != null){
                    if (labelType == "1") {
                        mPagerAdapter.addFragment(AppraisalCapacityFragment.newInstance(data))
                        mPagerAdapter.addFragment(AppraisalOverallFragment.newInstance(id))
                    }
                    mPagerAdapter.addFragment(CommonEventFragment.newInstance(id))
                    mPagerAdapter.addFragment(CommonCommentFragment.newInstance(id))
                    // The adapter is attached only after all fragments are added, so the tab
                    // layout binds to the full set.
                    viewpager.adapter = mPagerAdapter
                    tabLayout
                        .setData(R.layout.layout_tab_layout_view, labelList, viewpager)

                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })

    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        // These values come from the extras that skipTo puts into the intent.
        id = getString("id")
        labelType = getString("type")
        val grid = GridLayoutManager(this ,3)

        ry_view.layoutManager = grid
        ry_view.adapter = mAdapter
        ry_view.itemAnimator = null

        mPagerAdapter = FragmentPagerAdapter(this)
        // The list is cleared before adding, so labels never duplicate. Its order has to mirror
        // the fragment order used in the getCapacity callback.
        labelList.clear()
        if (labelType == "1") {
            labelList.add(LabelData("", "", "能力维度评分", 0))
            labelList.add(LabelData("", "", "综合评分", 0))
        }
        labelList.add(LabelData("", "", "重要事件", 0))
        labelList.add(LabelData("", "", "评论", 0))
        // Styles tv_pop_1 as a bubble. The bubble is shown when tv_grade is clicked and hidden on
        // the next touch.
        BubbleDrawable.Builder(this)
            .setGravity(Gravity.BOTTOM)
            .setRadius(5)
            .setOffset(-25)
            .setColor( ContextCompat.getColor(this, R.color.c_f0))
            .apply(tv_pop_1)
        setOnClickListener(tv_comment, tv_appraisal, tv_grade)

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hiding happens on ACTION_DOWN before normal dispatch, so the touch still reaches its
        // target. A tap on tv_grade shows the bubble again, because its click fires after the down
        // event.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (tv_pop_1.visibility == View.VISIBLE) {
                tv_pop_1.visibility = View.GONE
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(view: View) {
        if (view == tv_comment) {
            CommonSkip.skipToCommentEdit(getContext() as Activity, id)
        }else if ( view == tv_appraisal) {
            getContext()?.let { CommonSkip.skipToLanguage(it, url) }
        } else if ( view == tv_grade) {
            tv_pop_1.visibility = View.VISIBLE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setView(data: CommonInfoDataAll) {
        val info = data.info
        url = info?.url
        // The button label depends on whether url is non-empty. The same url is passed to
        // CommonSkip.skipToLanguage when tv_appraisal is clicked.
        tv_appraisal.text = if (JudgeUtil.isNotEmpty(url)) "查看官网" else "去测评"
        ImageLoader.loadImage(this,info?.headImage,  img_head, 0);
        tv_name.text = info?.name
        tv_grade.text = info?.grade
        tv_describe.text = info?.describe
        val list = data.baseList
        // The grid is replaced only for a valid list. Otherwise the items already shown stay in
        // place.
        if (JudgeUtil.isValidList(list)) {
            baseList.clear()
            list?.let { baseList.addAll(it) }
            mAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * type may be null. Only the value "1" adds the capacity and overall tabs.
         */
        fun skipTo(activity: Activity, id : String, type: String?) {

            val intent = Intent(activity, AppraisalCommonInfoActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

}
