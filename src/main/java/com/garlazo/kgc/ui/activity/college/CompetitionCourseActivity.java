/*
 * Lists team courses ten at a time, with pull-to-refresh and load-more. requestCompetitionCourses
 * fetches one page. applyCompetitionCourses then replaces or appends the list, advances
 * pageNumber, ends the refresh and load-more animations, and shows an empty screen when the first
 * page has nothing. Refresh restarts at page 1, load-more asks for the page in pageNumber, and a
 * tap opens the course detail.
 */
package com.garlazo.kgc.ui.activity.college;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.api.course.GetCompetitionCourseApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.widget.StatusLayout;

import app.course.adapter2.CourseAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

/**
 * 组队课列表: the paged team courses, ten per request; a tap opens the course's detail, whose
 * 发起拼团 starts group booking. Nothing in the app starts this screen.
 */
public class CompetitionCourseActivity extends AppActivity
        implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private CourseAdapter adapter;

    /**
     * The next page to ask for, counted from 1; after page 1 returns ten items it is 2, so the
     * next load-more requests page 2.
     */
    private int pageNumber = 1;

    /**
     * isLoadMore decides whether the reply is appended to the adapter's data or replaces it.
     */
    private void requestCompetitionCourses(int page, boolean isLoadMore) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetCompetitionCourseApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        applyCompetitionCourses(data.getData(), isLoadMore);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure pageNumber is unchanged, so the next pull or load-more asks
                        // for the same page again. setNoMoreData(false) keeps load-more open for
                        // that retry.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }
                });
    }

    private void applyCompetitionCourses(List<CourseCommonEntity> list, boolean isLoadMore) {
        if (isLoadMore) {
            adapter.addData(list);
        } else {
            adapter.setData(list);
        }

        // A non-empty page also ends both animations and hides any empty screen left over from an
        // earlier empty first page.
        if (!ListUtils.isEmpty(list)) {
            // Only a non-empty page advances pageNumber.
            pageNumber++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            // An empty reply closes load-more; e.g. with pageNumber 3, an empty page 3 stops
            // further loading and the list keeps what pages 1 and 2 gave.
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // The empty screen is shown only when page 1 came back empty.
            if (pageNumber == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initView() {
        setTitle("组队课");
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView mRvList = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new CourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        mRvList.setAdapter(adapter);
        // With the item animator set to null, appended or replaced rows appear without change
        // animations.
        mRvList.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        requestCompetitionCourses(pageNumber, false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Asks for pageNumber, which only the last non-empty reply moved on.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestCompetitionCourses(pageNumber, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before clearing and requesting so the reply counts as page 1.
        pageNumber = 1;
        adapter.clearData();
        requestCompetitionCourses(pageNumber, false);
    }

    /**
     * Opens CourseDetailActivity with this screen's simple class name as the source and the tapped
     * course entity.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // 跳转课程详情
        CourseDetailActivity.start(this, CompetitionCourseActivity.class.getSimpleName(), adapter.getItem(position));
    }
}
