package com.garlazo.kgc.aop;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garlazo.kgc.manager.AppManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.List;

import app.aop.PermissionAnnotation;
import timber.log.Timber;

/**
 *    desc   : 权限申请切面
 *
 * The code is woven already: callers fetch the one instance with aspectOf() and hand
 * aroundJoinPoint the join point of a {@link PermissionAnnotation} method. The permissions are
 * asked for through XXPermissions and the method proceeds once all of them are granted.
 */
public class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, PermissionAnnotation permissions) {
        // The activity to ask from: the first argument that is one, else the top activity.
        Activity activity = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = AppManager.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return;
        }
        requestPermissions(joinPoint, activity, permissions.value());
    }

    private void requestPermissions(ProceedingJoinPoint joinPoint, Activity activity, String[] permissions) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> granted, boolean all) {
                        if (!all) {
                            return;
                        }
                        try {
                            // 获得权限，执行原方法
                            joinPoint.proceed();
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> denied, boolean never) {
                        Toaster.show("授权失败，请正确授予权限");
                    }
                });
    }
}
