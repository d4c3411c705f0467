package com.garlazo.kgc.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类
 *
 * Keeps the live activities in the order they were created, through the lifecycle callbacks that
 * init registers; the top one is the one most recently created or resumed that is still alive.
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {

    private static volatile AppManager sInstance;

    /** Live activities, oldest first */
    private final List<Activity> activities = new ArrayList<>();

    /** 当前应用上下文对象 */
    private Application application;
    /** 栈顶的 Activity 对象 */
    private Activity topActivity;

    private AppManager() {}

    public static AppManager getInstance() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取 Application 对象
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 获取栈顶的 Activity; null when none is alive
     */
    @Nullable
    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        finishAllActivities((Class<?>[]) null);
    }

    /**
     * 销毁所有的 Activity, except those of the given classes
     */
    public void finishAllActivities(Class<?>... keep) {
        List<Class<?>> kept = keep == null ? new ArrayList<>() : Arrays.asList(keep);
        for (Activity activity : new ArrayList<>(activities)) {
            if (kept.contains(activity.getClass())) {
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
        if (topActivity == activity) {
            topActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}
