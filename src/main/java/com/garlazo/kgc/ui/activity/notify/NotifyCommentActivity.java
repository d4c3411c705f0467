/*
 * A paged list of either comment or like (点赞) notifications. The value getString("type") returns
 * picks which API is called and which title is shown. Each request asks for 10 items from the
 * current page. Results reach appendComments through showComments, which either replaces or
 * appends rows and moves page forward only when items arrive. Pull-to-refresh resets the list to
 * page 1, load-more asks for the current page, and tapping a row opens the related video or
 * short-video detail.
 */
package com.garlazo.kgc.ui.activity.notify;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.notify.GetNotifyCommentListApi;
import com.garlazo.kgc.http.api.notify.GetNotifySupportListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.notify.NotifyCommentEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.common.view.CommonSkip;
import app.notify.list.NotifyCommentAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

/**
 *    desc   : 评论
 */
public final class NotifyCommentActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;

    /**
     * The next page to request, starting at 1. It goes up only after a non-empty result and is
     * reset to 1 by onRefresh.
     */
    private int page = 1;

    private NotifyCommentAdapter adapter;


    /**
     * 显示列表
     */
    public static void showComments(NotifyCommentActivity activity, List<NotifyCommentEntity> list, boolean isLoadMore) {
        activity.appendComments(list, isLoadMore);
    }

    /**
     * Lets the HTTP callback reach the private refresh layout.
     */
    public static SmartRefreshLayout getRefreshLayout(NotifyCommentActivity activity) {
        return activity.refreshLayout;
    }

    private void loadComments(int page, final boolean isLoadMore) {
        // A type of "1" requests comment notifications and any other value requests like
        // notifications. Both use the same page and a limit of 10, and both return
        // NotifyCommentEntity lists.
        EasyHttp.get(this)
                .api(
                        TextUtils.equals(getString("type"),"1")
                                ? new GetNotifyCommentListApi()
                        .setPage(page)
                        .setLimit(10)
                                : new GetNotifySupportListApi()
                                .setPage(page)
                                .setLimit(10)
                )
                .request(new HttpCallback<HttpData<List<NotifyCommentEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // A failure stops both spinners and disables load-more. The next
                        // successful response turns it back on.
                        super.onFail(e);
                        getRefreshLayout(NotifyCommentActivity.this).finishRefresh();
                        getRefreshLayout(NotifyCommentActivity.this).finishLoadMore();
                        getRefreshLayout(NotifyCommentActivity.this).setEnableLoadMore(false);
                    }
                    @Override
                    public void onSucceed(HttpData<List<NotifyCommentEntity>> result) {
                        getRefreshLayout(NotifyCommentActivity.this).setEnableLoadMore(true);
                        showComments(NotifyCommentActivity.this, result.getData(), isLoadMore);
                    }
                });
    }

    /**
     * Example: with page 1, a refresh that returns 10 items sets the data and moves page to 2. A
     * load-more that then returns 0 items appends nothing, marks no more data, and leaves page at
     * 2, so the empty state is not shown.
     */
    private void appendComments(List<NotifyCommentEntity> list,
                                boolean isLoadMore) {
        // Load-more appends rows and closes the load-more spinner, while refresh replaces rows and
        // closes the refresh spinner.
        if (isLoadMore)adapter.addData(list);
        else adapter.setData(list);
        if (isLoadMore) refreshLayout.finishLoadMore();
        else refreshLayout.finishRefresh();
        if (!ListUtils.isEmpty(list)){
            ++page;
            statusLayout.hide();
        }else{
            // An empty first page shows the empty state. An empty later page keeps the list and
            // ends load-more.
            refreshLayout.setNoMoreData(true);
            if (page == 1){
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page after the last non-empty one.
        loadComments(page, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initData() {
        // The first load uses page 1 as a refresh rather than an append.
        loadComments(page, false);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new NotifyCommentAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The same type test as loadComments keeps the title (评论 or 点赞) in line with the API being
        // called.
        setTitle(TextUtils.equals(getString("type"),"1")?"评论":"点赞");
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

        NotifyCommentEntity notifyCommentEntity = adapter.getItem(position);
        if (notifyCommentEntity != null) {
            // The id "-1" marks removed content, so the user sees 内容已下架 and nothing opens.
            if (notifyCommentEntity.articleVideoId.equals("-1")){
                toast("内容已下架");
                return;
            }
            // Type 0 opens a video detail. Types 1 and 2 open a short-video detail with the type
            // passed along. Any other type does nothing. Comment and reply ids are passed so the
            // detail screen can locate the comment.
            switch (notifyCommentEntity.articleType){
                case 0:
                    CommonSkip.INSTANCE.skipToVideoDetail(
                            this,
                            notifyCommentEntity.articleVideoId,
                            "",
                            "",
                            notifyCommentEntity.commentId,
                            notifyCommentEntity.reCommentId);
                    break;
                case 1:
                case 2:
                    CommonSkip.INSTANCE.skipToShortVideoDetail(
                            this,
                            notifyCommentEntity.articleType,
                            notifyCommentEntity.articleVideoId,
                            -2,
                            notifyCommentEntity.commentId,
                            notifyCommentEntity.reCommentId);
                    break;

                default:
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        adapter.clearData();
        // Resetting page here makes a later appendComments with an empty list treat it as the
        // first page and show the empty state.
        page = 1;
        loadComments(1,false);
    }

}
