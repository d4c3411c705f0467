/*
 * Lists the courses for one game character, identified by the "id" value the screen is launched
 * with, ten per page, with pull-to-refresh and load-more. pageIndex holds the next page to
 * request. onRefresh resets it to 1 and clears the adapter, onLoadMore requests it and appends,
 * and showCourseList advances it only after a non-empty page. Tapping a course fetches its detail
 * and either opens the video player or offers membership through a dialog.
 */
package com.garlazo.kgc.ui.activity.college;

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
import com.garlazo.kgc.http.api.course.GetCharacterCourseApi;
import com.garlazo.kgc.http.api.course.GetCourseDetailByIdApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.http.response.course.GetCourseDetailByIdEntity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.HeroAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

public class HeroDetailActivity extends AppActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener, StatusAction {

    /**
     * Next page to request, starting at 1. Example: page 1 returns items, so this becomes 2; if
     * page 2 then comes back empty, it stays 2 and no-more-data is set.
     */
    private int pageIndex = 1;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private HeroAdapter courseAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initData() {
        loadCourses(pageIndex, false);
    }

    @Override
    public void initView() {
        setTitle(getString("title"));
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView courseList = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        courseAdapter = new HeroAdapter(getContext());
        courseAdapter.setOnItemClickListener(this);
        courseList.setAdapter(courseAdapter);
        courseList.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting the page and clearing the adapter before the request lets the fresh first page
        // replace the old list. If the refresh fails, the list stays empty.
        pageIndex = 1;
        courseAdapter.clearData();
        loadCourses(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadCourses(pageIndex, true);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {
        openCourseDetail(position);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * isTransfer picks append (load-more) or replace (first load or refresh). The page is passed
     * in here, and the increment happens later in showCourseList.
     */
    private void loadCourses(final int page, final boolean isTransfer) {
        EasyHttp.get(this)
                .api(new GetCharacterCourseApi()
                        .setGameCharacterId(getString("id"))
                        .setLimit(10)
                        .setPage(page))
                .request(new HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        showCourseList(data.getData(), isTransfer);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both the refresh and load-more indicators are stopped, because either
                        // gesture could have started this request. pageIndex is not changed, so
                        // the next load-more retries the same page.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Fetches the detail afresh on every tap, using the tapped item's id, and decides access from
     * that response.
     */
    private void openCourseDetail(int position) {
        EasyHttp.get(this)
                .api(new GetCourseDetailByIdApi().setCourseId(courseAdapter.getItem(position).getId()))
                .request(new HttpCallback<HttpData<GetCourseDetailByIdEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetCourseDetailByIdEntity> data) {
                        if (data.getData() != null) {
                            // A watch flag of 2 opens the video with no membership check. Any
                            // other value needs getMemberType() to be true; otherwise a dialog
                            // offers to open VipActivity. getDataGameCharacterCourse() is
                            // dereferenced without a null check.
                            if (data.getData().getDataGameCharacterCourse().getWatchFlag() == 2) {
                                openVideo(data.getData().getDataGameCharacterCourse());
                            } else {
                                if (data.getData().getMemberType()) {
                                    openVideo(data.getData().getDataGameCharacterCourse());
                                } else {
                                    new MessageDialog.Builder(HeroDetailActivity.this.getContext())
                                            .setMessage("您还未开通会员")
                                            .setConfirm("开通")
                                            .setCancel("取消")
                                            .setCanceledOnTouchOutside(true)
                                            .setListener(dialog -> HeroDetailActivity.this.startActivity(VipActivity.class))
                                            .show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * When items arrive, pageIndex advances, both indicators stop and the status layout is hidden.
     * When none arrive, load-more stops and no-more-data is set; only on page 1 does refresh also
     * stop and the empty-data icon and hint appear.
     */
    private void showCourseList(List<CourseCommonEntity> courses, final boolean isTransfer) {
        if (isTransfer) {
            courseAdapter.addData(courses);
        } else {
            courseAdapter.setData(courses);
        }
        if (!ListUtils.isEmpty(courses)) {
            pageIndex = pageIndex + 1;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // pageIndex is still 1 here only when no page has returned items since the last
            // refresh or the first load, which means the list is really empty.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    /**
     * Passes the URL, title, presentation, cover and id to the player, in that order, with a final
     * false.
     */
    private void openVideo(GetCourseDetailByIdEntity.DataGameCharacterCourseBean course) {
        VideoPlayerActivity.start(this,
                course.getVideoUrl(), course.getTitle(), course.getPresentation(), course.getCoverUrl(), course.getId(), false);
    }


}
