/*
 * Shows a tutor's comments on the tutor detail screen as a paged, pull-to-refresh list, fetched
 * ten at a time for the tutor id in its arguments. initData, onLoadMore and onRefresh all go
 * through requestComments, and updateList advances the page field only on a non-empty response. In
 * this file the refresh flag means load-more and only decides which spinner updateList stops.
 */
package app.ui.college;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetTutorCommentListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorCommentEntity;
import com.garlazo.kgc.ui.activity.college.TutorDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.course.adapter2.TutorCommentAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

@SuppressWarnings({"ConstantConditions", "unused", "FieldCanBeLocal"})
public final class TutorCommentFragment extends BaseListFragment<TutorDetailActivity>
        implements StatusAction, OnRefreshLoadMoreListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private TutorCommentAdapter adapter;

    // Next page to request. It grows by one per non-empty response and returns to 1 on refresh.
    private int page = 1;

    public static TutorCommentFragment newInstance(String id) {
        TutorCommentFragment fragment = new TutorCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new TutorCommentAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        requestComments(page, false);
    }

    private void requestComments(int page, boolean refresh) {
        // Failures are left to HttpCallback's own handling, with this fragment passed in; no
        // failure branch is defined here.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetTutorCommentListApi().setDataTutorId(getString("id")).setLimit(10).setPage(page))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<TutorCommentEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TutorCommentEntity>> result) {
                        updateList(result.getData(), refresh);
                    }
                });
    }

    private void updateList(List<TutorCommentEntity> data, boolean refresh) {
        // Every load appends the new page to the list: load-more (refresh = true), a first load
        // and a refresh. A null or empty result is still handed to the adapter before the
        // emptiness check below.
        adapter.addData(data);
        // refresh is true only for load-more, so it stops the load-more spinner; first loads and
        // refreshes stop the refresh spinner instead.
        if (refresh) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        // Trace: page 1 returns 10 comments and page becomes 2. Page 2 returns none, so page stays
        // 2 and no empty view appears. Unlike the other list fragments, load-more is not marked as
        // finished, so a later pull asks for page 2 again.
        if (!ListUtils.isEmpty(data)) {
            page++;
            statusLayout.hide();
        } else if (page == 1) {
            // An empty first page shows the empty state with the generic no-data icon and hint.
            refreshLayout.finishRefresh();
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestComments(page, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the rows before requesting page 1, because updateList always appends.
        adapter.clearData();
        page = 1;
        requestComments(1, false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    // This and each status method below only forward to the StatusAction default implementation.
    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showLoading(int contentViewResId) {
        StatusAction.super.showLoading(contentViewResId);
    }

    @Override
    public void showLayout(Drawable errorIcon, CharSequence errorHint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(errorIcon, errorHint, listener);
    }

    @Override
    public void showError(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(int icon, int hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

}
