/*
 * Crops an image to a fixed aspect ratio with no user input and reports the result to an
 * OnCropListener. A call to start passes the permission aspect for reading images and then the log
 * aspect before closeImageCrop opens this screen with the source path and ratio. initData decodes
 * the image, cuts the centred region, writes it as a JPEG under cache/crop and sets a result. The
 * result carries a file Uri as its data and the file name as an extra.
 */
package com.garlazo.kgc.ui.activity.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.aop.PermissionsAspect;
import com.garlazo.kgc.app.AppActivity;
import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.aop.PermissionAnnotation;
import app.media.invoke.ImageCropCloseInvoker;
import app.media.invoke.ImageCropOpenInvoker;
import project.shared.core.annotation.LogAnnotation;

/**
 * Crops an image file to the given aspect ratio (the largest centred part of that shape) into a
 * JPEG in the cache and hands its Uri and file name to the caller's {@link OnCropListener}. The
 * screen has no layout: it crops, sets its result and closes.
 *
 * Written from its callers: start(activity, file, ratioX, ratioY, listener). start is woven
 * (permission, then log aspect) through the closures in app.media.invoke: openImageCrop is the log
 * layer, closeImageCrop the original body.
 */
public final class ImageCropActivity extends AppActivity {

    /**
     * closeImageCrop writes the input keys and reads the output ones, and initData does the
     * reverse, so both sides must use the same strings.
     */
    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /** 裁剪出错 */
    private static final int RESULT_ERROR = -2;

    /**
     * Static description of start, made once and reused to build each call's JoinPoint.
     */
    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("ImageCropActivity.java", ImageCropActivity.class);
        // Parameter types and names of start as the aspects see them; keep these strings in step
        // with the declared method.
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.garlazo.kgc.ui.activity.media.ImageCropActivity",
                "com.hjq.base.BaseActivity:java.io.File:int:int:com.garlazo.kgc.ui.activity.media.ImageCropActivity$OnCropListener",
                "activity:file:cropRatioX:cropRatioY:listener", "", "void"), 60);
    }

    @LogAnnotation
    @PermissionAnnotation("android.permission.READ_MEDIA_IMAGES")
    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        // Per-call join point holding the actual arguments, with the ints boxed.
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null, new Object[]{activity, file,
                Conversions.intObject(cropRatioX), Conversions.intObject(cropRatioY), listener});
        // The permission aspect runs first with start's READ_MEDIA_IMAGES annotation; its closure
        // continues to openImageCrop.
        PermissionsAspect.aspectOf().aroundJoinPoint(new ImageCropOpenInvoker(new Object[]{activity, file,
                Conversions.intObject(cropRatioX), Conversions.intObject(cropRatioY), listener, joinPoint})
                .linkClosureAndJoinPoint(65536), startAnnotation(PermissionAnnotation.class));
    }

    /**
     * Hands a closure that continues to closeImageCrop to the log aspect, together with start's
     * LogAnnotation.
     */
    public static void openImageCrop(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener, JoinPoint joinPoint) {
        try {
            LogAspect.aspectOf().aroundJoinPoint(new ImageCropCloseInvoker(new Object[]{activity, file,
                    Conversions.intObject(cropRatioX), Conversions.intObject(cropRatioY), listener, joinPoint})
                    .linkClosureAndJoinPoint(65536), startAnnotation(LogAnnotation.class));
        } catch (Throwable th) {
            // Runtime exceptions pass through; any other Throwable, Errors included, is wrapped in
            // a RuntimeException.
            throw th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
        }
    }

    /**
     * file must not be null, since its path is read before anything opens; a null listener still
     * opens the screen, but the result is dropped.
     */
    public static void closeImageCrop(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.getPath());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Success needs RESULT_OK and a result Uri; any other code except RESULT_ERROR, a back
            // press included, ends in onCancel.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                listener.onSucceed(data.getData(), data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else if (resultCode == RESULT_ERROR) {
                // An error with no data reports an empty detail string.
                listener.onError(data == null ? "" : data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Reflective lookup of the five-argument start's annotation; changing its name or parameter
     * types makes every launch fail with IllegalStateException.
     */
    private static <A extends java.lang.annotation.Annotation> A startAnnotation(Class<A> type) {
        try {
            return ImageCropActivity.class.getDeclaredMethod("start", BaseActivity.class, File.class, int.class,
                    int.class, OnCropListener.class).getAnnotation(type);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        // No layout: the screen crops, sets its result and finishes inside initData.
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        // decodeFile returns null for a missing or undecodable file, which ends the screen with
        // RESULT_ERROR and a message.
        Bitmap source = BitmapFactory.decodeFile(getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH));
        if (source == null) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, "图片读取失败"));
            finish();
            return;
        }
        // A zero or negative ratio is raised to 1, so the divisions below never divide by zero;
        // 0:0, for example, crops a square.
        int ratioX = Math.max(1, getInt(INTENT_KEY_IN_CROP_RATIO_X));
        int ratioY = Math.max(1, getInt(INTENT_KEY_IN_CROP_RATIO_Y));
        // The widest part of the wanted shape that fits, centred: e.g. 1:1 of 400x300 is 300x300 at x 50
        int width = source.getWidth();
        // Starts from the full width; the long cast keeps width times ratioY from overflowing int
        // when the ratio is large.
        int height = (int) ((long) width * ratioY / ratioX);
        // If the derived height is too tall, fit the height and derive the width: 3:4 of 400x300
        // gives 533, which is over 300, so height becomes 300, width 300*3/4 = 225, and the x
        // offset (400-225)/2 = 87.
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = (int) ((long) height * ratioX / ratioY);
        }
        // The offsets centre the region; both sizes are held at 1 or more because createBitmap
        // rejects zero. For example, 1:1000 of 100x300 fits the height 300 and gives width
        // 300/1000 = 0, which is raised to 1.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        // Timestamped name under cache/crop; mkdirs creates the folder on first use.
        String fileName = "CROP_" + System.currentTimeMillis() + ".jpg";
        File file = new File(new File(getCacheDir(), "crop"), fileName);
        file.getParentFile().mkdirs();
        // Writes a JPEG at quality 100, and try-with-resources closes the stream; an IOException,
        // including a failure to open the file, ends the screen with RESULT_ERROR.
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, "图片裁剪失败"));
            finish();
            return;
        }
        // Uri.fromFile gives a file-scheme Uri, which closeImageCrop reads back through getData.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)).putExtra(INTENT_KEY_OUT_FILE_NAME, fileName));
        finish();
    }

    /**
     * 裁剪图片监听
     */
    public interface OnCropListener {

        /**
         * 裁剪成功回调
         *
         * @param fileUri  文件路径
         * @param fileName 文件名称
         */
        void onSucceed(Uri fileUri, String fileName);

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
