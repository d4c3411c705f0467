package com.garlazo.kgc.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that is set up once in its constructor: transparent background, JavaScript and DOM
 * storage on, wide viewport, and an optional cap on measured height.
 */
public class NWebView extends WebView {


    private Context context;

    private WebSettings settings;
    // 设置最大高度
    private int maxHeight = -1;

    public NWebView(Context context) {
        this(context, null);
    }

    public NWebView(Context context, AttributeSet attrs) {
        // Passing the platform webViewStyle attribute keeps the default WebView styling when the
        // view is created without an explicit style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void initSettings() {
        // Fully transparent, so the parent's background shows until the page paints its own.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        settings = getSettings();
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Field initializers run before the constructor body, so both client fields are already
        // set when this is called.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时拒绝加载
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {};

    /**
     * 释放资源
     */
    public void destroyView() {
        // Blanks the page and drops history before detaching. This must be called while the view
        // still has a ViewGroup parent, or the cast on the next line fails.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        ((ViewGroup) getParent()).removeView(this);
        // Called only after removal from the parent; the view must not be used afterwards.
        destroy();
    }

    /**
     * 暂停WebView
     */
    public void pauseWebView() {
        onPause();
        // pauseTimers is process-wide and stops JavaScript timers in every WebView, not just this
        // one.
        pauseTimers();
    }

    /**
     * 恢复WebView
     */
    public void resumeWebView() {
        onResume();
        // Also process-wide; it resumes timers for all WebViews.
        resumeTimers();
    }

    /**
     * 开启WebView的Debug模式
     */
    @SuppressLint("ObsoleteSdkInt")
    public void setDebuggingEnabled(boolean enabled) {
        // Static setting, so it applies to every WebView in the app.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * 设置是否显示 缩放控件
     */
    public void setDisplayZoomControls(boolean enable) {
        settings.setDisplayZoomControls(enable);
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    public void setTextZoom(int zoom) {
        // Percentage of the default text size, where 100 means unscaled.
        settings.setTextZoom(zoom);
    }

    /**
     * 开启缩放，并设置是否启用内置缩放控件
     */
    public void setBuiltInZoomControls(boolean enable) {
        // Zoom support is always switched on here; the flag only decides whether the built-in
        // controls are used.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(enable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // -1 (the default) means no cap. The cap only shrinks and keeps the width: with maxHeight
        // 300, a measured height of 500 becomes 300 and 200 stays 200.
        if (maxHeight > -1) {
            if (getMeasuredHeight() > maxHeight) {
                setMeasuredDimension(getMeasuredWidth(), maxHeight);
            }
        }
    }
}
