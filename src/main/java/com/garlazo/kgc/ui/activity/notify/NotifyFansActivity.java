/*
 * A paged list of new followers. loadFans requests 10 items from the current page, and showFans
 * hands the result to appendFans, which replaces or appends rows. page moves forward only after a
 * non-empty result, and an empty result marks no more data, showing the empty state when it
 * happens on the first page. A failure disables load-more until onRefresh turns it back on, and
 * tapping a row opens that user's profile.
 */
package com.garlazo.kgc.ui.activity.notify;

import android.content.Intent;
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
import com.garlazo.kgc.http.api.notify.GetNotifyFansListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.notify.NotifyFansEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.notify.list.NotifyFansAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

/**
 *    desc   : 粉丝
 */
public final class NotifyFansActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;

    /**
     * The next page to request. It starts at 1, goes up after each non-empty result, and onRefresh
     * resets it to 1.
     */
    private int page = 1;

    private NotifyFansAdapter adapter;


    /**
     * 显示列表
     */
    public static void showFans(NotifyFansActivity activity, List<NotifyFansEntity> list, boolean isLoadMore) {
        activity.appendFans(list, isLoadMore);
    }

    /**
     * Lets the HTTP callback reach the private refresh layout.
     */
    public static SmartRefreshLayout getRefreshLayout(NotifyFansActivity activity) {
        return activity.refreshLayout;
    }

    private void loadFans(int page, final boolean isLoadMore) {
        EasyHttp.get(this)
                .api(
                        new GetNotifyFansListApi()
                                .setPage(page)
                                .setLimit(10))
                .request(new HttpCallback<HttpData<List<NotifyFansEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // Stops both spinners and turns off load-more. Unlike the success path,
                        // only onRefresh turns it back on.
                        super.onFail(e);
                        getRefreshLayout(NotifyFansActivity.this).finishRefresh();
                        getRefreshLayout(NotifyFansActivity.this).finishLoadMore();
                        getRefreshLayout(NotifyFansActivity.this).setEnableLoadMore(false);
                    }
                    @Override
                    public void onSucceed(HttpData<List<NotifyFansEntity>> result) {
                        // Success does not re-enable load-more. That happens in onRefresh.
                        showFans(NotifyFansActivity.this, result.getData(), isLoadMore);
                    }
                });
    }

    /**
     * Example: with page 1, a refresh that returns 0 items marks no more data and shows the
     * no-data status. If the same refresh returns 10 items, the list is filled, page moves to 2,
     * and the status is hidden.
     */
    private void appendFans(List<NotifyFansEntity> list,
                            boolean isLoadMore) {
        if (isLoadMore){
            adapter.addData(list);
        }else adapter.setData(list);
        // Both spinners are finished on the empty path and the non-empty path, whichever one
        // started the request.
        if (ListUtils.isEmpty(list)){
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            if (page == 1){
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }else{
            ++page;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFans(page, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initData() {
        loadFans(page, false);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new NotifyFansAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setTitle("关注");
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Opens the tapped user's profile, passing their user id under the "id" extra.
        startActivity(new Intent(NotifyFansActivity.this,PersonIndexActivity.class)
                .putExtra("id",adapter.getItem(position).getUserId())
        );
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        adapter.clearData();
        page = 1;
        // Re-enables load-more in case an earlier failure turned it off, before page 1 is
        // requested again.
        refreshLayout.setEnableLoadMore(true);
        loadFans(1,false);
    }

}
