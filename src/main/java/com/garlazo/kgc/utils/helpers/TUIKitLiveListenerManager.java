/*
 * Process-wide holder for one live-room listener. setListener replaces any earlier listener, and
 * getListener returns null until one is set.
 */
package com.garlazo.kgc.utils.helpers;

public class TUIKitLiveListenerManager {
    private IBaseLiveListener iBaseLiveListener;

    private static final TUIKitLiveListenerManager INSTANCE = new TUIKitLiveListenerManager();

    public static TUIKitLiveListenerManager getInstance() {
        return INSTANCE;
    }

    public IBaseLiveListener getListener() {
        return iBaseLiveListener;
    }

    public void setListener(IBaseLiveListener liveListener) {
        iBaseLiveListener = liveListener;
    }
}
