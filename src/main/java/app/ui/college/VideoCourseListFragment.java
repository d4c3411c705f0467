/*
 * Shows a two-column staggered grid of video courses for a game and shop inside
 * MoreVideoCourseActivity, paged ten at a time with pull-to-refresh and load-more. initData,
 * onLoadMore and reloadList all call requestCourses with the current page, and updateList advances
 * the page only on a non-empty response. Tapping a card opens the course detail, while tapping its
 * shop name opens that shop's index page. reloadList is public, so besides pull-to-refresh it can
 * be called from outside to restart at page 1.
 */
package app.ui.college;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetVideoCourseApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;
import com.garlazo.kgc.ui.activity.college.MoreVideoCourseActivity;
import com.garlazo.kgc.ui.activity.college.ShopIndexActivity;
import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.course.adapter.VideoCourseListAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class VideoCourseListFragment extends TitleBarFragment<MoreVideoCourseActivity>
        implements OnRefreshLoadMoreListener, StatusAction {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private VideoCourseListAdapter adapter;

    // Next page to request. It starts at 1, grows by one per non-empty page and is reset by
    // reloadList.
    private int page = 1;

    // shopId is stored under the "order_id" key and read back from that key as the shop filter of
    // the request; isLive is passed to the adapter.
    public static VideoCourseListFragment newInstance(String id, String shopId, boolean isLive) {
        VideoCourseListFragment fragment = new VideoCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("order_id", shopId);
        bundle.putBoolean("is_live", isLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);

        // Two columns in a vertical staggered grid, so cards of different heights pack into
        // columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new VideoCourseListAdapter(getContext(), getBoolean("is_live"));
        // The shop-name child click is registered separately from the whole-card click, so tapping
        // the name routes to the shop and not to the course.
        adapter.setOnChildClickListener(R.id.tv_shop_name, ((view, child, position) -> onShopClick(view, child, position)));
        adapter.setOnItemClickListener((view, child, position) -> onCourseClick(view, child, position));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void onCourseClick(RecyclerView recyclerView, View child, int position) {
        VideoCourseDetailActivity.start(getAttachActivity(), adapter.getItem(position).getId());
    }

    private void onShopClick(RecyclerView recyclerView, View child, int position) {
        // Both the shop id and its presentation text come from the course at the tapped position.
        ShopIndexActivity.start(getAttachActivity(), adapter.getItem(position).getShopId(), adapter.getItem(position).getShopPresentation());
    }

    @Override
    public void initData() {
        requestCourses(page, false);
    }

    private void requestCourses(int page, boolean refresh) {
        // The request carries the game id, the shop id, the page number and a page size of 10.
        com.hjq.http.EasyHttp.get(this).api(new GetVideoCourseApi()
                .setGameId(getString("id"))
                .setLimit(10)
                .setPage(page)
                .setShopId(getString("order_id"))
        ).request(new com.hjq.http.listener.OnHttpListener<HttpData<List<VideoCourseEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<VideoCourseEntity>> data) {
                updateList(data.getData(), refresh);
            }

            @Override
            public void onFail(Exception e) {
                // A failure stops both spinners and re-enables load-more. page is untouched, so
                // the next attempt repeats the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestCourses(page, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadList();
    }

    @SuppressWarnings("UnusedReturnValue")
    public void reloadList() {
        // Resets to page 1 and empties the grid before the request, so the first response lands on
        // an empty grid.
        page = 1;
        adapter.clearData();
        requestCourses(page, false);
    }

    private void updateList(List<VideoCourseEntity> data, boolean refresh) {
        // Load-more passes refresh = true, so it appends the new page to the grid, while the
        // first load and a reload set the data on the cleared list.
        if (refresh) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }

        // Trace: page 1 returns 10 courses and page becomes 2. Load-more for page 2 returns none,
        // so the grid keeps its 10 cards, load-more is switched off and, because page is 2, no
        // empty view is shown.
        if (!ListUtils.isEmpty(data)) {
            page++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            // As in SparringListFragment, an empty page marks the list as having no more data, so
            // load-more stops.
            refreshLayout.setNoMoreData(true);
            // Only an empty first page shows the empty view, here with the generic no-data icon.
            if (page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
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
}
