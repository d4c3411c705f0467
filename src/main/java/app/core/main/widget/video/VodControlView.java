package app.core.main.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/** The on-demand control bar (play/pause, progress, full screen): dkplayer's standard one. */
public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    public VodControlView(Context context) {
        super(context);
    }

    public VodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
