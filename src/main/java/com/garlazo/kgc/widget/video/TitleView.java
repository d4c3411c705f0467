package com.garlazo.kgc.widget.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/** The player's TitleView component: dkplayer's standard one. */
public class TitleView extends xyz.doikki.videocontroller.component.TitleView {

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told of a tap on the title bar's back button. */
    public interface OnBackClickListener {
        void onBackClick();

        void onFullScreenClick();
    }

    /** The back button reports to the listener instead of leaving full screen or the screen. */
    public void setOnBackClickListener(OnBackClickListener listener) {
        findViewById(xyz.doikki.videocontroller.R.id.back).setOnClickListener(v -> listener.onBackClick());
    }

    /** For a player that is its screen's only content: the back button closes the screen. */
    public void initView() {
        findViewById(xyz.doikki.videocontroller.R.id.back).setOnClickListener(v -> {
            Activity activity = xyz.doikki.videoplayer.util.PlayerUtils.scanForActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }
}
