package com.garlazo.kgc.widget.video;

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
}
