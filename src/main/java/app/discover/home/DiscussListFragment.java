/*
 * Shows the content of one label, whose id arrives in the arguments under "id" and keys every
 * request. initData loads three parts independently: an expandable list of discussion groups, a
 * banner, and a paged grid of navigation entries. Pull to refresh clears the list and the
 * navigation data, then repeats all three loads. Banner and grid entries open through the shared
 * NotifyRouter, and tapping a second-level list entry opens its detail screen. A RefreshEvent of
 * type "2" reloads only the banner and grid.
 */
package app.discover.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.NestedViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.GetLabelBannerApi;
import com.garlazo.kgc.http.api.community.GetNavigationApi;
import com.garlazo.kgc.http.api.competition.GetDiscussApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.DiscussGroupEntity;
import com.garlazo.kgc.http.response.eventbus.RefreshEvent;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import androidx.annotation.NonNull;

import app.ui.base.TitleBarFragment;
import app.home.adapter2.NotifyBannerAdapter;
import app.ui.community.list.DiscussGroupAdapter;
import app.ui.community.list.NavigationListAdapter;
import app.ui.community.list.TabPagerAdapter;
import app.util2.ListUtils;
import app.util2.NotifyRouter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

public class DiscussListFragment extends TitleBarFragment<MainActivity> implements OnRefreshListener, NavigationListAdapter.NavigationClickListener {

    private StatusLayout statusLayout;
    /**
     * Shared with DiscussGroupAdapter, which is built over this same list; loadDiscuss replaces
     * its contents with group entities.
     */
    private final List<MultiItemEntity> items = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private Banner bannerView;
    private MagicIndicator indicator;
    private DiscussGroupAdapter adapter;
    /**
     * Holds the last second-level entry tapped; only onItemClick reads it.
     */
    private DiscussGroupEntity.SecondLevelBean selectedItem;
    private NestedViewPager gridPager;
    /**
     * Navigation entries that setupGrid slices into grid pages; each non-empty load replaces the
     * list instead of appending to it.
     */
    private List<SystemNotifyEntity> notifyList = new ArrayList<>();

    /**
     * Stores the label id under "id"; every request and the router category read it back through
     * getString("id").
     */
    public static DiscussListFragment newInstance(String labelId) {
        DiscussListFragment fragment = new DiscussListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", labelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discussion_layout;
    }

    @Override
    public void initData() {
        loadDiscuss();
        loadBanner();
        loadNavigation();
    }

