/*
 * Records a voice clip through AudioPlayer, lets the user play it back, and on confirm returns its
 * path under the "file" extra with RESULT_OK. Taps on the operate area step recordState through
 * idle, recording, ready-to-play and playing, and retry jumps straight back to recording. When
 * opened with a non-empty "url" extra, the screen starts in state 3 with that url as the clip to
 * play. Recording goes through setVoice, whose permission check is woven in by an AspectJ aspect
 * before the recording body runs.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.component.AudioPlayer;

import app.aop.PermissionAnnotation;
import app.ui.callbacks.user.TranscribeInvoker;
import com.garlazo.kgc.aop.PermissionsAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.garlazo.kgc.app.AppActivity;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;

import androidx.core.content.ContextCompat;

public class TranscribeActivity
        extends AppActivity {
    private FrameLayout operateLayout;
    private TextView timeText, stateText;
    private TextView retryButton;
    private ImageView stateIcon;
    private ShapeTextView confirmButton;
    // 1: idle, 2: recording, 3: ready to play, 4: playing
    private Integer recordState = 1;
    /**
     * Set to true whenever recording starts, and cleared when a clip ends too short or unfinished.
     * Confirm returns a result only while it is true. A screen opened with a url keeps it false,
     * so confirming without re-recording finishes with no result.
     */
    private boolean hasRecording;
    /**
     * Holds either the incoming url or the path AudioPlayer reports after a recording ends.
     * Playback and the confirm result both read it.
     */
    private String audioUrl;

    /**
     * Static description of setVoice's execution, built once in the static initializer and passed
     * to the aspect on every call.
     */
    private static final JoinPoint.StaticPart SET_VOICE_JOIN_POINT;

    static {
        Factory factory = new Factory("TranscribeActivity.java", TranscribeActivity.class);
        SET_VOICE_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setVoice",
                "com.garlazo.kgc.ui.activity.user.TranscribeActivity", "", "", "", "void"), 39);
    }

    // Starts recording once the audio permissions are granted
    @PermissionAnnotation({"android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO"})
    private void setVoice() {
        // TranscribeInvoker wraps the activity and this join point so the aspect can run
        // aroundBody if it proceeds. The permission annotation is read reflectively from setVoice,
        // and a failed method lookup is rethrown as IllegalStateException.
        JoinPoint joinPoint = Factory.makeJP(SET_VOICE_JOIN_POINT, this, this);
        try {
            PermissionsAspect.aspectOf().aroundJoinPoint(new TranscribeInvoker(new Object[]{this, joinPoint})
                    .linkClosureAndJoinPoint(69648), TranscribeActivity.class.getDeclaredMethod("setVoice")
                    .getAnnotation(PermissionAnnotation.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** setVoice's own body, run by TranscribeInvoker once the permission aspect lets it proceed. */
    public static void aroundBody(TranscribeActivity activity, JoinPoint joinPoint) {
        AudioPlayer.getInstance()
                .startRecord(result -> activity.updateRecordState(result));
    }

    @Override
    public void initData() {
        // Sets the maximum record time on IMKit's shared configs object, so the limit applies
        // wherever those configs are used.
        IMKit.getInstance()
                .getConfigs()
                .setAudioRecordMaxTime(180000);
    }

    @Override
    public void initView() {
        retryButton = findViewById(R.id.btn_retry_transcribe);
        timeText = findViewById(R.id.tv_transcribe_time);
        operateLayout = findViewById(R.id.layout_operate_transcribe);
        stateIcon = findViewById(R.id.iv_transcribe_state);
        stateText = findViewById(R.id.tv_transcribe_state);
        confirmButton = findViewById(R.id.btn_confirm_transcribe);
        setOnClickListener(retryButton, operateLayout, confirmButton);
        // An existing clip url restores the ready-to-play state: retry is shown, the confirm
        // button is tinted with the accent color and made clickable, and the play icon is set.
        if (!TextUtils.isEmpty(getString("url"))) {
            retryButton.setVisibility(View.VISIBLE);
            recordState = 3;
            audioUrl = getString("url");
            stateText.setText("点击试听");
            confirmButton.getShapeDrawableBuilder()
                    .setSolidColor(ContextCompat.getColor(
                            getContext(), R.color.common_accent_color))
                    .intoBackground();
            stateIcon.setImageDrawable(
                    ResourceUtils.getDrawable(R.drawable.icon_transcribe_play));
            confirmButton.setClickable(true);
        } else {
            // With no existing clip, confirm stays unclickable until a recording finishes and
            // updateRecordState enables it.
            confirmButton.setClickable(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transcribe_voice_layout;
    }

    private void onPlayCompleted(Boolean completed) {
        // Starting a new recording stops playback too; only the end of playback goes back to 3.
        if (recordState != 4) {
            return;
        }
        recordState = 3;
        stateText.setText("点击试听");
        stateIcon.setImageDrawable(ContextCompat.getDrawable(
                getContext(), R.drawable.icon_transcribe_play));
    }

    /**
     * Called by AudioPlayer when recording ends. The duration, path, time label and confirm button
     * are updated before any check. For example, 2500 ms shows "2 s" and reveals retry; 800 ms
     * shows "0 s", gives the too-short toast and clears hasRecording.
     */
    private void updateRecordState(boolean state) {
        int recordTime = AudioPlayer.getInstance()
                .getDuration();
        audioUrl = AudioPlayer.getInstance()
                .getPath();
        timeText.setText(TextSpanUtils.concat(recordTime / 1000 + " s"));
        confirmButton.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_accent_color))
                .intoBackground();
        confirmButton.setClickable(true);
        // A false state or a zero duration both count as unfinished and clear hasRecording,
        // although confirm was already enabled above.
        if (state && recordTime != 0) {
            if (recordTime < 1000) {
                toast("录音时间太短！");
                hasRecording = false;
                return;
            }
            toast("录制完成");
            retryButton.setVisibility(View.VISIBLE);
        } else {
            toast("录音未完成！");
            hasRecording = false;
        }
    }

    @Override
    public void onClick(View v) {
        // finish runs in every case, and a result is set only when hasRecording is true.
        if (v == confirmButton) {
            if (hasRecording) {
                Intent intent = new Intent();
                intent.putExtra("file", audioUrl);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (v == operateLayout) {
            if (recordState == 1) {
                hasRecording = true;
                recordState = 2;
                stateText.setText("点击结束录制");
                stateIcon.setImageDrawable(
                        ResourceUtils.getDrawable(R.drawable.icon_transcribe_end));
                setVoice();
            } else if (recordState == 2) {
                recordState = 3;
                stateText.setText("点击试听");
                stateIcon.setImageDrawable(
                        ResourceUtils.getDrawable(R.drawable.icon_transcribe_play));
                AudioPlayer.getInstance()
                        .stopRecord();
            } else if (recordState == 3) {
                // Playback completion comes back through onPlayCompleted, which returns to state 3
                // only if the state is still 4.
                recordState = 4;
                stateText.setText("点击结束试听");
                stateIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                                getContext(), R.drawable.icon_transcibe_stop));
                AudioPlayer.getInstance()
                        .startPlay(audioUrl,
                                completed -> onPlayCompleted(
                                        completed));
            } else if (recordState == 4) {
                // A manual stop returns to state 3 before stopPlay, so a completion callback fired
                // by the stop finds state 3 and does nothing.
                recordState = 3;
                stateText.setText("点击试听");
                stateIcon.setImageDrawable(
                        ContextCompat.getDrawable(getContext(),
                                                R.drawable.icon_transcribe_play));
                AudioPlayer.getInstance()
                        .stopPlay();
            }
        } else if (v == retryButton) {
            // Retry starts a new recording from any state and skips the idle state 1.
            hasRecording = true;
            recordState = 2;
            stateText.setText("点击结束录制");
            stateIcon.setImageDrawable(
                    ResourceUtils.getDrawable(R.drawable.icon_transcribe_end));
            setVoice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops recording and playback so audio is not kept after the screen is gone.
        if (recordState == 2) {
            AudioPlayer.getInstance()
                    .stopRecord();
        }
        if (AudioPlayer.getInstance()
                .isPlaying()) {
            AudioPlayer.getInstance()
                    .stopPlay();
        }
    }
}
