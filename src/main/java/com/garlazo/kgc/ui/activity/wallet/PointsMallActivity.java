/*
 * Shows the points mall: the user's point balance, a two-column paged grid of point products, and
 * buttons that open point details, rules and ranking. Each time the screen resumes, and on every
 * pull-to-refresh, reloadAll resets paging to page 1 and clears the grid. It then sends three
 * independent requests, for the balance, the first product page and the rule URL. Load-more asks
 * for the page held in pageIndex, and onProductsLoaded moves that counter forward only when a page
 * comes back non-empty. The status layout covers the grid with an empty-data hint only when page 1
 * fails or returns nothing.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.wallet.GetPointsProductApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.PointProductEntity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.app.AppActivity;
import app.wallet.adapter.PointProductAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 积分商城
 */
public class PointsMallActivity extends AppActivity implements OnRefreshLoadMoreListener,
        com.hjq.base.BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;

    private TextView integralValueView;

    private DrawableTextView integralDetailButton;
    private DrawableTextView integralRuleButton;
    private DrawableTextView integralRankButton;

    /**
     * Grid adapter. A reload replaces its rows and a load-more appends to them.
     */
    private PointProductAdapter productAdapter;

    /**
     * Next page to request, counted from 1. reloadAll resets it to 1, and onProductsLoaded raises
     * it only for a non-empty page. After page 1 returns items it is 2, so the next load-more
     * requests page 2. An empty page leaves it unchanged, so the same page is asked for again next
     * time.
     */
    private int pageIndex = 1;
    /**
     * URL opened by the rule button. It stays null until requestPointRule receives a non-empty
     * value.
     */
    private String ruleUrl;

    // 布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_points_mall_layout;
    }

    // 初始化控件
    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        SmartRefreshLayout rl_refresh_layout = findViewById(R.id.rl_refresh_layout);
        // Keeps the list in place while the refresh header is pulled down.
        rl_refresh_layout.setEnableHeaderTranslationContent(false);
        rl_refresh_layout.setOnRefreshLoadMoreListener(this);
        RecyclerView rl_base_list = findViewById(R.id.rl_base_list);
        integralValueView = findViewById(R.id.tv_integral_value);

        integralDetailButton = findViewById(R.id.btn_integral_detail);
        integralRuleButton = findViewById(R.id.btn_integral_rule);
        integralRankButton = findViewById(R.id.btn_integral_rank);

        rl_base_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // With no item animator, replacing the whole data set on reload does not animate the
        // cells.
        rl_base_list.setItemAnimator(null);
        productAdapter = new PointProductAdapter(getContext());
        productAdapter.setOnItemClickListener(this);
        rl_base_list.setAdapter(productAdapter);

        setOnClickListener(integralDetailButton, integralRuleButton, integralRankButton);
    }

    // 初始化数据
    @Override
    public void initData() {

    }

    // 条目点击
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the product detail with the id of the product at the tapped position in the
        // adapter.
        IntegralProductDetailActivity.start(this, productAdapter.getItem(position).getId());
    }

    @Override
    public void onClick(View view) {
        if (view == integralDetailButton) {
            startActivity(IntegralDetailActivity.class);
        } else if (view == integralRuleButton) {
            BrowserActivity.start(this, ruleUrl, PointsMallActivity.class.getSimpleName());
        } else if (view == integralRankButton) {
            startActivity(IntegralRankActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadAll();
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Closes the header after 300 ms, whether or not the requests have finished.
        refreshLayout.finishRefresh(300);
        reloadAll();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(300);
        // Appends the page that pageIndex points at. pageIndex itself moves only when that page
        // arrives with items.
        requestProducts(true, pageIndex);
    }

    /**
     * pageIndex must be reset before the request so the empty-state checks treat the response as
     * page 1. The grid is cleared at once, and the product response then replaces its contents
     * through setData.
     */
    private void reloadAll() {
        pageIndex = 1;
        requestMyPoints();
        productAdapter.clearData();
        requestProducts(false, pageIndex);

        requestPointRule();
    }

    private void requestPointRule() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getPointRule)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // An empty value leaves the previous rule URL in place.
                        if (TextUtils.isEmpty(result.getData())) return;
                        ruleUrl = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void requestMyPoints() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getMyPoints)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The balance text is overwritten only with non-empty data. A failure
                        // keeps whatever was shown.
                        if (!TextUtils.isEmpty(result.getData())) {
                            integralValueView.setText(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Asks for ten products per page. append chooses between adding to the grid (load-more) and
     * replacing its contents (reload).
     */
    private void requestProducts(boolean append, int page) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetPointsProductApi()
                        .setPage(page)
                        .setLimit(10)
                )
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<PointProductEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<PointProductEntity>> result) {
                        onProductsLoaded(result.getData(), append);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The empty-data hint appears only when a failure happens before any page
                        // has loaded. A failed load-more leaves the current grid visible.
                        if (pageIndex == 1) {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }
                });
    }

    /**
     * The adapter receives the list before it is checked, so a reload that returns nothing leaves
     * the grid empty. ListUtils.isEmpty then decides whether paging advances.
     */
    private void onProductsLoaded(List<PointProductEntity> list, boolean append) {
        if (append) {
            productAdapter.addData(list);
        } else {
            productAdapter.setData(list);
        }
        if (!ListUtils.isEmpty(list)) {
            // Paging advances, and the status layout hides, only when items arrived.
            pageIndex++;
            statusLayout.hide();
        } else if (pageIndex == 1) {
            // 第一页也没有数据
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }
}
