package app.ui.college;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetSparringListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.college.SparringDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.course.adapter.SparringListAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

@SuppressWarnings({"ConstantConditions", "FieldCanBeLocal", "unused"})
public final class SparringListFragment extends BaseListFragment<MainActivity>
        implements OnRefreshLoadMoreListener, StatusAction, com.hjq.base.BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private SparringListAdapter adapter;
    private SparringHomeFragment parentFragment;

    // Holds the next page to request; it goes up by one only when a page returns data.
    private int page = 1;

    public static SparringListFragment newInstance(String id, String name) {
        SparringListFragment fragment = new SparringListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        // This cast assumes the fragment is always hosted as a child of SparringHomeFragment; any
        // other parent throws ClassCastException.
        parentFragment = (SparringHomeFragment) getParentFragment();

        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new SparringListAdapter(getContext(), getString("name"));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        requestList(page, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more passes refresh = true, so updateList replaces the adapter data with this page
        // rather than appending it, while a first load or a refresh appends.
        requestList(page, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page is reset and the list cleared before the request, so the response is added to
        // an empty list.
        page = 1;
        adapter.clearData();
        requestList(page, false);

        if (parentFragment != null) {
            // A pull-to-refresh here also reloads the banner of the host fragment.
            parentFragment.loadBanner();
        }
    }


    private void requestList(int page, boolean refresh) {
        com.hjq.http.EasyHttp.g(this)
                .e(new GetSparringListApi()
                        .setGameId(getString("id"))
                        .setLimit(10)
                        .setPage(page))
                .H(new com.hjq.http.listener.OnHttpListener<HttpData<List<SparringListEntity>>>() {
                    @Override
                    public void t0(HttpData<List<SparringListEntity>> result) {
                        updateList(result.getData(), refresh);
                    }

                    @Override
                    public void O0(Exception e) {
                        // On failure both the refresh and load-more indicators are stopped, and
                        // more data stays enabled so the user can try again.
                        refreshLayout.t();
                        refreshLayout.Z();
                        refreshLayout.b(false);
                    }
                });
    }

    private void updateList(List<SparringListEntity> data, boolean refresh) {
        if (!ListUtils.isEmpty(data)) {
            // Only a non-empty page advances the counter; for example, after pages 1 and 2 return
            // data, page is 3.
            page++;
            refreshLayout.t();
            statusLayout.showContent();
            if (refresh) {
                refreshLayout.Z();
                adapter.setData(data);
            } else {
                adapter.addData(data);
            }
        } else {
            refreshLayout.Z();
            // An empty page marks the list as having no more data.
            refreshLayout.b(true);
            // The empty-state icon and hint appear only when even the first page is empty.
            if (page == 1) {
                refreshLayout.t();
                statusLayout.showEmpty();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_sparring_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void hideStatusView() {
        StatusAction.super.hideStatusView();
    }

    @Override
    public void showLoadingView() {
        StatusAction.super.showLoadingView();
    }

    @Override
    public void showEmptyView(int contentViewResId) {
        StatusAction.super.showEmptyView(contentViewResId);
    }

    @Override
    public void showErrorView(Drawable errorIcon, CharSequence errorHint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showErrorView(errorIcon, errorHint, listener);
    }

    @Override
    public void showRetryView(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showRetryView(listener);
    }

    @Override
    public void showStatusView(int icon, int hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showStatusView(icon, hint, listener);
    }

    @Override
    public void hideLoadingView() {
        StatusAction.super.hideLoadingView();
    }

    /*列表项点击事件，跳转到陪练详情页*/
    @Override
    public void l0(RecyclerView recyclerView, View itemView, int position) {
        // The position is used directly as the item index.
        SparringDetailActivity.start(this.getAttachActivity(), adapter.getItem(position).getId());
    }
}
