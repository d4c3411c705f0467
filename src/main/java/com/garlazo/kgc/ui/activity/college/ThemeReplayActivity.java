/*
 * Plays the recorded replay of one chapter of a course. initView looks up the views and builds the
 * player controller, and the controller's prepare view supplies the cover image. initData fetches
 * the course detail for the "id" extra. It fills in the cover, the course name, and the title and
 * time of the chapter at the "position" extra. It then exchanges that chapter's video address for
 * a playable URL and starts the player. The lifecycle methods pause, resume and release the one
 * VideoView, using two flags: one tracks a full release and one tracks a release made while the
 * player was preparing.
 */
package com.garlazo.kgc.ui.activity.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetThemeCourseDetailApi;
import com.garlazo.kgc.http.api.course.GetVideoUrlApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.PlayProgressManager;
import app.util2.TextSpanUtils;
import com.garlazo.kgc.widget.video.BatteryView;
import com.garlazo.kgc.widget.video.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import app.common.core.widget.player.LockView;
import com.garlazo.kgc.widget.video.PrepareView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 类名:ThemeReplayActivity
 * $描述:课程回放播放界面
 */
public class ThemeReplayActivity extends AppActivity {
    private VideoView videoView;
    private ImageView thumbView;
    private TextView courseNameView;
    private TextView chapterNameView;
    private TextView chapterTimeView;
    /**
     * Set once releasePlayer has released the player, so that later calls from onPause and
     * onDestroy do nothing.
     */
    private boolean released = false;
    /**
     * True when onPause released a player that was still preparing. onResume reads it to choose
     * start over resume, then clears it.
     */
    private boolean releasedWhilePreparing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_replay;
    }

    @Override
    public void initData() {
        loadCourseDetail();
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.video_course_player);
        courseNameView = findViewById(R.id.tv_course_name);
        chapterNameView = findViewById(R.id.tv_chapter_name);
        chapterTimeView = findViewById(R.id.tv_chapter_time);
        initPlayer();
    }

    /**
     * Static accessor that the playback callback uses to reach the player field.
     */
    public static VideoView getVideoView(ThemeReplayActivity activity) {
        return activity.videoView;
    }

    public static ImageView getThumbView(ThemeReplayActivity activity) {
        return activity.thumbView;
    }

    public static TextView getCourseNameView(ThemeReplayActivity activity) {
        return activity.courseNameView;
    }

    public static TextView getChapterNameView(ThemeReplayActivity activity) {
        return activity.chapterNameView;
    }

    public static TextView getChapterTimeView(ThemeReplayActivity activity) {
        return activity.chapterTimeView;
    }

    /**
     * Releases the player at most once. onPause (when finishing) and onDestroy both call here, and
     * the released flag turns every call after the first into a no-op.
     */
    private void releasePlayer() {

        if (released) {
            return;
        }

        if (videoView != null) {
            videoView.release();
        }
        released = true;
    }

    /**
     * 加载课程详情
     */
    private void loadCourseDetail() {
        // Requests the course detail for the "id" extra. Every field shown below depends on a
        // non-null payload, and a failed request leaves the screen unfilled.
        EasyHttp.get(this)
                .api(new GetThemeCourseDetailApi()
                        .setCourseTeacherId(getString("id"))).request(new OnHttpListener<HttpData<CourseCommonEntity>>() {
            @Override
            public void onSucceed(HttpData<CourseCommonEntity> data) {
                if (data.getData() != null) {
                    CourseCommonEntity courseCommonEntity = data.getData();
                    // The thumb view is taken from the prepare view built in initPlayer, so the
                    // cover appears inside the player.
                    GlideApp.with(getContext()).load(courseCommonEntity.getCourseCover()).into(thumbView);
                    courseNameView.setText(courseCommonEntity.getCourseName());
                    // The "position" extra indexes the chapter list and must be within its bounds.
                    // Every chapter field below is read from that same entry.
                    chapterNameView.setText(courseCommonEntity
                            .getChapterList()
                            .get(getInt("position"))
                            .getChapterName());
                    // Shows the date, a tab, then the start time with its last three characters
                    // removed, so a start time of "14:30:00" becomes "14:30". The start time must
                    // therefore be at least three characters long.
                    chapterTimeView.setText(TextSpanUtils.concat("上课时间：", courseCommonEntity.getChapterList()
                            .get(getInt("position"))
                            .getStartDate()
                            + "\t" + courseCommonEntity.getChapterList()
                            .get(getInt("position"))
                            .getStartTime()
                            .substring(0, courseCommonEntity.getChapterList()
                                    .get(getInt("position"))
                                    .getStartTime()
                                    .length() - 3)));

                    // The chapter's stored video address is not played directly; loadVideoUrl
                    // first exchanges it for the playable URL.
                    loadVideo(ThemeReplayActivity.this, courseCommonEntity.getChapterList().get(getInt("position")).getVideoUrl());
                }
            }

            @Override
            public void onFail(Exception e) {
                // 请求失败时不做处理
            }
        });
    }

    /**
     * Static entry point that forwards to loadVideoUrl on the given activity.
     */
    public static void loadVideo(ThemeReplayActivity activity, String url) {
        activity.loadVideoUrl(url);
    }

    /**
     * 加载视频
     */
    private void loadVideoUrl(String url) {
        //加载视频链接
        EasyHttp.get(this).api(new GetVideoUrlApi()
                .setVideoUrl(url))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty or null URL leaves the player untouched. Otherwise the player
                        // is released, given the new URL and started, so any earlier source is
                        // dropped before the new one plays.
                        if (!TextUtils.isEmpty(data.getData())) {
                            getVideoView(ThemeReplayActivity.this).release();
                            getVideoView(ThemeReplayActivity.this).setUrl(data.getData());
                            getVideoView(ThemeReplayActivity.this).start();
                        }
                    }
                });
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Builds the controller from stacked components. The prepare view is added first and also
        // supplies thumbView, which loadCourseDetail fills with the cover.
        StandardVideoController controller = new StandardVideoController(this);
        // Turns off orientation-driven switching for this screen.
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(this);//准备播放界面
        prepareView.setClickStart();
        /**
         * 展示封面
         */
        thumbView = prepareView.findViewById(R.id.thumb);
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new ErrorView(this));//错误界面
        controller.addControlComponent(new BatteryView(this));//显示系统当前时间和电池电量
        controller.addControlComponent(new GestureView(this));//手势操作
        controller.addControlComponent(new LockView(this));//锁屏
        controller.addControlComponent(new CompleteView(this));//播放完成界面
        // Lets the controller's components, such as the gesture view, change the playback
        // position.
        controller.setCanChangePosition(true);
        videoView.setVideoController(controller);
        videoView.setProgressManager(new PlayProgressManager());
    }

    @Override
    public void onBackPressed() {

        // When the player consumes the back press, the activity stays open; only an unhandled
        // press reaches the default behaviour.
        if (videoView != null && videoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Runs after the base teardown. releasePlayer skips the release if onPause already did it
        // while finishing.
        super.onDestroy();
        releasePlayer();
    }

    /**
     * 跳转视频
     */
    public static void launch(Context context, String videoId,
                              int videoPosition) {
        // The "id" and "position" extras are read back by loadCourseDetail to pick the course and
        // the chapter.
        Intent intent = new Intent(context, ThemeReplayActivity.class);
        intent.putExtra("id", videoId);
        intent.putExtra("position", videoPosition);
        if (!(context instanceof Activity)) {
            //如果不是在Activity的实例下启动Activity需要添加如下标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 设置带标签样式的课程名称
     */
    private void setLabeledText(String labelText, String originalText) {
        // 使用TextSpanUtils构建文本
        String combinedText = TextSpanUtils.concat(labelText, originalText);

        // 创建SpannableString对象
        SpannableString spannableString = new SpannableString(combinedText);

        // 获取标签区域的Drawable资源
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.accent_color_bg);
        ImageSpan imageSpan = new ImageSpan(drawable) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, Paint paint) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.common_accent_color));

                // 获取 sp14 的尺寸值
                float sp14Value = getResources().getDimension(R.dimen.sp14);
                paint.setTextSize(sp14Value);  // 设置文字大小为 sp14

                canvas.drawText(text.toString(), x, y, paint);  // 绘制文本
            }
        };
        spannableString.setSpan(imageSpan, 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置到TextView中
        courseNameView.setText(spannableString);
    }

    @Override
    public void onResume() {
        // After a release during preparing, the player must be started again from its URL, so
        // start is used. In every other case, resume continues paused playback.
        super.onResume();
        if (videoView != null) {
            if (releasedWhilePreparing) {
                releasedWhilePreparing = false;
                videoView.start();
            } else {
                videoView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A player that is still preparing is released instead of paused, and the flag records
        // this for onResume. A player in any other state is paused.
        int videoState = videoView.getCurrentPlayState();
        // Preparing causes an immediate release.
        if(videoState== VideoView.STATE_PREPARING){
            videoView.release();
            releasedWhilePreparing = true;
        } else {
            videoView.pause();
        }
        // When the activity is closing, the player is released here rather than waiting for
        // onDestroy.
        if (isFinishing()) {
            releasePlayer();
        }
    }
}
