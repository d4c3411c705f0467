/*
 * Launches the device camera app for a photo or a video and reports the outcome to an
 * OnCameraListener. A call to start passes the permission aspect and then the log aspect before
 * closeCamera opens this screen for a result. initData then sends a capture intent that writes
 * into a new cache file shared through the FileProvider. The result code it sets is what
 * closeCamera's callback maps to onSelected, onError or onCancel.
 */
package com.garlazo.kgc.ui.activity.media;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.aop.PermissionsAspect;
import com.garlazo.kgc.app.AppActivity;
import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;

import app.aop.PermissionAnnotation;
import app.media.invoke.CameraCloseInvoker;
import app.media.invoke.CameraOpenInvoker;
import project.shared.core.annotation.LogAnnotation;

/**
 * Takes a picture (or a video) with the device's camera app through
 * {@link MediaStore#ACTION_IMAGE_CAPTURE} into a file of the app's cache, shared through the
 * FileProvider, and hands the file to the caller's {@link OnCameraListener}; with no camera app the
 * listener gets an error. The screen has no layout of its own.
 *
 * Written from its callers: start(activity, listener) takes a picture. start is woven
 * (permission, then log aspect) through the closures in app.media.invoke: openCamera is the log
 * layer, closeCamera the original body.
 */
public final class CameraActivity extends AppActivity {

    /**
     * closeCamera writes the video flag and reads the path and error; initData reads the flag and
     * writes the result. Changing a key on one side only loses the value.
     */
    private static final String INTENT_KEY_IN_VIDEO = "video";
    private static final String INTENT_KEY_OUT_FILE_PATH = "filePath";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /** 拍摄出错 */
    private static final int RESULT_ERROR = -2;

    /**
     * Static description of the three-argument start, built once in the static block and reused by
     * every call to make that call's JoinPoint.
     */
    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("CameraActivity.java", CameraActivity.class);
        // Parameter types and names of start as the aspects see them through the join point; keep
        // these strings in step with the declared method.
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.garlazo.kgc.ui.activity.media.CameraActivity",
                "com.hjq.base.BaseActivity:boolean:com.garlazo.kgc.ui.activity.media.CameraActivity$OnCameraListener",
                "activity:video:listener", "", "void"), 55);
    }

    /**
     * Photo-only shortcut: video is false.
     */
    public static void start(BaseActivity activity, OnCameraListener listener) {
        start(activity, false, listener);
    }

    @LogAnnotation
    @PermissionAnnotation("android.permission.CAMERA")
    public static void start(BaseActivity activity, boolean video, OnCameraListener listener) {
        // Each call gets its own JoinPoint holding its actual arguments, with the boolean boxed;
        // the same values go into the closure's array along with the join point.
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                new Object[]{activity, Conversions.booleanObject(video), listener});
        // The permission aspect runs first and is given start's CAMERA annotation; the closure it
        // receives continues to openCamera.
        PermissionsAspect.aspectOf().aroundJoinPoint(new CameraOpenInvoker(new Object[]{activity,
                Conversions.booleanObject(video), listener, joinPoint}).linkClosureAndJoinPoint(65536),
                startAnnotation(PermissionAnnotation.class));
    }

    /**
     * Hands a closure that continues to closeCamera to the log aspect, together with start's
     * LogAnnotation.
     */
    public static void openCamera(BaseActivity activity, boolean video, OnCameraListener listener, JoinPoint joinPoint) {
        try {
            LogAspect.aspectOf().aroundJoinPoint(new CameraCloseInvoker(new Object[]{activity,
                    Conversions.booleanObject(video), listener, joinPoint}).linkClosureAndJoinPoint(65536),
                    startAnnotation(LogAnnotation.class));
        } catch (Throwable th) {
            // Runtime exceptions pass through unchanged; any other Throwable, Errors included, is
            // wrapped in a RuntimeException, so the method needs no throws clause.
            throw th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
        }
    }

    /**
     * A null listener still opens the screen, but its result is dropped.
     */
    public static void closeCamera(BaseActivity activity, boolean video, OnCameraListener listener, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Success needs returned data, because the file path travels as an extra; any code
            // other than RESULT_OK or RESULT_ERROR, a back press included, ends in onCancel.
            if (resultCode == RESULT_OK && data != null) {
                listener.onSelected(new File(data.getStringExtra(INTENT_KEY_OUT_FILE_PATH)));
            } else if (resultCode == RESULT_ERROR) {
                // An error with no data reports an empty detail string.
                listener.onError(data == null ? "" : data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Reads the annotation from the three-argument start by reflection, so the aspects get what
     * the method declares; renaming start or changing its parameter types makes every launch throw
     * IllegalStateException.
     */
    private static <A extends java.lang.annotation.Annotation> A startAnnotation(Class<A> type) {
        try {
            return CameraActivity.class.getDeclaredMethod("start", BaseActivity.class, boolean.class,
                    OnCameraListener.class).getAnnotation(type);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        // No layout: the screen only forwards to the camera app and then finishes.
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        boolean video = getBoolean(INTENT_KEY_IN_VIDEO);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the screen ends at once with RESULT_ERROR and a
        // message, which closeCamera turns into onError.
        if (intent.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, "启动相机失败"));
            finish();
            return;
        }
        // Timestamped name under cache/camera, for example IMG_ plus the current milliseconds plus
        // .jpg, or VID_ with .mp4 for video; mkdirs creates the folder on first use.
        File file = new File(new File(getCacheDir(), "camera"),
                (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        file.getParentFile().mkdirs();
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app; the camera app writes through this content Uri under the grant
        // flags added below.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, (resultCode, data) -> {
            // RESULT_OK alone is not enough: the file must also exist with some bytes in it.
            // Otherwise the missing or empty file is deleted and the caller sees onCancel.
            if (resultCode == RESULT_OK && file.isFile() && file.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OUT_FILE_PATH, file.getPath()));
            } else {
                file.delete();
                setResult(RESULT_CANCELED);
            }
            finish();
        });
    }

    /**
     * 拍照选择监听
     */
    public interface OnCameraListener {

        /**
         * 选择回调
         *
         * @param file 文件
         */
        void onSelected(File file);

        /**
         * 错误回调
         *
         * @param details 错误详情
         */
        void onError(String details);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}
