/*
 * Shows a vertically paged feed of short videos, one item per screen, and moves a single shared
 * VideoView into whichever item is selected. initData reads the article id, audit status and
 * optional comment ids from the intent, builds the player and the list, then requests the first
 * page. The layout manager's callbacks then drive playback and fetch further pages as the user
 * swipes. Each non-empty page advances page, and each appended page moves articleId to its last
 * item's id, which the next request sends. Like, collect, share and comment taps on an item come
 * back through onChildClick.
 */
package com.garlazo.kgc.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.DrawableTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.CivLifeBroad;
import com.garlazo.kgc.http.api.common.ShortLikeApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.ui.adapter.shortvideo.ViewPagerLayoutManager;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.Nullable;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;
import app.skip.ShareDialogs;
import app.util.EventTracker;
import app.util.NumberFormatter;
import app.util.CommonUtil;
import app.util.JudgeUtil;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import app.main.core.util.ViewUtils;
import com.garlazo.kgc.manager.UserManager;
import app.shorts.list.CivLifeBroadAdapter;
import app.shorts.list.PlaybackListener;
import app.shared.core.widget.player.ShortVideoController;
import com.hjq.http.EasyHttp;
import app.main.core.util.video.VideoProxyUtils;
import app.main.core.util.video.VideoProxy;

import java.util.ArrayList;
import java.util.Objects;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Acts as the child-click listener for the four action views that initRecyclerView registers on
 * the adapter.
 */
public class ShortVideoNewActivity extends AppActivity implements StatusAction, com.hjq.base.BaseAdapter.OnChildClickListener {


    private StatusLayout statusLayout;

    private RecyclerView recyclerView;

    private CivLifeBroadAdapter adapter;

    /**
     * Starts as the id from the launching intent; after each appended page it becomes the last
     * loaded item's id and is sent with the next list request.
     */
    private String articleId;
    /**
     * Same default as the intent fallback in initData; every list request passes it unchanged.
     */
    private int auditStatus = -2;

    /**
     * Next page number to request; starts at 1 and grows only after a non-empty result.
     */
    private int page = 1;

    /**
     * One player reused for every item; playVideoAt takes it off the previous item and adds it to
     * the selected one.
     */
    private VideoView videoView;

    private ShortVideoController videoController;

    /**
     * Adapter position loaded into videoView; it defaults to 0, so onSelected ignores position 0
     * until another position has played.
     */
    private int playingPosition;

    /**
     * True from launching the comment screen until its result callback runs; onPause reads it to
     * keep the video playing meanwhile.
     */
    private boolean commentOpened = false;

    /**
     * Comment ids from the intent; openSkipComment forwards them and onCommentResultReset clears
     * them.
     */
    private String skipCommentId;

    private String skipRecommentId;

    /**
     * Bound to img_back in initData.
     */
    public void onClickBack(View v) {
        finish();
    }

    /**
     * Must run before initRecyclerView, because the playback callbacks set up there use videoView
     * and videoController.
     */
    private void initVideoView() {
        videoView = new VideoView(getContext());
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        videoController = new ShortVideoController(getContext());
        videoView.setVideoController(videoController);
    }

    /**
     * The ViewPagerLayoutManager pages the list one item at a time and reports selection and state
     * changes through the PlaybackListener.
     */
    private void initRecyclerView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        recyclerView = findViewById(R.id.rl_base_list);

        adapter = new CivLifeBroadAdapter(getContext());

        adapter.setOnChildClickListener(R.id.tv_comment, this);
        adapter.setOnChildClickListener(R.id.tv_like, this);
        adapter.setOnChildClickListener(R.id.tv_share, this);
        adapter.setOnChildClickListener(R.id.tv_collect, this);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onStateChanged(boolean playOrSwitch, int position) {
                // Only a change on the playing position releases the player; changes on other
                // positions leave it running.
                if (playingPosition == position) {
                    videoView.release();
                }
            }

