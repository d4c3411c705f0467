/*
 * Shows a vertical, full-screen pager of short videos, starting from a list and index handed over
 * by start() and then appending further pages fetched from the server. One VideoView and its
 * controller are created once and moved into whichever page holder is selected, so only the
 * current page plays. Page-change callbacks drive playVideo and tell the shared VideoProxy which
 * neighbours to preload or stop preloading. Like, comment and share buttons on each page go
 * through onChildClick to network calls or other screens. The page counter, the videos list and
 * currentPosition are shared between loading, refreshing and playback.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.VideoLikeOperateApi;
import com.garlazo.kgc.http.api.shortvideo.AddWatchVideoApi;
import com.garlazo.kgc.http.api.shortvideo.GetShortVideoApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.shortvideo.ShortVideoEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.shorts.list.TikTokAdapter;
import app.ui.dialog.ShareDialogs;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import app.main.core.util.ViewUtils;
import app.shared.core.widget.player.ShortVideoController;
import app.main.core.util.video.VideoProxy;
import app.main.core.util.video.VideoProxyUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.umeng.UmengShare;
import com.hjq.umeng.Platform;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class ShortVideoActivity extends AppActivity implements
        OnRefreshLoadMoreListener,
        StatusAction,
        BaseAdapter.OnChildClickListener {

    /**
     * Number of videos requested per server page.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private ImageView backButton;

    private ViewPager2 viewPager;
    private RecyclerView recyclerView;

    private TikTokAdapter adapter;
    /**
     * Adapter index of the page the player is attached to. It starts at 0 and only playVideo
     * updates it, so onPageSelected can skip the page that is already playing.
     */
    private int currentPosition;

    /**
     * Backing list for the adapter when pages are appended: the caller's videos first, then each
     * non-empty server page in order.
     */
    private final List<ShortVideoEntity> videos = new ArrayList<>();
    private VideoProxy proxy;

    private VideoView videoView;
    private ShortVideoController videoController;

    /**
     * True while VideoCommentActivity is open from this screen, so onPause leaves the video
     * playing; the comment screen's result callback sets it back to false.
     */
    private boolean isCommenting = false;

    /**
     * Next server page to request; it advances only after a non-empty page arrives and onRefresh
     * resets it to 1.
     */
    private int page = 1;

    /**
     * Searches only the pager children that are attached right now for the holder at position, so
     * the target page must already be laid out; if none matches, nothing changes. The single
     * VideoView is released, detached from its old page, pointed at the proxy URL and inserted at
     * index 0 of the new holder's container, so it is drawn beneath that page's other views.
     */
    public void playVideo(int position) {
        final int childCount = recyclerView.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View cView = recyclerView.getChildAt(i);

            // Each child view carries its holder in its tag.
            TikTokAdapter.TikTokHolder holder = (TikTokAdapter.TikTokHolder)cView.getTag();

            if(holder.getAdapterPosition() != position) continue;
            videoView.release();
            ViewUtils.removeFromParent(videoView);

            String proxyUrl = proxy.getProxyUrl(adapter.getItem(position).getVideoUrl());

            videoView.setUrl(proxyUrl);

            // The selected page's own overlay view is added to the shared controller as a control
            // component.
            videoController.addControlComponent(holder.tikTokView, true);

            holder.container.addView(videoView, 0);

            videoView.start();

            currentPosition = position;

            // A watch is recorded every time a video starts here, including when the same page is
            // played again after a refresh.
            addWatchRecord(adapter.getItem(position).getId());

            break;
        }
    }

    /**
     * The success body is not used; the request only reports the view to the server.
     */
    private void addWatchRecord(String videoId) {
        EasyHttp.get(this).api(new AddWatchVideoApi().setVideoId(videoId)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {

            }
        });
    }

    /**
     * clear chooses between replacing the adapter items and appending to videos; the result is
     * applied in onVideosLoaded, and only when the request succeeds.
     */
    private void loadVideos(int page, final boolean clear) {
        EasyHttp.get(this).api(
                new GetShortVideoApi()
                        .setLimit(DEFAULT_PAGE_SIZE)
                        .setPage(page)
        ).request(new HttpCallback<HttpData<List<ShortVideoEntity>>>(this) {
            @Override
            public void onSucceed(HttpData<List<ShortVideoEntity>> data) {
                onVideosLoaded(data.getData(), clear);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides the player, the shared proxy singleton is released and its cache cleared when
        // this screen is destroyed.
        if (videoView != null) {
            videoView.release();
        }
        VideoProxy.getInstance(getContext()).release();
        VideoProxyUtils.clearCache(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback keeps running behind the comment screen; any other pause stops it until
        // onResume.
        if (isCommenting) return;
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

    /**
     * The list must be an ArrayList, because it is cast before being added as a parcelable extra;
     * currentPosition is the page to open first.
     */
    public static void start(Context context, int currentPosition, List<ShortVideoEntity> videos) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("index", currentPosition);
        intent.putParcelableArrayListExtra("video", (ArrayList<? extends Parcelable>) videos);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back_short_video);
        setOnClickListener(backButton);
        Intent intent = getIntent();

        // This local shadows the field, which stays 0 until a video plays.
        int currentPosition = intent.getIntExtra("index", 0);
        List<ShortVideoEntity> videoEntityList = intent.getParcelableArrayListExtra("video");

        // Like state and count from the caller are kept as passed in for every entity.
        videos.addAll(videoEntityList);

        // Views and player must exist before loading starts and before the delayed start below
        // uses them.
        initViews();
        initPlayer();

        // The proxy must be set before any page is played, since playVideo and the scroll
        // callbacks call it.
        proxy = VideoProxy.getInstance(getContext());

        // Fetches server page 1 and appends it after the videos passed in.
        loadVideos(page, false);

        // After a one-second delay the pager has laid out its pages. Index 0 is played directly
        // because the pager already shows page 0 and currentPosition is 0, so onPageSelected would
        // skip it. Any other index, for example 3, is selected without animation and
        // onPageSelected then plays page 3.
        viewPager.postDelayed(() -> {
            if (currentPosition == 0) {
                playVideo(0);
            } else {
                viewPager.setCurrentItem(currentPosition, false);
            }
        }, 1000);
    }

    /**
     * Builds a looping player and its controller once; the same pair is reused for every page.
     */
    private void initPlayer() {
        videoView = new VideoView(getContext());
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        videoController = new ShortVideoController(getContext());
        videoView.setVideoController(videoController);
    }

    private void initViews() {
        viewPager = findViewById(R.id.video_vp);
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Keeps four pages on each side attached, so neighbouring holders exist among the
        // RecyclerView children that playVideo searches.
        viewPager.setOffscreenPageLimit(4);

        adapter = new TikTokAdapter(getContext());
        adapter.setOnChildClickListener(R.id.tv_video_support, this);
        adapter.setOnChildClickListener(R.id.tv_video_issue, this);
        adapter.setOnChildClickListener(R.id.iv_video_share, this);
        viewPager.setAdapter(adapter);

        viewPager.setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Pager item at the moment a drag begins, the reference for the direction check.
            private int startPosition;

            private boolean scrollingBackward;

            private void playPage(int position) {
                ShortVideoActivity.this.playVideo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    startPosition = viewPager.getCurrentItem();
                }

                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // When scrolling stops, preloading around the playing position resumes in the
                    // last scroll direction; every other scroll state cancels it.
                    proxy.preload(currentPosition, scrollingBackward);
                } else {
                    proxy.cancelPreload(currentPosition, scrollingBackward);
                }

                // Any running load-more indicator is ended on each scroll-state change, and
                // further loads are allowed again.
                if (refreshLayout != null && refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While the reported position equals the start page the direction is kept. For
                // example, dragging back from page 5 reports 4, which sets scrollingBackward to
                // true; dragging forward reports 5 until page 6 settles, which sets it to false.
                if (position == startPosition) return;
                scrollingBackward = position < startPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The playing page is skipped; the switch is posted so it runs after this callback
                // returns.
                if (position == currentPosition) return;
                viewPager.post(() -> playPage(position));
            }

        });
        // ViewPager2's first child is its internal RecyclerView, which playVideo scans for
        // holders; item animations are turned off on it.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setItemAnimator(null);
    }

    private void onVideosLoaded(List<ShortVideoEntity> data, boolean clear) {
        // With clear, the adapter gets only the new page; otherwise non-empty data is appended to
        // videos and the whole list is set on the adapter again.
        if (clear) {
            adapter.setItems(data);
        } else {
            if (!ListUtils.isEmpty(data)) {
                videos.addAll(data);
            }
            adapter.setData(videos);
        }
        // A non-empty page advances page and hides the status view; an empty one stops further
        // load-more and, only when page is still 1, also shows the empty-data state.
        if (!ListUtils.isEmpty(data)) {
            page++;
            refreshLayout.finishRefresh();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            if (page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more passes clear=false, which appends the new page to the loaded videos.
        loadVideos(page, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and empties the adapter before page 1 is requested; playback restarts at
        // item 0 after 500 ms, and only if a video was playing when the refresh began.
        page = 1;
        adapter.clearData();
        loadVideos(page, false);
        if (videoView != null && videoView.isPlaying()) {
            viewPager.postDelayed(() -> ShortVideoActivity.this.playVideo(0), 500);
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {

        if (view.getId() == R.id.iv_video_share){

                // The share link joins a fixed base with the item's id; title and description fall
                // back to empty text when the item's are empty, and the launcher icon serves as
                // the thumbnail.
                String mUMWebURL = TextSpanUtils.concat("https://api.video-share.example/", "share/shareVideo?videoId=" + adapter.getItem(position).getId());

                UMWeb web = new UMWeb(mUMWebURL);
                String title = "";
                if (!TextUtils.isEmpty(adapter.getItem(position).getTitle())) {
                    title = adapter.getItem(position).getTitle();
                }
                web.setTitle(title);
                web.setThumb(new UMImage(getContext(), R.mipmap.launcher_ic));
                String description = "";
                if (!TextUtils.isEmpty(adapter.getItem(position).getBrief())) {
                    description = adapter.getItem(position).getBrief();
                }
                web.setDescription(description);
                // The share dialog gets the video id and this class's simple name along with the
                // web content; each outcome is shown as a toast, and the error toast uses the
                // throwable's message.
                new ShareDialogs.ShareDialog(getActivity(), adapter.getItem(position).getId(), ShortVideoActivity.class.getSimpleName())
                        .withWeb(web)
                        .setCallback(new UmengShare.OnShareListener() {
                            @Override
                            public void onSucceed(Platform platform) {
                                toast("分享成功");
                            }

                            @Override
                            public void onCancel(Platform platform) {
                                toast("分享取消");
                            }

                            @Override
                            public void onError(Platform platform, Throwable t) {
                                toast(t.getMessage());
                            }
                        })
                        .show();

        }else if (view.getId() == R.id.tv_video_issue){
            // Set before launching so onPause keeps playback; the result callback sets it back to
            // false whatever result code comes back.
            isCommenting = true;
            startActivityForResult(new Intent(getContext(), VideoCommentActivity.class)
                            .putExtra("id", adapter.getItem(position).getId()),
                    (resultCode, data) -> isCommenting = false);
        }else if (view.getId() == R.id.tv_video_support){
            // A null like state does nothing. The flag sent is 1 when the item is already liked
            // and 0 otherwise, which likeVideo reads as unlike and like.
            if (adapter.getItem(position).getMyLike() != null) {
                if (adapter.getItem(position).getMyLike() == 1) {
                    likeVideo(1, adapter.getItem(position).getId(), position);
                } else {
                    likeVideo(0, adapter.getItem(position).getId(), position);
                }
            }
        }
    }

    /**
     * The like state and count follow the flag only after the server reports success, using the
     * item at the same position at callback time. For example, a count of 5 with myLike 0 becomes
     * 6 with myLike 1.
     */
    private void likeVideo(int likeFlag, String videoId, int position){
        EasyHttp.get(this).api(new VideoLikeOperateApi().setFlag(likeFlag).setTypeId(videoId)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // If the state no longer matches the flag, for example flag 0 while myLike is
                // already 1, nothing is changed but the item is still redrawn.
                if (likeFlag == 0 && adapter.getItem(position).getMyLike() == 0) {
                    adapter.getItem(position).setMyLike(1);
                    adapter.getItem(position).setLikeNum(adapter.getItem(position).getLikeNum()+1);
                } else if (likeFlag == 1 && adapter.getItem(position).getMyLike() != 0) {
                    adapter.getItem(position).setMyLike(0);
                    adapter.getItem(position).setLikeNum(adapter.getItem(position).getLikeNum()-1);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }
}
