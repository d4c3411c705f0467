/*
 * Fetches combined scores for one record and shows them on a radar chart. newInstance puts the
 * record id in the arguments, and initView copies it into recordId. initData passes recordId to
 * AnchorApi.getCommonAllData and draws the result through showScores when the callback brings
 * non-null data.
 */
package app.ai.language

import com.garlazo.kgc.common.appraisal.AppraisalCommonInfoActivity

import android.os.Bundle
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CommonAllData
import com.garlazo.kgc.common.ai.view.RadarView
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.ui.base.TitleBarFragment

class AppraisalOverallFragment : TitleBarFragment<AppraisalCommonInfoActivity>() {
    companion object {
        @JvmStatic
        fun newInstance(id: String?): AppraisalOverallFragment {
            val fragment = AppraisalOverallFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts as an empty string, but becomes null if the "id" argument is absent, and is passed to
     * the request as it stands.
     */
    private var recordId: String? = ""
    private fun showScores(data: CommonAllData) {
        val pointList: MutableList<Float> = ArrayList()
        pointList.add(data.chineseScore.toFloat())
        pointList.add(data.englishScore.toFloat())
        pointList.add(data.overallScore.toFloat())
        val textList: MutableList<String> = ArrayList()
        textList.add("综合评分(中文)")
        textList.add("综合评分(英文)")
        textList.add("综合评分")
        // The three values pair by index with the three labels, so 综合评分 goes with overallScore.
        // Reordering either list alone mislabels the chart.
        findViewById<RadarView>(R.id.radarChartView).setValues(pointList)
        findViewById<RadarView>(R.id.radarChartView).setLabels(textList)
    }

    override fun initData() {
        AnchorApi.getCommonAllData(recordId, object : ResultCallback<CommonAllData?>() {
            override fun onSuccess(data: CommonAllData?) {
                if (data != null) {
                    showScores(data)
                }
            }

            // On failure showScores is not called, so the chart receives no values or labels.
            override fun onFailure(responseCode: Int, responseMsg: String?) {}
        })
    }

    override fun initView() {
        recordId = arguments?.getString("id")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_all
    }
}
