package com.garlazo.kgc.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/** The player's GestureView component: dkplayer's standard one. */
public class GestureView extends xyz.doikki.videocontroller.component.GestureView {

    public GestureView(Context context) {
        super(context);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
