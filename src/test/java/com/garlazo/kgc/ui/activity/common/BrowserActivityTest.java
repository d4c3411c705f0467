/*
 * Checks the in-app browser from two directions. The first test opens a banner whose skip type
 * leads to BrowserActivity, confirms the WebView was given the banner's URL, and calls the
 * JavaScript bridge as the page's script would, which must start NotifyActivity. The second signs
 * in as two users in turn on one server. For each it walks from MainActivity to the invitation
 * page and the medal page, fetching each page's HTML with the same headers the WebView sends, and
 * checks that each user sees only their own code and medals.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.common.ai.MoreActivity;
import com.garlazo.kgc.common.ai.NotifyActivity;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.SettingActivity;
import com.garlazo.kgc.ui.activity.notify.SystemNotifyActivity;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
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
 * 8.7: from Main, the invitation page (More, then Settings) and the medal page (a notice) are the signed-in user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: the banner test needs none, and the second test signs in twice itself.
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
        // A skip type of 2 is what sends bannerTo to BrowserActivity with the skip URL.
        banner.setSkipType(2);
        banner.setSkipUrl(server.getBaseUrl() + "activity/summer.html");
        BannerSkip.INSTANCE.bannerTo(home, banner);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Idling the main looper lets the browser's fragment run its posted work and hand the URL
        // to the WebView before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.wv_browser_view));
        assertEquals(server.getBaseUrl() + "activity/summer.html", page.getLastLoadedUrl());

        // what the page's script does: window.android.jumpToAndroid('{"code":"10901"}')
        ((BrowserFragment.JsBridge) page.getJavascriptInterface("android")).jumpToAndroid("{\"code\":\"10901\"}");
        // The JSON code passed to the bridge decides which screen it starts; this one must lead to
        // NotifyActivity.
        assertEquals(NotifyActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invitationAndMedalPagesAreTheUsersOwn() throws Exception {
        // Each user's invitation page must show their own code and not the other's, and the medal
        // sets must differ, so a page cached from the first user would fail.
        String[] first = pagesOf("13800000001", "10001");
        assertTrue(first[0], first[0].contains("382615") && !first[0].contains("517094"));
        assertTrue(first[1], first[1].contains("初次登场") && first[1].contains("社区达人") && first[1].contains("赛事新星"));
        String[] second = pagesOf("13900000002", "10002");
        assertTrue(second[0], second[0].contains("517094") && !second[0].contains("382615"));
        assertTrue(second[1], second[1].contains("社区达人") && !second[1].contains("初次登场") && !second[1].contains("赛事新星"));
    }

    /** Signed in with this phone, from Main: the invitation page Settings opens and the medal page a notice opens. */
    private String[] pagesOf(String phone, String userId) throws Exception {
        // Signing in again on the same server replaces the current user, so the screens built
        // below act for this phone.
        TestSignIn.signIn(server, phone);
        // A notice is stored for this user only, giving the notice list an item whose click opens
        // the medal page.
        TestSignIn.put(server, "notifies", "{\"id\": \"m" + userId + "\", \"userId\": \"" + userId + "\", \"title\": \"新勋章\", "
                + "\"createTime\": \"2026-12-14T09:00:00\", \"readType\": 1, \"skipType\": 1, \"skipContent\": \"11010\", \"skipCode\": \"11010\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The socket service is bound before MainActivity starts and destroyed before returning,
        // so the second call binds a fresh one.
        ServiceController<WebSocketService> socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        main.findViewById(R.id.imgMore).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.tvSetting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.mInvitation).performClick();
        String invitation = shownPage(setting);

        SystemNotifyActivity notices = TestSignIn.openSystemNotices(main);
        RecyclerView list = notices.findViewById(R.id.rl_base_list);
        // The notices load asynchronously; their first item can only be clicked once the adapter
        // holds one and the list is laid out.
        TestSignIn.await(() -> list.getAdapter().getItemCount() > 0);
        TestSignIn.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String medals = shownPage(notices);
        socket.destroy();
        return new String[] {invitation, medals};
    }

    /** The page the BrowserActivity started from this screen loads, fetched with the headers it sends. */
    private static String shownPage(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.wv_browser_view));
        // The shadow WebView does not fetch pages, so the test requests the loaded URL itself to
        // see the HTML the server builds.
        HttpURLConnection get = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
        // Copying the WebView's extra headers makes this request carry the same identification, so
        // the server answers for the same user.
        page.getLastAdditionalHttpHeaders().forEach(get::setRequestProperty);
        try (InputStream in = get.getInputStream()) {
            // readAllBytes reads the body to its end, decoded as UTF-8; try-with-resources closes
            // the stream even if reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
