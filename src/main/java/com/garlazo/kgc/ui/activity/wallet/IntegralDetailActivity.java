/*
 * Shows the user's point total above a paged list of point records, with pull-to-refresh and
 * load-more. reload resets page to 1, fetches the total through ApiServer.getMyPoints, clears the
 * adapter and requests page 1 of GetPointDetailListApi. Load-more requests the current page with
 * append set. The two requests run independently of each other. List replies reach showList
 * through applyList, which moves the shared page counter forward only on non-empty pages.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.wallet.GetPointDetailListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.PointDetailEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.app.AppActivity;
import app.wallet.adapter.PointDetailAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class IntegralDetailActivity extends AppActivity implements OnRefreshLoadMoreListener {

    private int page = 1;
    private TextView pointsText;
    private PointDetailAdapter adapter;
    private StatusLayout statusLayout;

    /**
     * Runs on first open and on every pull-to-refresh, so the total and the list are refreshed
     * together.
     */
    private void reload() {
        page = 1;
        loadMyPoints();
        adapter.clearData();
        loadPage(false, page);
    }

    /**
     * Bridge from the request callback to the private showList of the given activity.
     */
    public static void applyList(IntegralDetailActivity activity, List list, boolean append) {
        activity.showList(list, append);
    }

    private void loadMyPoints() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getMyPoints)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty or missing total leaves the text the view already shows.
                        if (!TextUtils.isEmpty(data.getData())) {
                            pointsText.setText(data.getData());
                        }
                    }

                    // failures are ignored
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Asks for ten rows per page. The page argument is the counter's value at the moment of the
     * call, not when the reply arrives.
     */
    private void loadPage(boolean append, int page) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetPointDetailListApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<PointDetailEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<PointDetailEntity>> data) {
                        applyList(IntegralDetailActivity.this, data.getData(), append);
                    }

                    // failures are reported to the user
                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * A non-empty page advances the counter, for example from 1 to 2 after the first ten records.
     * An empty later page leaves both the counter and the list unchanged. Only an empty first page
     * shows the no-data icon and hint.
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
        return R.layout.activity_integral_detail_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        SmartRefreshLayout refreshLayout = findViewById(R.id.rl_refresh_layout);
        // Keeps the list in place while the refresh header is pulled down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_integral_detail);
        pointsText = findViewById(R.id.tv_integral_num);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter = new PointDetailAdapter(getContext()));
    }

    @Override
    public void initData() {
        reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator closes after 300 ms regardless of when the two requests answer.
        refreshLayout.finishRefresh(300);
        reload();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(300);
        // Passes the current page, which showList has already moved one past the last non-empty
        // page.
        loadPage(true, page);
    }
}
