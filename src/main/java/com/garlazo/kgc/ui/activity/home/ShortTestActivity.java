/*
 * Plays a vertical, one-page-at-a-time feed of short videos through a single VideoView that is
 * moved into whichever page is selected. initView creates the player and the list, then fills the
 * list with five fixed entries. The pager layout manager's callbacks then start the first page,
 * switch playback on each new selection, and append five more entries when the bottom page is
 * reached. Pause, resume and destroy act on that same player.
 */
package com.garlazo.kgc.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.ShortTest;
import com.garlazo.kgc.ui.adapter.shortvideo.ViewPagerLayoutManager;

import com.garlazo.kgc.app.AppActivity;
import app.util.JudgeUtil;
import app.collection.ui.ShortTestFinishClickListener;
import app.shorts.list.ShortTestAdapter;
import app.shorts.list.PlaybackListener;
import app.main.core.util.ViewUtils;
import app.main.core.util.video.VideoProxyUtils;
import app.main.core.util.video.VideoProxy;
import app.shared.core.widget.player.ShortVideoController;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * 垂直滑动  多个视频播放
 */
public class ShortTestActivity extends AppActivity {
    /**
     * The first load starts at 1, and only updateList advances it.
     */
    private int pageIndex = 1;
    private int pageSize = 5;

    private String videoId;
    private ShortVideoController controller;
    private ShortTestAdapter adapter;
    private RecyclerView recyclerView;
    private VideoView videoView;

    private boolean firstPlay = true;
    /**
     * This holds the position of the entry now playing. It starts at 0, so a selection event for
     * position 0 is ignored and the first page is started by onFinished instead.
     */
    private int currentPosition;

    /**
     * While this is true, onPause leaves the video playing.
     */
    private boolean pauseBlocked;
    private ArrayList<ShortTest> videos = new ArrayList<>();

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ShortTestActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * A static route into the private startPlay, used by the layout manager callbacks.
     */
    public static void startPlayAt(ShortTestActivity activity, int position) {
        activity.startPlay(position);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        videos.clear();

        recyclerView = findViewById(R.id.rv_list1);
        adapter = new ShortTestAdapter(this, videos);
        final ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onFinished() {
                // Starts the first entry as soon as the layout manager reports this event.
                L.i("startPlay: onInitComplete: ");
                startPlayAt(ShortTestActivity.this, 0);
            }

            @Override
            public void onSelected(int position, boolean isBottom) {
                L.i("startPlay: onPageSelected: " + position);
                // Selecting the page that is already playing does nothing, so its video is not
                // restarted.
                if (currentPosition == position) return;
                L.i("startPlay: onPageSelected1111: " + position);
                // When the selected page is the bottom one, five more entries are appended before
                // playback switches to it.
                if (isBottom) {
                    L.i("startPlay: onPageSelected2222: " + position);
                    loadTestVideos(2, true);
                }
                startPlayAt(ShortTestActivity.this, position);
            }

            @Override
            public void onStateChanged(boolean isPause, int position) {
                // The player is released only when the event concerns the page that is playing;
                // events for other positions are ignored.
                if (currentPosition == position) videoView.release();
            }
        });
    }

    private void initPlayer() {
        videoView = new VideoView(this);
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        controller = new ShortVideoController(this);
        videoView.setVideoController(controller);
    }

    /**
     * 列表更新
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateList(ArrayList<ShortTest> videos, boolean isLoadMore) {
        // For example, with 5 entries held and 5 more arriving, the insert is reported at index 5
        // with a count of 5. A list that JudgeUtil rejects changes nothing, including pageIndex.
        if (isLoadMore) {
            if (JudgeUtil.instance.isValidList(videos)) {
                pageIndex++;
                int mPosition = this.videos.size();
                this.videos.addAll(videos);
                adapter.notifyItemRangeInserted(mPosition, this.videos.size() - mPosition);
            }
        } else {
            if (JudgeUtil.instance.isValidList(videos)) {
                pageIndex++;
                this.videos.clear();
                this.videos.addAll(videos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    private void closePage(View v) {
        finish();
    }


    private void loadTestVideos(int page, boolean isLoadMore) {
        // 加载数据
        if (isLoadMore) {
            // The size before appending is where the insert starts. With 5 entries already
            // present, positions 5 to 9 are reported as inserted.
            int position = videos.size();
            videos.add(new ShortTest("http://videos.example/1671474273442009089-video.mp4", "6", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671473964942561281-video.mp4", "7", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671473964942561281-video.mp4", "8", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671465010409705473-video.mp4", "9", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671473145497194497-video.mp4", "10", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));

            adapter.notifyItemRangeInserted(position, videos.size() - position);
        } else {
            videos.add(new ShortTest("http://videos.example/1672800113681371137-video.mp4", "1", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671466380533633026-video.mp4", "2", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671470936235642882-video.mp4", "3", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671468211720622082-video.mp4", "4", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));
            videos.add(new ShortTest("http://videos.example/1671473485198069761-video.mp4", "5", "https://p29-dy.byteimg.com/aweme/100x100/2f9480001ea8cc615d6a9.jpeg?from=401053103"));

            // The first load adds to the list without clearing it; initList has already emptied
            // it.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_list_test;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initView() {
        videoId = getIntent().getStringExtra("id");
        // The player is created before the list because list callbacks call startPlay on it. The
        // list is created before the data load because that load notifies its adapter.
        findViewById(R.id.img_back).setOnClickListener(new ShortTestFinishClickListener(this));
        // 播放器
        initPlayer();
        // 列表
        initList();
        // 加载短视频数据
        loadTestVideos(pageIndex, false);

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void startPlay(int position) {
        // The holder comes from the tag of the first child currently attached to the RecyclerView,
        // not from an adapter lookup by position.
        ShortTestAdapter.ShortTestHolder holder = (ShortTestAdapter.ShortTestHolder) recyclerView.getChildAt(0).getTag();
        // Releasing and detaching first lets the same VideoView be reused. A view can have only
        // one parent, so it must leave the previous page's container before addView.
        videoView.release();
        ViewUtils.removeFromParent(videoView);
        String playUrl = videos.get(position).videoUrl;
        L.i("startPlay: position: " + position + "  url: " + playUrl);
        videoView.setUrl(playUrl); //设置视频地址
        // The page's own view is added to the shared controller as a control component.
        controller.addControlComponent(holder.videoView, true);
        // Index 0 places the player beneath the container's other children, so the page's own
        // views draw over the video.
        holder.container.addView(videoView, 0);
        videoView.start();
        // This is recorded after start so that onSelected and onStateChanged compare later
        // positions against the page now playing.
        currentPosition = position;
        firstPlay = false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        VideoProxy.getInstance(getContext()).release();
        VideoProxyUtils.clear(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pauseBlocked) {
            return;
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }
}
