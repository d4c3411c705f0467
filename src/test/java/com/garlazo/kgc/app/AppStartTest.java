package com.garlazo.kgc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.AppManager;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.SplashActivity;
import com.hjq.http.EasyConfig;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.app.core.config.AppConfig;

/** The real application from the manifest starts, sets up its singletons, and the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndSplashLaunches() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // nobody is signed in on a fresh start
        assertFalse(UserManager.isLogin());

        // EasyConfig is installed by the init thread
        EasyConfig config = null;
        for (int i = 0; i < 100 && config == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                config = EasyConfig.getInstance();
            } catch (IllegalStateException notYet) {
                Thread.sleep(50);
            }
        }
        assertTrue("EasyConfig initialised", config != null);
        assertEquals(AppConfig.getHostUrl(), config.getServer().getHost());
        assertEquals(AppConfig.getUnitType(), config.getParams().get("unitType"));

        // the launcher activity opens, and AppManager tracks it
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(splash, AppManager.getInstance().getTopActivity());
        TextView state = splash.findViewById(R.id.tv_splash_state);
        assertEquals("未登录", state.getText().toString());

        // the application's activity tracker saw the app come to the foreground and told the IM service
        assertTrue(V2TIMManager.getOfflinePushManager().isForeground());
    }
}
