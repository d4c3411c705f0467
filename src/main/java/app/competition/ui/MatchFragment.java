/*
 * Shows a competition screen with a banner carousel, a row of category labels and a paged list of
 * matches filtered by the chosen label. initData starts the banner and label requests; the label
 * reply builds the label adapter, restores or picks a selection and only then loads the first page
 * of matches, so matches are not requested before labels arrive. The fields page, selectedLabelId
 * and selectedLabelIndex are shared by the label click handler, showMatches and the refresh and
 * load-more callbacks. Pull-to-refresh resets these and repeats the banner and label chain, while
 * load-more asks for the next page with the current label.
 */
package app.competition.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.ActivityLabel;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.competition.ActivityAllApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionListEntity;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.skip.BannerSkip;
import app.home.adapter2.BannerImageAdapter;
import app.competition.ActivityLabelAdapter;
import app.competition.CompetitionListAdapter;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.ResourceUtils;
import com.garlazo.kgc.manager.AppManager;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛
 */
public class MatchFragment extends TitleBarFragment<HomeActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {
    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;
    private CompetitionListAdapter matchAdapter;

    // 标签布局
    private WrapRecyclerView tabRecyclerView;
    /**
     * Recreated on every successful non-empty label load, so it is null until the first label
     * reply arrives; selectLabel calls it.
     */
    private ActivityLabelAdapter labelAdapter;
    /**
     * Filled on each successful label load, starting with a local "全部分类" entry. onRefresh
     * clears it before reloading so that entry and the server labels don't pile up.
     */
    private final List<ActivityLabel> labels = new ArrayList<>();
    /**
     * Type of the selected label, sent as the match filter by loadMatches; null until a label is
     * first selected.
     */
    private String selectedLabelId;
    /**
     * Position of the selected label, kept across refreshes so the rebuilt label row reselects it;
     * -1 means nothing has been chosen yet, which makes loadLabels pick position 0.
     */
    private int selectedLabelIndex = -1;

    /**
     * Next page to request. It starts at 1, moves up only when showMatches receives a non-empty
     * page, and goes back to 1 on refresh or on a label tap.
     */
    private int page = 1;

    //轮播图
    private Banner banner;
    /**
     * Replaced by the reply's own list on each non-empty banner load rather than refilled.
     */
    private List<BannerData> banners = new ArrayList<>();

