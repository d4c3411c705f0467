// Stand-in for ExoPlayer 2.18 (served on Google's Maven only), as dkplayer's player-exo calls it: decoding and rendering
// are a device, so the player only walks through its states (prepared, playing, paused, ended) and shows no picture.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Logs player events under a tag; the stand-in player sends it none. */
public class EventLogger implements AnalyticsListener {

    public EventLogger(MappingTrackSelector trackSelector, String tag) {
    }
}
