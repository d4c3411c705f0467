package com.garlazo.kgc.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/** The player's ErrorView component: dkplayer's standard one. */
public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
