package com.garlazo.kgc.other.im.component;

import android.media.MediaPlayer;

/**
 * The app-wide voice clip player: one clip at a time through a MediaPlayer. The callback hears
 * true when the clip played to its end, false when it could not be played or was stopped.
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private Callback playCallback;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void startPlay(String path, Callback callback) {
        stopPlay();
        playCallback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> onPlayEnd(true));
            player.setOnErrorListener((mp, what, extra) -> {
                onPlayEnd(false);
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            onPlayEnd(false);
        }
    }

    public void stopPlay() {
        if (player != null) {
            onPlayEnd(false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void onPlayEnd(boolean success) {
        if (player != null) {
            player.release();
            player = null;
        }
        Callback callback = playCallback;
        playCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }
}
