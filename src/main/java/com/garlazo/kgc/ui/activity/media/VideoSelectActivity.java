/*
 * Lets the user pick up to a given number of videos from a grid filled with device video paths and
 * hands them back to a callback. The three-argument start builds an AspectJ join point and passes
 * closures first to PermissionsAspect and then to LogAspect, and closeVideoSelect finally launches
 * this activity and turns its result into onSelected or onCancel. Inside the activity,
 * selectVideos is shared with the adapter: taps toggle paths in it up to maxSelect, and the
 * title's right item packs the picked paths into VideoBeans for the result.
 */
package com.garlazo.kgc.ui.activity.media;

import android.content.Intent;
import android.provider.MediaStore;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.aop.PermissionAnnotation;
import app.home.adapter2.ImageSelectAdapter;
import app.media.invoke.VideoSelectCloseInvoker;
import app.media.invoke.VideoSelectOpenInvoker;
import project.shared.core.annotation.LogAnnotation;

/**
 * Picks videos from the device's MediaStore in the same grid as the image picker (Glide draws a
 * frame of each); the title bar's right item returns the chosen ones as {@link VideoBean}s.
 *
 * Written from its callers: start(activity, callback) picks one video. start is woven (permission,
 * then log aspect) through the closures in app.media.invoke: openVideoSelect is the log layer,
 * closeVideoSelect the original body.
 */
