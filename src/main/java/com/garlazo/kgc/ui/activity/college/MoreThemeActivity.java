/*
 * Lists theme courses ten per page, with pull-to-refresh and load-more, and shows an empty-state
 * view when the first page has no items. pageIndex is the shared cursor: it starts at 1, advances
 * after each non-empty page, and is reset along with the adapter on refresh. requestCourses passes
 * its hasLoadMore flag to the callback so the right indicator is closed. Tapping an item opens its
 * detail page, and a separate button opens the purchased-course page at index 2.
 */
package com.garlazo.kgc.ui.activity.college;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetMoreThemeCourseApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter.ThemeAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * <p>
 * class : 更多专题课
 */
public class MoreThemeActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction, com.hjq.base.BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private ThemeAdapter courseAdapter;

    /**
     * Next page to request. It also tells showCourseList whether any page has loaded yet, because
     * it stays 1 until a non-empty response arrives.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_theme;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);

        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        courseAdapter = new ThemeAdapter(getContext());
        courseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        findViewById(R.id.btn_my_theme_course).setOnClickListener(this::openMyPurchasedCourses);
    }

    private void openMyPurchasedCourses(View view) {
        MyHasBuyCourseActivity.launchWithIndex(MoreThemeActivity.this, 2);
    }

    @Override
    public void initData() {
        requestCourses(pageIndex, false);
    }

    /**
     * page is the 1-based page number, and the limit of 10 fixes the page size. hasLoadMore
     * decides which indicator to close when the response returns.
     */
    private void requestCourses(int page, boolean hasLoadMore) {
        com.hjq.http.EasyHttp.get(MoreThemeActivity.this)
                .api(new GetMoreThemeCourseApi()
                        .setDisplay("")
                        .setPage(page)
                        .setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        showCourseList(data.getData(), hasLoadMore);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // After the base callback's handling, the running indicator must still be
                        // closed, or it keeps spinning.
                        super.onFail(e);
                        if (hasLoadMore) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    private void showCourseList(List<CourseCommonEntity> data, boolean hasLoadMore) {
        // The loaded page is appended through addData in both cases, which works after a refresh
        // because onRefresh clears the adapter first.
        if (hasLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        courseAdapter.addData(data);
        // Only a non-empty page advances pageIndex. For example, after pages 1 and 2 load,
        // pageIndex is 3. An empty third response leaves it at 3 and keeps the list, while an
        // empty first response shows the empty state.
        if (!ListUtils.isEmpty(data)) {
            pageIndex++;
            statusLayout.hide();
        } else {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        courseAdapter.clear();
        // Resetting to 1 lets an empty refreshed result reach the empty-state branch in
        // showCourseList.
        pageIndex = 1;
        requestCourses(1, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page after the last non-empty one.
        requestCourses(pageIndex, true);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the detail page with the tapped item's id.
        ThemeCourseDetailActivity.start(MoreThemeActivity.this, courseAdapter.getItem(position).getId());
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
