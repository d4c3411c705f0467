package com.garlazo.kgc.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videocontroller.StandardVideoController;

/** The player's controller: dkplayer's standard one, to which the screens add their components. */
public class VideoController extends StandardVideoController {

    public VideoController(Context context) {
        super(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
