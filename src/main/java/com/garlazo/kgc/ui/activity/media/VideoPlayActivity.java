/*
 * Plays one video full screen in a PlayerView, driven by a Params object that the caller builds
 * and sends through the launching Intent. Params.launch picks the activity class from the
 * requested orientation and attaches itself as a parcel under EXTRA_PARAMETERS. initData reads
 * that parcel back and passes title, source and auto-play to the player. While the video plays,
 * onPlaybackPosition writes the current progress into the same Params, onSaveInstanceState stores
 * it, and onPlayerPrepared seeks to it. The paused and showBar flags decide what happens when
 * playback ends.
 */
package com.garlazo.kgc.ui.activity.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.PlayerView;

import com.garlazo.kgc.app.AppActivity;

import java.io.File;

/**
 * desc   : 简单的视频播放
 */
public class VideoPlayActivity extends AppActivity
        implements PlayerView.Listener {

    /**
     * One key serves both the launching Intent extra and the saved-state Bundle, so a restored
     * Params and a launched one are read the same way.
     */
    public static final String EXTRA_PARAMETERS = "parameters";

    /**
     * Portrait and Landscape are empty subclasses. They add no behaviour and exist only so that
     * launch can start a different activity class for each orientation.
     */
    public static final class Portrait extends VideoPlayActivity {
    }

    public static final class Landscape extends VideoPlayActivity {
    }

    /**
     * Launch options built with chained setters. Parcelable lets the object travel in an Intent
     * extra and a Bundle.
     */
    public static final class Params implements Parcelable {

        private String path;
        private String name;                            //视频的名字
        /**
         * UNSPECIFIED, or any value other than PORTRAIT or LANDSCAPE, makes launch start the base
         * VideoPlayActivity.
         */
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;                        //播放方向
        private boolean autoPlay = true;
        /**
         * The value passed to PlayerView.setProgress once the player is prepared. Zero means no
         * seek. During playback it is overwritten with the live progress.
         */
        private int seekPosition;                       //跳转的位置
        /**
         * Read only in onPlayerEnded. When true, the video restarts from position 0 instead of
         * ending.
         */
        private boolean paused = false;
        private boolean showControls = true;
        /**
         * When paused is false, true here makes the activity finish when playback ends.
         */
        private boolean showBar = true;

        /**
         * These static accessors are how the outer activity reads the private getters.
         */
        public static String nameOf(Params params) {
            return params.getName();
        }

        public static String pathOf(Params params) {
            return params.getPath();
        }

        public static boolean autoPlayOf(Params params) {
            return params.isAutoPlay();
        }

        public static int seekPositionOf(Params params) {
            return params.getSeekPosition();
        }

        public static boolean pausedOf(Params params) {
            return params.isPaused();
        }

        public static boolean showBarOf(Params params) {
            return params.isShowBar();
        }

        private int getSeekPosition() {
            return seekPosition;
        }

        private String getPath() {
            return path;
        }
        private String getName() {
            return name;
        }

        private boolean isShowBar() {
            return showBar;
        }

        private boolean isAutoPlay() {
            return autoPlay;
        }

        private boolean isPaused() {
            return paused;
        }

        public Params setPath(String path) {
            this.path = path;
            return this;
        }

        public Params setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * The path always comes from the file. The name is taken from the file only when none is
         * set yet. For example, setName("Intro") followed by setFile(new File("/a/b.mp4")) keeps
         * "Intro", while setFile alone gives "b.mp4".
         */
        public Params setFile(File file) {
            this.path = file.getPath();
            if (name == null) {
                this.name = file.getName();
            }

            return this;
        }


        /**
         * Picks the target class from orientation, attaches this object as the extra, then starts
         * the activity.
         */
        public void launch(Context context) {
            Intent intent = new Intent();

            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    intent.setClass(context, Portrait.class);
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    intent.setClass(context, Landscape.class);
                    break;

                default:
                    intent.setClass(context, VideoPlayActivity.class);
            }

            intent.putExtra(EXTRA_PARAMETERS, this);

            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }

        public boolean isShowControls() {
            return showControls;
        }

        public Params setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Params setShowBar(boolean showBar) {
            this.showBar = showBar;
            return this;
        }

        public Params setShowControls(boolean showControls) {
            this.showControls = showControls;
            return this;
        }

        public Params setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Params setPaused(boolean paused) {
            this.paused = paused;
            return this;
        }

        public Params() {
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them: two strings, two
         * ints, then four bytes. Each boolean is stored as a byte and any non-zero byte reads back
         * as true.
         */
        public Params(Parcel in) {
            path = in.readString();
            name = in.readString();
            orientation = in.readInt();
            seekPosition = in.readInt();
            autoPlay = in.readByte() != 0;
            paused = in.readByte() != 0;
            showControls = in.readByte() != 0;
            showBar = in.readByte() != 0;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(name);
            dest.writeInt(orientation);
            dest.writeInt(seekPosition);
            dest.writeByte((byte) (autoPlay ? 1 : 0));
            dest.writeByte((byte) (paused ? 1 : 0));
            dest.writeByte((byte) (showControls ? 1 : 0));
            dest.writeByte((byte) (showBar ? 1 : 0));
        }

        /**
         * Parcel and Bundle use this CREATOR to rebuild Params objects and arrays.
         */
        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        public Params setSeekPosition(int seekPosition) {
            this.seekPosition = seekPosition;
            return this;
        }
    }

    /**
     * The one mutable Params for this screen. It starts from the Intent, may be replaced on
     * restore, and its seekPosition follows playback.
     */
    private Params params;
    private PlayerView playerView;
    @Override
    public int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    public void initData() {
        params = getParcelable(EXTRA_PARAMETERS);

        // Without launch parameters the screen cannot play anything, so it fails fast with an
        // exception instead of showing an empty player.
        if (params == null) {
            throw new IllegalArgumentException("are you ok?");
        }

        playerView.setVideoTitle(Params.nameOf(params));
        playerView.setVideoSource(Params.pathOf(params));
        playerView.setAutoPlay(Params.autoPlayOf(params));
        // Starting here follows the autoPlay flag set just above.
        if (Params.autoPlayOf(params))playerView.start();
    }



    @Override
    public void initView() {
        // initData calls methods on playerView, so this lookup must happen before initData runs.
        playerView = findViewById(R.id.pv_video_play_view);
        playerView.setLifecycleOwner(this);
        playerView.setListener(this);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Adds full bar hiding on top of the base status-bar configuration so the video fills the
        // screen.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the Intent copy with the saved one, which holds the last recorded playback
        // position for the next prepare-time seek.
        params = savedInstanceState.getParcelable(EXTRA_PARAMETERS);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves params with the seekPosition last written by onPlaybackPosition.
        outState.putParcelable(EXTRA_PARAMETERS, params);
    }

    @Override
    public void onPlayerEnded(PlayerView view) {
        // With paused true the video loops: progress resets to 0 and playback starts again.
        // Otherwise showBar true closes the screen. With both false the player stays on the last
        // frame.
        if (Params.pausedOf(params)) {
            playerView.setProgress(0);
            playerView.start();
        }else if(Params.showBarOf(params)){
            finish();
        }
    }

    @Override
    public void onPlayerBack(PlayerView view) {
        onBackPressed();
    }

    @Override
    public void onPlayerPrepared(PlayerView view) {
        // Only a positive position causes a seek. For example, 0 leaves playback at the start and
        // 15000 is passed through unchanged.
        int position = Params.seekPositionOf(params);
        if (position > 0) {
            playerView.setProgress(position);
        }
    }

    @Override
    public void onPlaybackPosition(PlayerView view) {
        // Keeps params in step with playback so a save and restore resumes near the same point.
        params.setSeekPosition(view.getProgress());
    }

}
