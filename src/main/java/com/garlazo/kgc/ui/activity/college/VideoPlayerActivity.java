/*
 * Plays one course video, built from intent extras, and shows its HTML description below it. The
 * controller gets either live or on-demand controls, and seeking is disabled for live streams. A
 * play-history record is posted on start. The title bar's right button toggles collection of the
 * course. Lifecycle handling pauses and resumes playback. A player paused while still preparing is
 * released and later restarted, and the player is released at most once.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.CourseVideoCancelCollectApi;
import com.garlazo.kgc.http.api.course.CourseVideoCollectApi;
import com.garlazo.kgc.http.api.course.CourseVideoPlayHistoryApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.util2.PlayProgressManager;
import app.core.main.util.UriUtils;
import com.garlazo.kgc.widget.video.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.garlazo.kgc.widget.video.PrepareView;
import com.garlazo.kgc.widget.video.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.http.EasyHttp;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * desc   : 公开课视频播放页
 */
public class VideoPlayerActivity extends AppActivity {

    /**
     * Every extra is read back in initView, except "id", which is used for the history and
     * collection requests. The author intro reads a "constellation" extra that start does not put,
     * so launches made through start leave it hidden.
     */
    public static void start(Context context, String videoUrl, String videoTitle, String videoOther, String videoPicture, String id, boolean isLive) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("is_live", isLive);
        intent.putExtra("title", videoTitle);
        intent.putExtra("other", videoOther);
        intent.putExtra("picture", videoPicture);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    private TitleBar titleBar;
    /**
     * Starts true, so the first tap sends the collect request. On success it flips to false and
     * shows "收藏成功", and the next tap then sends the cancel request. The field therefore tells
     * which request the next tap will make.
     */
    private boolean collected = true;

    @Override
    public void initData() {
        loadPlayHistory();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar_layout);
        videoView = findViewById(R.id.open_class_player);
        BrowserView browserView = findViewById(R.id.open_class_browser);
        TextView titlebar = findViewById(R.id.tv_class_title);
        TextView authorIntro = findViewById(R.id.tv_class_author_intro);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                requestCollect(collected);
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // 初始化准备播放 url 请求数据
        Intent intent = getIntent();
        if (intent != null) {
            // 1. 创建 StandardVideoController
            StandardVideoController controller = new StandardVideoController(this);
            //是否竖屏监听
            controller.setEnableOrientation(false);
            // 2. 创建 PrepareView ：封面播放图
            PrepareView mThumbView = new PrepareView(this);
            mThumbView.prepare();
            // 设置背景图片
            ImageView thumb = mThumbView.findViewById(R.id.thumb);
            GlideApp.with(this)
                    .load(intent.getStringExtra("picture"))
                    .into(thumb);
            controller.addControlComponent(mThumbView);
            // 手势控制组件：手势滑动固定进度播放
            controller.addControlComponent(new GestureView(this));
            // 设置播放失败
            controller.addControlComponent(new ErrorView(this));
            // 3. 创建 TitleView
            TitleView titleComponent = new TitleView(this);
            controller.addControlComponent(titleComponent);
            //---------- 添加组件 ----------//
            // 设置点播/直播控制组件
            boolean isLive = intent.getBooleanExtra("is_live", false);
            // Live streams get live controls and lose position dragging (see setCanChangePosition
            // below). On-demand videos get the seekable control bar.
            if (isLive) {
                controller.addControlComponent(new LiveControlView(this));
            } else {
                VodControlView vodComponent = new VodControlView(this);
                controller.addControlComponent(vodComponent);
            }
            controller.addControlComponent(new CompleteView(this));//播放结束
            //---------- 添加组件 ----------//
            // 设置是否可以滑动调节进度
            controller.setCanChangePosition(!isLive);
            titleComponent.setTitle(intent.getStringExtra("title"));
            // 设置 StandardVideoController
            videoView.setVideoController(controller);
            String constellation = intent.getStringExtra("constellation");
            if (!TextUtils.isEmpty(constellation)) {
                authorIntro.setVisibility(View.VISIBLE);
                authorIntro.setText(constellation);
            }
            // 从 Intent 中获取视频播放地址，并设置给 VideoView
            String videoUrl = intent.getStringExtra("url");
            // If there is no "url" extra and the intent is an ACTION_VIEW, the path comes from the
            // intent's data URI instead.
            if (TextUtils.isEmpty(videoUrl) && Intent.ACTION_VIEW.equals(intent.getAction())) {
                videoUrl = UriUtils.getPath(this, intent.getData());
            }
            videoView.setUrl(videoUrl);
            videoView.setProgressManager(new PlayProgressManager());
            // 开始播放
            videoView.start();
            String dataMessage = intent.getStringExtra("other");
            browserView.getSettings().setUseWideViewPort(false);
            browserView.getSettings().setLoadWithOverviewMode(true);
            // The "other" extra is rendered as HTML with no base URL, and the page is sized to the
            // view rather than to a wide viewport.
            browserView.loadDataWithBaseURL(null, dataMessage, "text/html", "utf-8", null);
            titlebar.setText(intent.getStringExtra("title"));
        }
    }

    /**
     * 请求播放记录
     */
    private void loadPlayHistory() {
        // A fire-and-forget post with no listener, so its result and errors are ignored. It
        // assumes UserManager holds a logged-in user.
        EasyHttp
                .post(this)
                .api(new CourseVideoPlayHistoryApi()
                        .setCourseId(getString("id"))
                        .setUserId(UserManager.getInstance().getUser().getUserId()))
                .request(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A player released during preparation cannot be resumed, so it is started afresh. Any
        // other state just resumes.
        if (releasedWhilePreparing) {
            releasedWhilePreparing = false;
            videoView.start();
        } else {
            videoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while preparing releases the player instead, and the flag tells onResume to call
        // start rather than resume.
        if (videoView.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            videoView.release();
            releasedWhilePreparing = true;
        } else {
            videoView.pause();
        }
        // When finishing, the player is freed here already. The later call from onDestroy then
        // does nothing because of the released flag.
        if (isFinishing()) {
            releasePlayer();
        }
    }

    /**
     * Guards releasePlayer so that the onPause and onDestroy paths release the player only once.
     */
    private boolean released = false;
    private boolean releasedWhilePreparing = false;

    /**
     * 释放视频内存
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

    private void requestCollect(boolean isCollected) {
        EasyHttp.post(this)
                .api(isCollected ? new CourseVideoCollectApi().setCourseId(getString("id")) : new CourseVideoCancelCollectApi().setCourseId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        collected = !collected;
                        // The icon is chosen from the flipped value: false after a collect gives
                        // icon_select_on, and true after a cancel gives icon_select_off.
                        titleBar.setRightIcon(collected ? R.drawable.icon_select_off : R.drawable.icon_select_on);
                        VideoPlayerActivity.this.toast(collected ? "取消收藏" : "收藏成功");
                    }
                });
    }
}
