package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.NotifyActivity;
import com.garlazo.kgc.http.api.LoginApi;
import com.garlazo.kgc.http.api.login.SendVerifyCodeApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyCenterActivity;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.app.core.config.AppConfig;

/**
 * For screen tests: the backend stand-in on a free port with the app pointed at it (host and
 * realtime socket), and a seed user signed in the way the code login does it (login answer saved,
 * token header on requests).
 */
public final class TestSignIn {

    private TestSignIn() {
    }

    /** Waits for the application's EasyHttp set-up, then starts the stand-in and points the app at it. */
    public static BackendServer startServer() throws Exception {
        // EventBus.getDefault() outlives a test: a socket closed at the end of an earlier test leaves its
        // main-thread poster waiting on a message the looper reset dropped, so later posts would never
        // arrive. Each test gets a fresh default bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.garlazo.kgc.app.AppApplication")) {
                    thread.join(10_000);
                    break;
                }
            }
        }
        EasyConfig config = null;
        for (int i = 0; i < 200 && config == null; i++) {
            try {
                config = EasyConfig.getInstance();
            } catch (IllegalStateException notYet) {
                Thread.sleep(50);
            }
        }
        assertNotNull("EasyConfig initialised", config);
        BackendServer server = new BackendServer();
        AppConfig.setHostUrl(server.start());
        AppConfig.setSocketUrl(server.getSocketUrl());
        AppConfig.setUploadUrl(server.getBaseUrl());
        return server;
    }

    /**
     * The socket service that MainActivity binds, made and handed to the binding as the app's bind finds
     * it; the test destroys it.
     */
    public static ServiceController<WebSocketService> bindSocket(Intent start) {
        ServiceController<WebSocketService> socket = Robolectric.buildService(WebSocketService.class,
                new Intent().putExtra("id", "99999999")).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WebSocketService.class), socket.get().onBind(start));
        return socket;
    }

    /** Starts MainActivity, then the bound socket service with the intent MainActivity started it with. */
    public static MainActivity startMain(Intent start, ServiceController<WebSocketService> socket) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebSocketService.class.getName(), started.getComponent().getClassName());
        socket.withIntent(started).startCommand(0, 1);
        return main;
    }

    public static void stopServer(BackendServer server) {
        server.stop();
        AppConfig.setHostUrl(null);
        AppConfig.setSocketUrl(null);
        AppConfig.setUploadUrl(null);
    }

    /** Signs the seed user with this phone in through an SMS code. */
    public static LoginEntity signIn(BackendServer server, String phone) throws Exception {
        HttpData<?>[] answer = new HttpData<?>[1];
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(new SendVerifyCodeApi().setPhone(phone))
                .request(new Listener<HttpData<String>>(answer) {});
        await(() -> answer[0] != null);
        answer[0] = null;
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new LoginApi().setPhone(phone).setCode(server.sentCode("login", phone)))
                .request(new Listener<HttpData<LoginEntity>>(answer) {});
        await(() -> answer[0] != null);
        LoginEntity login = (LoginEntity) answer[0].getData();
        UserManager.saveLoginEntity(login);
        EasyConfig.getInstance().setInterceptor(new IRequestInterceptor() {
            @Override
            public void interceptArguments(@NonNull HttpRequest<?> request, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
                headers.put("token", UserManager.getToken());
            }
        });
        return login;
    }

    /** Runs the main looper, its clock going with the wall clock, until the condition holds (15 s at most: CI may be slower). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition reached", condition.getAsBoolean());
    }

    /** Waits until no request of the app is queued or in flight, then runs the answers they posted to the main looper. */
    public static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        okhttp3.Dispatcher calls = EasyConfig.getInstance().getClient().dispatcher();
        await(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pays on a pay screen with Alipay, whose stand-in answers unpaid: the one order ends failed and
     * never paid. Returns that order for the caller's own checks.
     */
    public static JsonObject payWithAlipayUnpaid(Activity pay, BackendServer server) throws InterruptedException {
        pay.findViewById(R.id.sb_alipay).performClick();
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        await(() -> server.getEngine().records("courseOrders").stream()
                .anyMatch(o -> "failed".equals(o.get("payStatus").getAsString())));
        List<JsonObject> orders = server.getEngine().records("courseOrders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("failed", order.get("payStatus").getAsString());
        assertFalse("never paid", order.get("paid").getAsBoolean());
        return order;
    }

    /** From Main's notice icon: 消息通知, one row per kind of notice. */
    private static NotifyActivity openNotices(MainActivity main) {
        main.findViewById(R.id.imgNotify).performClick();
        return Robolectric.buildActivity(NotifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * From Main: its AI社区 tab (on the screen) shows the 我的主页 dialog, whose 去看看 opens the legacy 我的 (HomeActivity
     * on its mine tab).
     */
    public static HomeActivity openLegacyMine(MainActivity main) throws InterruptedException {
        mineDialog(main).findViewById(R.id.tv_ui_confirm).performClick();
        Intent next = shadowOf(main).getNextStartedActivity(); // the newest
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what Main started before (a new user's profile steps)
        }
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** From Main: its AI社区 tab (on the screen), tapped, shows the 我的主页 dialog (稍后 and 去看看 on the screen). */
    public static Dialog mineDialog(MainActivity main) throws InterruptedException {
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        layout(tabs);
        await(() -> tabs.findViewHolderForAdapterPosition(3) != null);
        View community = tabs.findViewHolderForAdapterPosition(3).itemView;
        onPhoneScreen(main, community.findViewById(R.id.tv_title));
        community.performClick();
        Dialog[] mine = new Dialog[1];
        await(() -> (mine[0] = shownDialog("训练数据、钱包和成长任务都在我的主页")) != null);
        onPhoneScreen(mine[0], R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        return mine[0];
    }

    /** The shown dialog with this message (the update notice may show too). */
    private static Dialog shownDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View text = dialog.isShowing() ? dialog.findViewById(R.id.tv_message_message) : null;
            if (text instanceof TextView && message.contentEquals(((TextView) text).getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** From Main's notice icon: the notification centre, then its system notices. */
    public static com.garlazo.kgc.ui.activity.notify.SystemNotifyActivity openSystemNotices(MainActivity main) {
        NotifyActivity centre = openNotices(main);
        centre.findViewById(R.id.cl_notify_system).performClick();
        return Robolectric.buildActivity(com.garlazo.kgc.ui.activity.notify.SystemNotifyActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    /**
     * From Main, the notices (消息通知), their 通知中心 row, and there the newest notice (titled so), tapped: the screen it opens.
     */
    public static Intent openNewestNotice(String title) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ServiceController<WebSocketService> socket = bindSocket(start);
        MainActivity main = startMain(start, socket);
        onPhoneScreen(main, R.id.imgNotify);
        NotifyActivity notices = openNotices(main);
        onPhoneScreen(notices, R.id.cl_notify_center);
        notices.findViewById(R.id.cl_notify_center).performClick();
        Intent centreIntent = shadowOf(notices).getNextStartedActivity();
        assertEquals(NotifyCenterActivity.class.getName(), centreIntent.getComponent().getClassName());
        NotifyCenterActivity centre = Robolectric.buildActivity(NotifyCenterActivity.class, centreIntent).setup().get();
        RecyclerView[] rows = new RecyclerView[1];
        await(() -> (rows[0] = list(centre.findViewById(R.id.vp_notify_center_pager), 0)) != null
                && rows[0].getAdapter() != null && rows[0].getAdapter().getItemCount() > 0);
        onPhoneScreen(centre, rows[0]);
        View newest = rows[0].findViewHolderForAdapterPosition(0).itemView;
        TextView shown = newest.findViewById(R.id.tv_notify_title);
        onPhoneScreen(centre, shown);
        assertEquals(title, shown.getText().toString());
        newest.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        socket.destroy();
        return open;
    }

    /** The test's own coins for the user, then a pay screen pays with them once its coin discount has loaded. */
    public static void payWithCoins(BackendServer server, Activity pay, String userId, int coins) throws InterruptedException {
        giveCoins(server, userId, coins);
        await(() -> "10.0折".contentEquals(((android.widget.TextView) pay.findViewById(R.id.tv_discount)).getText()));
        pay.findViewById(R.id.sb_coin).performClick();
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    /** From a pay screen's coupon row: waits for this many usable coupons, picks the one at this position and hands it back. */
    public static void pickCoupon(Activity pay, View couponRow, int usable, int position) throws InterruptedException {
        couponRow.performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        com.garlazo.kgc.ui.activity.wallet.MyCouponActivity coupons = Robolectric.buildActivity(
                com.garlazo.kgc.ui.activity.wallet.MyCouponActivity.class, pick).setup().get();
        androidx.recyclerview.widget.RecyclerView valid = coupons.findViewById(R.id.rv_coupon_valid);
        await(() -> valid.getAdapter() != null && valid.getAdapter().getItemCount() == usable);
        layout(coupons.getWindow().getDecorView());
        valid.getChildAt(position).performClick();
        coupons.findViewById(R.id.btn_coupon_checked).performClick();
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    /** Stores a record given as JSON text at the stand-in: a test's own paid state (the seeds grant none). */
    public static void put(BackendServer server, String collection, String json) {
        server.getEngine().put(collection, com.google.gson.JsonParser.parseString(json).getAsJsonObject());
    }

    /** The seed user with this id made a paying member; the app sees it at the next sign-in. */
    public static void makeMember(BackendServer server, String userId) {
        JsonObject user = server.getEngine().records("users").stream()
                .filter(u -> userId.equals(u.get("id").getAsString())).findFirst().get();
        user.add("member", com.google.gson.JsonParser.parseString("{\"type\": \"1\", \"flag\": true, \"time\": \"2099-12-31 23:59:59\"}"));
        server.getEngine().put("users", user);
    }

    /** The seed user's wallet given this many c-coins. */
    public static void giveCoins(BackendServer server, String userId, int coins) {
        JsonObject wallet = server.getEngine().records("wallets").stream()
                .filter(w -> userId.equals(w.get("dataUserId").getAsString())).findFirst().get();
        wallet.addProperty("money", String.valueOf(coins));
        server.getEngine().put("wallets", wallet);
    }

    /** User 10001's sign-up of team t2 to the paid competition 302 (seed entry 1) paid: the test's own joined state. */
    public static void payCompetitionEntry(BackendServer server) {
        JsonObject entry = server.getEngine().records("competitionEntries").get(0);
        entry.addProperty("payStatus", 1);
        entry.addProperty("joined", true);
        server.getEngine().put("competitionEntries", entry);
    }

    /** User 10001's five hours with tutor tu1, whose 1-on-1 room is tl1. */
    public static final String TUTOR_HOURS = "{\"id\": \"tcu1\", \"buyerId\": \"10001\", \"kind\": \"tutor\", \"tutorId\": \"tu1\", "
            + "\"buyHour\": 5, \"residueMinute\": 180, \"status\": 1, \"consumeType\": 1, \"createTime\": \"2026-12-08T10:00:00\", \"liveId\": \"tl1\"}";

    /** Measures and lays out a view at a phone-like 320 by 2000, so its lists bind their rows. */
    /** The view of a pager's page (the app's FragmentPagerAdapter), or null while the pager or that page isn't there. */
    public static View page(androidx.viewpager.widget.ViewPager pager, int position) {
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= position) {
            return null;
        }
        return ((androidx.fragment.app.Fragment) ((com.hjq.base.FragmentPagerAdapter<?>) pager.getAdapter())
                .getItem(position)).getView();
    }

    /** The base list (rl_base_list) of that page, once the page has a view; else null. */
    public static androidx.recyclerview.widget.RecyclerView list(androidx.viewpager.widget.ViewPager pager, int position) {
        View page = page(pager, position);
        return page == null ? null : page.findViewById(R.id.rl_base_list);
    }

    /** The screen's title bar shows the title, a back icon and a share icon, which opens the share sheet with its platforms. */
    public static void sharesFromTitleBar(com.garlazo.kgc.app.AppActivity screen, String title) {
        assertEquals(title, screen.getTitleBar().getTitle().toString());
        assertNotNull("a back icon", screen.getTitleBar().getLeftIcon());
        assertNotNull("a share icon", screen.getTitleBar().getRightIcon());
        screen.getTitleBar().getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the share sheet", sheet != null && sheet.isShowing() && sheet.findViewById(R.id.rv_share_list) != null);
        layout(sheet.getWindow().getDecorView());
        assertTrue("the platforms show", sheet.findViewById(R.id.rv_share_list).getHeight() > 0);
        sheet.dismiss();
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    /**
     * Lays the screen out at a phone's size (360 x 640 dp) and checks that each view has an area wholly on it
     * (a view inside a scrolling column is first scrolled to, as a user would); an input is a third of the screen wide or more.
     */
    public static void onPhoneScreen(Activity screen, int... ids) {
        onPhoneScreen(screen.getWindow(), ids);
    }

    /** The same for a dialog's buttons, on its own window. */
    public static void onPhoneScreen(Dialog dialog, int... ids) {
        onPhoneScreen(dialog.getWindow(), ids);
    }

    private static void onPhoneScreen(android.view.Window window, int... ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = window.findViewById(ids[i]);
        }
        onPhoneScreen(window, views);
    }

    /** The same for views found otherwise (a pager's page holds ids that the other pages hold too). */
    public static void onPhoneScreen(Activity screen, View... views) {
        onPhoneScreen(screen.getWindow(), views);
    }

    private static void onPhoneScreen(android.view.Window window, View... views) {
        View root = window.getDecorView();
        android.content.res.Resources resources = root.getResources();
        float density = resources.getDisplayMetrics().density;
        int width = (int) (360 * density), height = (int) (640 * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        for (View view : views) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(resources.getResourceEntryName(view.getId()) + " on the screen (shown " + view.isShown() + ", " + view.getWidth() + "x" + view.getHeight() + " at " + at[1] + " of " + height + ")", view.isShown() && view.getWidth() > 0
                    && view.getHeight() > 0 && at[1] + view.getHeight() <= height);
            assertTrue("an input takes its row", !(view instanceof android.widget.EditText) || view.getWidth() >= width / 3);
        }
    }

    private static class Listener<T extends HttpData<?>> implements OnHttpListener<T> {
        private final HttpData<?>[] answer;

        Listener(HttpData<?>[] answer) {
            this.answer = answer;
        }

        @Override
        public void onSucceed(T result) {
            answer[0] = result;
        }

        @Override
        public void onFail(Exception e) {
            throw new AssertionError("sign-in failed", e);
        }
    }
}
