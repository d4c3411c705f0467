package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.ShortVideoActivity;

/**
 * Runnable that holds a page position and, when run, asks the short video screen to play the video
 * there, so the call can be scheduled for later.
 */
public final class ShortVideoPageRunnable implements Runnable {


    public final ShortVideoActivity pageHolder;
    public final int position;

    public ShortVideoPageRunnable(ShortVideoActivity pageHolder, int position) {
        this.pageHolder = pageHolder;
        this.position = position;
    }

    @Override
    public final void run() {
        pageHolder.playVideo(position);
    }

}
