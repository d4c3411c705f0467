package com.garlazo.kgc.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/** The player's CompleteView component: dkplayer's standard one. */
public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    public CompleteView(Context context) {
        super(context);
    }

    public CompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts hidden until playback completes; taps on it then stay here instead of toggling the controller below. */
    public void init() {
        setVisibility(GONE);
        setClickable(true);
    }
}
