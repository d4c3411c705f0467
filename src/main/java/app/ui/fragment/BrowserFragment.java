/*
 * Hosts a web page inside a pull-to-refresh layout, with a status overlay that shows loading, the
 * finished page or a retry view. initData wires a page client and a Chrome client, enables
 * JavaScript and exposes JsBridge to pages as "android". It then either loads the "url" argument
 * as a remote address with a token header or, when a "from" argument is present, renders that same
 * argument as inline HTML. When a page finishes, the refresh ends and the content is shown. A load
 * error shows a retry view whose listener reloads through the fragment, and pull-to-refresh
 * reloads the same way. initData relies on the views that initView looks up.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.JsParamData;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.widget.BrowserView;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.aop.CheckNet;
import project.shared.core.annotation.LogAnnotation;
import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.manager.UserManager;
import app.json.JsonHelper;
import app.skip.BannerSkip;
import app.util.CommonUtil;
import app.util.DisplayUtils;
import app.util.JudgeUtil;

import java.util.HashMap;

public final class BrowserFragment extends BaseListFragment<AppActivity>
    implements StatusAction, OnRefreshListener {

    /**
     * Bundle key for the remote address or, in inline mode, for the HTML markup itself.
     */
    private static final String KEY_URL = "url";
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    /**
     * Object exposed to page scripts, holding the context given at construction. Only its methods
     * marked as JavaScript interfaces can be called from the page.
     */
    public static class JsBridge {

        private  Context context;

        public JsBridge(Context context){
            this.context = context;
        }

        /**
         * Called from page JavaScript with a JSON string, on a WebView background thread rather
         * than the UI thread. Empty input is ignored; otherwise the string is parsed into
         * JsParamData, and a non-null result is handed to BannerSkip for navigation.
         */
        @JavascriptInterface
        public void jumpToAndroid(String source){
            if(JudgeUtil.INSTANCE.isNotEmpty(source)){
                JsParamData data = JsonHelper.INSTANCE.fromJson(source, JsParamData.class);
                if(data!=null){
                    BannerSkip.INSTANCE.jsTo(context, data);
                }
            }
        }

    }
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
    @Override
    public void initView() {

        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        refreshLayout.setOnRefreshListener(this);
        // The "province" argument is a margin in dp applied to both horizontal sides of the status
        // overlay, and zero or less leaves it untouched. For example, 16 becomes dpToPx(16) on the
        // left and the right. The cast expects the overlay's parent to supply FrameLayout params.
        int marH = getInt("province");
        if(marH>0){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusLayout.getLayoutParams();
            params.setMargins(DisplayUtils.INSTANCE.dpToPx(marH), 0, DisplayUtils.INSTANCE.dpToPx(marH), 0);
            statusLayout.setLayoutParams(params);
        }
    }
    /**
     * Inner, non-static client, so its callbacks can reach the fragment's refresh layout and
     * status methods.
     */
    public class BrowserWebClient extends BrowserView.BrowserViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 结束刷新
            refreshLayout.finishRefresh();
            // 显示界面视图
            showComplete();
        }

        /**
         * The retry view is deferred through post rather than shown inside this callback.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // 显示重新加载视图
            post(() -> bindRetryListener());
        }

        private void bindRetryListener() {
            showError(new BrowserRetryListener(this));
        }

        private void retryPage(StatusLayout statusLayout) {
            reloadPage(BrowserFragment.this);
        }

        /**
         * Invoked by BrowserRetryListener and reloads through the fragment's reload path, so a
         * retry behaves like a pull-to-refresh.
         */
        public void onRetry(StatusLayout statusLayout) {
            reloadPage(BrowserFragment.this);
        }
    }
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initData() {

        browserView.setBrowserViewClient(new BrowserWebClient());

        browserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(browserView));

        // Headers sent only with the remote load; they carry the current user's token under
        // "token".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserManager.getToken());
        CommonUtil.INSTANCE.logDebug("web_view_tag", "WebViewFragment token = ***");
        browserView.getSettings().setJavaScriptEnabled(true);
        // Registered before any load starts, so the bridge is present as window.android for the
        // page loaded next.
        browserView.addJavascriptInterface(new JsBridge(requireActivity()),"android");

        // TextUtils.isEmpty treats null as empty, so a missing "from" also means remote mode. Any
        // non-empty value switches to inline HTML, with wide-viewport and overview settings so the
        // markup fits the screen width.
        if(TextUtils.isEmpty(getString("from"))){
            browserView.loadUrl(getString(KEY_URL), map);
        }else{
            browserView.getSettings().setUseWideViewPort(true);
            browserView.getSettings().setLoadWithOverviewMode(true);
            // Base URL and history URL are null; the HTML body is taken from the "url" argument
            // itself.
            browserView.loadDataWithBaseURL(null, getString(KEY_URL), "text/html", "utf-8", null);
        }


        // 显示界面视图
        showLoading();
    }


    @Override
    public int getLayoutId() {
        return R.layout.browser_common_fragment;
    }

    /**
     * The listener's refreshLayout parameter is not used here; the refresh is finished later in
     * onPageFinished.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        reload();
    }

    /**
     * 重新加载页面
     */
    @CheckNet
    private void reload() {
        browserView.reload();
    }

    /**
     * These show* overrides delegate to StatusAction's default methods, which act on the layout
     * returned by getStatusLayout.
     */
    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showLayout(int icon, int hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showLoading(int code) {
        StatusAction.super.showLoading(code);
    }

    @Override
    public void showError(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showError(listener);
    }

    /**
     * Packs the three arguments read later: url under KEY_URL, "from" selecting inline mode, and
     * "province" as the side margin in dp.
     */
    @LogAnnotation
    public static BrowserFragment newInstance(String url,String from,int marH) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString("from",from);
        bundle.putInt("province",marH);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static SmartRefreshLayout getRefreshLayout(BrowserFragment browserFragment) {
        return browserFragment.refreshLayout;
    }

    /**
     * Static entry point that lets the inner client and outside classes trigger the private
     * reload.
     */
    public static void reloadPage(BrowserFragment browserFragment) {
        browserFragment.reload();
    }

}
