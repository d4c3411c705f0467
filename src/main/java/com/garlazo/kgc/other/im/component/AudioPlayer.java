/*
 * Both players share one singleton state. Starting a clip first ends any clip already playing, and
 * starting a recording ends any clip and any earlier recording, so at most one of each runs. Every
 * way a session ends (finished, error, stop or timeout) goes through onPlayEnd or onRecordEnd.
 * Those methods release the media object and clear the stored callback before calling it, so each
 * session reports exactly once.
 */
package com.garlazo.kgc.other.im.component;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.utils.FileUtil;

/**
 * The app-wide voice clip player: one clip at a time through a MediaPlayer. The callback hears
 * true when the clip played to its end, false when it could not be played or was stopped.
 * It also records one voice clip at a time (AAC into the IM cache folder), stopped by stopRecord
 * or after the configured longest recording time; the record callback hears true when the clip was
 * kept, and getPath/getDuration then describe it.
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private Callback playCallback;

    /**
     * This handler is bound to the main looper, so when the time limit is hit, the recording
     * timeout runs stopRecord on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private Callback recordCallback;
    private String recordPath;
    private long recordStart;
    private int duration;
    private final Runnable recordTimeout = this::stopRecord;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void startPlay(String path, Callback callback) {
        // Ending the previous clip first reports false to its callback, before the new callback is
        // stored.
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
            // prepare() is synchronous, so an unreadable path or file throws here, lands in the
            // catch and is reported as false.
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

    /**
     * playCallback is cleared before the call, so a callback that starts another clip keeps that
     * new clip's callback intact and is not reported twice.
     */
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

    public void startRecord(Callback callback) {
        stopPlay();
        stopRecord();
        recordCallback = callback;
        duration = 0;
        // A millisecond timestamp names each file, such as record_<millis>.m4a in the IM root
        // folder, so separate recordings do not overwrite each other.
        recordPath = FileUtil.getRootPath() + "/record_" + System.currentTimeMillis() + ".m4a";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            // maxTime is used directly as the postDelayed delay in milliseconds. A value of 0 or
            // less means no automatic stop.
            int maxTime = IMKit.getConfigs().getGeneralConfig().getAudioRecordMaxTime();
            if (maxTime > 0) {
                handler.postDelayed(recordTimeout, maxTime);
            }
        } catch (Exception e) {
            onRecordEnd(false);
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            boolean kept = true;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                kept = false;
            }
            // duration is wall-clock milliseconds since start succeeded, and it is set even when
            // the clip is not kept. For example, starting at 1000 and stopping at 4500 gives 3500.
            // If start failed, duration stays 0.
            duration = (int) (System.currentTimeMillis() - recordStart);
            onRecordEnd(kept);
        }
    }

    public String getPath() {
        return recordPath;
    }

    public int getDuration() {
        return duration;
    }

    private void onRecordEnd(boolean success) {
        // Cancelling the timeout here covers a manual stop and a failed start, so a stale timeout
        // cannot stop a later recording.
        handler.removeCallbacks(recordTimeout);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        Callback callback = recordCallback;
        recordCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }
}
