/*
 * Shows an anchor's profile page: avatar, nickname, biography and HTML details in a web view.
 * Tapping the header opens that person's info screen. Data arrives through setData and may come
 * before the views exist. In that case it is only stored and then shown from initData. The web
 * view is looked up in initView and released in onDestroyView.
 */
package app.order.list

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.common.view.CommonSkip
import app.util.JudgeUtil
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillInfoData
import com.garlazo.kgc.common.view.webview.NWebView
import com.garlazo.kgc.ui.activity.home.drill.DrillInfoActivity
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.R.id
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.common.skip.image.ImageLoader

@Suppress("NAME_SHADOWING", "CAST_NEVER_SUCCEEDS")
class DrillJsFragment : TitleBarFragment<DrillInfoActivity?>(),
    StatusAction {
    /**
     * Assigned in initView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var webView: NWebView? = null
    /**
     * The last data passed to setData; onClick also reads its anchorId.
     */
    private var drillInfo: DrillInfoData? = null
    companion object
    {
        // Takes no arguments; the page content is supplied later through setData.
        @JvmStatic
        fun newInstance(): DrillJsFragment {
            return DrillJsFragment()
        }
    }

    override fun getStatusLayout(): StatusLayout {
        // The `!!` throws if the layout has no mStatusLayout.
        return findViewById<StatusLayout>(R.id.mStatusLayout)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_drill_js
    }

    override fun initView() {
        webView = findViewById(R.id.web_view)
        // Registers the header so that its taps reach onClick below.
        setOnClickListener(R.id.cl_head)

    }

    override fun initData() {
        // Replays data that setData received before the views existed.
        drillInfo?.let { setData(it) }
    }

    /** Kept until the page has its views (the camp may come before them); shown from initData then. */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(drillInfo: DrillInfoData){
        this.drillInfo = drillInfo
        // Before the view is created, or after it is destroyed, findViewById cannot resolve the
        // widgets, so the data is only stored.
        if (view == null) return
        ImageLoader.load(getContext() as Activity?, drillInfo.avatar, findViewById(R.id.img_cover), 0)
        findViewById<TextView>(R.id.tv_name).setText(drillInfo.nickname)
        findViewById<TextView>(R.id.tv_describe).setText(drillInfo.biography)
        // The web view loads only details that JudgeUtil reports as non-empty; otherwise it keeps
        // its previous content.
        if (JudgeUtil.instance.isNotEmpty(drillInfo.details)) {
            val data: String? = drillInfo.details
            if (data != null) {
                // The HTML is loaded with no base URL and no history URL, as UTF-8 text.
                webView?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            }
        }
    }

    /**
     * Nulling the reference after destroyView means later calls such as
     * webView?.loadDataWithBaseURL do nothing.
     */
    override fun onDestroyView() {
        webView?.destroyView()
        webView = null
        super.onDestroyView()

    }


    override fun onDestroy() {
        // The web view is released in onDestroyView; any one still held here is released as well.
        if (webView != null) {
            if (webView != null) {
                webView?.destroyView()
            }
            webView = null
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Compares the tapped view with the header looked up in the current view.
        if (v == findViewById<ConstraintLayout?>(R.id.cl_head)) {
            // The tap is ignored unless a context, the stored data and its anchorId are all
            // present.
            if (getContext() != null && drillInfo != null && drillInfo?.anchorId != null) {
                CommonSkip.skipToPersonInfo(
                    getContext()!!, drillInfo!!.anchorId!!
                )
            }
        }
    }
}
