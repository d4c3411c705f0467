/*
 * Shows a paged list of activities filtered by the "id" argument, with pull-down refresh and
 * pull-up load more. initView wires the refresh layout, adapter and status layout, and must run
 * before initData or any callback, because every other method uses them. Each request goes through
 * loadPage, whose callbacks pass rows to showResult. The page field is shared state: showResult
 * advances it only on a non-empty page, and onRefresh resets it to 1. A failed request is shown
 * exactly like an empty one.
 */
package app.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.competition.CompetitionListAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.GetActivityListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionListEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public final class ActivityListFragment extends BaseListFragment<MainActivity> implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {
    private CompetitionListAdapter adapter;
    /**
     * Next 1-based page to request; it runs one ahead of the last non-empty page received.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;

    /**
     * Stores the id under the key "id"; loadPage reads it back with getString("id") as the type
     * filter of every request.
     */
    public static ActivityListFragment newInstance(String id) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The raw List is passed on unchecked, so it must hold CompetitionListEntity items.
     */
    public static void deliverResult(ActivityListFragment fragment, List list, boolean isLoadMore) {
        fragment.showResult(list, isLoadMore);
    }

    /**
     * Load more appends, while a first load or refresh replaces. Example: page 1 returns 10 rows,
     * so page becomes 2 and the status layout hides. A later load more that returns nothing leaves
     * page at 2 and shows no status. The empty-data status appears only when a list is empty while
     * page is still 1.
     */
    private void showResult(List<CompetitionListEntity> list, boolean isLoadMore) {
        if (isLoadMore) {
            this.adapter.addData(list);
        } else {
            this.adapter.setData(list);
        }
        if (!ListUtils.isEmpty(list)) {
            this.page += 1;
            this.statusLayout.hide();
        } else if (this.page == 1) {
            this.statusLayout.show();
            this.statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            this.statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    private void finishLoadMore() {
        this.refreshLayout.finishLoadMore();
    }

    private void finishRefresh() {
        this.refreshLayout.finishRefresh();
    }


    // Pull-up: loads the next page.
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The footer is closed once the request has finished.
        // Requests the current page value, which already points past the last page received, e.g.
        // page 3 after two pages arrived.
        loadPage(this.page, true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void initData() {
        loadPage(this.page, false);
    }

    @Override
    public void initView() {
        this.refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        this.statusLayout = findViewById(R.id.hl_status_layout);
        CompetitionListAdapter competitionListAdapter = new CompetitionListAdapter(getAttachActivity());
        this.adapter = competitionListAdapter;
        competitionListAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setItemAnimator(null);
        this.refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only an activityType of exactly 1 opens the web details page. A null or any other type
        // goes to the competition detail screen, which is given the item's resource id rather than
        // its id.
        if (this.adapter.getItem(position).getActivityType() != null && this.adapter.getItem(position).getActivityType().intValue() == 1) {
            BrowserActivity.start(getContext(), TextSpanUtils.concat("https://portal.example/", "activity/getActivityDetails?activityId=" + this.adapter.getItem(position).getId()));
        } else {
            CompetitionDetailActivity.start(getContext(), this.adapter.getItem(position).getResourceId());
        }
    }

    // Pull-down: reloads from the first page.
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Closes the refresh header after 300 ms whatever the request does, which is why the
        // callbacks close only the load-more footer.
        postDelayed(() -> this.refreshLayout.finishRefresh(), 300L);
        // Resetting before the load makes the request fetch page 1, so an empty result can show
        // the empty-data status.
        this.page = 1;
        this.adapter.clearData();
        loadPage(this.page, false);
    }

    public void loadPage(int page, boolean isLoadMore) {
        // Asks for 10 rows per page; the page parameter shadows the field, and callers pass the
        // field itself.
        EasyHttp.get(this).api(new GetActivityListApi().setLimit(10).setPage(page).setTypeId(getString("id")))
                .request(new OnHttpListener<HttpData<List<CompetitionListEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<CompetitionListEntity>> data) {
                deliverResult(ActivityListFragment.this, data.getData(), isLoadMore);
                if (isLoadMore) {
                    finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure becomes an empty list: on page 1 it shows the empty-data status rather
                // than an error, and later it only closes the footer.
                deliverResult(ActivityListFragment.this, new ArrayList<CompetitionListEntity>(), isLoadMore);
                if (isLoadMore) {
                    finishLoadMore();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }
}
