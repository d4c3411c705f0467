/*
 * Shows a full-screen pager over a list of image paths or URLs with a position indicator. The
 * single-URL and list overloads of start feed the three-argument one, which passes through the log
 * aspect to startPreview. startPreview checks and clamps its input into intent extras. initView
 * builds the pager and adapter, and initData then fills the adapter and jumps to the chosen page.
 */
package com.garlazo.kgc.ui.activity.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.app.AppActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.home.adapter2.ImagePreviewAdapter;
import app.media.invoke.ImagePreviewInvoker;
import project.shared.core.annotation.LogAnnotation;

/**
 * Shows the given images (paths or URLs) one page each, starting at the given index, with a
 * "n/total" indicator; each page saves its image or closes the screen (ImagePreviewAdapter).
 *
 * Written from its callers: start(context, url), start(context, urls), start(context, urls, index).
 * The last is woven with the log aspect through app.media.invoke.ImagePreviewInvoker, which calls
 * startPreview, the original body.
 */
public final class ImagePreviewActivity extends AppActivity {

    /**
     * startPreview writes these keys and initData reads them.
     */
    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    /**
     * Static description of the three-argument start, reused for each call's JoinPoint.
     */
    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("ImagePreviewActivity.java", ImagePreviewActivity.class);
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.garlazo.kgc.ui.activity.media.ImagePreviewActivity", "android.content.Context:java.util.List:int",
                "context:urls:index", "", "void"), 55);
    }

    /**
     * Wraps the single URL in a one-element list that cannot be changed.
     */
    public static void start(Context context, String url) {
        start(context, Collections.singletonList(url));
    }

    public static void start(Context context, List<String> urls) {
        // Opens at the first image.
        start(context, urls, 0);
    }

    @LogAnnotation
    public static void start(Context context, List<String> urls, int index) {
        // Per-call join point holding the actual arguments; the aspect gets this method's
        // LogAnnotation through a getDeclaredMethod lookup. If the parameter types change, that
        // lookup throws NoSuchMethodException, which the catch below rethrows wrapped.
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                new Object[]{context, urls, Conversions.intObject(index)});
        try {
            LogAspect.aspectOf().aroundJoinPoint(new ImagePreviewInvoker(new Object[]{context, urls,
                    Conversions.intObject(index), joinPoint}).linkClosureAndJoinPoint(65536),
                    ImagePreviewActivity.class.getDeclaredMethod("start", Context.class, List.class, int.class)
                            .getAnnotation(LogAnnotation.class));
        } catch (Throwable th) {
            // Runtime exceptions pass through; any other Throwable, including
            // NoSuchMethodException, is wrapped in a RuntimeException.
            throw th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
        }
    }

    public static void startPreview(Context context, List<String> urls, int index, JoinPoint joinPoint) {
        // Nothing opens for a null or empty list or an empty first entry; later entries are not
        // checked.
        if (urls == null || urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied because the extra needs an ArrayList, and the list passed in may be the
        // one-element list from the single-URL start.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // The index is clamped into the list: 5 with three URLs becomes 2, and -1 becomes 0.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager2 viewPager;
    private TextView indicatorView;
    private ImagePreviewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp_image_preview_pager);
        indicatorView = findViewById(R.id.tv_image_preview_indicator);
        adapter = new ImagePreviewAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps the indicator current on each swipe; the third of five pages, position 2, shows
        // "3/5".
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setText((position + 1) + "/" + adapter.getItemCount());
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the adapter created in initView, so initView must run before this method.
        adapter.setItems(getStringArrayList(INTENT_KEY_IN_IMAGE_LIST));
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        viewPager.setCurrentItem(index, false);
        // Also set here, so the opening page shows its number without waiting for a page change.
        indicatorView.setText((index + 1) + "/" + adapter.getItemCount());
    }
}