    @Override
    public void initView() {
        bannerView = findViewById(R.id.banner_index_top);
        gridPager = findViewById(R.id.vp_index_scroll_bar);
        indicator = findViewById(R.id.indicator_index_scroll);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        statusLayout = findViewById(R.id.hl_status_layout);
        RecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DiscussGroupAdapter(items);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Child clicks carry a type, and onItemClick acts only on type 1.
        adapter.setOnChildClickListener((type, item, position) -> onItemClick(type, item, position));
        refreshLayout.setOnRefreshListener(this);
        // Ties the banner's playback to this fragment's lifecycle.
        bannerView.addBannerLifecycleObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests held by the shared router when the views go away.
        NotifyRouter.getInstance().cancelRequests();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The spinner stops after a fixed 300 ms, whether or not the three requests below have
        // returned.
        postDelayed(() -> finishRefresh(), 300);
        // Posts are cleared before reloading.
        items.clear();
        adapter.notifyDataSetChanged();
        loadDiscuss();
        loadBanner();
        // Only the data list is emptied; the grid pages already on screen stay until
        // loadNavigation succeeds with entries.
        notifyList.clear();
        loadNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(SystemNotifyEntity item) {
        // 路由
        NotifyRouter.getInstance().setCategoryId(getString("id"));
        NotifyRouter.getInstance().setCategoryName("");
        NotifyRouter.getInstance().route(item);
    }

    /**
     * 事件监听
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (event == null) return;
        // Only type "2" triggers a reload, and only of the banner and grid; the discussion list is
        // left as is.
        if (TextUtils.equals(event.getEventType(), "2")) {
            loadBanner();
            loadNavigation();
        }
    }

    /**
     * 加载广播图
     */
    private void loadBanner() {
        EasyHttp.get(this).api(new GetLabelBannerApi().setLabelId(getString("id"))).request(new OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<SystemNotifyEntity>> data) {
                // An empty result hides the banner view; any other result shows it and rebuilds
                // its slides.
                if (ListUtils.isEmpty(data.getData())) {
                    bannerView.setVisibility(View.GONE);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    setBanner(data.getData());
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 加载指定板块的帖子
     */
    private void loadDiscuss() {
        EasyHttp.get(this).api(new GetDiscussApi().setCmnLabelId(getString("id"))).request(new OnHttpListener<HttpData<List<DiscussGroupEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<DiscussGroupEntity>> data) {
                // An empty result keeps whatever items holds; after a refresh that is an empty
                // list, since onRefresh cleared it.
                if (!ListUtils.isEmpty(data.getData())) {
                    // Cleared again here because loads can overlap, such as initData followed by a
                    // refresh, and addAll alone would then duplicate groups.
                    items.clear();
                    items.addAll(data.getData());
                    // Every group gets its second-level entries as child nodes so
                    // the adapter can expand them.
                    for (int i = 0; i < items.size(); i++) {
                        // The cast holds because items was just refilled with DiscussGroupEntity
                        // objects only.
                        DiscussGroupEntity bean = (DiscussGroupEntity) items.get(i);
                        bean.setSubItems(bean.getSecondLevel());
                    }
                    adapter.setNewData(items);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 加载Navigation数据
     */
    private void loadNavigation() {
        EasyHttp.get(this).api(new GetNavigationApi()
                .setSysFlag("1")
                .setCmnLabelId(getString("id"))).request(new OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<SystemNotifyEntity>> data) {
                // Empty results keep the previous notifyList and the grid built from it.
                if (!ListUtils.isEmpty(data.getData())) {
                    notifyList = data.getData();
                    // One row of four entries per page.
                    setupGrid(1, 4);
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 条目点击监听
     */
    private void onItemClick(int type, MultiItemEntity item, int position) {
        if (type == 1) {
            // Type 1 marks a second-level entry, so the item at that adapter position is read as
            // one; a null item opens nothing.
            selectedItem = (DiscussGroupEntity.SecondLevelBean) adapter.getItem(position);
            if (selectedItem != null) {
                DiscussDetailActivity.start(getAttachActivity(), selectedItem.getId());
            }
        }
    }

    /**
     * 完成刷新
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * 设置Banner
     */
    private void setBanner(List<SystemNotifyEntity> list) {
        // A new banner adapter is built on each load, and a tap on a slide goes to the router.
        NotifyBannerAdapter adapter = new NotifyBannerAdapter(list, getContext());
        bannerView.setAdapter(adapter).setIndicator(new CircleIndicator(getContext()));
        adapter.setOnBannerListener((notice, position) -> NotifyRouter.getInstance().route(notice));
    }

    /**
     * 设置NavigationView
     */
    private void setupGrid(final int rows, final int columns) {
        int itemsPerPage = rows * columns;
        // Page count is a rounded-up division: 10 entries at 4 per page give 10 / 4 = 2, plus 1
        // for the remainder, so 3 pages.
        int totalPages = notifyList.size() / itemsPerPage;
        if (notifyList.size() % itemsPerPage > 0) totalPages++;
        List<RecyclerView> pageViews = new ArrayList<>();
        for (int i = 0; i < totalPages; i++) {
            RecyclerView gridView = new RecyclerView(getAttachActivity());
            gridView.setLayoutManager(new GridLayoutManager(getAttachActivity(), columns));
            // Each page takes the slice from i * perPage up to (i + 1) * perPage, clamped to the
            // list end, so those 3 pages hold entries 0–3, 4–7 and 8–9.
            int startIndex = i * itemsPerPage;
            int endIndex = (i + 1) * itemsPerPage;
            if (endIndex > notifyList.size()) endIndex = notifyList.size();
            // Copying the slice keeps each page's list independent of later changes to notifyList.
            List<SystemNotifyEntity> pageItems = new ArrayList<>(notifyList.subList(startIndex, endIndex));
            NavigationListAdapter adapter = new NavigationListAdapter(getAttachActivity(), pageItems);
            adapter.setListener(DiscussListFragment.this);
            gridView.setAdapter(adapter);
            pageViews.add(gridView);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(pageViews);
        gridPager.setAdapter(pagerAdapter);
        // The height is 60dp per row when there are more entries than one row holds, otherwise
        // 60dp; with rows = 1 both cases give 60dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                notifyList.size() > columns ? dpToPx(getAttachActivity(), 60) * rows : dpToPx(getAttachActivity(), 60)
        );
        gridPager.setLayoutParams(params);
        // Keeps every page alive; setupGrid runs only with a non-empty list, so totalPages is at
        // least 1 and the limit at least 0.
        gridPager.setOffscreenPageLimit(totalPages - 1);

        // 分页指示器
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getAttachActivity());
        navigator.setAdjustMode(true);
        // A final copy lets the anonymous adapter read the page count.
        final int pageCount = totalPages;
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // Fixed-size line, 3dp high and 12dp wide with a 3dp corner radius, in the accent
                // color.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                int lineHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3);
                indicator.setLineHeight(lineHeight);
                int lineWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 12);
                indicator.setLineWidth(lineWidth);
                int roundRadius = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3);
                indicator.setRoundRadius(roundRadius);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(3F));
                indicator.setColors(androidx.core.content.ContextCompat.getColor(context, R.color.common_accent_color));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                // Title views are plain and get no text, so the indicator shows only a line moving
                // across the pages.
                return new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
            }
        });
        indicator.setNavigator(navigator);
        // Binding keeps the indicator in step with swipes on the grid pager.
        ViewPagerHelper.bind(indicator, gridPager);
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by display density and truncates to int, so 60dp becomes 120px at density 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
