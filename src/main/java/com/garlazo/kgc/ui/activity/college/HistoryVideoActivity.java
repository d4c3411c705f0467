/*
 * Shows a paged list of videos and starts the player for a tapped item; the list holds watched
 * videos when the "type" extra is "1" and collected videos otherwise. initData, onRefresh and
 * onLoadMore each choose one of two request methods by that extra and ask for page pageIndex, ten
 * items at a time. Both requests pass their result to updateList, which replaces the list on a
 * first load or refresh and appends to it on a load-more. pageIndex is the shared cursor: it moves
 * forward after each non-empty page, and onRefresh resets it to 1.
 */
package com.garlazo.kgc.ui.activity.college;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.VideoHeroAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetCollectVideoApi;
import com.garlazo.kgc.http.api.course.GetWatchedVideoApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.widget.StatusLayout;

import java.util.List;

public class HistoryVideoActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private VideoHeroAdapter videoAdapter;
    private StatusLayout statusLayout;
    /**
     * The next page to request, starting at 1; only updateList advances it and only onRefresh
     * resets it.
     */
    private int pageIndex = 1;

    // An empty page stops further loading; on the first page it also shows the empty state
    private void updateList(List<CourseCommonEntity> collectEntities, boolean isLoad) {
        // When isLoad is true the page is appended; when it is false the page replaces everything
        // shown.
        if (isLoad) {
            videoAdapter.addData(collectEntities);
        } else videoAdapter.setData(collectEntities);
        if (!ListUtils.isEmpty(collectEntities)) {
            // Example: if pages 1 and 2 each return items, pageIndex becomes 3 and the next
            // load-more asks for page 3.
            pageIndex++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            // If page 3 then comes back empty, load-more is turned off and pageIndex stays 3;
            // because it is not 1, the list keeps its items and no empty state is shown.
            refreshLayout.setEnableLoadMore(false);
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    /**
     * Requests page pageNow of ten collected videos; on success, isLoad tells updateList whether
     * to append the page or replace the list.
     */
    private void requestCollectVideos(int pageNow, boolean isLoad) {
        EasyHttp.get(this)
                .api(new GetCollectVideoApi().setLimit(10).setPage(pageNow))
                .request(new HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure ends the refresh and the load-more; pageIndex is left
                        // unchanged, so the same page can be asked for again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        updateList(result.getData(), isLoad);
                    }
                });
    }

    /**
     * Uses the same paging and failure handling as the collected-videos request, for the
     * watched-videos endpoint.
     */
    private void requestWatchedVideos(int pageNow, boolean isLoad) {
        EasyHttp.get(this)
                .api(new GetWatchedVideoApi().setLimit(10).setPage(pageNow))
                .request(new HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        updateList(result.getData(), isLoad);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initData() {
        // Relies on refreshLayout and videoAdapter being set by initView, because the callbacks
        // use both.
        if (TextUtils.equals(getString("type"), "1")) {
            requestWatchedVideos(pageIndex, false);
        } else requestCollectVideos(pageIndex, false);
    }

    @Override
    public void initView() {
        setTitle(getString("title"));
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        videoAdapter = new VideoHeroAdapter(getContext());
        videoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the same layout that updateList shows and hides.
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Every detail comes from the tapped adapter item; the empty string and false are passed
        // to the player as fixed values.
        VideoPlayerActivity.start(HistoryVideoActivity.this,
                videoAdapter.getItem(position).getVideoUrl(),
                videoAdapter.getItem(position).getTitle(),
                videoAdapter.getItem(position).getPresentation(), "",
                videoAdapter.getItem(position).getId(),
                false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starting over from page 1 means the next success replaces the list rather than appending
        // to it.
        pageIndex = 1;
        // The parameter shadows the field here; load-more is turned back on because an earlier
        // empty page may have switched it off.
        refreshLayout.setEnableLoadMore(true);
        videoAdapter.clearData();
        if (TextUtils.equals(getString("type"), "1")) {
            requestWatchedVideos(pageIndex, false);
        } else requestCollectVideos(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (TextUtils.equals(getString("type"), "1")) {
            // pageIndex already names the next unread page, because updateList advanced it after
            // the last non-empty one.
            requestWatchedVideos(pageIndex, true);
        } else requestCollectVideos(pageIndex, true);
    }
}
