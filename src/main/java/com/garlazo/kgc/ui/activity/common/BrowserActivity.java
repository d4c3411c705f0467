package com.garlazo.kgc.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.common.view.webview.NWebView;
import com.garlazo.kgc.manager.UserManager;
import com.hjq.bar.TitleBar;

import java.util.HashMap;

import app.ui.fragment.BrowserFragment;

/**
 * In-app web page: a title bar over the app's NWebView, showing the address it was started with.
 *
 * Written from its callers: start(context, url) opens an address; start(context, url, from) is
 * used by screens whose "url" came from the server, and, as in BrowserFragment's "from" argument,
 * a non-empty "from" means the string is the page's HTML itself rather than an address; an address
 * is loaded with the user's token as a header, as BrowserFragment does.
 * The title bar shows the title the page reports.
 * The page's calls to window.android.jumpToAndroid go, as from BrowserFragment's pages, through its
 * JsBridge to BannerSkip.jsTo.
 */
public class BrowserActivity extends AppActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_FROM = "from";

    private NWebView webView;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String from) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.tb_browser_title);
        webView = findViewById(R.id.wv_browser_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BrowserFragment.JsBridge(this), "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_FROM))) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", UserManager.getToken());
            webView.loadUrl(url, map);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroyView();
        }
        super.onDestroy();
    }
}
