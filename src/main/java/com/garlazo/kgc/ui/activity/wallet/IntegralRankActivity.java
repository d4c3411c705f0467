/*
 * Shows the points ranking as a paged list with pull-to-refresh and load-more. initData and
 * onRefresh request page 1 of GetPointRankListApi without append, and onLoadMore requests the
 * current page with append, ten rows at a time. Replies go through applyList to showList. showList
 * shares the page counter with these callers and advances it only on non-empty pages.
 */
package com.garlazo.kgc.ui.activity.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.wallet.GetPointRankListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.PointDetailEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.app.AppActivity;
import app.wallet.adapter.PointRankAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class IntegralRankActivity extends AppActivity implements OnRefreshLoadMoreListener {

    private int page = 1;
    private PointRankAdapter adapter;
    private StatusLayout statusLayout;

    /**
     * Bridge from the request callback to the private showList of the given activity.
     */
    public static void applyList(IntegralRankActivity activity, List list, boolean append) {
        activity.showList(list, append);
    }

    /**
     * Both callbacks capture append: on success it decides whether rows are added or replaced, and
     * on failure it decides whether the empty state is shown.
     */
    private void loadPage(boolean append, int page) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetPointRankListApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<PointDetailEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<PointDetailEntity>> data) {
                        applyList(IntegralRankActivity.this, data.getData(), append);
                    }

                    // a failed first page shows the empty-state view
                    @Override
                    public void onFail(Exception e) {
                        // A failed load-more leaves the list and the page counter untouched, so
                        // the next swipe asks for the same page again.
                        if (!append) {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }
                });
    }

    /**
     * Example: a first page of ten entries moves page from 1 to 2. An empty reply to page 2 leaves
     * both the rows and the counter as they are. An empty reply while page is still 1 shows the
     * no-data icon and hint.
     */
    private void showList(List<PointDetailEntity> list, boolean append) {
        if (append) {
            adapter.addData(list);
        } else {
            adapter.setData(list);
        }
        if (!ListUtils.isEmpty(list)) {
            page++;
            statusLayout.hide();
        } else if (page == 1) {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_points_rank_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        SmartRefreshLayout refreshLayout = findViewById(R.id.rl_refresh_layout);
        // Keeps the list still while the refresh header is pulled down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_point_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter = new PointRankAdapter(getContext()));
    }

    @Override
    public void initData() {
        loadPage(false, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The indicator closes after 300 ms whatever the request does. Page and rows are reset
        // first, so the reply replaces them as page 1.
        refreshLayout.finishRefresh(300);
        page = 1;
        adapter.clearData();
        loadPage(false, page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(300);
        loadPage(true, page);
    }
}
