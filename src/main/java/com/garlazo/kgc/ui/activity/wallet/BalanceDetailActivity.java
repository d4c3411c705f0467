/*
 * Shows the wallet balance history as a paged list with pull-to-refresh and load-more. initView
 * wires up the list, the status view and the refresh layout, and initData requests the first page.
 * Each swipe calls loadPage, which posts BalanceDetailApi for ten rows and hands the reply to
 * showList through applyList. The page field is shared by these steps: a refresh resets it to 1,
 * and only showList moves it forward, when a page comes back non-empty.
 */
package com.garlazo.kgc.ui.activity.wallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.wallet.BalanceDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.BalanceDetailEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.wallet.adapter.BalanceDetailAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BalanceDetailActivity extends AppActivity
        implements OnRefreshLoadMoreListener,
        StatusAction {
    private SmartRefreshLayout refreshLayout;
    private BalanceDetailAdapter adapter;
    private StatusLayout statusLayout;
    // 当前加载的页数
    private int page = 1;

    /**
     * Lets the anonymous request callback pass the received rows to the private showList of the
     * given activity.
     */
    public static void applyList(BalanceDetailActivity activity, List list, boolean append) {
        activity.showList(list, append);
    }

    /**
     * The append flag reaches showList unchanged and decides whether the rows replace or extend
     * the adapter's data.
     */
    private void loadPage(int page, boolean append) {
        com.hjq.http.EasyHttp.post(this)
                .api(new BalanceDetailApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<BalanceDetailEntity>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<BalanceDetailEntity>> data) {
                        applyList(BalanceDetailActivity.this, data.getData(), append);
                    }
                });
    }

    /**
     * Example: page 1 returns ten rows, so page becomes 2 and the next load-more asks for page 2.
     * If that returns nothing, page stays 2 and the status view is left alone, so another
     * load-more asks for page 2 again. The no-data state appears only when an empty answer arrives
     * while page is still 1.
     */
    private void showList(List<BalanceDetailEntity> list, boolean append) {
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
    public void onRefresh(@NonNull RefreshLayout layout) {
        // The indicator closes after 300 ms whether or not the request has answered.
        refreshLayout.finishRefresh(300);
        // Page is reset and the old rows are cleared before the request, so the reply lands as
        // page 1 and showList can show the empty state.
        page = 1;
        adapter.clearData();
        loadPage(page, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        refreshLayout.finishLoadMore(300);
        loadPage(page, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_detail;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusLayout = findViewById(R.id.hl_status_layout);
        recyclerView.setAdapter(adapter = new BalanceDetailAdapter(getContext()));
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // Page is still 1 here, so the first screen loads page 1 and replaces the adapter
        // contents.
        loadPage(page, false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
