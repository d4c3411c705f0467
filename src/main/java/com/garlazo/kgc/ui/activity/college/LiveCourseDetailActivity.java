/*
 * Shows one live course, fetched by the "id" extra, and switches the page between three states
 * based on the course status: live, with an entry into the live room; ended, with a replay in the
 * embedded video player; and not yet started. initView binds the views and builds the player
 * controller. initData then sends the course request and the customer-service contact request side
 * by side; their callbacks fill courseInfo and serviceContact, which the click handlers read
 * later. replayReady, released and releasedWhilePreparing carry player state across the replay-URL
 * callback and the pause, resume and destroy callbacks. Actions for members only open a dialog
 * that leads to the VIP page.
 */
package com.garlazo.kgc.ui.activity.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.api.competition.GetLiveInfoApi;
import com.garlazo.kgc.http.api.course.GetVideoUrlApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.ui.dialog.ShareDialogs;
import app.util2.ChatNavigator;
import app.util2.PlayProgressManager;
import app.util2.TextSpanUtils;
import xyz.doikki.videocontroller.component.VodControlView;
import com.garlazo.kgc.widget.video.CompleteView;
import com.garlazo.kgc.widget.video.PrepareView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.garlazo.kgc.widget.video.TitleView;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * <p>
 * class : 直播课程详情
 */
public class LiveCourseDetailActivity extends AppActivity implements OnRefreshListener {

    /**
     * Thumbnail inside the player's prepare cover. It is looked up in initVideoPlayer, so it
     * exists before the course request returns and receives the cover image.
     */
    private ImageView thumbView;
    private VideoView videoPlayer;
    private ImageView courseCover;
    private FrameLayout watchReplayLayout;
    private RelativeLayout liveStateLayout;
    private ImageView vipLiveGif;
    private TextView gameLabel;
    private TextView courseName;
    private TextView courseTime;

    private ImageView tutorAvatar;
    private TextView tutorName;
    private TextView tutorIntro;

    private BrowserView courseIntroBrowser;
    private DrawableTextView serviceButton;
    private ShapeTextView operateButton;
    private SmartRefreshLayout refreshLayout;

    /**
     * Last course returned by loadLiveInfo. It is null until the first successful response, and
     * the click and share handlers check it before use.
     */
    private CourseCommonEntity courseInfo;
    /**
     * Contact id from loadServiceType. It stays null when that request fails or returns empty, and
     * then the service button only shows a busy toast.
     */
    private String serviceContact;
    /**
     * Set once loadVideoUrl gets a non-empty address; until then the replay overlay refuses to
     * play.
     */
    private boolean replayReady = false;
    /**
     * Guards releasePlayer so the player is released at most once, even though onPause (when
     * finishing) and onDestroy both call it.
     */
    private boolean released = false;
    /**
     * Marks that onPause released a player that was still preparing, so onResume must start it
     * again instead of resuming it.
     */
    private boolean releasedWhilePreparing = false;

    /**
     * Release is idempotent, keyed on the released flag; once set, later calls return at once.
     */
    private void releasePlayer() {
        if (released)
            return;
        if (videoPlayer != null)
            videoPlayer.release();
        released = true;
    }

