/*
 * Fragment that shows web content in a BrowserView inside a pull-to-refresh layout, with a status
 * layout for loading and error states. newInstance wraps creation in LogAspect's around advice: it
 * builds a join point from the static part set up at class load, packs the arguments into a
 * BrowserFactoryInvoker and hands it to the aspect, whose closure calls buildInstance. initData
 * reads back the url and from arguments. With no from it loads url as an address; otherwise it
 * renders url as HTML. BrowserWebClient ends loading and refresh when a page finishes, shows a
 * retry error on failure, and sends http and https links to BrowserActivity.
 */
package app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garlazo.kgc.action.StatusAction;
import app.aop.CheckNet;
import project.shared.core.annotation.LogAnnotation;
import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.widget.BrowserView;
import com.garlazo.kgc.widget.StatusLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class BrowserFragment2 extends BaseListFragment<AppActivity>
        implements StatusAction, OnRefreshListener {
    private static final String URL_KEY = "url";
    /**
     * Set once by the static initializer and read by every newInstance call.
     */
    private static JoinPoint.StaticPart newInstanceJoinPoint = null;
    /**
     * Cache for the method's LogAnnotation, filled on the first newInstance call by reflection and
     * reused after that.
     */
    private static Annotation newInstanceAnnotation;
    private BrowserView webView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    static {
        initJoinPoints();
    }

    @LogAnnotation
    public static BrowserFragment2 newInstance(String url, String from) {
        try {
            // The this and target slots are null because newInstance is static. Only url and from
            // are recorded.
            JoinPoint joinPoint = Factory.makeJP(newInstanceJoinPoint, null, null, url, from);
            LogAspect aspect = LogAspect.aspectOf();
            // The array order must match the casts in BrowserFactoryInvoker.run: url, from, then
            // joinPoint.
            ProceedingJoinPoint f = new BrowserFactoryInvoker(new Object[]{url, from, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = newInstanceAnnotation;
            if (annotation == null) {
                annotation = BrowserFragment2.class.getDeclaredMethod("newInstance", String.class, String.class).getAnnotation(LogAnnotation.class);
                newInstanceAnnotation = annotation;
            }

            // The aspect's return value is cast back to the fragment type.
            return (BrowserFragment2) aspect.aroundJoinPoint(f, (LogAnnotation) annotation);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow
            // rather than being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BrowserFragment.java", BrowserFragment2.class);
        newInstanceJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "newInstance", "g.a0.a.k.d.b0", "java.lang.String:java.lang.String", "url:from", "",
                        "g.a0.a.k.d.b0"), 37);
    }

    /**
     * Stores url under URL_KEY and from under "from", the two keys initData reads back.
     */
    public static final BrowserFragment2 buildInstance(String url, String from, JoinPoint joinPoint) {
        BrowserFragment2 fragment = new BrowserFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        webView = findViewById(R.id.wv_browser_view);
        webView.setLifecycleOwner(this);

        // Pull-down calls onRefresh, which reloads the current page.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        webView.setBrowserViewClient(new BrowserWebClient());

        webView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(webView));


        // 没有 from 时按网址加载，否则把 url 参数当作 HTML 内容加载
        if (TextUtils.isEmpty(getString("from"))) {
            webView.loadUrl(getString(URL_KEY));
        } else {
            // Wide viewport and overview mode make the inline HTML fit the view width. Markup
            // passed as url is shown directly, with a null base URL.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadDataWithBaseURL(null, getString(URL_KEY), "text/html", "utf-8", null);
        }
        // Loading stays visible until onPageFinished calls showComplete or an error shows the
        // error state.
        showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Goes through the @CheckNet-annotated method rather than calling reload directly.
        reloadWithNetworkCheck();
    }

    @CheckNet
    private void reloadWithNetworkCheck() {
        reload();
    }

    private void reload() {
        webView.reload();
    }

    /**
     * The cast to T is unchecked, so a checked throwable escapes without being declared. The
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class BrowserWebClient extends BrowserView.BrowserViewClient {

        private BrowserWebClient() {}

        private void reloadOnRetry(StatusLayout layout) {
            reloadWithNetworkCheck();
        }

        /**
         * The error state's retry action reloads through the network-checked path.
         */
        private void retryLater() {
            showError(layout -> reloadOnRetry(layout));
        }

        public void onRetryTap(StatusLayout layout) {
            reloadWithNetworkCheck();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for both the first load and pull-to-refresh, ending the refresh spinner and the
            // loading state together.
            refreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Deferred with post, so the error view changes outside the WebView callback.
            post(() -> retryLater());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme != null) {
                // Lowercased so that HTTPS matches the same case as https. A scheme such as mailto
                // falls to default and is ignored.
                String lowerCase = scheme.toLowerCase();
                switch (lowerCase) {
                    case "http":
                    case "https": {
                        BrowserActivity.start(getAttachActivity(), url);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // Always true, so the WebView never navigates itself. Web links open in
            // BrowserActivity, and links with other or no schemes are dropped.
            return true;
        }
    }

}
