/*
 * Shows the directory HTML from DrillInfoData in a web view. Data passed to setData is stored
 * first and loaded only while the web view reference is set. initData replays any stored data once
 * initView has looked up the web view. onDestroyView releases the web view.
 */
package app.order.list

import android.annotation.SuppressLint
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillInfoData
import com.garlazo.kgc.common.view.webview.NWebView
import com.garlazo.kgc.ui.activity.home.drill.DrillInfoActivity
import com.garlazo.kgc.widget.StatusLayout
import app.util.JudgeUtil
import com.garlazo.kgc.R.id
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment

class DrillMlFragment : TitleBarFragment<DrillInfoActivity?>(), StatusAction {
    /** NWebView  */
    private var webView: NWebView? = null

    companion object
    {
        @JvmStatic
        fun newInstance(): DrillMlFragment {
            val fragment = DrillMlFragment()
            return fragment
        }
    }

    override fun getStatusLayout(): StatusLayout {
        return findViewById<StatusLayout>(R.id.mStatusLayout)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_drill_mu
    }

    override fun initView() {
        webView = findViewById(R.id.web_view)


    }

    /**
     * Replays data stored by a setData call made before initView.
     */
    override fun initData() {
        drillInfo?.let { setData(it) }
    }

    /** Kept until the page has its views (the camp may come before them); shown from initData then. */
    private var drillInfo: DrillInfoData? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(drillInfo: DrillInfoData){
        this.drillInfo = drillInfo
        // Guards on webView rather than on view: webView is set in initView and nulled in
        // onDestroyView, so calls outside that window only store the data.
        if (webView == null) return
        // Only directory content that JudgeUtil reports as non-empty is loaded; otherwise the page
        // keeps whatever it showed before.
        if (JudgeUtil.instance.isNotEmpty(drillInfo.directory)) {
            val data: String? = drillInfo.directory
            if (data != null) {
                webView?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            }
        }
     }

    /**
     * Destroys the web view, then drops the reference so that setData stops loading into it.
     */
    override fun onDestroyView() {
        webView?.destroyView()
        webView = null
        super.onDestroyView()

    }


    override fun onDestroy() {
        if (webView != null) {
            if (webView != null) {
                webView?.destroyView()
            }
            webView = null
        }
        super.onDestroy()
    }
}
