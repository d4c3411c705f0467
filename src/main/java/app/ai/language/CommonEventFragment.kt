/*
 * Reads an id from the fragment arguments, binds a vertical RecyclerView to an adapter over one
 * shared event list, and asks AnchorApi for the events of that id. newInstance stores the id,
 * initView reads it into eventId, and initData sends eventId with the request, so initView has to
 * run before initData or the request carries the initial empty string. A successful reply with a
 * valid list replaces the list contents in place, refreshes the adapter and calls showAll(false)
 * on the status layout.
 */
package app.ai.language

import com.garlazo.kgc.common.appraisal.AppraisalCommonInfoActivity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CommonEventData
import com.garlazo.kgc.common.view.EmptyViewLayout
import app.ui.base.TitleBarFragment
import com.example.client.common.appraisal.adapter.AiCommonEventAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.JudgeUtil
import kotlinx.android.synthetic.main.fragment_common_event.*

class CommonEventFragment: TitleBarFragment <AppraisalCommonInfoActivity>() {

    companion object {
        @JvmStatic
        fun newInstance(id: String?) = CommonEventFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }



    private var eventId: String? = ""

    private var statusLayout: EmptyViewLayout? = null

    // The adapter is built over this same instance, so clearing and refilling it is enough for the
    // adapter to see new rows.
    private val eventList: ArrayList<CommonEventData> by lazy { ArrayList() }

    // If context is null on first access the lazy value stays null for good, the RecyclerView gets
    // no adapter, and the refresh in onSuccess is skipped.
    private val adapter: AiCommonEventAdapter? by lazy {
        context?.let { AiCommonEventAdapter(it, R.layout.layout_item_appraisal_common_event, eventList) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_event
    }

    override fun initView() {
        eventId = arguments?.getString("id")
        statusLayout = findViewById(R.id.hl_status_layout)

        val linearLayoutManager = LinearLayoutManager(context)
        ry_view.layoutManager = linearLayoutManager
        ry_view.adapter = adapter
        ry_view.itemAnimator = null
    }

    /**
     * 获取鉴定异象列表
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        AnchorApi.fetchEventList(eventId, object : ResultCallback<java.util.ArrayList<CommonEventData>>() {
            override fun onSuccess(t: java.util.ArrayList<CommonEventData>?) {
                // Only a list that JudgeUtil.isValidList accepts replaces the rows; any other
                // reply keeps the old rows and leaves the status layout untouched.
                if (JudgeUtil.isValidList(t)) {
                    eventList.clear()
                    t?.let { eventList.addAll(it) }
                    adapter?.notifyDataSetChanged() // 更新列表

                    statusLayout?.showAll(false)

                }
            }

            // A failure changes neither the list nor the status layout.
            override fun onFailure(errorCode: Int, msg: String?) {

            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }



}
