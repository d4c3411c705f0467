/*
 * Shows one article or dynamic post: a WebView renders the body fetched from the server, and a
 * paged, pull-to-refresh comment list sits below it, with a bottom bar for commenting, liking,
 * disliking and sharing. Every action is an EasyHttp request whose success callback updates local
 * state. pageIndex drives comment paging, supportCount and isSupported mirror the like state that
 * loadArticleDetail loads, and scrollToBottom tells showComments whether to jump to the last
 * comment. Adding, replying to or deleting a comment always ends in refreshCommentList, which
 * clears the list and reloads from page 1.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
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
import com.garlazo.kgc.http.api.community.ArticleUnSupportApi;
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
import com.garlazo.kgc.widget.BrowserView;
import com.garlazo.kgc.action.ToastAction;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.app.AppActivity;

import app.ui.community.list.ArticleCommentAdapter;
import app.ui.dialog.CommentDialog;
import app.ui.dialog.ItemBinder;
import app.ui.dialog.ShareDialogs;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;

import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;

/**
 *    desc   : 文章 / 动态详情
 */
public class ArticleDetailActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemLongClickListener, BaseAdapter.OnChildClickListener,
        ToastAction {

    /** 当前页下标 */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private ArticleCommentAdapter commentAdapter;
    private WrapRecyclerView commentList;
    private ShapeTextView commentInput;
    private ImageView supportOffIcon;
    private DrawableTextView shareView, supportOnView;
    /**
     * Null until loadArticleDetail gets a non-null response, so shareArticle does nothing before
     * that.
     */
    private ArticleListEntity article;
    /**
     * Like count shown beside the like icon; loadArticleDetail sets it from the server, then each
     * accepted like or unlike moves it by exactly one.
     */
    private int supportCount;
    /**
     * isSupported chooses between like and unlike requests on tap; scrollToBottom is set by
     * comment edits and cleared by pull-to-refresh.
     */
    private boolean isSupported = false, scrollToBottom = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context; the id goes under the same
     * "id" key the other methods read with getString.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // The window is hardware accelerated here, and the WebView also gets a hardware layer
        // below, for page rendering.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        commentInput = findViewById(R.id.et_article_detail);
        supportOffIcon = findViewById(R.id.iv_article_detail_support_off);
        shareView = findViewById(R.id.tv_article_detail_share);
        supportOnView = findViewById(R.id.tv_article_detail_support_on);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        commentList = findViewById(R.id.rl_base_list);
        BrowserView browserView = findViewById(R.id.browser_article_detail);
        //指定允许JS，如果没有这个browserView是不会响应js的
        browserView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the JsBridge methods through the global name "android", e.g.
        // window.android.userMesClick(id).
        browserView.addJavascriptInterface(new JsBridge(), "android");
        browserView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The token map is passed to loadUrl as extra HTTP headers for the page request.
        HashMap<String, String> header = new HashMap<>();
        header.put("token", UserManager.getToken());
        browserView.getSettings().setUseWideViewPort(false);
        browserView.setNestedScrollingEnabled(false);
        browserView.getSettings().setLoadWithOverviewMode(true);
        // An empty "from" value selects the article template, anything else the dynamic one; e.g.
        // id "42" with no "from" loads the host URL plus
        // "cmnArticleVideoTemplate/getArticleDetails?articleId=42".
        if (TextUtils.isEmpty(getString("from"))) {
            // 文章
            browserView.loadUrl(TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "cmnArticleVideoTemplate/getArticleDetails?articleId=" + getString("id")), header);
        } else {
            // 动态
            browserView.loadUrl(TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "cmnArticleVideoTemplate/getDynamicDetails?articleId=" + getString("id")), header);
        }
        commentAdapter = new ArticleCommentAdapter(getContext(), ArticleDetailActivity.class.getSimpleName());
        commentAdapter.setOnItemLongClickListener(this);
        // The three child views are told apart by id in onChildClick.
        commentAdapter.setOnChildClickListener(R.id.tv_comment_reply, this);
        commentAdapter.setOnChildClickListener(R.id.tv_comment_support_on, this);
        commentAdapter.setOnChildClickListener(R.id.iv_comment_avatar, this);
        commentList.setAdapter(commentAdapter);
        // With no item animator, notifyItemChanged after a like redraws the row at once instead of
        // cross-fading it.
        commentList.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // These four views are handled in onClick by identity comparison.
        setOnClickListener(commentInput, supportOffIcon, supportOnView, shareView);
    }

    @Override
    public void initData() {
        // The three requests run independently; their callbacks may arrive in any order, and the
        // first comment page uses pageIndex 1.
        loadArticleDetail();
        loadComments(pageIndex, false);
        markArticleRead();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh should not jump to the end, and reloading the detail resynchronises
        // supportCount and isSupported with the server.
        scrollToBottom = false;
        refreshCommentList();
        loadArticleDetail();
    }

    @Override
    public void onClick(View view) {
        if (view == commentInput) {
            new CommentDialog.Builder(getContext(), "")
                    .setOnConfirmListener((dialog, content) -> addComment(content))
                    .show();
        } else if (view == shareView) {
            shareArticle();
        } else if (view == supportOnView) {
            // isSupported true sends flag 0 (unlike), false sends flag 1 (like); the count and
            // icon only change once the request succeeds.
            if (isSupported) {
                supportArticle(0, getString("id"));
            } else {
                supportArticle(1, getString("id"));
                // The daily task with code 2 is requested only on a like, not on an unlike, and
                // right away rather than after the like succeeds.
                requestDailyTask(2);
            }
        } else if (view == supportOffIcon) {
            // The dislike icon only ever sends a dislike; there is no undo path from this view.
            unsupportArticle(getString("id"));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more passes isRefresh false, so the fetched page is appended to the adapter
        // contents.
        loadComments(pageIndex, false);
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // The delete menu appears only when the logged-in user's id equals the comment author's
        // id; other comments ignore the long press.
        if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), commentAdapter.getItem(position).getUserId())) {
            new ItemBinder.MenuDialogBuilder(this, "")
                    .setItemArray("删除")
                    .setOnItemClickListener((dialog, index, data) -> confirmDeleteComment(position, dialog, index, data))
                    .show();
        }
        return false;
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        if (childView.getId() == R.id.tv_comment_reply) {
            // 回复
            new CommentDialog.Builder(getContext(), commentAdapter.getItem(position).getUserName())
                    .setOnConfirmListener((dialog, content) -> replyToComment(position, dialog, content))
                    .show();
        } else if (childView.getId() == R.id.tv_comment_support_on) {
            // getMyLike 0 means not liked, so flag 1 is sent; any other value sends flag 0.
            if (commentAdapter.getItem(position).getMyLike() == 0) {
                toggleCommentSupport(1, commentAdapter.getItem(position).getId(), position);
            } else {
                toggleCommentSupport(0, commentAdapter.getItem(position).getId(), position);
            }
        } else if (childView.getId() == R.id.iv_comment_avatar) {
            // Tapping one's own avatar does nothing; other avatars open that user's profile with
            // their id.
            if (UserManager.isCurrentUser(commentAdapter.getItem(position).getUserId())) {
                return;
            }
            startActivity(new Intent(this, PersonIndexActivity.class).putExtra("id", commentAdapter.getItem(position).getUserId()));
        }
    }

    @Override
    public void onRightClick(View layout) {
        // The right action of the title bar shares, the same as the share button.
        shareArticle();
    }

    public class JsBridge {
        @JavascriptInterface
        public void userAvatarClick(String url) {
            // The page passes an image URL, which opens in the full-screen preview.
            ImagePreviewActivity.start(ArticleDetailActivity.this, url);
        }

        @JavascriptInterface
        public void userMesClick(String id) {
            // The page passes a user id, which opens that user's profile page.
            startActivity(new Intent(ArticleDetailActivity.this, PersonIndexActivity.class).putExtra("id", id));
        }
    }

    /**
     * 发表评论
     */
    private void addComment(String msg) {
        // The comment type comes from the "type" int read through getInt, alongside the article
        // id.
        EasyHttp.post(this).api(new AddCommentApi()
                        .setContent(msg)
                        .setArticleId(getString("id"))
                        .setType(getInt("type")))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // After the reload, showComments scrolls to the last comment.
                        scrollToBottom = true;
                        refreshCommentList();
                        // Task code 4 is requested only after the server accepts the comment.
                        requestDailyTask(4);
                    }
                });
    }

    /**
     * 回复评论
     */
    private void replyToComment(int position, BaseDialog dialog, String msg) {
        // Replies from the list go straight to the comment, with empty parent and target-user ids.
        addReply(msg, commentAdapter.getItem(position).getId(), "", "");
    }

    /**
     * 查看文章 / 动态
     */
    private void markArticleRead() {
        // The success callback is empty; the request only records the view on the server.
        EasyHttp.get(this).api(new AddReadArticleApi().setArticleId(getString("id")))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                    }
                });
    }

    /**
     * 文章点赞 / 取消点赞
     */
    private void supportArticle(int type, String typeId) {
        // Type 1 is fixed for every like request; only the flag varies, 1 to like and 0 to unlike.
        EasyHttp.get(this).api(new ArticleSupportApi()
                        .setFlag(type)
                        .setType(1)
                        .setTypeId(typeId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (type == 1) {
                            // The count is only changed after the server accepts the request. It
                            // starts from the loaded article's like count.
                            supportCount++;
                        } else {
                            supportCount--;
                        }
                        // The state is flipped rather than set from type; e.g. likes 12 and not
                        // liked, a tap sends flag 1 and on success shows 13 with the filled icon;
                        // a second tap sends flag 0 and returns to 12.
                        isSupported = !isSupported;
                        ArticleDetailActivity.this.updateSupportIcon(isSupported);
                    }
                });
    }

    /**
     * 文章不支持
     */
    private void unsupportArticle(String typeId) {
        // Always sends flag 1 with type 1 for this article id.
        EasyHttp.get(this).api(new ArticleUnSupportApi()
                        .setFlag(1)
                        .setType(1)
                        .setTypeId(typeId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Only the dislike icon changes on success; supportCount and isSupported
                        // are left as they are.
                        GlideApp.with(getContext()).load(R.drawable.icon_article_unsupport_on).into(supportOffIcon);
                    }
                });
    }

    /**
     * 评论点赞
     */
    private void toggleCommentSupport(int type, String id, int position) {
        // Flag 1 likes and flag 0 unlikes the comment with this id; position is kept so the
        // callback can update that row.
        EasyHttp.get(this).api(new CommentSupportOperateApi()
                        .setFlag(type)
                        .setTypeId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The item is set to the state that was sent, so a second tap before the
                        // first reply does not toggle it back. The item at this position may be a
                        // different comment if the list was refreshed in between.
                        if (type == 1 && commentAdapter.getItem(position).getMyLike() == 0) {
                            // 点赞
                            commentAdapter.getItem(position).setMyLike(1);
                            commentAdapter.getItem(position).setLikeNum(commentAdapter.getItem(position).getLikeNum() + 1);
                        } else if (type == 0 && commentAdapter.getItem(position).getMyLike() != 0) {
                            // 取消点赞
                            commentAdapter.getItem(position).setMyLike(0);
                            commentAdapter.getItem(position).setLikeNum(commentAdapter.getItem(position).getLikeNum() - 1);
                        }
                        // 更新该评论
                        commentAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * 删除评论
     */
    private void deleteComment(String id, int position) {
        // Deletes on the server by comment id; the row is only removed after success.
        EasyHttp.post(this).api(new DeleteCommentApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        scrollToBottom = true;
                        // The row is removed first for immediate feedback, although
                        // refreshCommentList then clears and reloads the whole list.
                        commentAdapter.removeItem(position);
                        refreshCommentList();
                    }
                });
    }

    /**
     * 删除文章下的回复
     */
    public void deleteReply(String id) {
        // Removes a reply by id and then reloads all comments from page 1, scrolling to the end
        // afterwards.
        EasyHttp.post(this).api(new DeleteReplyApi().setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        scrollToBottom = true;
                        refreshCommentList();
                    }
                });
    }

    /**
     * 添加文章下的回复
     */
    public void addReply(String msg, String commentId, String parentId, String toUserId) {
        // Posts a reply tied to a comment id; parentId and toUserId are sent as given, even when
        // empty.
        EasyHttp.post(this).api(new AddReplyApi()
                        .setContent(msg)
                        .setArticleCommentId(commentId)
                        .setPid(parentId)
                        .setToUserId(toUserId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        scrollToBottom = true;
                        refreshCommentList();
                    }
                });
    }

    /**
     * 每日任务
     */
    private void requestDailyTask(Integer code) {
        // Uses a plain OnHttpListener, so success only toasts the reward and a failure shows
        // nothing.
        EasyHttp.post(this).api(new DoDailyTaskApi().setTaskCode(code))
                .request(new OnHttpListener<HttpData<UserDailyTaskEntity>>() {
                    @Override
                    public void onSucceed(HttpData<UserDailyTaskEntity> data) {
                        // A response without task data gives no toast, e.g. when the server
                        // returns no reward.
                        if (data.getData() == null) {
                            return;
                        }
                        // The toast has two lines: the task name, then a growth-value line ending
                        // in the award amount.
                        toast(data.getData().getName() + "\n成长值+" + data.getData().getAwardGrowthValue());
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 加载评论列表分页列表
     */
    private void loadCommentPage() {
        // Reads pageIndex when it runs, which is why the delayed reload after refreshCommentList
        // fetches page 1.
        loadComments(pageIndex, false);
    }

    /**
     * 加载评论列表
     */
    private void loadComments(int page, boolean isRefresh) {
        // Pages hold up to 20 comments; the page number is passed in, and pageIndex only advances
        // in showComments.
        EasyHttp.get(this).api(new GetCommentListApi()
                        .setArticleId(getString("id"))
                        .setLimit(20)
                        .setPage(page))
                .request(new HttpCallback<HttpData<List<ArticleCommentListEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ArticleCommentListEntity>> data) {
                        // isRefresh is captured from the call, so this callback appends or
                        // replaces as the caller asked.
                        ArticleDetailActivity.this.showComments(data.getData(), isRefresh);
                    }
                });
    }

    /**
     * 加载动态 / 话题详情
     */
    private void loadArticleDetail() {
        EasyHttp.get(this).api(new GetArticleDetailApi().setArticleId(getString("id")))
                .request(new HttpCallback<HttpData<ArticleDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailEntity> data) {
                        // An empty response leaves article null and the like bar unchanged.
                        if (data.getData() == null) {
                            return;
                        }
                        ArticleDetailActivity.this.article = data.getData().getCmnArticle();
                        // An empty like count counts as 0; otherwise Integer.parseInt expects a
                        // decimal string, e.g. "12" gives 12.
                        supportCount = TextUtils.isEmpty(article.getLikeNum()) ? 0 : Integer.parseInt(article.getLikeNum());
                        // Only myLike equal to 1 counts as liked; any other value shows the
                        // unliked icon.
                        isSupported = article.getMyLike() == 1;
                        ArticleDetailActivity.this.updateSupportIcon(isSupported);
                    }
                });
    }

    /**
     * 刷新评论数据
     */
    private void showComments(List<ArticleCommentListEntity> data, boolean isRefresh) {
        // Every caller here passes false, so each page is appended to whatever the adapter holds.
        if (isRefresh) {
            commentAdapter.replaceItems(data);
        } else {
            commentAdapter.addItems(data);
        }
        // A non-empty page advances paging: e.g. page 1 with 20 comments sets pageIndex to 2 and
        // ends both the refresh and load-more spinners.
        if (!ListUtils.isEmpty(data)) {
            pageIndex++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (scrollToBottom) {
                // Scrolls to the last loaded item, which after a reload of page 1 is the last
                // comment of that page.
                commentList.scrollToPosition(commentAdapter.getItemCount() - 1);
            }
            return;
        }
        // An empty or null page leaves pageIndex unchanged and ends load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(true);
        // Only a first page that comes back empty also ends the refresh spinner; e.g. an empty
        // page 3 leaves pageIndex at 3 and only stops load-more.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            return;
        }
    }

    /**
     * 评论刷新
     */
    private void refreshCommentList() {
        // The adapter is cleared only when it holds items, so an empty list is left untouched.
        if (!ListUtils.isEmpty(commentAdapter.getItems())) {
            commentAdapter.clear();
        }
        pageIndex = 1;
        // Any non-empty list is cleared and paging always restarts at page 1; the reload is posted
        // 300 ms later and appends to the emptied adapter.
        postDelayed(() -> loadCommentPage(), 300);
    }

    /**
     * 初始化文章点赞状态的UI
     */
    private void updateSupportIcon(boolean isSupport) {
        // The filled icon marks a liked article and the outline icon an unliked one.
        Drawable ic = isSupport ? ResourceUtils.getDrawable(R.drawable.icon_article_support_on) : ResourceUtils.getDrawable(R.drawable.icon_article_support_off);
        // setCompoundDrawables draws with the bounds already set, so without them the icon would
        // have zero size.
        ic.setBounds(0, 0, ic.getMinimumWidth(), ic.getMinimumHeight());
        // The drawable is then given an 18dp square size, using the dp18 dimension in pixels.
        supportOnView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp18));
        supportOnView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp18));
        supportOnView.setCompoundDrawables(ic, null, null, null);
        // The text is always the current supportCount, so this must run after the count changes.
        supportOnView.setText(String.valueOf(supportCount));
    }

    /**
     * 查看文章 / 分享
     */
    private void shareArticle() {
        // 详情尚未加载时无可分享的内容
        if (article == null) {
            return;
        }
        // The shared link uses a fixed base address and, like the WebView, picks the article or
        // dynamic template from "from".
        final String url;
        if (TextUtils.isEmpty(getString("from"))) {
            // 文章
            url = TextSpanUtils.concat("https://service.example/", "cmnArticleVideoTemplate/getArticleDetails?articleId=" + getString("id"));
        } else {
            // 动态
            url = TextSpanUtils.concat("https://service.example/", "cmnArticleVideoTemplate/getDynamicDetails?articleId=" + getString("id"));
        }
        // The share card carries the link, title, thumbnail and description, with missing text
        // replaced by empty strings.
        UMWeb content = new UMWeb(url);
        content.setTitle(TextUtils.isEmpty(article.getTitle()) ? "" : article.getTitle());
        // Without a picture URL the app launcher icon is the thumbnail; otherwise the first item
        // that getFirstItem returns from the picture URL is used.
        if (TextUtils.isEmpty(article.getPictureUrl())) {
            content.setThumb(new UMImage(this, R.mipmap.launcher_ic));
        } else {
            content.setThumb(new UMImage(this, TextSpanUtils.getFirstItem(article.getPictureUrl())));
        }
        content.setDescription(TextUtils.isEmpty(article.getContentText()) ? "" : article.getContentText());
        // The dialog gets the article id and a kind tag, "ARTICLE" when "from" is empty and
        // "DYNAMIC" otherwise.
        new ShareDialogs.ShareDialog(this,
                article.getId(),
                TextUtils.isEmpty(getString("from")) ? "ARTICLE" : "DYNAMIC")
                .withWeb(content)
                .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                    @Override
                    public void onError(com.hjq.umeng.Platform platform, Throwable throwable) {
                        // Shows the error message the share library reports.
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(com.hjq.umeng.Platform platform) {
                        toast("分享取消");
                    }

                    @Override
                    public void onSucceed(com.hjq.umeng.Platform platform) {
                        toast("分享成功");
                        // Task code 3 is requested only after a share succeeds, not on error or
                        // cancel.
                        requestDailyTask(3);
                    }
                }).show();
    }

    /**
     * The menu has a single item, so any selection deletes the comment at position; the dialog,
     * index and data are not read.
     */
    public void confirmDeleteComment(int position, BaseDialog dialog, int code, Object data) {
        deleteComment(commentAdapter.getItem(position).getId(), position);
    }

}
