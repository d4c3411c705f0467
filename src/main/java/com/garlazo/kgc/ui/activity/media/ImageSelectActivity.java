/*
 * Lets the user pick images from the device's image collection and returns their file paths. A
 * call to start passes the permission aspect for reading images and then the log aspect before
 * closeImageSelect checks maxSelect and opens this screen. initData loads every existing image
 * path, newest first, into the grid. onItemClick toggles choices within the limit while the title
 * counts them, and onRightClick returns the chosen list. closeImageSelect's callback hands that
 * list to onSelected or turns the result into onCancel.
 */
package com.garlazo.kgc.ui.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.aop.PermissionsAspect;
import com.garlazo.kgc.app.AppActivity;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.aop.PermissionAnnotation;
import app.home.adapter2.ImageSelectAdapter;
import app.media.invoke.ImageSelectCloseInvoker;
import app.media.invoke.ImageSelectOpenInvoker;
import project.shared.core.annotation.LogAnnotation;

/**
 * Picks up to a given number of images from the device's MediaStore in a three-column grid; the
 * title bar's right item returns the chosen paths to the caller's {@link SelectCallback}.
 *
 * Written from its callers: start(activity, callback) picks one image, start(activity, max,
 * callback) up to max. start is woven (permission, then log aspect) through the closures in
 * app.media.invoke: openImageSelect is the log layer, closeImageSelect the original body.
 */
public final class ImageSelectActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    /**
     * closeImageSelect writes the limit and reads the list; this screen reads the limit and writes
     * the list.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    /**
     * Static description of the three-argument start, reused for each call's JoinPoint.
     */
    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("ImageSelectActivity.java", ImageSelectActivity.class);
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.garlazo.kgc.ui.activity.media.ImageSelectActivity",
                "com.hjq.base.BaseActivity:int:com.garlazo.kgc.ui.activity.media.ImageSelectActivity$SelectCallback",
                "activity:maxSelect:callback", "", "void"), 60);
    }

    /**
     * Single-image shortcut: maxSelect is 1.
     */
    public static void start(BaseActivity activity, SelectCallback callback) {
        start(activity, 1, callback);
    }

    @LogAnnotation
    @PermissionAnnotation("android.permission.READ_MEDIA_IMAGES")
    public static void start(BaseActivity activity, int maxSelect, SelectCallback callback) {
        // Per-call join point holding the actual arguments, with the int boxed.
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                new Object[]{activity, Conversions.intObject(maxSelect), callback});
        // The permission aspect runs first with start's READ_MEDIA_IMAGES annotation; its closure
        // continues to openImageSelect.
        PermissionsAspect.aspectOf().aroundJoinPoint(new ImageSelectOpenInvoker(new Object[]{activity,
                Conversions.intObject(maxSelect), callback, joinPoint}).linkClosureAndJoinPoint(65536),
                startAnnotation(PermissionAnnotation.class));
    }

    /**
     * Hands a closure that continues to closeImageSelect to the log aspect, together with start's
     * LogAnnotation.
     */
    public static void openImageSelect(BaseActivity activity, int maxSelect, SelectCallback callback, JoinPoint joinPoint) {
        try {
            LogAspect.aspectOf().aroundJoinPoint(new ImageSelectCloseInvoker(new Object[]{activity,
                    Conversions.intObject(maxSelect), callback, joinPoint}).linkClosureAndJoinPoint(65536),
                    startAnnotation(LogAnnotation.class));
        } catch (Throwable th) {
            // Runtime exceptions, including the IllegalArgumentException from closeImageSelect,
            // pass through; any other Throwable is wrapped.
            throw th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
        }
    }

    public static void closeImageSelect(BaseActivity activity, int maxSelect, SelectCallback callback, JoinPoint joinPoint) {
        // Checked before anything opens, so a maxSelect of 0 or less throws here and no screen
        // appears.
        if (maxSelect < 1) {
            // 最少要选择一个图片
            throw new IllegalArgumentException("maxSelect must be at least 1");
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // A null callback still opens the screen, but its result is dropped.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            // A result counts only with RESULT_OK and at least one path; a back press, missing
            // data or an empty list all end in onCancel.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                callback.onSelected(list);
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Reflective lookup of the three-argument start's annotation; changing its name or parameter
     * types makes every launch fail with IllegalStateException.
     */
    private static <A extends java.lang.annotation.Annotation> A startAnnotation(Class<A> type) {
        try {
            return ImageSelectActivity.class.getDeclaredMethod("start", BaseActivity.class, int.class,
                    SelectCallback.class).getAnnotation(type);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Read from the intent in initData; it caps selectImages and appears in the title.
     */
    private int maxSelect;
    /** 选中的图片 */
    private final ArrayList<String> selectImages = new ArrayList<>();
    private ImageSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        // The adapter receives the selectImages list object that onItemClick edits and
        // onRightClick returns.
        adapter = new ImageSelectAdapter(this, selectImages);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        maxSelect = getInt(INTENT_KEY_IN_MAX_SELECT);
        // Fills the grid before the title is first set, so the title starts at 0 of maxSelect.
        adapter.setItems(queryPaths(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        updateTitle();
    }

    /** The paths of the media rows under uri that still exist as files, newest first. */
    static List<String> queryPaths(Activity activity, android.net.Uri uri) {
        List<String> paths = new ArrayList<>();
        // Asks only for the DATA column (the file path), sorted by DATE_MODIFIED newest first;
        // try-with-resources closes the cursor, and a null cursor gives an empty list.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is empty or no longer names an existing file are skipped.
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    private void updateTitle() {
        // With two of three chosen, the title reads "选择图片 2/3"; the confirm item is set again on
        // each update.
        setTitle(String.format("选择图片 %d/%d", selectImages.size(), maxSelect));
        setRightTitle("确定");
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = adapter.getItem(position);
        // A tap toggles the path: a chosen one is removed, and a new one is added while under the
        // limit. At the limit (3 of 3) a toast appears and nothing is redrawn.
        if (selectImages.contains(path)) {
            selectImages.remove(path);
        } else if (selectImages.size() < maxSelect) {
            selectImages.add(path);
        } else {
            toast(String.format("最多只能选择 %d 张图片", maxSelect));
            return;
        }
        // Redraws only the tapped cell, then refreshes the count in the title.
        adapter.notifyItemChanged(position);
        updateTitle();
    }

    @Override
    public void onRightClick(View view) {
        // Confirming with nothing chosen only shows a toast, and the screen stays open.
        if (selectImages.isEmpty()) {
            toast("请选择图片");
            return;
        }
        // Returns the chosen paths in the order they were tapped.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selectImages));
        finish();
    }

    /**
     * 图片选择监听
     */
    public interface SelectCallback {

        /**
         * 选择回调
         *
         * @param data 图片列表
         */
        void onSelected(List<String> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}
