/*
 * Plays the recorded replays of a course and lists them for switching. The "id" extra is sent as
 * the tutor user id, and the response is filtered to entries with a video URL. The first of those
 * starts playing and all of them fill the list; if none remain, an empty state is shown. Tapping a
 * row switches the player to that URL, and pull to refresh clears and reloads. The lifecycle
 * methods pause, resume and release the one VideoView, using two flags so that release happens
 * once and a player stopped while preparing is started again on resume.
 */
package com.garlazo.kgc.ui.activity.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetReplyListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.ReplyListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.ReplyListAdapter;
import app.util2.ListUtils;
import app.util2.PlayProgressManager;
import app.util2.ResourceUtils;
import com.garlazo.kgc.widget.video.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.garlazo.kgc.widget.video.PrepareView;
import com.garlazo.kgc.widget.video.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * des   课程回放详情
 */
public class ReplyCourseDetailActivity extends AppActivity implements
        StatusAction,
        OnRefreshListener,
        com.hjq.base.BaseAdapter.OnItemClickListener {

    private VideoView videoPlayer;
    private SmartRefreshLayout refreshLayout;
    private ReplyListAdapter adapter;

    /**
     * Holds only entries with a non-empty video URL; it is cleared and refilled on every
     * successful response.
     */
    private List<ReplyListEntity> replyList = new ArrayList<>();

    private StatusLayout statusLayout;

    /**
     * Set by releasePlayer so the player is released once, even though both onPause (when
     * finishing) and onDestroy call it.
     */
    private boolean released = false;
    /**
     * True only between an onPause that released a preparing player and the next onResume, which
     * then calls start instead of resume.
     */
    private boolean releasedWhilePreparing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply_course_detail;
    }

    @Override
    public void initView() {
        videoPlayer = findViewById(R.id.video_course_player);
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReplyListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        // 初始化播放器
        initPlayerController();
    }

    @Override
    public void initData() {
        loadReplies();
    }

    /**
     * 初始化播放器
     */
    private void initPlayerController() {
        StandardVideoController controller = new StandardVideoController(this);
        // The controller does not react to device orientation.
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(this);
        // Tapping the prepare view starts playback.
        prepareView.setClickStart();

        controller.addControlComponent(prepareView);
        controller.addControlComponent(new TitleView(this));
        controller.addControlComponent(new VodControlView(this));
        controller.addControlComponent(new GestureView(this));
        controller.addControlComponent(new CompleteView(this));
        controller.addControlComponent(new ErrorView(this));
        // Seeking by gesture is allowed.
        controller.setCanChangePosition(true);
        videoPlayer.setVideoController(controller);
        videoPlayer.setProgressManager(new PlayProgressManager());
    }

    private void loadReplies() {
        EasyHttp.get(this)
                .api(new GetReplyListApi().setTutorUserId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<ReplyListEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ReplyListEntity>> data) {
                        // Clearing first keeps a refresh from appending the new entries to the old
                        // ones.
                        replyList.clear();
                        if (!ListUtils.isEmpty(data.getData())) {
                            for (ReplyListEntity item : data.getData()) {
                                if (!TextUtils.isEmpty(item.getVideoUrl())){
                                    replyList.add(item);
                                }
                            }
                            if (!ListUtils.isEmpty(replyList)) {
                                if(!TextUtils.isEmpty(replyList.get(0).getVideoUrl())){
                                    // The first playable entry starts automatically, replacing
                                    // whatever was playing.
                                    playUrl(replyList.get(0).getVideoUrl());
                                }
                                adapter.setData(replyList);
                                statusLayout.hide();
                            } else {
                                // This empty state covers a response whose entries all lack a
                                // video URL; the else branch below covers an empty response.
                                statusLayout.show();
                                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_reply_empty_data));
                                statusLayout.setHint("暂无课程回放列表");
                            }
                        } else {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_reply_empty_data));
                            statusLayout.setHint("暂无课程回放列表");
                        }
                    }
                });
    }

    /**
     * 播放url
     */
    private void playUrl(String url) {
        // Releasing first stops the current source before the new URL is set and started.
        videoPlayer.release();
        videoPlayer.setUrl(url);
        videoPlayer.start();
    }

    /**
     * 释放资源
     */
    private void releasePlayer() {
        if (released) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        released = true;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // An item without a URL shows a toast and leaves the current video playing.
        if(TextUtils.isEmpty(adapter.getItem(position).getVideoUrl())){
            toast("暂未上传直播回放");
            return;
        }
        playUrl(adapter.getItem(position).getVideoUrl());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The indicator closes 300 ms later whatever the request does, so it never waits for the
        // response.
        postDelayed(() -> this.refreshLayout.finishRefresh(), 300);
        // Clearing before the request leaves the list empty if the request fails.
        adapter.clearData();
        loadReplies();
    }

    @Override
    public void onBackPressed() {
        // 播放器优先处理返回键
        if (videoPlayer == null || !videoPlayer.onBackPressed()) {
            // Reached only when the player did not consume the back press itself.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super; if onPause already released the player because the activity was
        // finishing, the released flag makes this call do nothing.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the player's state equals 1 on pause, it is released, and onResume starts it
        // again.
        if (videoPlayer.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            videoPlayer.release();
            releasedWhilePreparing = true;
        } else {
            // All other states are paused here and continued later by resume in onResume.
            videoPlayer.pause();
        }
        if (isFinishing()) {
            // When finishing, the player is released here rather than waiting for onDestroy.
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            if (releasedWhilePreparing) {
                releasedWhilePreparing = false;
                videoPlayer.start();
            } else {
                videoPlayer.resume();
            }
        }
    }

    /**
     * 启动课程回放详情
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, ReplyCourseDetailActivity.class);
        // The course id travels as "id", which loadReplies sends as the tutor user id.
        intent.putExtra("id", courseId);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
