/*
 * Shows one video article: it plays the video, shows the author's profile and follow state,
 * handles like and share actions, and lists paged comments that can be replied to, liked or
 * deleted. start() passes the article id as the "id" extra, which every request reads through
 * getString("id"). initView binds the views and builds the player, then initData fires the article
 * detail, first comment page and read-record requests together. Each network success updates
 * shared fields (supportCount, isSupported, isFollowing, page, scrollToBottom) and redraws the
 * matching views. Any change to the comments goes through refreshComments, which resets paging and
 * reloads. The lifecycle methods pause, restart or release the single VideoView.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.AddCommentApi;
import com.garlazo.kgc.http.api.community.AddReadArticleApi;
import com.garlazo.kgc.http.api.community.AddReplyApi;
import com.garlazo.kgc.http.api.community.ArticleSupportApi;
import com.garlazo.kgc.http.api.community.AttentionOperateApi;
import com.garlazo.kgc.http.api.community.CheckFansApi;
import com.garlazo.kgc.http.api.community.CommentSupportOperateApi;
import com.garlazo.kgc.http.api.community.DeleteCommentApi;
import com.garlazo.kgc.http.api.community.DeleteReplyApi;
import com.garlazo.kgc.http.api.community.GetArticleDetailApi;
import com.garlazo.kgc.http.api.community.GetCommentListApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.http.response.community.ArticleDetailEntity;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.ToastAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.community.list.ArticleCommentAdapter;
import app.course.adapter2.UserLabelAdapter;
import app.ui.dialog.CommentDialog;
import app.ui.dialog.ItemBinder;
import app.ui.dialog.ShareDialogs;
import app.util2.ListUtils;
import app.util2.PlayProgressManager;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import app.client.core.widget.RoundedDrawableSpan;
import com.garlazo.kgc.widget.video.CompleteView;
import xyz.doikki.videocontroller.component.GestureView;
import com.garlazo.kgc.widget.video.TitleView;
import module.app.main.widget.player.PrepareComponent;
import module.app.main.widget.player.StatusComponent;
import com.garlazo.kgc.widget.video.PrepareView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Serves as the pull-to-refresh and load-more listener, and as the click and long-click listener
 * for comment rows, so all user input funnels into the methods below.
 */
public class VideoDetailActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener, BaseAdapter.OnItemLongClickListener, ToastAction {
    /**
     * Like count shown beside the like icon. It is seeded from the article's likeNum and then
     * adjusted by one after each successful like or unlike, without reloading the article.
     */
    private int supportCount;
    /**
     * Whether the current user has liked the article. onClick reads it to choose the request flag,
     * and supportArticle flips it only after the server accepts the change.
     */
    private boolean isSupported = false;
    /**
     * Holds the article author's user id, taken from getUserId, not the article id. The follow
     * check and follow toggle send it, and it stays null until loadArticleDetail succeeds.
     */
    private String articleId;
    /**
     * Set after a comment or reply is added or deleted so that showCommentList scrolls to the last
     * row once the list reloads. A manual pull-to-refresh clears it.
     */
    private boolean scrollToBottom = false;
    /**
     * Keeps releaseVideo to a single effective call, since both onPause (when finishing) and
     * onDestroy call it.
     */
    private boolean released = false;
    /**
     * Set when onPause releases the player in play state 1. It tells onResume to call start()
     * rather than resume(), because a released player has nothing to resume.
     */
    private boolean releasedWhilePreparing = false;

    /**
     * Follow state of the author, filled by loadFollowState and flipped by toggleAttention on
     * success.
     */
    private boolean isFollowing;


