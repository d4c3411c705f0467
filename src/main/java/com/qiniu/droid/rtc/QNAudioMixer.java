/*
 * Wraps the shared audio mixing manager from RtcCore so that one music file can be mixed into the
 * call, and registers itself as that manager's callback. Control calls such as start, pause,
 * resume, seekTo, stop, volume and ear monitor go straight to the manager, and each does nothing
 * when no manager exists. Manager callbacks are posted to the main-looper Handler, where the
 * notify methods update mCurrentMixerState and then call the listener. This means listener
 * callbacks run on the main thread, in the order they were posted.
 */
package com.qiniu.droid.rtc;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.utils.AudioFileUtils;
import com.qiniu.droid.rtc.core.RtcCore;
import com.qiniu.droid.rtc.stats.AudioMixingCallback;
import com.qiniu.droid.rtc.renderer.audio.AudioMixingManager;

/**
 * 音乐混音类
 */
public class QNAudioMixer implements AudioMixingCallback {

    private final String mMusicPath;
    private final QNAudioMixerListener mAudioMixerListener;
    private final AudioMixingManager mAudioMixingManager;
    /**
     * Written only by the notify methods, which run on the main thread. It is volatile so that
     * reads from other threads see the latest value.
     */
    private volatile QNAudioMixerState mCurrentMixerState;

    private Handler mMainHandler;

    /**
     * Cached duration in microseconds. Zero means it is not known yet, so getDuration computes it
     * again.
     */
    private long mDurationUs;

    /**
     * QNAudioMixer 构造函数
     *
     * @param musicPath          音乐文件的绝对路径
     * @param audioMixerListener 混音结果回调监听
     */

    public QNAudioMixer(String musicPath, QNAudioMixerListener audioMixerListener) {
        mMusicPath = musicPath;
        mAudioMixerListener = audioMixerListener;
        // This can be null, which is why every method that uses the manager checks for null first.
        mAudioMixingManager = RtcCore.getAudioRenderer();
        mMainHandler = new Handler(Looper.getMainLooper());
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setCallback(this);
        }
    }

    private void notifyCompleted() {
        mCurrentMixerState = QNAudioMixerState.COMPLETED;
        if (null != mAudioMixerListener) {
            mAudioMixerListener.onStateChanged(mCurrentMixerState);
        }
    }

    private void notifyError(int errorCode) {
        if (null != mAudioMixerListener) {
            mAudioMixerListener.onError(errorCode);
        }
    }

    private void notifyPaused() {
        mCurrentMixerState = QNAudioMixerState.PAUSED;
        if (null != mAudioMixerListener) {
            mAudioMixerListener.onStateChanged(mCurrentMixerState);
        }
    }

    private void notifyMixing(long position) {
        // The MIXING state is reported only when the state was something else before. For example,
        // if the state is PAUSED, the next onPlaying gives onStateChanged(MIXING) and then
        // onMixing(position), while later onPlaying calls give only onMixing.
        if (mCurrentMixerState != QNAudioMixerState.MIXING) {
            mCurrentMixerState = QNAudioMixerState.MIXING;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        }
        if (null != mAudioMixerListener) {
            mAudioMixerListener.onMixing(position);
        }
    }

    private void notifyStopped() {
        mCurrentMixerState = QNAudioMixerState.STOPPED;
        if (null != mAudioMixerListener) {
            mAudioMixerListener.onStateChanged(mCurrentMixerState);
        }
    }

    /**
     * 是否开启耳返
     *
     * @param enabled 是否开启耳返
     */

    public void enableEarMonitor(boolean enabled) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setEarMonitorEnabled(enabled);
        }
    }

    /**
     * 获取音乐当前的混音进度
     *
     * @return 返回音乐当前的进度，无混音管理器时返回 0
     */
    public long getCurrentPosition() {
        if (null != mAudioMixingManager) {
            return mAudioMixingManager.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取音乐的总时长，单位 us
     *
     * @return 返回音乐的总时长 单位 us
     */
    public long getDuration() {
        // A file whose length is 3500 ms gives 3,500,000 us. If both sources return 0, the value
        // stays 0, so the lookup runs again on the next call.
        if (0 != mDurationUs) {
            return mDurationUs;
        }
        // The manager's duration wins when it is nonzero; the file's metadata is used only as a
        // fallback.
        if (null != mAudioMixingManager && 0 != mAudioMixingManager.getDuration()) {
            mDurationUs = mAudioMixingManager.getDuration();
        } else {
            mDurationUs = AudioFileUtils.getDurationMs(mMusicPath) * 1000;
        }
        return mDurationUs;
    }

    @Override
    public void onCompleted() {
        mMainHandler.post(() -> notifyCompleted());
    }

    @Override
    public void onError(int errorCode) {
        // An error does not change mCurrentMixerState; it only reaches the listener.
        mMainHandler.post(() -> {
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onError(errorCode);
            }
        });
    }

    @Override
    public void onPaused() {
        mMainHandler.post(() -> notifyPaused());
    }

    @Override
    public void onPlaying(long currentposUs, long totalUS) {
        // totalUS is ignored here; getDuration computes the total in its own way.
        mMainHandler.post(() -> notifyMixing(currentposUs));
    }

    /**
     * Preparing and resumed produce no listener callback. After a resume, the MIXING state shows
     * up through the next onPlaying.
     */
    @Override
    public void onPreparing() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {
        mMainHandler.post(() -> notifyStopped());
    }

    /**
     * 暂停混音
     */
    public void pause() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.pause();
        }
    }

    /**
     * 继续混音
     */
    public void resume() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.resume();
        }
    }

    /**
     * 跳转混音进度到对应时刻
     *
     * @param positionMs 需要跳转的进度
     */
    public void seekTo(long positionMs) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.seekTo(positionMs);
        }
    }

    /**
     * 调整音乐和人声的音量
     *
     * @param musicVolume 音乐的音量
     * @param voiceVolume 人声的音量
     */
    public void setMixingVolume(float musicVolume, float voiceVolume) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setMixingVolume(musicVolume, voiceVolume);
        }
    }

    /**
     * 设置播放音量
     *
     * @param volume 播放的音量
     */
    public void setPlayingVolume(float volume) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setPlayingVolume(volume);
        }
    }

    /**
     * 开始混音，循环次数为 1
     */
    public void start() {
        // Same as start(1), which plays the file once.
        start(1);
    }

    /**
     * 停止混音
     */
    public void stop() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.stop();
        }
    }

    /**
     * 开始混音
     *
     * @param loopCount 循环次数
     */
    public void start(int loopCount) {
        if (null != mAudioMixingManager) {
            // Always starts the path given to the constructor; one mixer cannot switch to a
            // different file.
            mAudioMixingManager.start(mMusicPath, loopCount);
        }
    }
}