public final class VideoSelectActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    /**
     * Written by closeVideoSelect and read back by initData, so both sides must use this same key.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    /**
     * Written by onRightClick and read by the result lambda in closeVideoSelect.
     */
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    /**
     * Built once in the static block; every call to the three-argument start makes a fresh
     * JoinPoint from it carrying that call's arguments.
     */
    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("VideoSelectActivity.java", VideoSelectActivity.class);
        // The parameter types and names listed here describe the three-argument start, so they
        // must change together with that method's signature.
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.garlazo.kgc.ui.activity.media.VideoSelectActivity",
                "com.hjq.base.BaseActivity:int:com.garlazo.kgc.ui.activity.media.VideoSelectActivity$SelectCallback",
                "activity:maxSelect:callback", "", "void"), 60);
    }

    /**
     * Defaults maxSelect to 1, so the callback gets a list of at most one video.
     */
    public static void start(BaseActivity activity, SelectCallback callback) {
        start(activity, 1, callback);
    }

    /**
     * These annotations are not consulted at runtime by Java itself; startAnnotation reads them
     * back reflectively and hands them to the matching aspect.
     */
    @LogAnnotation
    @PermissionAnnotation("android.permission.READ_MEDIA_VIDEO")
    public static void start(BaseActivity activity, int maxSelect, SelectCallback callback) {
        // The arguments travel as an Object[], so maxSelect is boxed with Conversions.intObject.
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                new Object[]{activity, Conversions.intObject(maxSelect), callback});
        // Whether and when the VideoSelectOpenInvoker closure runs is left to PermissionsAspect;
        // start itself returns without launching anything directly.
        PermissionsAspect.aspectOf().aroundJoinPoint(new VideoSelectOpenInvoker(new Object[]{activity,
                Conversions.intObject(maxSelect), callback, joinPoint}).linkClosureAndJoinPoint(65536),
                startAnnotation(PermissionAnnotation.class));
    }

    /**
     * Receives the JoinPoint built in start, so the log aspect sees the same join point as the
     * permission aspect.
     */
    public static void openVideoSelect(BaseActivity activity, int maxSelect, SelectCallback callback, JoinPoint joinPoint) {
        try {
            LogAspect.aspectOf().aroundJoinPoint(new VideoSelectCloseInvoker(new Object[]{activity,
                    Conversions.intObject(maxSelect), callback, joinPoint}).linkClosureAndJoinPoint(65536),
                    startAnnotation(LogAnnotation.class));
        } catch (Throwable th) {
            // RuntimeExceptions, such as the IllegalArgumentException from closeVideoSelect, pass
            // through unchanged; any other Throwable is wrapped so this method needs no throws
            // clause.
            throw th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
        }
    }

    @SuppressWarnings("unchecked")
    public static void closeVideoSelect(BaseActivity activity, int maxSelect, SelectCallback callback, JoinPoint joinPoint) {
        // A maxSelect of 0 or less is rejected before any activity is started.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("maxSelect must be at least 1");
        }
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // The lambda runs when this activity finishes, in place of an onActivityResult override.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // Without a callback the result is dropped, and neither onSelected nor onCancel is
            // called.
            if (callback == null) {
                return;
            }
            // The cast is unchecked and relies on onRightClick putting an ArrayList of VideoBean
            // under this key; a null intent yields a null list.
            List<VideoBean> list = data == null ? null : (List<VideoBean>) data.getSerializableExtra(INTENT_KEY_OUT_VIDEO_LIST);
            // A back press leaves the result at RESULT_CANCELED and the list null, so it reaches
            // onCancel; so does an OK result whose list is missing or empty.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                callback.onSelected(list);
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Looks the three-argument start up again on every call and returns its annotation of the
     * given type; if that method were renamed, this would throw IllegalStateException.
     */
    private static <A extends java.lang.annotation.Annotation> A startAnnotation(Class<A> type) {
        try {
            return VideoSelectActivity.class.getDeclaredMethod("start", BaseActivity.class, int.class,
                    SelectCallback.class).getAnnotation(type);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Read from the launch intent in initData; onItemClick and the title both use it as the cap.
     */
    private int maxSelect;
    /** 选中的视频 */
    private final ArrayList<String> selectVideos = new ArrayList<>();
    /**
     * Built in initView around the same selectVideos list, so a change to that list shows in a
     * cell once the cell is rebound.
     */
    private ImageSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_video_select_list);
        adapter = new ImageSelectAdapter(this, selectVideos);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Must run before updateTitle, because the title prints this value.
        maxSelect = getInt(INTENT_KEY_IN_MAX_SELECT);
        // Reuses the image picker's path query with the video content URI, so the grid items are
        // file path strings.
        adapter.setItems(ImageSelectActivity.queryPaths(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        updateTitle();
    }

    private void updateTitle() {
        // For example, with two picked and a cap of 3 the title reads "选择视频 2/3".
        setTitle(String.format("选择视频 %d/%d", selectVideos.size(), maxSelect));
        setRightTitle("确定");
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping a picked path unpicks it; tapping an unpicked one adds it only while the count
        // is below maxSelect.
        String path = adapter.getItem(position);
        if (selectVideos.contains(path)) {
            selectVideos.remove(path);
        } else if (selectVideos.size() < maxSelect) {
            selectVideos.add(path);
        } else {
            // At the cap nothing changes and nothing is redrawn; with maxSelect 1 the user must
            // unpick the current video before picking another.
            toast(String.format("最多只能选择 %d 个视频", maxSelect));
            return;
        }
        // Only the tapped cell changes its selected state, so only that cell is rebound.
        adapter.notifyItemChanged(position);
        updateTitle();
    }

    @Override
    public void onRightClick(View view) {
        // With nothing picked the activity stays open and sets no result.
        if (selectVideos.isEmpty()) {
            toast("请选择视频");
            return;
        }
        ArrayList<VideoBean> list = new ArrayList<>();
        for (String path : selectVideos) {
            // File.length returns 0 for a path that no longer exists, so such a video is still
            // returned, with size 0.
            list.add(new VideoBean(path, new File(path).length()));
        }
        // ArrayList and VideoBean are both Serializable, so the list travels as one extra, in the
        // order the videos were picked.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OUT_VIDEO_LIST, list));
        finish();
    }

    /**
     * 视频 bean 类: the file's path and its size in bytes; toString gives the path.
     */
    public static final class VideoBean implements Serializable {

        private final String videoPath;
        private final long size;

        public VideoBean(String videoPath, long size) {
            this.videoPath = videoPath;
            this.size = size;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public long getSize() {
            return size;
        }

        @Override
        public String toString() {
            return videoPath;
        }
    }

    /**
     * 视频选择监听
     */
    public interface SelectCallback {

        /**
         * Called only with a non-empty list, at most maxSelect long.
         */
        void onSelected(List<VideoBean> data);

        /**
         * Empty by default, so callers that ignore cancellation need not override it.
         */
        default void onCancel() {}
    }
}