    /**
     * Null until the detail request succeeds, which is why the share, avatar and name clicks check
     * it first.
     */
    private ArticleListEntity article;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as an
     * application context.
     */
    public static void start(Context context, String id) {
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private StatusLayout statusLayout;
    private VideoView videoView;

    private ImageView avatarView;
    private TextView userNameView;
    private TextView signatureView;
    private UserLabelAdapter labelAdapter;


    private ShapeTextView attentionButton;

    private TextView titleView;


    private TextView infoView;
    private ShapeTextView detailButton;

    private DrawableTextView shareView;
    private DrawableTextView supportView;

    private ImageView thumbView;
    /**
     * Next comment page to request, counting from 1. showCommentList advances it only when a page
     * comes back non-empty, and refreshComments resets it. For example, after page 1 returns 20
     * rows it is 2, so the next load-more asks for page 2.
     */
    private int page = 1;
    private ArticleCommentAdapter commentAdapter; //评论适配器

    /**
     * Title-bar component of the player; loadArticleDetail writes the article title into it, and
     * its back button finishes the activity.
     */
    private TitleView controller;


    /**
     * Sends the id and type extras with the text. On success it reports daily task 4, then reloads
     * the comments from page 1 with scrollToBottom set so the list ends on its last row.
     */
    private void addComment(String content) { //添加评论

        EasyHttp.post(this)
                .api(new AddCommentApi()
                        .setContent(content)
                        .setArticleId(getString("id"))
                        .setType(getInt("type"))
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onSucceed(HttpData<String> data) {

                        doDailyTask(4);
                        scrollToBottom = true;
                        refreshComments();
                    }
                });
    }