    public static MatchFragment newInstance() {
        return new MatchFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_match;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.banner_layout);
        banner.addBannerLifecycleObserver(this); //添加生命周期观察者
        banner.setBannerGalleryEffect(0, 0, 0.8f);
        tabRecyclerView = findViewById(R.id.rv_competition_tab);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        matchAdapter = new CompetitionListAdapter(getAttachActivity());
        matchAdapter.setOnItemClickListener(this);
        wrapRecyclerView.setAdapter(matchAdapter);
        wrapRecyclerView.setItemAnimator(null);
        // Registers this fragment for both pull-to-refresh (onRefresh) and load-more (onLoadMore).
        refreshLayout.setOnRefreshLoadMoreListener(this); //ページングリスナーの設定
    }

    @Override
    public void initData() {
        loadBanners();
        loadLabels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, cancels the requests held by NotifyRouter.
        NotifyRouter.getInstance().cancelRequests();
    }

    private void loadBanners() {
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getActivityBanner)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<BannerData>>>() {

                    @Override
                    public void onSucceed(HttpData<List<BannerData>> result) {
                        // The old list is emptied first; when the reply has no banners the field
                        // stays empty, and the carousel keeps the adapter it already had.
                        if (!ListUtils.isEmpty(banners)) {
                            banners.clear();
                        }
                        if (!ListUtils.isEmpty(result.getData())) {
                            banners = result.getData();
                            showBanners(banners);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {}
                });
    }


    private void loadLabels() {
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getActivityLabel)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<ActivityLabel>>>() {

                    @Override
                    public void onSucceed(HttpData<List<ActivityLabel>> result) {
                        if (!ListUtils.isEmpty(result.getData())) {
                            // A local entry goes in front of the server labels, so server label n
                            // sits at position n + 1 in the row.
                            labels.add(new ActivityLabel("", "全部分类", "", "all", false));
                            labels.addAll(result.getData());
                            labelAdapter = new ActivityLabelAdapter(getContext());
                            // A tap reselects, drops the current matches and reloads from page 1
                            // with the new label's type as the filter.
                            labelAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                                selectLabel(position);
                                matchAdapter.clearData();
                                page = 1;
                                loadMatches(page, false);
                            });
                            tabRecyclerView.setAdapter(labelAdapter);
                            labelAdapter.setData(labels);
                            // On the first load nothing is selected yet, so position 0, the local
                            // entry, is chosen; after a refresh the earlier position is chosen
                            // again.
                            if (selectedLabelIndex == -1) {
                                selectLabel(0);
                            } else {
                                selectLabel(selectedLabelIndex);
                            }
                            // Matches are requested only here, in the label tap handler and in
                            // onLoadMore, so after a refresh the list stays empty if labels fail
                            // or come back empty.
                            loadMatches(page, false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {}
                });
    }

    /**
     * The page parameter shadows the field, so onFail tests the page that was requested, not the
     * field.
     */
    public void loadMatches(int page, boolean loadMore) {
        // Asks for 10 items per page, filtered by selectedLabelId.
        com.hjq.http.EasyHttp.get(this).api(new ActivityAllApi()
                        .setLimit(10)
                        .setPage(page)
                        .setType(selectedLabelId))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CompetitionListEntity>>>() {

                    @Override
                    public void onSucceed(HttpData<List<CompetitionListEntity>> result) {
                        showMatches(result.getData(), loadMore);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a failed first page shows the empty state; a failed later page
                        // leaves the loaded rows alone.
                        if (page == 1) {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectLabel(int position) {
        // Every flag is cleared first, so only the label at position ends up marked selected.
        for (ActivityLabel label : labels) {
            label.setSelected(false);
        }
        if (!labels.get(position).isSelected()) {
            labels.get(position).setSelected(true);
            labelAdapter.notifyDataSetChanged();
            // Stores the filter and index that loadMatches and the next label load read.
            selectedLabelId = labelAdapter.getItem(position).getType();
            selectedLabelIndex = position;
        }
    }

    /*!
     * 设置轮播图
     */
    private void showBanners(List<BannerData> banners) {
        // A new adapter is built on each non-empty banner reply, and the tap listener is attached
        // to that adapter.
        BannerAdapter imageAdapter = new BannerImageAdapter(banners, getContext());
        //初始化Banner，核心就这几行代码
        banner.setAdapter(imageAdapter).setIndicator(new CircleIndicator(getContext()));
        imageAdapter.setOnBannerListener((OnBannerListener<BannerData>) this::openBanner);
    }

    private void showMatches(List<CompetitionListEntity> matches, boolean loadMore) {
        // Load-more appends the page; any other load replaces the list.
        if (loadMore) {
            matchAdapter.addData(matches);
        } else {
            matchAdapter.setData(matches);
        }
        // Example: page 1 returns 10 items, so page becomes 2 and the status layout hides. If
        // load-more then gets nothing for page 2, page stays 2 and the list is unchanged.
        if (!ListUtils.isEmpty(matches)) {
            page += 1;
            statusLayout.hide();
        } else {
            if (page == 1) {//第一次請求就沒數據顯示空展位內容
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    /**
     * Run on a 300 ms timer from onRefresh and onLoadMore rather than from the request replies, so
     * the indicator stops whether or not the data has arrived.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    private void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    private void openBanner(BannerData bannerData, int position) {
        // Hands the tapped banner to BannerSkip together with the host activity.
        BannerSkip.INSTANCE.bannerTo(requireActivity(), bannerData);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the superclass setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Items of type web open in the in-app browser at their url; every other type opens the
        // detail screen by id.
        if (matchAdapter.getItem(position).getType().equals("web")) {
            BrowserActivity.start(AppManager.getInstance().getTopActivity(), matchAdapter.getItem(position).getUrl());
        } else {
            CompetitionDetailActivity.start(getAttachActivity(), matchAdapter.getItem(position).getId());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::finishRefresh, 300);
        page = 1;
        matchAdapter.clearData();
        // Labels are cleared because loadLabels appends to the list; the first page of matches
        // comes back through the label reply, not from this method.
        labels.clear();
        loadBanners();
        loadLabels();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Like onRefresh, stops the indicator on a timer. The new page arrives through showMatches.
        postDelayed(this::finishLoadMore, 300);
        loadMatches(page, true);
    }
}
