/*
 * Shows a paged list of community posts for the label id passed to start, loaded twenty per page
 * from the article API and fed to ArticleListAdapter. Pull-to-refresh resets pageIndex to 1 and
 * clears the adapter, and load-more asks for pageIndex. setArticleList advances pageIndex only
 * when a page brings items, and ends load-more and shows the empty state when a page is empty.
 * Taps on a row open the video or article detail; taps on the avatar, like, dislike and share
 * views go through onChildClick, where likes and shares also report daily tasks. A publish button
 * opens one of two screens depending on the "from" extra.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.ArticleSupportApi;
import com.garlazo.kgc.http.api.community.ArticleUnSupportApi;
import com.garlazo.kgc.http.api.community.GetArticleApiV2;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.community.list.ArticleListAdapter;
import app.ui.dialog.ShareDialogs;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 社区动态列表
 */
public class DynamicActivity extends AppActivity
        implements OnRefreshLoadMoreListener,
        com.hjq.base.BaseAdapter.OnChildClickListener,
        StatusAction,
        com.hjq.base.BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the loaded rows; the positions passed to the click callbacks and to supportArticle
     * index into it.
     */
    private ArticleListAdapter articleAdapter;
    /**
     * The dislike view of the row last tapped; unSupportArticle's callback changes the icon on
     * whichever view this holds when the response arrives.
     */
    private ImageView unSupportIcon;
    /**
     * The next page to request, starting at 1; it is incremented after each non-empty page and
     * reset to 1 by refreshData.
     */
    private int pageIndex = 1;
    private ImageView publishButton;

    public static void start(Context context, String id, String from) {
        Intent intent = new Intent(context, DynamicActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        // The flag is set for any context, so each launch asks for a new task even when started
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 点赞或取消点赞
     */
    private void supportArticle(int flag, String typeId, int pos) {
        // flag 1 likes and 0 unlikes, as onChildClick chooses from the row's myLike; type 1 is
        // sent with the post id as typeId. Only a successful response updates the row.
        com.hjq.http.EasyHttp.get(this).api(new ArticleSupportApi()
                .setFlag(flag)
                .setType(1)
                .setTypeId(typeId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The like state follows the flag sent, and is left alone if the item
                        // already shows it. likeNum is a numeric string, so "5" becomes "6" on like
                        // and "4" on unlike. pos is the position captured at click time.
                        if (flag == 1 && articleAdapter.getItem(pos).getMyLike() == 0) {
                            articleAdapter.getItem(pos).setMyLike(1);
                            articleAdapter.getItem(pos).setLikeNum(String.valueOf(Integer.parseInt(articleAdapter.getItem(pos).getLikeNum()) + 1));
                        } else if (flag == 0 && articleAdapter.getItem(pos).getMyLike() != 0) {
                            articleAdapter.getItem(pos).setMyLike(0);
                            articleAdapter.getItem(pos).setLikeNum(String.valueOf(Integer.parseInt(articleAdapter.getItem(pos).getLikeNum()) - 1));
                        }
                        // 刷新点赞状态
                        articleAdapter.notifyItemChanged(pos);
                    }
                });
    }

    /**
     * 踩
     */
    private void unSupportArticle(String typeId) {
        // Always sends flag 1, so a tap only ever records a dislike. On success only the icon of
        // the stored view changes; the row's data in the adapter is not changed.
        com.hjq.http.EasyHttp.get(this).api(new ArticleUnSupportApi()
                .setFlag(1)
                .setType(1)
                .setTypeId(typeId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        GlideApp.with(getContext()).load(R.drawable.icon_article_unsupport_on).into(unSupportIcon);
                    }
                });
    }

    /**
     * 完成每日任务
     */
    private void doDailyTask(Integer taskCode) {
        // Reports a finished daily task by code: 2 follows a like tap and 3 a successful share. A
        // null payload shows nothing; otherwise the toast shows the task name and the growth
        // award. Failures are silent.
        com.hjq.http.EasyHttp.post(this).api(new DoDailyTaskApi().setTaskCode(taskCode)).request(new com.hjq.http.listener.OnHttpListener<HttpData<UserDailyTaskEntity>>() {

            @Override
            public void onSucceed(HttpData<UserDailyTaskEntity> response) {
                if (response.getData() == null) {
                    return;
                }
                toast(response.getData().getName() + "\n成长值+" + response.getData().getAwardGrowthValue());
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 获取社区文章列表数据
     */
    private void loadArticles(int page, boolean refresh) {
        // Asks for one page of 20 posts of type "2" under the label from the "id" extra. Each
        // caller passes refresh as false, so results are appended to the adapter.
        com.hjq.http.EasyHttp.get(this).api(new GetArticleApiV2()
                .setLimit(20)
                .setPage(page)
                .setType("2")
                .setLabelId(getString("id")))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<ArticleListEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<ArticleListEntity>> data) {
                        setArticleList(data.getData(), refresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load ends the refresh and load-more states; unlike an empty
                        // page, it leaves load-more on.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }
                });
    }

    /**
     * refresh replaces the adapter data and otherwise appends to it. With pageIndex at 1 and 20
     * rows returned, the rows are shown and pageIndex becomes 2, so the next load-more asks for
     * page 2; an empty reply for page 2 leaves pageIndex at 2 and turns off load-more.
     */
    private void setArticleList(List<ArticleListEntity> data, boolean refresh) {
        // 设置数据
        if (refresh) {
            articleAdapter.setData(data);
        } else {
            articleAdapter.addData(data);
        }
        // 如果已经没有数据
        if (ListUtils.isEmpty(data)) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // pageIndex still at 1 means even the first page came back empty, so the refresh
            // spinner is stopped and the status layout shows the empty icon and hint.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        } else {
            pageIndex++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Hides the empty state that an earlier empty first page may have left showing.
            statusLayout.hide();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadArticles(pageIndex, false);
    }

    /**
     * Clearing the adapter first makes the appended first page take the place of the old rows.
     */
    public void refreshData() {
        pageIndex = 1;
        articleAdapter.clear();
        loadArticles(pageIndex, false);
    }

    @Override
    public void initData() {
        loadArticles(pageIndex, false);
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Avatar, like and dislike taps on the current user's own post are ignored.
        if (childView.getId() == R.id.iv_article_avatar) { // 头像
            if (!UserManager.isCurrentUser(articleAdapter.getItem(position).getUserId())) {
                startActivity(new Intent(DynamicActivity.this, PersonIndexActivity.class)
                        .putExtra("id", articleAdapter.getItem(position).getUserId()));
            }
        } else if (childView.getId() == R.id.iv_article_support) { // 点赞
            if (!UserManager.isCurrentUser(articleAdapter.getItem(position).getUserId())) {
                if (articleAdapter.getItem(position).getMyLike() == 0) { // 未点赞
                    // The like daily task is reported as soon as the like request is sent, without
                    // waiting for it to succeed; unliking reports nothing.
                    supportArticle(1, articleAdapter.getItem(position).getId(), position);
                    // 每日任务完成点赞文章
                    doDailyTask(2);
                } else { // 已点赞
                    supportArticle(0, articleAdapter.getItem(position).getId(), position);
                }
            }
        } else if (childView.getId() == R.id.iv_article_un_support) { // 踩
            if (!UserManager.isCurrentUser(articleAdapter.getItem(position).getUserId())) {
                // Stored so the dislike callback knows which icon to change.
                unSupportIcon = (ImageView) childView;
                unSupportArticle(articleAdapter.getItem(position).getId());
            }
        } else if (childView.getId() == R.id.iv_article_more) { // 分享
            // The share link is this base joined by TextSpanUtils.concat to the detail path that
            // carries the post id.
            String dynamicDetailHref = "https://share.example/";
            StringBuilder detailPath = new StringBuilder("cmnArticleVideoTemplate/getDynamicDetails?articleId=")
                    .append(articleAdapter.getItem(position).getId());
            UMWeb webValue = new UMWeb(TextSpanUtils.concat(dynamicDetailHref, detailPath.toString()));
            webValue.setTitle(TextUtils.isEmpty(articleAdapter.getItem(position).getTitle()) ? "" : articleAdapter.getItem(position).getTitle()); // 标题
            // 分享缩略图
            if (TextUtils.isEmpty(articleAdapter.getItem(position).getPictureUrl())) {
                // A post with no picture URL uses the launcher icon as its thumbnail; otherwise
                // the thumbnail is what TextSpanUtils.getFirstItem returns for pictureUrl.
                webValue.setThumb(new UMImage(this, R.mipmap.launcher_ic));
            } else {
                webValue.setThumb(new UMImage(this, TextSpanUtils.getFirstItem(articleAdapter.getItem(position).getPictureUrl())));
            }
            webValue.setDescription(!TextUtils.isEmpty(articleAdapter.getItem(position).getContentText()) ? articleAdapter.getItem(position).getContentText() : "");
            // Only a successful share reports daily task 3; an error toasts the throwable's
            // message and a cancel toasts a notice.
            new ShareDialogs.ShareDialog(this, articleAdapter.getItem(position).getId(), "DYNAMIC")
                    .withWeb(webValue)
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
                            // 分享每日任务
                            doDailyTask(3);
                        }
                    }).show();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Type 3 opens the video screen with just the id; any other type opens the article screen
        // with the id, the type, the whole row object and "DYNAMIC" as its source.
        if (articleAdapter.getItem(position).getType() == 3) { // 3 是视频
            VideoDetailActivity.start(this, articleAdapter.getItem(position).getId());
        } else {
            startActivity(new Intent(this, ArticleDetailActivity.class)
                    .putExtra("id", articleAdapter.getItem(position).getId())
                    .putExtra("type", articleAdapter.getItem(position).getType())
                    .putExtra("object", articleAdapter.getItem(position))
                    .putExtra("from", "DYNAMIC"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView mRecyclerView = findViewById(R.id.rl_base_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        publishButton = findViewById(R.id.btn_publish_dynamic);
        // 创建适配器并设置适配器
        articleAdapter = new ArticleListAdapter(getContext());
        articleAdapter.setOnItemClickListener(this);
        articleAdapter.setOnChildClickListener(R.id.iv_article_avatar, this);
        articleAdapter.setOnChildClickListener(R.id.iv_article_more, this);
        articleAdapter.setOnChildClickListener(R.id.iv_article_support, this);
        articleAdapter.setOnChildClickListener(R.id.iv_article_un_support, this);
        mRecyclerView.setAdapter(articleAdapter);
        // With no item animator, notifyItemChanged after a like redraws the row in place without
        // the change animation.
        mRecyclerView.setItemAnimator(null);
        // 设置刷新与加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Routes taps on the publish button to onClick.
        setOnClickListener(publishButton);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if ((v == publishButton)) {
            // An empty or absent "from" extra opens PublishDynamicActivity with an empty argument;
            // any other value opens SelectLabelActivity instead.
            String tag = getString("from");
            if (TextUtils.isEmpty(tag)) {
                PublishDynamicActivity.start(this, "");
            } else {
                SelectLabelActivity.start(this);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from page 1 through refreshData.
        refreshData();
    }
}
