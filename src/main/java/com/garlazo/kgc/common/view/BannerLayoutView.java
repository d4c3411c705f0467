/*
 * Wraps a carousel banner inside a ConstraintLayout. Every constructor funnels into the
 * three-argument one, which inflates the banner layout into this view and keeps a reference to the
 * banner widget. Callers then pass BannerData to setBannerData, which installs an image adapter
 * and a circle indicator. Each tap is routed to the topmost activity for navigation.
 */
package com.garlazo.kgc.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.BannerData;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.garlazo.kgc.manager.AppManager;
import app.home.adapter2.BannerImageAdapter;
import app.util.EventTracker;
import app.skip.BannerSkip;

import java.util.List;
import java.util.Objects;

//首页轮播图
public class BannerLayoutView extends ConstraintLayout {

    private Banner banner;
    public BannerLayoutView(Context context) {
        this(context, null);
    }

    private final Context context;

    public BannerLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBanner();
    }

    private void initBanner() {
        // Inflating with this as root attaches the layout as children of this view, so the banner
        // is found inside the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_home_student_banner, this);
        banner = view.findViewById(R.id.banner_layout);
        //affect左右的偏移位移， minScale中间的image放大比例
        banner.setBannerGalleryEffect(0, 0, 0.8f);

    }

    /**
     * Each call builds a new adapter, so calling again replaces the earlier items and click
     * handler. A type of 1 also records a tracking event before navigating.
     */
    public void setBannerData(List<BannerData> dataList, int type) {
        BannerAdapter adapter = new BannerImageAdapter(dataList, context);
        banner.setAdapter(adapter)
                .setIndicator(new CircleIndicator(context));
        adapter.setOnBannerListener((OnBannerListener<BannerData>) (data, position) -> {
            if (type == 1) {
                EventTracker.INSTANCE.track("sister_up_banner_click");
            }
            // Navigation uses the top activity from AppManager rather than the stored context;
            // requireNonNull throws if no activity is tracked at tap time.
            Activity activity = AppManager.getInstance().getTopActivity();
            Objects.requireNonNull(activity);
            BannerSkip.instance.bannerTo(activity, data);
        });
    }
}
