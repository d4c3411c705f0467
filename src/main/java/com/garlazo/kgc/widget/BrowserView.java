package com.garlazo.kgc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** The app's web view (course introductions and other HTML text). */
public class BrowserView extends WebView {

    public BrowserView(Context context) {
        super(context);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Follows the owner's lifecycle: pauses and resumes with it, and is torn down when it is destroyed. */
    public void setLifecycleOwner(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume();
                resumeTimers();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                onPause();
                pauseTimers();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                stopLoading();
                destroy();
            }
        });
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        super.setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        super.setWebChromeClient(client);
    }

    /** The page client the browser screens extend: links stay inside the view. */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /** The chrome client of a browser view. */
    public static class BrowserChromeClient extends WebChromeClient {

        private final BrowserView webView;

        public BrowserChromeClient(BrowserView view) {
            this.webView = view;
        }
    }
}
