/*
 * Checks the VIP screen with Robolectric against the test backend, signed in with a seeded phone
 * before each test and stopped after it. The test reads what the WebView was asked to load and
 * fetches that URL itself to check the served page. It then calls the page's JavaScript bridge
 * directly and checks the recorded intent and the stored member flag.
 */
package com.garlazo.kgc.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.TestSignIn;
import lib.app.core.config.AppConfig;

/**
 * VIP: the member page (the member prices) is loaded from the configured backend with the user's token; the
 * page's JavaScript bridge opens the wallet; with no purchase the user stays a non-member.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void memberPageBridgeOpensWalletAndNoPurchaseKeepsNonMember() throws Exception {
        // setup() already makes the activity ask its WebView to load the member page, so the
        // loaded URL and headers can be read without waiting.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        WebView page = vip.findViewById(R.id.vip_browser_view);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(AppConfig.getHostUrl() + "dataMemberPrice/toMemberPage", shadow.getLastLoadedUrl());
        // The token goes as an extra HTTP header of the load, not in the URL.
        assertEquals(UserManager.getToken(), shadow.getLastAdditionalHttpHeaders().get("token"));
        // the page the stand-in serves there lists the member prices
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(shadow.getLastLoadedUrl()).openConnection();
        // The shadow WebView only records the load and fetches nothing, so the page is requested
        // here with the same token header.
        served.setRequestProperty("token", UserManager.getToken());
        String html = new String(served.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(served.getContentType().startsWith("text/html"));
        assertTrue(html, html.contains("月度会员 30 元"));

        // The object the activity registered under the name "Android" is called just as the page's
        // script would call it.
        VipActivity.JsBridge bridge = (VipActivity.JsBridge) shadow.getJavascriptInterface("Android");
        bridge.toWallet("109");
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        // Opening the wallet buys nothing, so the signed-in user's member flag stays false.
        assertFalse("no purchase, no membership", UserManager.getLoginEntity().getMember().isFlag());
    }
}
