/*
 * Shows a paged list of order-center entries, ten per request, with pull-to-refresh and load-more.
 * initData requests the first page, onRefresh resets to page 1 and replaces the list, and
 * onLoadMore appends the page held in pageIndex. Each successful response goes through bindOrders.
 * It advances pageIndex only when the page had items, and shows the empty status only when the
 * first page is empty.
 */
package app.discover.list;

import androidx.annotation.NonNull;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.wallet.OrderCenterApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.OrderCenterEntity;
import com.garlazo.kgc.ui.activity.wallet.OrderCenterActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.wallet.adapter.OrderCenterAdapter;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class OrderCenterFragment extends BaseListFragment<OrderCenterActivity>
        implements StatusAction, OnRefreshLoadMoreListener {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private OrderCenterAdapter adapter;

    /**
     * Next page to request, starting at 1. For example, after page 1 returns ten orders it becomes
     * 2; if page 2 comes back empty it stays 2 and further loads report no more data.
     */
    private int pageIndex = 1;

    private void requestOrders(int page, boolean loadMore) {
        com.hjq.http.EasyHttp.post(this).api(new OrderCenterApi()
                .setPage(page)
                .setLimit(10))
                .request(new HttpCallback<HttpData<List<OrderCenterEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<OrderCenterEntity>> result) {
                        bindOrders(result.getData(), loadMore);
                    }
                });
    }

    private void bindOrders(List<OrderCenterEntity> result, boolean loadMore) {
        if (loadMore) {
            adapter.addData(result);
        } else {
            adapter.setData(result);
        }

        // An empty page ends loading. The empty-data status appears only while pageIndex is still
        // 1, so an empty later page keeps the rows already shown.
        if (ListUtils.isEmpty(result)) {
            refreshLayout.setNoMoreData(true);

            if (pageIndex == 1) {
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        } else {
            pageIndex++;
            statusLayout.hide();
        }
    }

    public static OrderCenterFragment newInstance() {
        return new OrderCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new OrderCenterAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner closes after 300 ms whether or not the request has answered.
        this.refreshLayout.finishRefresh(300);
        adapter.clearData();
        // Reset before the request so a refresh always asks for page 1 and later loads continue
        // from 2.
        pageIndex = 1;
        requestOrders(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.finishLoadMore(300);
        requestOrders(pageIndex, true);
    }

    @Override
    public void initData() {
        requestOrders(pageIndex, false);
    }
}
