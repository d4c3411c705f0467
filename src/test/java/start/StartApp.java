package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import com.garlazo.kgc.http.socket.WebSocketService;
import lib.app.core.config.AppConfig;

/**
 * The start command (README, Start): the backend stand-in on a free loopback port, the application
 * from the manifest, then its launcher and each screen it opens after it, as a user goes: the
 * log-in screen is filled with a seeded phone and the code the stand-in "sent". Each shown screen's
 * visible texts are printed and a PNG of it is saved under target/start/. Not part of the tests
 * (surefire excludes it); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String PHONE = "13800000001";

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        AppConfig.setHostUrl(server.start());
        AppConfig.setSocketUrl(server.getSocketUrl());
        AppConfig.setUploadUrl(server.getBaseUrl());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (int screen = 1; intent != null && screen <= 6; screen++) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (type.getSimpleName().equals("MainActivity")) {
                    // the system hands over the realtime socket service that the main shell binds
                    WebSocketService socket = Robolectric.buildService(WebSocketService.class).create().get();
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                            new ComponentName(RuntimeEnvironment.getApplication(), WebSocketService.class),
                            socket.onBind(intent));
                }
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle(3000);
                show(screen, activity);
                if (type.getSimpleName().equals("SplashActivity")) {
                    firstStart(screen, activity);
                }
                if (type.getSimpleName().equals("LoginActivity")) {
                    signIn(server, activity);
                }
                settle(3000);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** On a fresh start: accepts the user agreement and taps through the guide pages. */
    private static void firstStart(int screen, Activity splash) throws Exception {
        android.app.Dialog agreement = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (agreement == null || !agreement.isShowing()) return;
        System.out.println("   (dialog)");
        print(agreement.getWindow().getDecorView());
        agreement.findViewById(id("tv_ui_confirm")).performClick();
        settle(500);
        androidx.viewpager2.widget.ViewPager2 guide = splash.findViewById(id("vp_splash_guide"));
        androidx.recyclerview.widget.RecyclerView pages =
                (androidx.recyclerview.widget.RecyclerView) guide.getChildAt(0);
        for (int page = 0; page < guide.getAdapter().getItemCount(); page++) {
            settle(300);
            if (page == 0) show(screen, splash);
            pages.findViewHolderForAdapterPosition(page).itemView.performClick();
        }
    }

    /** Types the phone, asks for a code, types the code the stand-in kept, agrees and logs in. */
    private static void signIn(BackendServer server, Activity login) {
        EditText phone = login.findViewById(id("et_login_phone"));
        phone.setText(PHONE);
        login.findViewById(id("login_check_box")).performClick();
        login.findViewById(id("tv_code")).performClick();
        settle(3000);
        ((EditText) login.findViewById(id("et_verify"))).setText(server.sentCode("login", PHONE));
        login.findViewById(id("tv_login")).performClick();
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs the main looper while the app's background requests come back. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        print(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/" + screen + "-" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
