// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.QNSurfaceView: plain stand-in (RTC is a device-level service), only what this app calls.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The view a remote video track renders into. */
public class QNSurfaceView extends SurfaceView {
    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