            @Override
            public void onFinished() {
                // Starts playback at position 0.
                playVideoAt(0);
            }

            @Override
            public void onSelected(int position, boolean isAutoSwitchToNext) {
                // Reselecting the item already playing keeps the current playback.
                if (playingPosition == position) {
                    return;
                }
                if (isAutoSwitchToNext) {
                    // Fetches the next page in append mode before playing; the result arrives
                    // later and is added to the end of the list.
                    loadListPage(page, true);
                }
                playVideoAt(position);
            }
        });
    }

    /**
     * Result handler for the comment screen opened by openSkipComment; it also empties both skip
     * ids, which openSkipComment checks before opening it again.
     */
    private void onCommentResultReset(int resultCode, Intent data) {
        commentOpened = false;
        this.skipCommentId = "";
        this.skipRecommentId = "";
    }

    /**
     * Result handler for the comment screen opened from tv_comment; the skip ids stay as they are.
     */
    private void onCommentClosed(int resultCode, Intent data) {
        commentOpened = false;
    }

    /**
     * sequential false is a first load or retry that owns the status layout; true appends a page.
     * articleId and auditStatus are read from the fields when the call is made.
     */
    private void loadListPage(final int pageN, final boolean sequential) {
        AnchorApi.INSTANCE.getBroadList(articleId, 2, auditStatus, pageSize, pageN, new ResultCallback<ArrayList<CivLifeBroad>>() {

            @Override
            public void onFailure(int i, @Nullable String s) {
                // Only the first load owns the status layout; a failed append leaves the list as it is.
                if (!sequential) {
                    statusLayout.show();
                    statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                    statusLayout.setHint(TextUtils.isEmpty(s) ? getString(R.string.status_layout_no_data) : s);
                    // Tapping the status layout retries with the current page in first-load mode.
                    statusLayout.setOnClickListener(v -> loadListPage(page, false));
                }
            }

            @Override
            public void onSuccess(@Nullable ArrayList<CivLifeBroad> civLifeBroads) {
                handleListResult(civLifeBroads, sequential);
            }
        });

    }

    /**
     * Items requested per page.
     */
    private int pageSize = 10;

    @SuppressLint("NotifyDataSetChanged")
    private void handleListResult(ArrayList<CivLifeBroad> broadList, boolean more) {
        // Append mode: an empty result leaves page, the list and the status layout unchanged and
        // skips openSkipComment.
        if (more) {
            if (JudgeUtil.instance.isValidList(broadList)) {
                page++;
                adapter.addItems(broadList);
                // The last item now in the adapter supplies the anchor id for the following
                // request.
                articleId = adapter.getItem(adapter.getCount() - 1).getArticleId();
            }
            return;
        }
        // First-load mode: a non-empty list replaces the items and moves page from 1 to 2; an
        // empty one shows the empty-data state.
        if (JudgeUtil.instance.isValidList(broadList)) {
            page++;
            adapter.setItems(broadList);
            statusLayout.hide();
        } else {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }

        // Runs after every first-load result, empty or not.
        openSkipComment();
    }


    private void playVideoAt(final int playPosition) {
        // Assumes the first attached child is the selected item and carries its holder as the view
        // tag.
        CivLifeBroadAdapter.CivLifeBroadHolder holder = (CivLifeBroadAdapter.CivLifeBroadHolder) recyclerView.getChildAt(0).getTag(); //从 recyclerView 当前的第一个子 View 中获取 holder
        videoView.release();
        // Android refuses to add a view that still has a parent, so the player is detached from
        // its previous item before addView below.
        ViewUtils.detach(videoView);
        String url = adapter.getItem(playPosition).getVideoUrl();
        videoView.setUrl(url); //设置视频地址
        // Hands the item's own video layout to the controller.
        videoController.addControlComponent(holder.videoView, true); //把视频布局设置到控制器
        // Index 0 places the player beneath the item's other child views.
        holder.container.addView(videoView, 0); //将VideoView添加到ItemView中
        videoView.start(); //开始播放
        // onSelected and onStateChanged compare against this value.
        playingPosition = playPosition;

        EventTracker.INSTANCE.track("student_switch_click");
    }

    /**
     * 点赞
     */
    private void toggleLike(DrawableTextView inputView, int position) {
        CivLifeBroad broad = adapter.getItem(position);
        final int sentFlag = broad.getLikeStatus();
        // The request carries the current status, not the target; for example, sending 1 leads on
        // success to status 0 and a count one lower.
        ShortLikeApi shortLikeApi = new ShortLikeApi()
                .setArticleId(broad.getArticleId())
                .setFlag(broad.getLikeStatus())
                .setUserId(UserManager.getUserId());

        EasyHttp.post(this)
                .api(shortLikeApi)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {

                        // The new state follows the flag that was sent; when the item's status no
                        // longer matches it, an earlier response has already applied the change.
                        if (broad.getLikeStatus() != sentFlag) {
                            return;
                        }
                        Drawable drawable;
                        // A status of 1 means liked, anything else counts as not liked.
                        if (sentFlag == 1) {
                            broad.setLikeStatus(0);
                            broad.setLikeCount(broad.getLikeCount() - 1);
                            drawable = ResourceUtils.getDrawable(R.mipmap.icon_like_normal);
                        } else {
                            broad.setLikeStatus(1);
                            broad.setLikeCount(broad.getLikeCount() + 1);
                            drawable = ResourceUtils.getDrawable(R.mipmap.icon_like_selected);
                        }
                        // setCompoundDrawables draws with the drawable's bounds, so they must be
                        // set first; the icon goes in the top slot.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        inputView.setCompoundDrawables(null, drawable, null, null);
                        inputView.setText(NumberFormatter.INSTANCE.format(broad.getLikeCount()));
                    }

                    // A failure leaves status, count and icon unchanged.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void toggleCollect(DrawableTextView inputView, int position) {
        CivLifeBroad broad = adapter.getItem(position);
        final int sentCollect = broad.getCollectStatus();

        // Same pattern as toggleLike: the current collect status is sent, and a response whose
        // sent status no longer matches the item is dropped.
        AnchorApi.INSTANCE.setCollect(broad.getArticleId(), broad.getCollectStatus(), response -> {
            if (broad.getCollectStatus() != sentCollect) {
                return;
            }
            Drawable drawable;
            if (broad.getCollectStatus() == 1) {
                broad.setCollectStatus(0);
                broad.setCollectCount(broad.getCollectCount() - 1);
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_collect_normal);
            } else {
                broad.setCollectStatus(1);
                broad.setCollectCount(broad.getCollectCount() + 1);
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_collect_select);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            inputView.setCompoundDrawables(null, drawable, null, null);
            inputView.setText(NumberFormatter.INSTANCE.format(broad.getCollectCount()));
        });
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void launch(Context context, String articleId, int auditStatus, String skipCommentId, String skipRecommentId) {
        Intent intent = new Intent(context, ShortVideoNewActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("audit_status", auditStatus);
        intent.putExtra("notify_skip_comment_id", skipCommentId);
        intent.putExtra("notify_skip_recomment_id", skipRecommentId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_new;
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public void initData() {
        // The intent values are read before the views are built, because loadListPage sends
        // articleId and auditStatus.
        Intent arguments = getIntent();
        articleId = arguments.getStringExtra("id");
        auditStatus = arguments.getIntExtra("audit_status", -2);

        skipCommentId = arguments.getStringExtra("notify_skip_comment_id");
        skipRecommentId = arguments.getStringExtra("notify_skip_recomment_id");

        findViewById(R.id.img_back).setOnClickListener(this::onClickBack);

        initVideoView();
        initRecyclerView();
        // Runs last, since its callbacks use statusLayout and the adapter created by
        // initRecyclerView.
        loadListPage(page, false);
    }

    private void openSkipComment() {
        // Opens the comment screen only when skipCommentId is non-empty and is not the literal
        // "commentId"; setting commentOpened keeps the video playing behind it.
        if (JudgeUtil.instance.isNotEmpty(skipCommentId) && !skipCommentId.equals("commentId")) {
            commentOpened = true;
            Intent intent = new Intent(getContext(), VideoCommentNewActivity.class)
                    .putExtra("id", articleId)
                    .putExtra("notify_skip_comment_id", skipCommentId)
                    .putExtra("notify_skip_recomment_id", skipRecommentId);
            startActivityForResult(intent, (resultCode, data) -> onCommentResultReset(resultCode, data));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoView is only created in initData, hence the null check.
        if (videoView != null) {
            videoView.release();
        }
        // Releases the video proxy and clears its cache once the player is gone.
        VideoProxy.getInstance(getContext()).release();
        VideoProxyUtils.clearCache(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        // While a comment screen is open, the video keeps playing behind it.
        if (commentOpened) {
            return;
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes without checking commentOpened, whether or not onPause paused it.
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // Dispatches on the id of the clicked view, one branch for each of the four registered
        // ids.
        if (itemView.getId() == R.id.tv_share) {
            EventTracker.INSTANCE.track("student_share_click");
            // The share link is built from the item's article id.
            String url = TextSpanUtils.concat("https://api.example/", "newShare/shareAiArticle?articleId=" + adapter.getItem(position).getArticleId());
            UMWeb web = new UMWeb(url);
            web.setTitle(CommonUtil.instance.appName());
            // Falls back to the launcher icon when the item has no thumbnail; otherwise
            // getFirstItem picks from the thumb string.
            if (TextUtils.isEmpty(adapter.getItem(position).getThumb())) {
                web.setThumb(new UMImage(this, R.mipmap.launcher_ic));
            } else {
                web.setThumb(new UMImage(this, TextSpanUtils.getFirstItem(Objects.requireNonNull(adapter.getItem(position).getThumb()))));
            }
            // A missing description becomes an empty string.
            web.setDescription(TextUtils.isEmpty(adapter.getItem(position).getDescribe()) ? "" : adapter.getItem(position).getDescribe());

            new ShareDialogs.ShareDialog(getActivity(), adapter.getItem(position).getArticleId(), ShortVideoNewActivity.class.getSimpleName())
                    .setWebMedia(web)
                    .setShareListener(new com.hjq.umeng.UmengShare.OnShareListener() {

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
                            // On success, reports the share and shows the raw incremented count,
                            // without the NumberFormatter that like and collect use.
                            CivLifeBroad inputData = adapter.getItem(position);
                            AnchorApi.INSTANCE.reportShare(inputData.getArticleId());
                            inputData.setShareCount(inputData.getShareCount() + 1);
                            ((DrawableTextView) itemView).setText(String.valueOf(inputData.getShareCount()));
                        }
                    })
                    .show();

        } else if (itemView.getId() == R.id.tv_comment) {
            EventTracker.INSTANCE.track("student_seecomment_click");
            // Set before starting the screen so that the onPause caused by leaving does not pause
            // the video.
            commentOpened = true;
            Intent intent = new Intent(getContext(), VideoCommentNewActivity.class)
                    .putExtra("id", adapter.getItem(position).getArticleId());
            startActivityForResult(intent, (resultCode, data) -> onCommentClosed(resultCode, data));
        } else if (itemView.getId() == R.id.tv_like) {
            EventTracker.INSTANCE.track("student_like_click");
            toggleLike((DrawableTextView) itemView, position);
        } else if (itemView.getId() == R.id.tv_collect) {
            EventTracker.INSTANCE.track("student_collect_click");
            toggleCollect((DrawableTextView) itemView, position);
        }
    }

}
