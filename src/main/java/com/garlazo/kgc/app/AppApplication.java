/*
 * Bootstraps process-wide state: onCreate builds a join point and hands it to LogAspect's around
 * advice, and performCreate, whose parameters match the arguments packed into that join point,
 * holds the actual startup. performCreate calls the framework onCreate, publishes the static
 * instance and appContext, opens the history store, configures UI, toast, crash, video and logging
 * libraries, and starts a thread for HTTP and analytics pre-init. It then registers an
 * ActivityTracker, which counts started activities and switches IM push, event listening and
 * unread watching when the app moves between foreground and background. initAllianceSdk runs the
 * remaining SDK setup on a worker thread, only while initPending is still true.
 */
package com.garlazo.kgc.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.http.model.RequestHandler;
import com.garlazo.kgc.http.model.RequestServer;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.base.IMEventListener;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;
import com.garlazo.kgc.other.im.utils.TUIKitUtils;
import com.garlazo.kgc.thirdpush.HUAWEIHmsMessageService;
import com.garlazo.kgc.ui.activity.SplashActivity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.hjq.http.EasyConfig;
import com.hjq.toast.Toaster;
import com.hjq.umeng.UmengClient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import project.shared.core.annotation.LogAnnotation;
import lib.app.core.config.AppConfig;
import shared.app.core.config.CrashInitializer;
import shared.app.core.config.DebugTree;
import shared.app.core.config.RefreshFooterCreator;
import shared.app.core.config.RefreshHeaderCreator;
import shared.app.core.config.TitleBarStyle;
import shared.app.core.config.ToastInterceptor;
import shared.app.core.config.ToastStrategy;
import shared.app.core.im.ImMessageHelper;
import com.garlazo.kgc.manager.AppManager;
import com.garlazo.kgc.manager.UserManager;
import shared.app.core.support.OnCreateJoinPoint;
import shared.app.core.support.UnreadWatcher;
import app.util.CommonUtil;
import app.util.HistoryStore;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public final class AppApplication extends Application {
    private static final String TAG = AppApplication.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Assigned in performCreate, so getInstance returns null if it is called before startup has
     * run.
     */
    public static AppApplication instance;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Starts true and is cleared only by initAllianceSdk, so later calls to that method do
     * nothing.
     */
    private boolean initPending = true;
    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Sets global defaults for UI and utility libraries on the calling thread, starting with MMKV,
     * and then hands HTTP setup to a separate thread.
     */
    private void initLibraries(Application application) {

        MMKV.initialize(application);

        // Title 栏全局样式
        TitleBar.setDefaultStyle(new TitleBarStyle());
        // 下拉刷新头部全局样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(((context, layout) -> new RefreshHeaderCreator(application).createHeader(ContextCompat.getColor(application, R.color.common_accent_color))));
        // 上拉加载脚部全局样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterCreator(application));
        // 全局初始化属性
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) ->
                layout.setEnableHeaderTranslationContent(true)
                        .setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true).setEnableLoadMoreWhenContentNotFull(false).setEnableOverScrollDrag(false)
        );
        // Toast 框架初始化
        Toaster.init(application, new ToastStrategy());
        Toaster.setDebugMode(AppConfig.isDebug());
        // 设置 Toast 拦截器
        Toaster.setInterceptor(new ToastInterceptor());
        // 设置 Toast 重心和偏移
        Toaster.setGravity(Gravity.BOTTOM, 0, 300);
        // 注册崩溃捕捉
        CrashInitializer.init(application);
        // 初始化 Activity 生命周期管理
        AppManager.getInstance().init(application);

        // Video views log only in debug builds and play through an ExoPlayer-based factory.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(AppConfig.isDebug())
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build());
        if (AppConfig.isDebug()) {
            // 打印日志
            timber.log.Timber.plant(new DebugTree());
        }

        ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
        // registerDefaultNetworkCallback exists only from API 24 (N) onward, so older devices get
        // no network callback.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(@NonNull Network network) {
                    // Runs when the default network is lost and returns early unless the top
                    // activity is a LifecycleOwner whose state can be checked.
                    Activity activity = AppManager.getInstance().getTopActivity();
                    if (!(activity instanceof LifecycleOwner)) return;
                    if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    }
                }
            });
        }

        // Network setup runs off the calling thread, so a request issued right after onCreate may
        // start before EasyConfig has been applied.
        new Thread(() -> initNetwork(application)).start();

    }
    /**
     * Builds the global EasyConfig: one retry after a failure, 3000 ms apart, plus common
     * parameters attached to requests. UserManager.getToken() is evaluated once, at this call.
     */
    private void initNetwork(Application application)
    {
        EasyConfig.with(new OkHttpClient()
                .newBuilder()
                .build())
                .setLogEnabled(AppConfig.isDebug())
                // 设置服务器配置
                .setServer(new RequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                .setRetryCount(1)
                .setRetryTime(3000)
                .setRetryTime(3000)
                .addParam("unitType", AppConfig.getUnitType())
                .addParam("channelCode", AppConfig.getChannelCode(application))
                .addParam("token", UserManager.getToken())
                .addParam("version", AppConfig.getVersion())
                .into();

                // Pre-initializes UmengClient with the same debug flag and channel code; initImSdk
                // completes its init later.
                UmengClient.preInit(application, AppConfig.isDebug(), AppConfig.getChannelCode(this));

    }
    private static void logError(String msg, Throwable throwable) {
        timber.log.Timber.e(throwable, msg);
    }

    /**
     * Runs on the worker thread started by initAllianceSdk. It completes UmengClient init, then
     * configures AppLog with auto tracking, logging and the play option enabled, and starts it.
     */
    private void initImSdk()
    {
        UmengClient.init(this, AppConfig.isDebug(), AppConfig.getChannelCode(this));
        String key = "YOUR_APP_ID";
        String channel = "TG1001";
        InitConfig config = new InitConfig(key,channel);
        config.setUriConfig(0);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(true);
        config.setEnablePlay(true);
        AppLog.init(this, config);
    }

    /**
     * Treats the app as in the foreground while at least one activity is started, so only the
     * first start and the last stop change IM state. As an inner class, each instance is bound to
     * the AppApplication that created it.
     */
    public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Starts minus stops seen so far; 0 means no activity is started.
         */
        private int startedCount = 0;
        /**
         * True when the last stop came from a configuration change, so the next start is not
         * counted as a return to the foreground.
         */
        private boolean wasChangingConfig;

        private final IMEventListener imListener = new IMEventListener() {
            @Override
            public void onNewMessage(V2TIMMessage msg) {
                // A message is cached only when the running IM SDK version compares below 5.0.1;
                // for example, 4.9.0 gives a negative result and is cached, while 5.0.1 itself is
                // not.
                if (TUIKitUtils.compareVersion(V2TIMManager.getInstance().getVersion(), "5.0.1") < 0) {
                    ImMessageHelper.getInstance().cacheMessage(msg);
                }
            }
        };

        /**
         * Built with this tracker; it is added when the app enters the foreground and removed when
         * it goes to the background.
         */
        private final ConversationManagerKit.MessageUnreadWatcher unreadWatcher = new UnreadWatcher(this);

        private void applyBadge(int count) {
            HUAWEIHmsMessageService.updateBadge(AppApplication.this, count);
        }

        /**
         * Forwards count to HUAWEIHmsMessageService.updateBadge, using the application as the
         * context.
         */
        public void setBadge(int count) {
            HUAWEIHmsMessageService.updateBadge(AppApplication.this, count);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            timber.log.Timber.i(getTag(), "onActivityCreated bundle: %s", savedInstanceState);
            if (savedInstanceState != null) {
                // 如果Activity的恢复状态不为空则进行恢复操作，目标是开屏页
                Intent intent = new Intent(activity, SplashActivity.class);
                // startActivity here is the application's, not the activity's, and starting an
                // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Pre-increment so the count already includes this start. A cold start goes 0→1 with
            // the flag false and enters the branch; after a rotation the recreated activity also
            // goes 0→1 but skips, because the stop set wasChangingConfig.
            if (++startedCount == 1 && !wasChangingConfig) {
                //应用切到前台
                timber.log.Timber.i(getTag(), "application enter foreground");

                // Tells the IM offline-push service that the app is in front; the result is only
                // logged.
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        timber.log.Timber.e(getTag(), "doForeground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        timber.log.Timber.i(getTag(), "doForeground success");
                    }
                });

                // 监听IM事件
                IMKit.onForeground(imListener);
                // 监听未读消息更新
                ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);
                // Runs on each foreground entry, after the listener and watcher are attached.
                ImMessageHelper.getInstance().flush();
            }
            // Cleared on every start, so only the first start after a configuration-change stop is
            // skipped.
            wasChangingConfig = false;
        }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement; the last started activity stopping for a reason other than a
            // configuration change means background. For example, pressing Home with one activity
            // open goes 1→0 with isChangingConfigurations false.
            if (--startedCount == 0 && !activity.isChangingConfigurations()) {
                timber.log.Timber.i(getTag(), "application enter background");

                //获取未读计数;
                int badgeCount = ConversationManagerKit.getInstance().getUnreadCount();
                // The unread count read just before is passed to doBackground as its count
                // argument.
                V2TIMManager.getOfflinePushManager().doBackground(badgeCount, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        timber.log.Timber.e(getTag(), "doBackground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        timber.log.Timber.i(getTag(), "doBackground success");
                    }
                });

                // 取消IM事件监听
                IMKit.onBackground(imListener);
                // 解除未读消息更新监听
                ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);
            }
            // A rotation skips the background branch above, and this flag makes the foreground
            // branch that follows skip as well.
            wasChangingConfig = activity.isChangingConfigurations();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * Only the first call while initPending is true starts a worker for initImSdk; the flag is
     * cleared before the thread starts, so later calls return without doing work.
     */
    public void initAllianceSdk(){

        if (initPending) {
            CommonUtil.INSTANCE.logDebug("sdk_init_tag","友盟初始化");
            initPending = false;
            new Thread( ()-> {
                initImSdk();
            }).start();
        }
    }

    /**
     * Static part of the onCreate join point, built once in the static initializer and reused on
     * every onCreate call.
     */
    private static JoinPoint.StaticPart createPointcut = null;

    static {
        initPointcut();
    }

    // This method is generated automatically.
    private static void initPointcut() {
        // 初始化切点
        Factory factory = new Factory("AppApplication.java", AppApplication.class);
        // Records the method-execution signature of onCreate (no parameters, void return) declared
        // in AppApplication.
        createPointcut = factory.makeSJP("method-execution",factory.makeMethodSig("1","onCreate","com.garlazo.kgc.app.AppApplication","","","","void"),79);
    }

    // This method is generated automatically.
    private void superOnCreate() {
        // Lets the static performCreate reach Application.onCreate, which static code cannot call
        // through super.
        super.onCreate();
    }

    /**
     * Order matters here: the framework onCreate runs first, then appContext and instance are set
     * so initLibraries and the tracker can use them. The joinPoint argument is not read.
     */
    public static final void performCreate(final AppApplication thiz, JoinPoint joinPoint) {
        thiz.superOnCreate();
        appContext = thiz.getApplicationContext();
        instance = thiz;
        HistoryStore.INSTANCE.init(thiz, "xhs_sp");
        // 初始化一些 全局使用的库
        thiz.initLibraries(thiz);
        // 初始化生命周期监听库
        thiz.registerActivityLifecycleCallbacks(thiz.new ActivityTracker());

    }
    /**
     * Caches the LogAnnotation read from onCreate, so the reflective lookup only happens while it
     * is still null.
     */
    private static Annotation cachedAnnotation;

    @Override
    @LogAnnotation("启动耗时")
    public void onCreate() {
        try {
            // Creates this call's join point from the static part, with this application as both
            // this and target.
            final JoinPoint joinPoint = Factory.makeJP(createPointcut, this, this);
            final LogAspect aspectOf = LogAspect.aspectOf();
            final Object[] args = new Object[]{this, joinPoint};
            // Packs this application and the join point as closure arguments; the numeric value is
            // passed to linkClosureAndJoinPoint unchanged.
            final ProceedingJoinPoint pjp = new OnCreateJoinPoint(args).linkClosureAndJoinPoint(69648);
            Annotation annotation =cachedAnnotation;
            // Two racing first calls would each do the lookup and store the same annotation, which
            // is harmless.
            if (annotation == null) {
                final Method method = AppApplication.class.getDeclaredMethod("onCreate");
                annotation = method.getAnnotation(LogAnnotation.class);
                cachedAnnotation = annotation;
            }
            // performCreate is not called directly from here; the startup work is reached only
            // through the aspect's around advice.
            aspectOf.aroundJoinPoint(pjp, (LogAnnotation) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged, so onCreate needs no throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unwrapped;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
