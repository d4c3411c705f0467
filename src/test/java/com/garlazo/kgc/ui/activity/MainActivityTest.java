package com.garlazo.kgc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ai.creation.AiDrawingFragment;
import app.ai.language.AiAppraisalCommonChildFragment;
import app.ai.language.AiAppraisalCommonFragment;
import app.ai.language.AiLanguageChatFragment;
import app.ui.fragment.HomeAiSecondFragment;
import backend.BackendServer;
import backend.TestSignIn;
import com.garlazo.kgc.http.socket.WebSocketService;
import android.content.ComponentName;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user starting the app lands on the AI main shell: the splash hands over to
 * MainActivity, whose four tabs are there and whose first tab (appraisals) lists what the backend
 * stand-in holds for its first label. A token the stand-in no longer knows opens one log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    /** Signs in at the backend stand-in with a seeded account and keeps the session as the app does. */
    private void signIn() {
        String answer = server.getEngine().handle("login/passwordLogin",
                Map.of("phone", "13800000001", "password", "abc12345"), null);
        JsonObject envelope = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals(1000, envelope.get("code").getAsInt());
        UserManager.saveLoginEntity(new Gson().fromJson(envelope.get("data"), LoginEntity.class));
        assertTrue(UserManager.isLogin());
    }

    /** Opens the shell; it binds the realtime socket service, which the system would hand over. */
    private static MainActivity openMain(Intent intent) {
        WebSocketService socket = Robolectric.buildService(WebSocketService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WebSocketService.class), socket.onBind(intent));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void signedInUserGoesFromSplashToTheMainShellWhoseFirstTabLoads() throws Exception {
        signIn();
        MMKV.defaultMMKV().encode(SplashActivity.KEY_AGREED, true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash goes on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash closes", splash.isFinishing());

        MainActivity main = openMain(next);

        // the four tabs: their titles in the left column, their fragments in the content frame
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        assertEquals(4, tabs.getAdapter().getItemCount());
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        AiAppraisalCommonFragment first = find(fragments, AiAppraisalCommonFragment.class);
        assertNotNull(first);
        assertNotNull(find(fragments, AiLanguageChatFragment.class));
        assertNotNull(find(fragments, AiDrawingFragment.class));
        assertNotNull(find(fragments, HomeAiSecondFragment.class));
        assertTrue("the first tab shows", first.isVisible());

        // the first tab asks the backend for its labels, one page each; the first page lists the
        // appraisals seeded under the first label
        TestSignIn.await(() -> {
            AiAppraisalCommonChildFragment child = find(first.getChildFragmentManager().getFragments(),
                    AiAppraisalCommonChildFragment.class);
            if (child == null || child.getView() == null) return false;
            RecyclerView list = child.getView().findViewById(R.id.rl_base_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        AiAppraisalCommonChildFragment child = find(first.getChildFragmentManager().getFragments(),
                AiAppraisalCommonChildFragment.class);
        assertNotNull("a page per label", child);
        RecyclerView list = child.getView().findViewById(R.id.rl_base_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredTokenOpensOneLogInAndNothingCrashes() throws Exception {
        signIn();
        LoginEntity expired = UserManager.getLoginEntity();
        expired.setToken("expired");
        UserManager.saveLoginEntity(expired);

        ServiceController<WebSocketService> socket = TestSignIn.bindSocket(new Intent());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSignIn.await(() -> !UserManager.isLogin());
        // the other requests answer 3001 too; the delayed avatar load runs
        long until = System.currentTimeMillis() + 1000;
        TestSignIn.await(() -> System.currentTimeMillis() > until);
        // the start command MainActivity sent reaches the socket service with nobody signed in
        socket.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);

        int logIns = 0;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            logIns += LoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, logIns);
        assertTrue(main.isFinishing());
        assertFalse(UserManager.isLogin());
        socket.destroy();
    }
}
