package com.garlazo.kgc.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.common.ai.NotifyActivity;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.skip.BannerSkip;
import app.ui.fragment.BrowserFragment;
import backend.BackendServer;

/** A banner opens its page in BrowserActivity, and the page's JavaScript call routes to a screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBannerPageRoutesItsJavaScriptCall() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BannerData banner = new BannerData();
        banner.setSkipType(2);
        banner.setSkipUrl(server.getBaseUrl() + "activity/summer.html");
        BannerSkip.INSTANCE.bannerTo(home, banner);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.wv_browser_view));
        assertEquals(server.getBaseUrl() + "activity/summer.html", page.getLastLoadedUrl());

        // what the page's script does: window.android.jumpToAndroid('{"code":"10901"}')
        ((BrowserFragment.JsBridge) page.getJavascriptInterface("android")).jumpToAndroid("{\"code\":\"10901\"}");
        assertEquals(NotifyActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }
}