    /**
     * Opens the page for the given course id, which loadLiveInfo and enterLiveRoom later read back
     * as the "id" extra.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, LiveCourseDetailActivity.class);
        intent.putExtra("id", id);
        // On Android, starting an activity from a non-Activity context such as the application
        // context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_course_detail;
    }

    @Override
    public void initView() {
        videoPlayer = findViewById(R.id.video_course_player);
        courseCover = findViewById(R.id.iv_course_cover);
        watchReplayLayout = findViewById(R.id.layout_watch_replay);
        liveStateLayout = findViewById(R.id.layout_live_state);
        vipLiveGif = findViewById(R.id.iv_vip_live_gif);
        gameLabel = findViewById(R.id.tv_game_label);
        courseName = findViewById(R.id.tv_course_name);
        courseTime = findViewById(R.id.tv_course_time);
        tutorAvatar = findViewById(R.id.iv_vip_tutor_avatar);
        tutorName = findViewById(R.id.tv_vip_tutor_name);
        tutorIntro = findViewById(R.id.tv_vip_tutor_intro);
        courseIntroBrowser = findViewById(R.id.browser_vip_course_intro);
        serviceButton = findViewById(R.id.btn_service_bottom);
        operateButton = findViewById(R.id.btn_operate);
        refreshLayout = findViewById(R.id.rl_refresh_layout);

        // Keeps the content still while the refresh header is pulled down, so the player does not
        // slide with it.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(this);
        setOnClickListener(watchReplayLayout, liveStateLayout, operateButton, serviceButton);

        // Lays out the course introduction HTML at the view width and lets the outer scroll
        // container do the scrolling.
        courseIntroBrowser.getSettings().setUseWideViewPort(false);
        courseIntroBrowser.getSettings().setLoadWithOverviewMode(true);
        courseIntroBrowser.setNestedScrollingEnabled(false);

        // Must run after videoPlayer is bound above, because it attaches the controller to the
        // player and sets thumbView.
        initVideoPlayer();
    }

    @Override
    public void initData() {
        loadLiveInfo();
        loadServiceType();
    }

    @Override
    public void onClick(View view) {
        // The operate button acts only while the status is 4, the live state; for other statuses
        // it only shows a label.
        if (view == operateButton) {
            if (courseInfo != null && courseInfo.getStatus() == 4)
                enterLiveRoom();
        } else if (view == serviceButton) {
            if (TextUtils.isEmpty(serviceContact)) {
                toast("客服正忙，请稍后重试");
                return;
            }
            ChatNavigator.getInstance().startServiceChat(1, serviceContact, "客服", true, false);
        } else if (view == watchReplayLayout) {
            // The replay needs membership first and then a loaded replay address. Hiding the
            // overlay before start exposes the player and its controls.
            if (!UserManager.getInstance().getUser().getMember().isFlag()) {
                new MessageDialog.Builder(getContext())
                        .setTitle("开通会员")
                        .setMessage("即刻享受专属会员直播课")
                        .setConfirmText("去查看")
                        .setCancelText("取消")
                        .setCancelable(true)
                        .setListener(dialog -> startActivity(VipActivity.class))
                        .show();
                return;
            }
            if (!replayReady) {
                toast("暂未上传直播回放");
                return;
            }
            watchReplayLayout.setVisibility(View.GONE);
            videoPlayer.start();
        } else if (view == liveStateLayout) {
            enterLiveRoom();
        }
    }

    @Override
    public void onRightClick(View view) {
        // Sharing needs the loaded course, so the toolbar button does nothing before the first
        // successful request.
        if (courseInfo == null) {
            return;
        }
        String baseHost = "https://app-api.example/";
        // The share link carries the course id as liveId on a fixed host. An empty name becomes an
        // empty title and description, and an empty cover falls back to the launcher icon as the
        // thumbnail.
        String link = TextSpanUtils.concat(baseHost, "share/live?liveId=" + courseInfo.getId());
        UMWeb web = new UMWeb(link);
        web.setTitle(TextUtils.isEmpty(courseInfo.getCourseName()) ? "" : courseInfo.getCourseName());
        if (TextUtils.isEmpty(courseInfo.getCourseCover())) {
            web.setThumb(new UMImage(this, R.mipmap.launcher_ic));
        } else {
            web.setThumb(new UMImage(this, courseInfo.getCourseCover()));
        }
        web.setDescription(TextUtils.isEmpty(courseInfo.getCourseName()) ? "" : courseInfo.getCourseName());

        new ShareDialogs.ShareDialog(this, courseInfo.getId(), LiveCourseDetailActivity.class.getSimpleName(), false)
                .withWeb(web)
                .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                    @Override
                    public void onError(com.hjq.umeng.Platform platform, Throwable throwable) {
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(com.hjq.umeng.Platform platform) {
                        toast("分享取消");
                    }

                    @Override
                    public void onSucceed(com.hjq.umeng.Platform platform) {
                        toast("分享成功");
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave full screen; the page closes
        // only when the player does not consume it.
        if (videoPlayer == null || !videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A preparing player is released when the page goes to the background; while finishing it
        // is fully released via releasePlayer.
        if (videoPlayer.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            videoPlayer.release();
            releasedWhilePreparing = true;
        } else {
            videoPlayer.pause();
        }
        if (isFinishing()) {
            releasePlayer();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // A player released while preparing has lost its prepared state, so it needs start to
            // prepare again; otherwise resume continues a paused playback.
            if (releasedWhilePreparing) {
                releasedWhilePreparing = false;
                videoPlayer.start();
            } else {
                videoPlayer.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator closes after a fixed 100 ms, whether or not the course request has
        // finished.
        postDelayed(this::finishRefresh, 100);
        loadLiveInfo();
    }

    /**
     * Fetches the course by the id extra and redraws the page from it. A null payload leaves the
     * page and courseInfo unchanged, and a failure only shows the error message. A status other
     * than 4, 3 or 1 updates only the shared fields and leaves the state views as they were.
     */
    private void loadLiveInfo() {
        EasyHttp.get(LiveCourseDetailActivity.this)
                .api(new GetLiveInfoApi()
                        .setCourseTeacherId(getString("id")))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<CourseCommonEntity>>() {
                    @Override
                    public void onSucceed(HttpData<CourseCommonEntity> result) {
                        if (result.getData() == null) return;
                        courseInfo = result.getData();
                        /* 课程封面 */
                        GlideApp.with(getContext()).load(courseInfo.getCourseCover()).into(thumbView);
                        GlideApp.with(getContext()).load(courseInfo.getCourseCover()).into(courseCover);
                        /* 课程名称 */
                        courseName.setText(courseInfo.getCourseName());
                        /* 标签 */
                        gameLabel.setText(courseInfo.getLabelName());
                        /* 直播时间 */
                        courseTime.setText(TextSpanUtils.concat(TextSpanUtils.concat("时间：", courseInfo.getStartDay() + "-"),
                                TextSpanUtils.concat(courseInfo.getEndDay(), new StringBuilder("\t").append(courseInfo.getStartTime()).toString())));
                        /* 专家信息 */
                        tutorName.setText(courseInfo.getTeacherName());
                        tutorIntro.setText(courseInfo.getTeacherBrief());
                        GlideApp.with(getContext()).load(courseInfo.getTeacherAvatar()).circleCrop().into(tutorAvatar);
                        /* 直播简介 */
                        courseIntroBrowser.loadDataWithBaseURL(null, courseInfo.getPresentation(), "text/html", "utf-8", null);

                        if (courseInfo.getStatus() == 4) {// 直播中
                            liveStateLayout.setVisibility(View.VISIBLE);
                            courseCover.setVisibility(View.VISIBLE);
                            // The same drawable is also the placeholder, so the live badge is
                            // visible before the animated load completes.
                            GlideApp.with(getContext()).load(R.drawable.icon_vip_live_open)
                                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.icon_vip_live_open))
                                    .into(vipLiveGif);
                            operateButton.setText("去上课");
                            operateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_664313));
                            int[] colors = {ContextCompat.getColor(getContext(), R.color.color_F3E5D0),
                                    ContextCompat.getColor(getContext(), R.color.color_DEAB64)};
                            // In the live state a gradient of the two colors replaces the button
                            // background; the ended and not-started states use a flat grey
                            // instead.
                            operateButton.getShapeDrawableBuilder().setSolidGradientColors(colors).intoBackground();
                        } else if (courseInfo.getStatus() == 3) {// 直播结束
                            videoPlayer.setVisibility(View.VISIBLE);
                            watchReplayLayout.setVisibility(View.VISIBLE);
                            // The stored value goes through loadVideoUrl to get the address the
                            // player uses. With an empty value no request is made and replayReady
                            // stays false.
                            if (!TextUtils.isEmpty(courseInfo.getVideoUrl())) {
                                loadVideoUrl(courseInfo.getVideoUrl());
                            }
                            operateButton.setText("直播已结束");
                            operateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_B9B9B9)).intoBackground();
                        } else if (courseInfo.getStatus() == 1) {// 未直播
                            courseCover.setVisibility(View.VISIBLE);
                            operateButton.setText("未开播");
                            operateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_B9B9B9)).intoBackground();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void loadServiceType() {
        // An empty response keeps the previous contact, and a failure is ignored, which leaves
        // serviceContact as it was.
        EasyHttp.get(this).api(new GetServiceTypeApi().setType("2")).request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> listHttpData) {
                if (!TextUtils.isEmpty(listHttpData.getData()))
                    serviceContact = listHttpData.getData();
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * On a non-empty address, it sets replayReady, releases the player to drop any earlier source
     * and sets the new URL. Playback begins only when the user taps the replay overlay. A refresh
     * that returns status 3 again repeats this and releases whatever is playing.
     */
    private void loadVideoUrl(String videoId) {
        EasyHttp.get(this)
                .api(new GetVideoUrlApi()
                        .setVideoUrl(videoId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            replayReady = true;
                            videoPlayer.release();
                            videoPlayer.setUrl(data.getData());
                        }

                    }
                });
    }

    /**
     * Builds the standard controller with orientation-driven full screen turned off and gesture
     * seeking turned on. It adds the prepare cover, completion, error, title, playback controls
     * and gesture layers, then attaches the controller to the player. thumbView is taken from the
     * prepare cover here so that loadLiveInfo can load the course cover into it.
     */
    private void initVideoPlayer() {
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(false);
        PrepareView cover = new PrepareView(this);
        cover.setClickStart();
        thumbView = cover.findViewById(R.id.thumb);
        controller.addControlComponent(cover);
        controller.addControlComponent(new CompleteView(this));
        controller.addControlComponent(new ErrorView(this));
        controller.addControlComponent(new TitleView(this));
        controller.addControlComponent(new VodControlView(this));
        controller.addControlComponent(new GestureView(this));
        controller.setCanChangePosition(true);
        videoPlayer.setVideoController(controller);
        videoPlayer.setProgressManager(new PlayProgressManager());
    }

    /**
     * Members go to the live room with the course id, introduction, name and cover, plus a
     * relevance id and brief that become empty strings when empty. Others get the dialog that
     * leads to the VIP page. It reads courseInfo directly, so callers need the course already
     * loaded.
     */
    private void enterLiveRoom() {
        if (UserManager.getInstance().getUser().getMember().isFlag()) {
            CommonLiveActivity.start(
                    LiveCourseDetailActivity.this,
                    getString("id"),
                    courseInfo.getPresentation(),
                    courseInfo.getCourseName(),
                    courseInfo.getCourseCover(),
                    TextUtils.isEmpty(courseInfo.getRelevanceId()) ? "" : courseInfo.getRelevanceId(),
                    TextUtils.isEmpty(courseInfo.getBrief()) ? "" : courseInfo.getBrief(),
                    LiveCourseDetailActivity.class.getSimpleName());
        } else {
            new MessageDialog.Builder(getContext())
                    .setTitle("开通会员")
                    .setMessage("即刻享受专属会员直播课")
                    .setConfirmText("去查看")
                    .setCancelText("取消")
                    .setCancelable(true)
                    .setListener(dialog -> startActivity(VipActivity.class))
                    .show();
        }
    }

    /**
     * Target of the delayed refresh close posted in onRefresh.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

}
