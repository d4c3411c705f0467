/*
 * Renders a science entry's HTML string in a WebView. initView finds the view, setData loads the
 * content and onDestroy tears the view down.
 */
package ai.creation

import android.annotation.SuppressLint
import app.ui.base.TitleBarFragment
import app.util.JudgeUtil
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiScienceData
import com.garlazo.kgc.common.ai.AiScienceInfoActivity
import com.garlazo.kgc.common.view.webview.NWebView

/**
 * 科学知识 科学知识加载js文件显示
 */
class ScienceJsFragment : TitleBarFragment<AiScienceInfoActivity>() {

    companion object {
        @JvmStatic
        fun newInstance(): ScienceJsFragment {
            return ScienceJsFragment()
        }

    }


    private var webView: NWebView? = null

    private var da: AiScienceData? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_science_js
    }

    override fun initView() {
        webView = findViewById(R.id.web_view)
    }

    override fun initData() {

    }


    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: AiScienceData) {
        this.da = data
        // Loading happens only when html is non-empty, so an empty entry leaves the last content
        // on screen. If setData runs before initView, webView is null and nothing loads.
        if (JudgeUtil.instance.isNotEmpty(data.html)) {
            //加载js文件
            data.html?.apply {
                webView?.loadDataWithBaseURL(null, this, "text/html", "utf-8", null)
            }
        }
    }


    override fun onDestroy() {
        if (webView != null) {
            // The view is destroyed and cleared before super.onDestroy, so the fragment keeps no
            // reference to it.
            webView!!.destroyView()
            webView = null
        }
        super.onDestroy()
    }

}
