/*
 * Shows the private course list ten rows per request, with pull to refresh and load more driving
 * the paging. initData and onRefresh request the first page and replace the adapter's rows, while
 * onLoadMore requests page + 1 and appends. Every response goes through showCourses, which closes
 * the matching refresh or load-more indicator, updates the no-more-data flag and advances page
 * only when rows arrive. Tapping a row opens CourseDetailNewActivity with that row's entity.
 */
package com.garlazo.kgc.ui.activity.college;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetPrivateCourseApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.PrivateCourseAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * des   私教课
 */
public class PrivateCourseActivity extends AppActivity
        implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private PrivateCourseAdapter adapter;

    private StatusLayout statusLayout;

    /**
     * Last page whose rows are in the list; it starts at 1, is reset to 1 by onRefresh and is
     * raised only in showCourses.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initView() {
        setTitle("私教课");
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new PrivateCourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        requestCourses(page, false);
    }

    /**
     * loadMore chooses which indicator the response closes and whether the rows are appended or
     * replace the list.
     */
    private void requestCourses(int currentPage, boolean loadMore) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetPrivateCourseApi().setPage(currentPage).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // On failure both indicators close and no-more-data is cleared, while page
                        // is left as it was, so the next load more asks for the same page again.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        List<CourseCommonEntity> courses = data.getData();
                        showCourses(courses, loadMore);
                    }
                });
    }

    private void showCourses(List<CourseCommonEntity> courses, boolean loadMore) {
        if (loadMore) {
            refreshLayout.finishLoadMore();
            // An empty load-more page marks the list as finished; for example, with page 3 shown,
            // an empty page 4 sets no-more-data and page stays 3.
            refreshLayout.setNoMoreData(ListUtils.isEmpty(courses));
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }
        if (!ListUtils.isEmpty(courses)) {
            // 如果不是第一页，则追加到列表之中
            if (loadMore) {
                // Advancing here rather than in onLoadMore keeps page equal to the last page
                // appended: after page 2 returns rows, page becomes 2 and the next load more asks
                // for 3.
                page++;
                adapter.addData(courses);
            } else {
                // 设置新数据
                adapter.setData(courses);
            }
            // Any response with rows hides the status layout.
            statusLayout.hide();
        } else if (page == 1) {
            // 显示空布局
            statusLayout.show();
            // With no rows and page still 1, the empty icon and the no-data hint are shown.
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This asks for the page after the last one shown; page itself advances once rows arrive.
        requestCourses(page + 1, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        // Rows are cleared before the request is sent, so the list stays empty if the request
        // fails.
        adapter.clearData();
        requestCourses(page, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        CourseDetailNewActivity.start(this, adapter.getItem(position));
    }
}
