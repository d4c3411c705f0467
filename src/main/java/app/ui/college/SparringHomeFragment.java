/*
 * Builds the sparring home screen: a notice banner above a tab row and a swipeable pager with one
 * sparring list page per game label, plus a leading "全部" page. initData starts two independent
 * requests. The banner result fills notifyList and a new banner adapter, and the game-list result
 * adds tabs and pager pages in the same order, so a tab index matches its page index. onTabClick
 * moves the pager and onPageSelected moves the tab highlight, which keeps the two in step in both
 * directions. Child list pages call loadBanner on pull-to-refresh, and a failure of either request
 * shows a shared error view whose retry re-issues the requests.
 */
package app.ui.college;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.widget.layout.NestedViewPager;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.BannerApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.GameListEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.home.adapter2.NotifyBannerAdapter;
import app.home.adapter2.TabAdapter;
import app.util2.ListUtils;
import app.util2.NotifyRouter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions", "unused"})
public final class SparringHomeFragment extends BaseListFragment<MainActivity>
        implements TabAdapter.SparringCardListener,
        ViewPager.OnPageChangeListener,
        StatusAction {
    private Banner banner;
    private RecyclerView tabList;
    private NestedViewPager viewPager;
    private TabAdapter adapter;

    private StatusLayout statusLayout;

    // Holds the child list pages. It is handed to the pager only after loadGameList has added
    // every page, and its page count tells the banner retry whether the game list has already
    // loaded.
    private com.hjq.base.FragmentPagerAdapter<BaseListFragment<?>> fragmentHolder;

    // Current banner notices; replaced by the response list whenever a non-empty banner result
    // arrives.
    private List<SystemNotifyEntity> notifyList = new ArrayList<>();

    public static SparringHomeFragment newInstance() {
        return new SparringHomeFragment();
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // Tab positions map one-to-one to pager pages, because loadGameList adds each tab together
        // with its fragment.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Skipped while the tab adapter has not been created yet.
        if (adapter == null) return;
        // Scrolls the tab row so the selected tab is visible, then highlights it, so a swipe keeps
        // the tabs in step with the pager.
        tabList.scrollToPosition(i);
        adapter.setSelectedPosition(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sparring_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);

        banner = findViewById(R.id.banner_sparring);
        tabList = findViewById(R.id.tab_sparring);
        viewPager = findViewById(R.id.vp_sparring_pager) ;

        // The holder is built with this fragment as its owner and stays off the pager until
        // loadGameList has filled it.
        fragmentHolder = new com.hjq.base.FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);

        adapter = new TabAdapter(getAttachActivity(), 1, false);
        tabList.setAdapter(adapter);

        // Registers the banner as an observer of this fragment's lifecycle, so the banner library
        // can start and stop its carousel along with the fragment.
        banner.addBannerLifecycleObserver(this);
        banner.setBannerGalleryEffect(0, 0, 0.8f);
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

    @Override
    public void initData() {
        // The banner and game-list requests run independently and neither waits for the other; a
        // success of either one hides the status layout.
        loadBanner(); // 刷新Banner
        loadGameList();
        adapter.setListener(this);
    }

    // Public so that each child list page can reload the banner on pull-to-refresh. A success
    // hides the status layout and empties the old notice list. When the response holds at least
    // one notice, it takes that list and builds a fresh banner adapter from it. An empty response
    // leaves the banner's existing adapter in place.
    public void loadBanner() {
        com.hjq.http.EasyHttp.get(this)
                .api(new BannerApi().setLocation("6"))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> result) {
                        statusLayout.hide();

                        if (!ListUtils.isEmpty(notifyList)) {
                            notifyList.clear();
                        }

                        if (!ListUtils.isEmpty(result.getData())) {
                            notifyList = result.getData();

                            setupBanner(notifyList);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Either request failing shows a single retry view whose action reloads
                        // the banner, and the game list while no pages have been added.
                        showError(layout -> {
                            /*
                            1. 刷新Banner
                            2. 赛事列表的 Tab
                             */
                            loadBanner();
                            // The retry reloads the game list only while no pages exist, because a
                            // successful load appends tabs and pages and a second load would add
                            // them again.
                            if (fragmentHolder.getCount() == 0) {
                                loadGameList();
                            }
                        });
                    }
                });
    }

    // Adds a tab and a page for the "全部" entry first, then one per game in response order. With
    // three games, the row has four tabs at indices 0 to 3, matching pages 0 to 3. The pager gets
    // the holder only after all pages are added. An empty or missing list adds nothing and leaves
    // the pager without an adapter.
    private void loadGameList() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getGameList)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<GameListEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<GameListEntity>> result) {
                        statusLayout.hide();
                        if (ListUtils.isEmpty(result.getData())) {
                            return;
                        }
                        adapter.addTab("全部");
                        // The leading page is created with empty id and name arguments.
                        fragmentHolder.addFragment(SparringListFragment.newInstance("", ""));
                        for (GameListEntity datum : result.getData()) {
                            adapter.addTab(datum.getLabelName());
                            fragmentHolder.addFragment(SparringListFragment.newInstance(datum.getId(), datum.getLabelName()));
                        }
                        viewPager.setAdapter(fragmentHolder);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Unlike the banner retry, this retry reloads both requests
                        // unconditionally.
                        showError(layout -> {
                            loadBanner();
                            loadGameList();
                        });
                    }
                });
    }

    private void openNotify(SystemNotifyEntity item) {
        NotifyRouter.getInstance().route(item);
    }

    // Each call creates a new adapter over the given list and a new circle indicator. Clicking a
    // notice hands it to NotifyRouter through openNotify.
    private void setupBanner(List<SystemNotifyEntity> data) {
        NotifyBannerAdapter notifyBannerAdapter = new NotifyBannerAdapter(data, getContext());
        this.banner.setAdapter(notifyBannerAdapter).setIndicator(new CircleIndicator(getContext()));
        notifyBannerAdapter.setOnBannerListener((systemNotifyEntity, position) -> {
            openNotify(systemNotifyEntity);
        });
    }

    @Override
    public void onDestroyView() {
        // Detaches the pager adapter, the page listener and the tab listener once the view is
        // destroyed, so the pager and the tab adapter stop calling back into this fragment.
        super.onDestroyView();
        this.viewPager.setAdapter(null);
        this.viewPager.removeOnPageChangeListener(this);
        this.adapter.setListener(null);
    }
}
