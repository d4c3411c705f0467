package app.shared.core.widget.player;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the short-video pager: no layout of its own, the playing page's overlay
 * (TikTokView) is added to it as its control component.
 */
public class ShortVideoController extends BaseVideoController {

    public ShortVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
