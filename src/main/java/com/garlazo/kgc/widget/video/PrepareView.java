package com.garlazo.kgc.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/** The player's cover (thumbnail and start button): dkplayer's standard one. */
public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {

    public PrepareView(Context context) {
        super(context);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap on the cover starts playback. */
    public void prepare() {
        setClickStart();
    }
}
