package common.core.base.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videocontroller.component.LiveControlView;

/** The live control bar (no progress): dkplayer's standard one. */
public class LiveComponent extends LiveControlView {

    public LiveComponent(Context context) {
        super(context);
    }

    public LiveComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
