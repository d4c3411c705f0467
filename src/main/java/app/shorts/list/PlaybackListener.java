/*
 * Callback contract for playback: position selection, play-state changes and completion.
 */
package app.shorts.list;

/**
 * 播放监听
 */

@Deprecated
public interface PlaybackListener {
    void onSelected(int position, boolean isBottom);

    void onStateChanged(boolean isPlaying, int position);

    void onFinished();
}
