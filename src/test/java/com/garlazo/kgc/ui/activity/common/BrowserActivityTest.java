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
import com.garlazo.kgc.ui.activity.SettingActivity;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.skip.BannerSkip;
import app.ui.fragment.BrowserFragment;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * A banner opens its page in BrowserActivity, and the page's JavaScript call routes to a screen;
 * 8.7: the invitation page (from settings) and the medal page (from a banner) are the signed-in user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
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

    @Test
    public void invitationAndMedalPagesAreTheUsersOwn() throws Exception {
        String[] first = pagesOf("13800000001");
        assertTrue(first[0], first[0].contains("382615") && !first[0].contains("517094"));
        assertTrue(first[1], first[1].contains("初次登场") && first[1].contains("社区达人") && first[1].contains("赛事新星"));
        String[] second = pagesOf("13900000002");
        assertTrue(second[0], second[0].contains("517094") && !second[0].contains("382615"));
        assertTrue(second[1], second[1].contains("社区达人") && !second[1].contains("初次登场") && !second[1].contains("赛事新星"));
    }

    /** Signed in with this phone: the invitation page settings open and the medal page a banner opens. */
    private String[] pagesOf(String phone) throws Exception {
        TestSignIn.signIn(server, phone);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.mInvitation).performClick();
        String invitation = shownPage(setting);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BannerData banner = new BannerData();
        banner.setSkipType(1);
        banner.setSkipCode("11010");
        BannerSkip.INSTANCE.bannerTo(home, banner);
        return new String[] {invitation, shownPage(home)};
    }

    /** The page the BrowserActivity started from this screen loads, fetched with the headers it sends. */
    private static String shownPage(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.wv_browser_view));
        HttpURLConnection get = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
        page.getLastAdditionalHttpHeaders().forEach(get::setRequestProperty);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