    /**
     * Records the read for this article; the response is ignored and failures are left to the
     * activity-bound HttpCallback.
     */
    private void addReadRecord() {
        EasyHttp.get(this)
                .api(new AddReadArticleApi().setArticleId(getString("id")))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                    }
                });
    }

    /**
     * flag 1 likes and flag 0 unlikes, and type is fixed at 1. Local state changes only after
     * success. For example, a count of 5 that is not yet liked goes to 6 and the filled icon when
     * the user taps. On failure the count and icon stay as they were.
     */
    private void supportArticle(int flag, String typeId) { //文章点赞
        EasyHttp.get(this)
                .api(new ArticleSupportApi()
                        .setFlag(flag)
                        .setType(1)
                        .setTypeId(typeId)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (flag == 1) {
                            supportCount++;
                        } else {
                            supportCount--;
                        }
                        isSupported = !isSupported;
                        updateSupportView(isSupported);
                    }
                });
    }

    /**
     * Asks whether the current user follows the author in articleId; loadArticleDetail calls it
     * only when the viewer is not the author.
     */
    private void loadFollowState() { //获取关注状态
        EasyHttp.get(this)
                .api(new CheckFansApi().setCheckUserId(articleId))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        isFollowing = data.getData();
                        updateAttentionButton(isFollowing);
                    }
                });
    }

    /**
     * On success the row's state is flipped based on its current myLike rather than on the flag
     * sent, and only that row is redrawn. The position is the one captured when the like was
     * tapped.
     */
    private void supportComment(int flag, String typeId, int position) { //评论点赞
        EasyHttp.get(this)
                .api(new CommentSupportOperateApi().setFlag(flag).setTypeId(typeId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Example: myLike 0 with likeNum 3 becomes myLike 1 with likeNum 4;
                        // tapping again returns it to 0 and 3.
                        if (commentAdapter.getItem(position).getMyLike() == 0) {
                            commentAdapter.getItem(position).setMyLike(1);
                            commentAdapter.getItem(position).setLikeNum(commentAdapter.getItem(position).getLikeNum() + 1);
                        } else {
                            commentAdapter.getItem(position).setMyLike(0);
                            commentAdapter.getItem(position).setLikeNum(commentAdapter.getItem(position).getLikeNum() - 1);
                        }
                        commentAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Removes the row at once for immediate feedback. refreshComments then clears the adapter and
     * rebuilds the list from page 1, scrolled to the end.
     */
    private void deleteComment(String id, int position) { //删除评论

        EasyHttp.post(this)
                .api(new DeleteCommentApi().setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        scrollToBottom = true;
                        commentAdapter.removeItem(position);
                        refreshComments();
                    }
                });

    }

    /**
     * 释放资源
     */
    private void releaseVideo() {
        // Returning early makes repeated calls harmless, so onPause and onDestroy can both call
        // this.
        if (released) {
            return;
        }
        if (videoView != null) {
            // The flag is set even when videoView is null, so a later call with a bound view still
            // does nothing.
            videoView.release();
        }
        released = true;
    }



    /**
     * Reports a daily-task code and, if the server returns an award, toasts the task name and the
     * growth value gained. It uses a bare OnHttpListener with an empty onFail, so a failed report
     * shows nothing to the user.
     */
    private void doDailyTask(Integer taskCode) { //每日任务
        EasyHttp.post(this)
                .api(new DoDailyTaskApi().setTaskCode(taskCode))
                .request(new OnHttpListener<HttpData<UserDailyTaskEntity>>() {
                    @Override
                    public void onSucceed(HttpData<UserDailyTaskEntity> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        VideoDetailActivity.this.toast(data.getData().getName() + "\n" + "成长值+" + data.getData().getAwardGrowthValue());

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Requests 20 comments per page. append true is for load-more, where rows are added; false
     * replaces the adapter data. The page parameter is the value passed in, not the field.
     */
    private void loadComments(int page, boolean append) { //加载评论
        EasyHttp.get(this)
                .api(new GetCommentListApi()
                        .setArticleId(getString("id"))
                        .setLimit(20)
                        .setPage(page))
                .request(new HttpCallback<HttpData<List<ArticleCommentListEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ArticleCommentListEntity>> data) {


                        showCommentList(data.getData(), append);

                    }
                });
    }


    /**
     * Fills the whole header from the article detail. With null data it returns without touching
     * any view, so a refresh keeps whatever was shown before.
     */
    private void loadArticleDetail() {

        EasyHttp.get(this)
                .api(new GetArticleDetailApi().setArticleId(getString("id")))
                .request(new HttpCallback<HttpData<ArticleDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailEntity> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        article = data.getData().getCmnArticle();
                        // likeNum arrives as a string; an empty value counts as 0, and "12"
                        // becomes 12. The like icon is drawn right away from myLike == 1.
                        supportCount = TextUtils.isEmpty(article.getLikeNum()) ? 0 : Integer.parseInt(article.getLikeNum());
                        isSupported = article.getMyLike() == 1;
                        updateSupportView(isSupported);

                        // The author's user id, which the follow requests below rely on.
                        articleId = article.getUserId();
                        GlideApp.with(getContext())
                                .load(article.getAvatar())
                                .circleCrop()
                                .into(avatarView);
                        userNameView.setText(article.getUserName());
                        signatureView.setText(TextUtils.isEmpty(article.getSignature()) ? "" : article.getSignature());
                        titleView.setVisibility(TextUtils.isEmpty(article.getTitle()) ? View.GONE : View.VISIBLE);
                        // The player's title bar gets an empty string rather than null when the
                        // article has no title.
                        controller.setTitle(TextUtils.isEmpty(article.getTitle()) ? "" : article.getTitle());
                        showTitle(article);
                        // Builds a line of the form "<watchNum>次观看·<createTime>", where any 'T' in
                        // the timestamp is replaced with a tab character.
                        infoView.setText(TextSpanUtils.concat(TextSpanUtils.concat(article.getWatchNum(), "次观看") + "·", article.getCreateTime().replace("T", "\t")));

                        // Labels are set only when the list is non-empty, so an empty result on
                        // refresh leaves the earlier labels in place.
                        if (!ListUtils.isEmpty(article.getUserLabels()))
                            labelAdapter.setData(article.getUserLabels());

                        // thumbView is the cover inside the player's PrepareView, so this image is
                        // what shows before playback starts.
                        GlideApp.with(getContext())
                                .load(article.getPictureUrl())
                                .into(thumbView);
                        // Playback only restarts when a URL is present. release() comes first so a
                        // player already running from an earlier load can take the URL again and
                        // start over.
                        if (!TextUtils.isEmpty(article.getVideoUrl())) {
                            videoView.release();
                            videoView.setUrl(article.getVideoUrl());
                            videoView.start();
                        }

                        // The follow button is made visible, and its state fetched, only when the
                        // viewer is not the author.
                        if (!TextUtils.equals(UserManager.getInstance().getUser().getUserId(), article.getUserId())) {
                            attentionButton.setVisibility(View.VISIBLE);
                            loadFollowState();
                        }
                    }
                });

    }

    /**
     * Builds the standard controller and stacks its components: the click-to-start cover, gesture
     * handling, the completion view, the title bar, and status and prepare components. Automatic
     * full screen on rotation is turned off. It must run after videoView is bound, because it
     * attaches the controller and a progress manager to it.
     */
    private void initVideoPlayer() {
        // 控制器
        StandardVideoController controller = new StandardVideoController(this);
        // 根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(false);
        PrepareView thumb = new PrepareView(this);
        thumb.setClickStart();
        // The cover ImageView is taken from the PrepareView's own layout and kept so
        // loadArticleDetail can load the article picture into it.
        thumbView = thumb.findViewById(R.id.thumb);
        controller.addControlComponent(thumb);
        GestureView control = new GestureView(this);
        controller.addControlComponent(control);
        // 自动完成播放的视图
        controller.addControlComponent(new CompleteView(this));
        // 标题栏
        this.controller = new TitleView(this);
        // The title bar's back button closes the screen; its full-screen callback is left empty.
        this.controller.setOnBackClickListener(new TitleView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onFullScreenClick() {
            }
        });
        controller.addControlComponent(this.controller);
        controller.addControlComponent(new StatusComponent(this));
        controller.addControlComponent(new PrepareComponent(this));

        // Lets the controller change the playback position.
        controller.setCanChangePosition(true);

        videoView.setVideoController(controller);
        videoView.setProgressManager(new PlayProgressManager());
    }

    /**
     * Puts a page of comments into the adapter and settles the refresh widgets. A non-empty page
     * advances page, ends both the refresh and load-more indicators, optionally scrolls to the
     * last row and hides the status layout. An empty page ends load-more and marks no more data,
     * and when page is still 1 it also ends refresh and shows the empty-comments icon.
     */
    private void showCommentList(List<ArticleCommentListEntity> list, boolean append) {
        if (append) {
            commentAdapter.addData(list);
        } else {
            commentAdapter.setData(list);
        }


        if (!ListUtils.isEmpty(list)) {
            page++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (scrollToBottom)
                listView.scrollToPosition(commentAdapter.getItemCount() - 1);
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // page is still 1 only when nothing has loaded since the last reset, so this branch is
            // the empty first page.
            if (page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_no_comment));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    /**
     * Marks the window hardware accelerated, binds the views, and sets up a horizontal label list
     * and the comment adapter. initVideoPlayer runs last because it needs videoView bound.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        videoView = findViewById(R.id.long_video_player);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        avatarView = findViewById(R.id.iv_user_avatar);
        userNameView = findViewById(R.id.tv_user_name);
        signatureView = findViewById(R.id.tv_user_signature);
        RecyclerView labelList = findViewById(R.id.rv_user_label);
        labelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        labelList.setAdapter(labelAdapter = new UserLabelAdapter(getContext()));

        attentionButton = findViewById(R.id.btn_attention_state);

        titleView = findViewById(R.id.tv_article_title);

        infoView = findViewById(R.id.tv_article_info);
        detailButton = findViewById(R.id.et_article_detail);
        shareView = findViewById(R.id.tv_article_detail_share);
        supportView = findViewById(R.id.tv_article_detail_support_on);
        listView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);

        // The adapter receives this activity's simple class name as a tag.
        commentAdapter = new ArticleCommentAdapter(getContext(), VideoDetailActivity.class.getSimpleName());
        commentAdapter.setOnItemLongClickListener(this);
        // Only the reply, like and avatar views of a row raise onChildClick; long presses on a row
        // go to onItemLongClick.
        commentAdapter.setOnChildClickListener(R.id.tv_comment_reply, this);
        commentAdapter.setOnChildClickListener(R.id.tv_comment_support_on, this);
        commentAdapter.setOnChildClickListener(R.id.iv_comment_avatar, this);
        listView.setAdapter(commentAdapter);
        // With no item animator, the notifyItemChanged calls after a comment like redraw the row
        // without a change animation.
        listView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // All of these views route to onClick, which tells them apart by reference.
        setOnClickListener(detailButton, supportView, attentionButton, shareView, avatarView, userNameView, signatureView);


        initVideoPlayer();
    }

    /**
     * 添加评论回复
     */
    public void addReply(String content, String articleCommentId, String pid, String toUserId) {
        // Posts a reply under the given comment, with pid and toUserId sent as given; replyComment
        // passes empty strings for both. On success the comments reload from page 1 and scroll to
        // the end.
        EasyHttp.post(this)
                .api(new AddReplyApi()
                        .setContent(content)
                        .setArticleCommentId(articleCommentId)
                        .setPid(pid)
                        .setToUserId(toUserId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        scrollToBottom = true;
                        refreshComments();
                    }
                });
    }

    /**
     * 删除评论回复
     */
    public void deleteReply(String id) {
        // Deletes a reply by id, then reloads the comments from page 1, scrolled to the end.
        EasyHttp.post(this)
                .api(new DeleteReplyApi().setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        scrollToBottom = true;
                        refreshComments();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume back; the activity closes only when there is
        // no player or the player does not handle it.
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // An empty name is passed to the dialog for a new top-level comment, where a reply passes
        // the commenter's name.
        if (view == detailButton) {
            new CommentDialog.Builder(getContext(), "")
                    .setOnConfirmListener((dialog, content) -> addComment(content))
                    .show();

        } else if (view == supportView) {
            // Unlike sends flag 0 and like sends flag 1. Daily task 2 is reported at the moment of
            // the like tap, without waiting for the like request to succeed.
            if (isSupported) {
                supportArticle(0, getString("id"));
            } else {
                supportArticle(1, getString("id"));
                doDailyTask(2);
            }

        } else if (view == shareView && article != null) {
            // The share link points to one of two detail pages, picked by whether the "from" extra
            // is empty, and both carry the article id from the "id" extra.
            String targetUrl = TextUtils.isEmpty(getString("from")) ?
                    TextSpanUtils.concat("https://service.example/", "cmnArticleVideoTemplate/getArticleDetails?articleId=" + getString("id")) :
                    TextSpanUtils.concat("https://service.example/", "cmnArticleVideoTemplate/getDynamicDetails?articleId=" + getString("id"));
            UMWeb content = new UMWeb(targetUrl);

            // Reads the loaded article, so sharing is ignored until loadArticleDetail
            // succeeds.
            content.setTitle(TextUtils.isEmpty(article.getTitle()) ? "" : article.getTitle());
            // With no picture URL the share card falls back to the launcher icon; otherwise the
            // first item of the picture URL string is used as the thumbnail.
            if (TextUtils.isEmpty(article.getPictureUrl())) {
                content.setThumb(new UMImage(this, R.mipmap.launcher_ic));
            } else {
                content.setThumb(new UMImage(this, TextSpanUtils.getFirstItem(article.getPictureUrl())));
            }
            content.setDescription(TextUtils.isEmpty(article.getContentText()) ? "" : article.getContentText());


            // Share results are toasted, and only a successful share reports daily task 3.
            new ShareDialogs.ShareDialog(this, article.getId(), VideoDetailActivity.class.getSimpleName())
                    .withWeb(content)
                    .setCallback(new UmengShare.OnShareListener() {
                        @Override
                        public void onError(Platform share_media, Throwable throwable) {
                            VideoDetailActivity.this.toast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(Platform share_media) {
                            VideoDetailActivity.this.toast("分享取消");
                        }

                        @Override
                        public void onSucceed(Platform share_media) {
                            VideoDetailActivity.this.toast("分享成功");
                            doDailyTask(3);
                        }
                    })
                    .show();


        } else if (view == attentionButton) {
            // The current follow state is passed so the request unfollows when following and
            // follows otherwise.
            toggleAttention(isFollowing);
        } else if (view == avatarView && article != null) {
            // The avatar opens a preview of the author's image, while the name or signature opens
            // the author's profile by user id.
            ImagePreviewActivity.start(this, article.getAvatar());
        } else if ((view == userNameView || view == signatureView) && article != null) {
            startActivity(new Intent(this, PersonIndexActivity.class).putExtra("id", article.getUserId()));
        }
    }


    @Override
    public void onPause() {
        // The play state is read before pause(), because pausing can change it.
        super.onPause();
        int state = videoView.getCurrentPlayState();
        // The player is only released in this one play state on pause, and onResume starts it
        // again. Otherwise it is paused for onResume to resume.
        videoView.pause();
        if (state == 1) {
            videoView.release();
            releasedWhilePreparing = true;
        }

        // When the screen is closing, the player is released here rather than waiting for
        // onDestroy; the released flag makes the later call a no-op.
        if (this.isFinishing()) {
            releaseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A player released while in state 1 is started again from its URL; any other player is
        // resumed from where pause() left it.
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
    public void onDestroy() {
        super.onDestroy();
        // Does nothing if onPause already released the player while finishing.
        releaseVideo();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {  // 加载更多评论
        // Requests the page that showCommentList last advanced to, and appends the rows.
        loadComments(page, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) { //刷新评论
        // A manual refresh should not jump to the end. It reloads both the comments and the
        // article detail, and the detail reload restarts the video when a URL is present.
        scrollToBottom = false;
        refreshComments();
        loadArticleDetail();
    }

    /**
     * page is always reset to 1, and rows are cleared when they exist. The load runs 300 ms
     * later, after the adapter has been cleared.
     */
    private void refreshComments() {

        if (!ListUtils.isEmpty(commentAdapter.getData())) {
            commentAdapter.clearData();
        }
        page = 1;
        // Passing append false makes showCommentList replace the adapter data, and an empty first
        // page then shows the empty-comments state. The lambda reads the field page when it runs.
        postDelayed(() -> loadComments(page, false), 300);
    }

    /**
     * Sends flag 0 to unfollow when already following and 1 to follow, targeting the author id in
     * articleId. The local state flips only after success.
     */
    private void toggleAttention(boolean isFollow) { //更改关注状态
        EasyHttp.get(this)
                .api(new AttentionOperateApi().setFlag(isFollow ? 0 : 1).setFocusUserId(articleId))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        isFollowing = !isFollowing;
                        updateAttentionButton(isFollowing);
                    }
                });
    }


    /**
     * Draws the followed style (gray text, light border, white fill) or the follow style (white
     * text on the accent color), driven only by the argument.
     */
    private void updateAttentionButton(boolean isFollowing) {
        if (isFollowing) {
            attentionButton.setText("已关注");
            attentionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_707070));
            attentionButton.getShapeDrawableBuilder()
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_DBDBDB))
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                    .intoBackground();
        } else {
            attentionButton.setText("关注");
            attentionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            attentionButton.getShapeDrawableBuilder()
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_accent_color))
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_accent_color))
                    .intoBackground();

        }
    }


    /**
     * Prefixes the title with spaces and draws badge icons over some of them. With both hot and
     * top equal to "2", six spaces are used, the hot icon covers index 0 and the top icon covers
     * index 3, leaving spaces between and after them. With only one of the two, three spaces are
     * used and its icon covers index 0. When the title is empty, the content text is shown
     * instead.
     */
    private void showTitle(ArticleListEntity entity) {
        if (TextUtils.equals(entity.getHot(), "2") && TextUtils.equals(entity.getTop(), "2")) {
            SpannableString string = new SpannableString(TextSpanUtils.concat("      ", TextUtils.isEmpty(entity.getTitle()) ? entity.getContentText() : entity.getTitle()));
            Drawable hotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_info_hot);
            Drawable topDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_info_top);
            // Bounds are set from the drawable's minimum size so the span can size itself; a
            // missing drawable skips this step.
            if (hotDrawable != null) {
                hotDrawable.setBounds(0, 0, hotDrawable.getMinimumWidth(), hotDrawable.getMinimumHeight());
            }
            if (topDrawable != null) {
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            }

            string.setSpan(new RoundedDrawableSpan(hotDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new RoundedDrawableSpan(topDrawable), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(string);
        } else if (TextUtils.equals(entity.getTop(), "2")) {
            SpannableString string = new SpannableString(TextSpanUtils.concat("   ", TextUtils.isEmpty(entity.getTitle()) ? entity.getContentText() : entity.getTitle()));
            Drawable topDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_info_top);
            if (topDrawable != null) {
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            }
            string.setSpan(new RoundedDrawableSpan(topDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(string);
        } else if (TextUtils.equals(entity.getHot(), "2")) {
            SpannableString string = new SpannableString(TextSpanUtils.concat("   ", TextUtils.isEmpty(entity.getTitle()) ? entity.getContentText() : entity.getTitle()));
            Drawable hotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_info_hot);
            if (hotDrawable != null) {
                hotDrawable.setBounds(0, 0, hotDrawable.getMinimumWidth(), hotDrawable.getMinimumHeight());
            }
            string.setSpan(new RoundedDrawableSpan(hotDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(string);
        } else {
            titleView.setText(TextUtils.isEmpty(entity.getTitle()) ? entity.getContentText() : entity.getTitle());
        }
    }


    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {

        // Only the comment's own author gets the one-item delete menu. Returning false reports the
        // long press as not consumed.
        if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), commentAdapter.getItem(position).getUserId()))
            new ItemBinder
                    .MenuDialogBuilder(this, "")
                    .setItemArray("删除")
                    .setOnItemClickListener((dialog, which, data) -> deleteCommentAt(position, dialog, which, data))
                    .show();

        return false;
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // A reply opens the dialog labeled with the commenter's name. A like sends flag 1 or 0
        // from the row's current myLike. An avatar tap opens that user's profile unless it is the
        // current user.
        if (itemView.getId() == R.id.tv_comment_reply) {
            new CommentDialog.Builder(getContext(), commentAdapter.getItem(position).getUserName())
                    .setOnConfirmListener((dialog, content) -> replyComment(position, dialog, content))
                    .show();
        } else if (itemView.getId() == R.id.tv_comment_support_on) {
            if (commentAdapter.getItem(position).getMyLike() == 0) {
                supportComment(1, commentAdapter.getItem(position).getId(), position);
            } else {
                supportComment(0, commentAdapter.getItem(position).getId(), position);
            }
        } else if (itemView.getId() == R.id.iv_comment_avatar) {
            if (!UserManager.isCurrentUser(commentAdapter.getItem(position).getUserId())) {
                startActivity(new Intent(this, PersonIndexActivity.class).putExtra("id", commentAdapter.getItem(position).getUserId()));
            }
        }
    }

    @Override
    public void initData() {
        // The three requests start together with page still 1, so the first comment load replaces
        // the empty adapter.
        loadArticleDetail();
        loadComments(page, false);
        addReadRecord();
    }

    @Override
    public void onRightClick(View view) {
    }

    //回复对话框确认后回复该条评论
    private void replyComment(int position, BaseDialog dialog, String content) {
        // Replies go straight under the comment, with empty pid and target user.
        addReply(content, commentAdapter.getItem(position).getId(), "", "");
    }

    //删除菜单点击后删除该条评论
    public void deleteCommentAt(int position, BaseDialog dialog, int which, Object tag) {
        // The dialog, which and tag arguments are unused; the menu has one item, so any click
        // deletes the comment at the long-pressed position.
        deleteComment(commentAdapter.getItem(position).getId(), position);
    }

    /**
     * The argument only picks the filled or outline icon. The count shown always comes from the
     * supportCount field, and the icon is drawn at the dp18 dimension in both directions.
     */
    private void updateSupportView(boolean isSupported) {
        Drawable drawable; //点赞图片
        if (isSupported) {
            drawable = ResourceUtils.getDrawable(R.drawable.icon_article_support_on);

        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.icon_article_support_off);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        supportView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp18));
        supportView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp18));

        supportView.setCompoundDrawables(drawable, null, null, null);
        supportView.setText(String.valueOf(supportCount));
    }
}
