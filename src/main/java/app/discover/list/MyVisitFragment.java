/*
 * Shows a paged list of visit records for one direction, chosen by the type argument, with
 * pull-to-refresh and load-more. newInstance stores the type in the arguments, initView reads it
 * and wires the list, and initData asks for the first page. Every load goes through loadVisitors,
 * which sends the type, the page and a limit of 10. On success it either replaces or appends the
 * rows and advances pageIndex. A row tap opens PersonIndexActivity for that row's user.
 */
package app.discover.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.api.user.GetUserVisitorApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.FansEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import app.ui.adapter.community.FansVisitAdapter;
import app.ui.base.BaseListFragment;
import app.util2.ListUtils;

/**
 * One page of the visit records: type 1 lists who visited me, type 2 whom I visited; a row opens that
 * user's page.
 */
public final class MyVisitFragment extends BaseListFragment<AppActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private FansVisitAdapter adapter;
    private int type;
    /**
     * The next page to ask for, counted from 1; it is raised only after a page that returned rows.
     */
    private int pageIndex = 1;

    public static MyVisitFragment newInstance(int type) {
        MyVisitFragment fragment = new MyVisitFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        // Missing arguments or a missing key fall back to type 1.
        type = getArguments() != null ? getArguments().getInt("type", 1) : 1;
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        statusLayout = findViewById(R.id.hl_status_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new FansVisitAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        loadVisitors(pageIndex, false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void loadVisitors(int page, boolean loadMore) {
        EasyHttp.get(this)
                .api(new GetUserVisitorApi()
                        .setType(type)
                        .setLimit(10)
                        .setPage(page))
                .request(new HttpCallback<HttpData<List<FansEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FansEntity>> data) {
                        List<FansEntity> visitors = data.getData();
                        // Load-more appends the rows; a first load or a refresh replaces what is
                        // shown.
                        if (loadMore) {
                            adapter.addData(visitors);
                        } else {
                            adapter.setData(visitors);
                        }
                        // An empty page after rows exist leaves the list and pageIndex as they
                        // are, so the next load-more asks for the same page. Only an empty first
                        // page shows the empty state.
                        if (!ListUtils.isEmpty(visitors)) {
                            pageIndex++;
                            showComplete();
                        } else if (pageIndex == 1) {
                            showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The pull indicator closes after 300 ms whether or not the request has answered.
        this.refreshLayout.finishRefresh(300);
        // Reset before clearing and loading, so the reload asks for page 1 and an empty answer can
        // show the empty state.
        pageIndex = 1;
        adapter.clearData();
        loadVisitors(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.finishLoadMore(300);
        loadVisitors(pageIndex, true);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent = new Intent(getContext(), PersonIndexActivity.class);
        // The opened page learns which user to show from the id extra, which holds the tapped
        // row's user id.
        intent.putExtra("id", adapter.getItem(position).getUserId());
        startActivity(intent);
    }
}
