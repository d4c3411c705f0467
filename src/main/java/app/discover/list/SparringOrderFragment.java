package app.discover.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.wallet.AcceptSparringOrderApi;
import com.garlazo.kgc.http.api.wallet.FinishSparringOrderApi;
import com.garlazo.kgc.http.api.wallet.GetSparringOrderApi;
import com.garlazo.kgc.http.api.wallet.RefuseSparringOrderApi;
import com.garlazo.kgc.http.api.wallet.StartSparringOrderApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.SparringUserOrderEntity;
import com.garlazo.kgc.ui.activity.wallet.OrderCenterActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.wallet.adapter.SparringOrderAdapter;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Paged list of sparring orders for one status tab. Each action button posts a change and then
 * reloads the list from page 1.
 */
public class SparringOrderFragment extends BaseListFragment<OrderCenterActivity>
        implements StatusAction, OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnChildClickListener {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private SparringOrderAdapter adapter;

    private int pageIndex = 1;

    private Integer orderStatus;

    /**
     * Declines a status-1 order. The list reloads only on success, and a failed request leaves the
     * list unchanged with no feedback.
     */
    private void refuseOrder(String id) {
        com.hjq.http.EasyHttp.post(this).api(new RefuseSparringOrderApi().setPtOrderId(id)).request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                reload();
            }

            // failures are ignored here
            @Override
            public void onFail(Exception e) {}
        });
    }

    /**
     * Moves a status-2 order on. The list reloads from page 1 on success.
     */
    private void startOrder(String id) {
        com.hjq.http.EasyHttp.post(this).api(new StartSparringOrderApi().setPtOrderId(id)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                reload();
            }
        });
    }

    /**
     * Moves a status-3 order on. The list reloads from page 1 on success.
     */
    private void finishOrder(String id) {
        com.hjq.http.EasyHttp.post(this).api(new FinishSparringOrderApi().setPtOrderId(id)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                reload();
            }
        });
    }

    /**
     * Accepts a status-1 order. On success the list is rebuilt, so the row shows its new status
     * and button.
     */
    private void acceptOrder(String id) {
        com.hjq.http.EasyHttp.post(this).api(new AcceptSparringOrderApi().setPtOrderId(id)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                reload();
            }
        });
    }

    /**
     * Fetches ten orders per page. A null orderStatus is passed through as the filter for the tab
     * built with status 1.
     */
    private void requestOrders(int page, boolean loadMore) {
        com.hjq.http.EasyHttp.get(this).api(new GetSparringOrderApi()
                .setPage(page)
                .setLimit(10)
                .setStatus(orderStatus))
                .request(new HttpCallback<HttpData<List<SparringUserOrderEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SparringUserOrderEntity>> result) {
                        bindOrders(result.getData(), loadMore);
                    }
                });
    }

    /**
     * pageIndex only advances on a non-empty page. An empty page turns off further load-more. The
     * empty view shows only when it is the first page, so an empty later page keeps the rows
     * already shown.
     */
    private void bindOrders(List<SparringUserOrderEntity> result, boolean loadMore) {
        if (loadMore) {
            adapter.addData(result);
        } else {
            adapter.setData(result);
        }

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

    /**
     * The status is boxed here but stored with putInt, so a null status would fail on unboxing.
     */
    public static SparringOrderFragment newInstance(Integer status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        SparringOrderFragment fragment = new SparringOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the rows first so stale orders never mix with the fresh first page.
     */
    private void reload() {
        adapter.clearData();
        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        requestOrders(pageIndex, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        // Status 1 is read as "no filter", so orderStatus stays null for that tab. Any other value
        // is sent as the filter.
        int status = getInt("status");
        if (status == 1) {
            orderStatus = null;
        } else {
            orderStatus = getInt("status");
        }
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new SparringOrderAdapter(getContext());
        // Both buttons route to onChildClick, which picks the action from the button id and the row's
        // status.
        adapter.setOnChildClickListener(R.id.btn_sparring_order_operate, this);
        adapter.setOnChildClickListener(R.id.btn_sparring_order_give_up, this);
        recyclerView.setAdapter(adapter);
        // Item animations are off, so whole-list replacement on reload does not flash.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.finishRefresh(300);
        reload();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.finishLoadMore(300);
        requestOrders(pageIndex, true);
    }

    /**
     * Rows with a null status ignore clicks. Give-up acts only on status 1. Operate maps status 1
     * to accept, 2 to start and 3 to finish. Any other status does nothing.
     */
    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {
        String orderId = adapter.getItem(position).getId();
        if (adapter.getItem(position).getStatus() != null) {
            int status = adapter.getItem(position).getStatus();
            if (view.getId() == R.id.btn_sparring_order_give_up) {
                if (status == 1) {
                    refuseOrder(orderId);
                }
            } else if (view.getId() == R.id.btn_sparring_order_operate) {
                if (status == 1) {
                    acceptOrder(orderId);
                } else if (status == 2) {
                    startOrder(orderId);
                } else if (status == 3) {
                    finishOrder(orderId);
                }
            }
        }
    }

    /**
     * Reloads each time this hook runs, not only on first display, so the list reflects changes
     * made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Requests the current pageIndex with loadMore false, so the adapter's rows are replaced
     * rather than appended.
     */
    @Override
    public void initData() {
        requestOrders(pageIndex, false);
    }
}
