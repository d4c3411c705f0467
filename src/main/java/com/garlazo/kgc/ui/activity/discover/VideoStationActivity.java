/*
 * Shows a two-column staggered grid of short videos for the label whose id arrives in the "id"
 * extra, and loads them page by page. initData fetches the first page. Pull-to-refresh resets
 * pageIndex to 1 and clears the adapter before fetching again, and load-more fetches the page that
 * pageIndex points to. Every response goes to showVideos, which either replaces or appends the
 * adapter's data, advances pageIndex on a non-empty page, and drives both the refresh layout and
 * the status layout.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.shortvideo.GetShortVideoApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.shortvideo.ShortVideoEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.community.list.ShortVideoAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class VideoStationActivity extends AppActivity implements
        OnRefreshLoadMoreListener, StatusAction, com.hjq.base.BaseAdapter.OnItemClickListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context, such as the application
     * context.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VideoStationActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private ShortVideoAdapter adapter;

    /**
     * This is the next page to request. It starts at 1 and advances only after a non-empty page
     * arrives, so a failed or empty request leaves the same page to be asked for next time.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initView() {
        setTitle("视频站");
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        // The dimension resource is resolved to pixels and truncated to an int, and only the start
        // side gets padding.
        int paddingStart = (int) (getResources().getDimension(R.dimen.dp_5));
        recyclerView.setPaddingRelative(paddingStart, 0, 0, 0);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ShortVideoAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        loadVideos(pageIndex, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The reset comes first so the reload asks for page 1, and showVideos then treats an empty
        // reply as an empty list rather than as the end of paging.
        pageIndex = 1;
        adapter.clearData();
        loadVideos(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Passing true makes showVideos append the new page instead of replacing what is shown.
        loadVideos(pageIndex, true);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped position is passed together with the adapter's full current list, not just
        // the tapped item.
        ShortVideoActivity.start(getContext(), position, adapter.getData());
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * These overrides only forward to StatusAction's default methods, which act on the
     * StatusLayout returned by getStatusLayout.
     */
    @Override
    public void showError(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(drawableId, stringId, listener);
    }

    @Override
    public void showLoading(int id) {
        StatusAction.super.showLoading(id);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    // 加载视频列表
    private void loadVideos(int page, final boolean isRefresh) {
        // Each request asks for 10 items of the label given by the "id" extra. A failure ends any
        // refresh or load-more in progress.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetShortVideoApi()
                        .setPage(page)
                        .setLimit(10)
                        .setLabelId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<ShortVideoEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ShortVideoEntity>> data) {
                        // showVideos treats an empty page as the end of the data.
                        showVideos(data.getData(), isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's failure handling runs first. Both finish calls then
                        // stop whichever indicator is active, and pageIndex is left unchanged.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    // 刷新视频列表的 UI
    private void showVideos(List<ShortVideoEntity> list, boolean isRefresh) {
        // Here the flag means "append". Load-more passes true and adds to the list, while the
        // first load and a refresh pass false and replace it.
        if (isRefresh) {
            adapter.addData(list);
        } else {
            adapter.setData(list);
        }
        // For example, if page 1 returns 10 items, pageIndex becomes 2 and the next load-more asks
        // for page 2.
        if (!ListUtils.isEmpty(list)) {
            pageIndex++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            // SmartRefreshLayout stops offering load-more once this is set, and it is set for an
            // empty first page as well as an empty later page.
            refreshLayout.setNoMoreData(true);
            // pageIndex is still 1 only when nothing has arrived since the last reset, so only
            // then do the empty-data icon and hint replace the list. An empty page 2 leaves the
            // items already loaded visible.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }
}
