/*
 * Base for tracks received from remote users. It records whether the track is subscribed and holds
 * one info-changed listener, which the notify methods call when the engine reports changes. A
 * later setTrackInfoChangedListener call replaces the earlier listener.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNTrackInfoChangedListener;
import com.qiniu.droid.rtc.room.TrackConsumer;
import com.qiniu.droid.rtc.core.RoomEngine;

public class RemoteTrackImpl extends TrackConsumer implements QNRemoteTrack {
    /**
     * Public so the video subclass can notify the same listener about profile changes.
     */
    public QNTrackInfoChangedListener infoListener;
    private boolean subscribed;
    public RoomEngine owner;

    public RemoteTrackImpl(RoomEngine owner) {
        this.owner = owner;
    }


    /**
     * Written by engine-side code; the class itself never changes this flag.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void notifyMuteChanged(boolean mute) {
        // With no listener registered, the mute notification is silently dropped.
        if (infoListener != null) {
            infoListener.onMuteStateChanged(mute);
        }
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public void setTrackInfoChangedListener(QNTrackInfoChangedListener listener) {
        this.infoListener = listener;
    }
}
