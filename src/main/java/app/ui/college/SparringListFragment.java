/*
 * Shows one page of the sparring home pager: a paged, pull-to-refresh list of sparring entries for
 * the game id in its arguments, ten per request. initData and onLoadMore request the page held in
 * the page field. updateList advances that field only when a non-empty page arrives, so an empty
 * or failed request is retried with the same number. onRefresh resets paging, clears the list and
 * also asks the hosting SparringHomeFragment to reload its banner. Tapping an entry opens
 * SparringDetailActivity for that entry.
 */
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
    // Resolved in initView. It is null when the fragment has no parent, and in that case a refresh
    // skips the banner reload.
    private SparringHomeFragment parentFragment;

    // Next page number to request, starting at 1. Only updateList increases it, on a non-empty
    // response, and onRefresh resets it.
    private int page = 1;

    // The id selects the game for the list request; the name is passed to the list adapter.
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
        // A null parent passes the cast, but a parent of any other type throws ClassCastException
        // here.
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
        // Load-more passes refresh = false, so updateList appends this page to the adapter data,
        // as a first load or a refresh does.
        requestList(page, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Order matters here: the page is reset and the old rows removed before the request, so
        // the page-1 response is appended to an empty adapter.
        page = 1;
        adapter.clearData();
        requestList(page, false);

        if (parentFragment != null) {
            parentFragment.loadBanner();
        }
    }


    // The refresh flag is only forwarded to updateList, where true replaces the adapter data and
    // false appends to it.
    private void requestList(int page, boolean refresh) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetSparringListApi()
                        .setGameId(getString("id"))
                        .setLimit(10)
                        .setPage(page))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<SparringListEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SparringListEntity>> result) {
                        updateList(result.getData(), refresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure stops both spinners and re-enables load-more so the user can
                        // pull again. The page number is unchanged, so the retry asks for the same
                        // page.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }
                });
    }

    // Worked trace with ten-row pages: page 1 returns 10 rows and page becomes 2. Page 2 returns 4
    // rows and page becomes 3. Page 3 returns none, so load-more is marked as having no more data;
    // because page is 3, the rows already shown stay and no empty view appears.
    private void updateList(List<SparringListEntity> data, boolean refresh) {
        if (!ListUtils.isEmpty(data)) {
            page++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
            if (refresh) {
                adapter.setData(data);
            } else {
                adapter.addData(data);
            }
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // Only an empty first page shows the empty state, with the sparring-specific icon and
            // the no-data hint.
            if (page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_sparring_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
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

    /*列表项点击事件，跳转到陪练详情页*/
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The id of the row at the tapped position is passed to the detail screen.
        SparringDetailActivity.start(this.getAttachActivity(), adapter.getItem(position).getId());
    }
}
