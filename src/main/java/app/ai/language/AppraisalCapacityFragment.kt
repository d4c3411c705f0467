/*
 * Shows one model's six ability scores on a radar chart. newInstance stores a CapacityData in the
 * arguments under "id", initView reads it back into ability, and initData draws it through
 * showCapacity only when it is present. Only initView sets ability, so initData finds it null
 * unless initView has run first.
 */
package app.ai.language

import com.garlazo.kgc.common.appraisal.AppraisalCommonInfoActivity

import android.os.Bundle
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CapacityData
import com.garlazo.kgc.common.ai.view.RadarView
import app.ui.base.TitleBarFragment

class AppraisalCapacityFragment : TitleBarFragment<AppraisalCommonInfoActivity?>() {
    companion object {
        @JvmStatic
        fun newInstance(data: CapacityData?): AppraisalCapacityFragment {
            val fragment = AppraisalCapacityFragment()
            val args = Bundle()
            // The key "id" is the one initView reads back, so both must change together.
            args.putSerializable("id", data)
            fragment.arguments = args
            return fragment
        }
    }

    private var ability: CapacityData? = null
    /**
     * The chart matches labels to values by index, so the six names and six scores below must keep
     * the same order. For example, the third label 数学 pairs with data.math.
     */
    private fun showCapacity(data: CapacityData) {
        val textList: MutableList<String> = ArrayList()
        textList.add("知识")
        textList.add("推理")
        textList.add("数学")
        textList.add("代码")
        textList.add("智能体")
        textList.add("语言")
        findViewById<RadarView>(R.id.radarView).setLabels(textList)
        val pointList: MutableList<Float> = ArrayList()
        pointList.add(data.knowledge.toFloat())
        pointList.add(data.reasoning.toFloat())
        pointList.add(data.math.toFloat())
        pointList.add(data.code.toFloat())
        pointList.add(data.agent.toFloat())
        pointList.add(data.language.toFloat())
        findViewById<RadarView>(R.id.radarView).setValues(pointList)
        // Scores are drawn against a fixed top of 100, so a score of 50 sits halfway out along its
        // axis.
        findViewById<RadarView>(R.id.radarView).setMaxValue(100f)
        findViewById<RadarView>(R.id.radarView).setShowValues(true)
    }

    override fun initData() {
        if (ability != null){
            showCapacity(ability!!)
        }

    }

    override fun initView() {
        // The cast allows null, so a missing or null "id" argument leaves ability null and the
        // null check in initData skips drawing.
        ability = arguments?.getSerializable("id") as CapacityData?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_capacity
    }
}
