/*
 * Builds a discover screen from three separate requests: a banner carousel, a paged strip of
 * navigation shortcuts, and a row of label tabs that drives a pager with one article list per
 * label. initView must run before initData, because initData and its label callback use the tab
 * adapter, fragment adapter and pager that initView creates. Banner and navigation taps are handed
 * to the shared NotifyRouter singleton. Tab clicks and pager swipes keep each other in step
 * through onTabClick and onPageSelected. A RefreshEvent of type "2", which a child list posts when
 * it is pulled to refresh, reloads the banners and navigation but not the tabs.
 */
package app.discover.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.widget.layout.NestedViewPager;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.BannerApi;
import com.garlazo.kgc.http.api.community.GetNavigationApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.LabelListEntity;
import com.garlazo.kgc.http.response.eventbus.RefreshEvent;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import app.ui.base.BaseListFragment;
import app.home.adapter2.NotifyBannerAdapter;
import app.home.adapter2.TabAdapter;
import app.ui.community.list.TabPagerAdapter;
import app.ui.community.list.NavigationListAdapter;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import androidx.core.content.ContextCompat;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ComprehensiveFragment extends BaseListFragment<MainActivity> implements TabAdapter.SparringCardListener, ViewPager.OnPageChangeListener, NavigationListAdapter.NavigationClickListener {
  private MagicIndicator magicIndicator;
  private ViewPager homePager;
  private Banner banner;

  private NestedViewPager scrollBarPager;
  private RecyclerView tabRecycler;


  /**
   * tabAdapter and fragmentAdapter grow in step, so tab i always matches page i of homePager; this
   * is what lets onTabClick and onPageSelected pass positions straight across.
   */
  private TabAdapter tabAdapter;
  private FragmentPagerAdapter<BaseListFragment<?>> fragmentAdapter;

  private NotifyBannerAdapter bannerAdapter;

  // 导航列表
  private List<SystemNotifyEntity> navList = new ArrayList<>();
  /**
   * Starts empty and is handed to the banner adapter in setupBanner; a successful banner load
   * replaces this reference with the response list.
   */
  private List<SystemNotifyEntity> bannerList = new ArrayList<>();

  public static ComprehensiveFragment newInstance() {
    return new ComprehensiveFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_comperhensive;
  }

  @Override
  public void initData() {
    loadLabels();
    // tabAdapter is built in initView, so this line depends on initView having run first.
    tabAdapter.setListener(this);
    loadBanners();
    loadNavigation();
  }

  @Override
  public void initView() {
    // Registering with the event bus here is paired with unregistering in onDestroy. Without it,
    // RefreshEvents would reach a destroyed view.
    if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    banner = findViewById(R.id.banner_index_top);

    scrollBarPager = findViewById(R.id.vp_index_scroll_bar);
    magicIndicator = findViewById(R.id.indicator_index_scroll);
    tabRecycler = findViewById(R.id.rv_home_tab);
    homePager = findViewById(R.id.vp_home_pager);
    fragmentAdapter = new FragmentPagerAdapter<>(this);
    homePager.addOnPageChangeListener(this);
    tabAdapter = new TabAdapter(getAttachActivity(),1,false);
    tabRecycler.setAdapter(tabAdapter);

    // Lets the banner follow this fragment's lifecycle instead of running on its own.
    banner.addBannerLifecycleObserver(this);
    setupBanner();
  }

  @Override
  public void onDestroyView() {
      // Detaching the adapter and listeners before super.onDestroyView drops the pager's hold on
      // its child fragments and stops page or tab callbacks from reaching views that are being
      // torn down.
      homePager.setAdapter(null);
      homePager.removeOnPageChangeListener(this);
      tabAdapter.setListener(null);
      super.onDestroyView();
  }

  /**
   * Cancels pending routing requests (onDestroyView has detached the pager adapter, the page
   * listener and the tab listener), so nothing calls back into this fragment after it is torn down.
   */
  @Override
  public void onDestroy() {
      super.onDestroy();
      NotifyRouter.getInstance().cancelRequests();
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
      // The null check covers a page change that arrives before the adapter exists. Otherwise the
      // tab row is scrolled so the matching tab is visible, and that tab is highlighted.
      if(tabAdapter == null) return;
      tabRecycler.scrollToPosition(position);
      tabAdapter.setSelectedPosition(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onItemSelected(SystemNotifyEntity dataBean) {
    // The shared router's category fields are overwritten before each navigation route: any id set
    // by another caller is cleared, and the name becomes "ComprehensiveFragment".
    NotifyRouter.getInstance().setCategoryId("");
    NotifyRouter.getInstance().setCategoryName(ComprehensiveFragment.class.getSimpleName());
    NotifyRouter.getInstance().route(dataBean);
  }

  @Override
  public boolean onTabClick(RecyclerView recyclerView, int position) {
      // Moving the pager fires onPageSelected, which highlights and scrolls the tab, so this
      // handler does not touch tab selection itself.
      homePager.setCurrentItem(position);
    return true;
  }

  private void loadBanners() {
    EasyHttp.get(this)
            .api(new BannerApi().setLocation("1"))
            .request(new OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {
              @Override
              public void onSucceed(HttpData<List<SystemNotifyEntity>> result) {
                // An empty result hides the banner. With data, the old list is cleared, the field
                // is pointed at the response list, and that list is given to the adapter.
                if(ListUtils.isEmpty(result.getData())){
                    getBannerView(ComprehensiveFragment.this).setVisibility(View.GONE);
                }else{
                  getBannerView(ComprehensiveFragment.this).setVisibility(View.VISIBLE);
                  getBannerList(ComprehensiveFragment.this).clear();
                  setBannerList(ComprehensiveFragment.this,result.getData());
                  getBannerAdapter(ComprehensiveFragment.this).setDatas(getBannerList(ComprehensiveFragment.this));
                }
              }

              // A failed request changes nothing, so the banner keeps its previous items and
              // visibility.
              @Override
              public void onFail(Exception e) {}
            });
  }

  private void loadLabels(){
      EasyHttp.get(this)
              .api(ApiServer.getComprehensiveLabel)
              .request(new OnHttpListener<HttpData<List<LabelListEntity>>>() {
                @Override
                public void onSucceed(HttpData<List<LabelListEntity>> result) {
                  // Tabs are built only for a non-empty response. They always start with a "综合"
                  // tab whose list gets an empty label id, followed by one tab and one list per
                  // label in response order; for example, three labels give four tabs and four
                  // pages. The adapter is attached only after every fragment has been added. After
                  // an empty response or a failure, homePager has no adapter.
                  if(!ListUtils.isEmpty(result.getData())){
                      getTabAdapter(ComprehensiveFragment.this).addTab("综合");
                      getFragmentAdapter(ComprehensiveFragment.this).addFragment(DynamicListFragment.newInstance(""));
                      for(LabelListEntity labelListEntity : result.getData()){
                          getTabAdapter(ComprehensiveFragment.this).addTab(labelListEntity.getName());
                          getFragmentAdapter(ComprehensiveFragment.this).addFragment(DynamicListFragment.newInstance(labelListEntity.getId()));
                      }
                      getHomePager(ComprehensiveFragment.this).setAdapter(getFragmentAdapter(ComprehensiveFragment.this));
                  }
                }

                @Override
                public void onFail(Exception e) {}
              });
  }

  private void loadNavigation() {
      EasyHttp.get(this)
              .api(new GetNavigationApi().setSysFlag("2"))
              .request(new OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {
                @Override
                public void onSucceed(HttpData<List<SystemNotifyEntity>> result) {
                  // The old list is emptied and replaced by the response, then the strip is
                  // rebuilt as pages of one row by four columns. An empty response or a failure
                  // keeps the previous pages.
                  if(!ListUtils.isEmpty(result.getData())){
                      navList.clear();
                      navList = result.getData();
                      setupNavigation(ComprehensiveFragment.this,1,4);
                  }
                }

                @Override
                public void onFail(Exception e) {}
              });
  }

  /**
   * Splits navList into pages of row*col items, each page a RecyclerView with a col-column grid.
   * The pages are shown in scrollBarPager, with a MagicIndicator line marking the current page.
   * This expects a non-empty navList, as loadNavigation ensures; an empty list would give zero
   * pages.
   */
  private void setupNavigationPages(int row, int col) {
    // 每页条目数
    int itemsPerPage = row * col;
    // Example with row 1, col 4 and 10 items: 10 / 4 = 2 full pages, and the remainder of 2 makes
    // 3 pages. They cover indices 0–3, 4–7 and 8–9, the last after endIndex 12 is clamped to 10.
    int totalPage = navList.size() / itemsPerPage;
    // 判断是否有余数 有的话+1
    totalPage = navList.size() % itemsPerPage > 0 ? totalPage + 1 : totalPage;
    // 总页数等同于 RecyclerView 的个数
    List<RecyclerView> recyclerViews = new ArrayList<>();
    for (int page = 0; page < totalPage; page++) {
        RecyclerView recyclerView = new RecyclerView(getAttachActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), col));
        int startIndex = page * itemsPerPage;
        int endIndex = (page + 1) * itemsPerPage;
        if (endIndex > navList.size()) {
            endIndex = navList.size();
        }
        // 获取每页的数据
        List<SystemNotifyEntity> pageList = new ArrayList<>(navList.subList(startIndex, endIndex));
        NavigationListAdapter navAdapter = new NavigationListAdapter(getAttachActivity(), pageList);
        navAdapter.setListener(this);
        recyclerView.setAdapter(navAdapter);
        recyclerViews.add(recyclerView);
    }
    TabPagerAdapter navigationPagerAdapter = new TabPagerAdapter(recyclerViews);
    scrollBarPager.setAdapter(navigationPagerAdapter);
    // 动态调整 viewPager 高度，数据不足一行时只取一行高度
      int itemHeight = dpToPx(getAttachActivity(), 60);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              navList.size() > col ? itemHeight * row : itemHeight
      );
    scrollBarPager.setLayoutParams(params);
    // A limit of totalPage - 1 keeps every navigation page alive while swiping.
    scrollBarPager.setOffscreenPageLimit(totalPage - 1);
    net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getAttachActivity());
    commonNavigator.setAdjustMode(true);
    // totalPage is reassigned above, so it is not effectively final; this copy is what the
    // anonymous adapter may capture.
    int pageCount = totalPage;
    commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
            linePagerIndicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 12.0));
            linePagerIndicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
            linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(3.0f));
            linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.common_accent_color));
            return linePagerIndicator;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int i) {
            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
            return simplePagerTitleView;
        }
    });
    magicIndicator.setNavigator(commonNavigator);
    // Makes the indicator follow scrollBarPager's scrolling and page selection.
    ViewPagerHelper.bind(magicIndicator, scrollBarPager);
  }

  private void setupBanner(){
    // The adapter starts out holding the empty bannerList. A tapped item is routed without the
    // category fields that onItemSelected sets.
    bannerAdapter = new NotifyBannerAdapter(bannerList,getContext());
    banner.setAdapter(bannerAdapter).setIndicator(new CircleIndicator(getContext()));
    bannerAdapter.setOnBannerListener((data, position) -> {
      NotifyRouter.getInstance().route(data);
    });
  }

  /**
   * Converts dp to pixels using the display density and truncates toward zero; for example, 60dp
   * at density 2.75 gives 165px.
   */
  public static int dpToPx(Context context, float dpValue) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(RefreshEvent event) {
    // Only events of type "2" act here, and they reload only the banners and navigation.
    // ThreadMode.MAIN delivers them on the main thread, where the views are touched.
    if (event != null && TextUtils.equals(event.getEventType(), "2")) {
        loadBanners();
        loadNavigation();
    }
  }

  /**
   * These static accessors let the anonymous HTTP callbacks reach private fields through the
   * fragment instance. setNavList and setBannerList replace the list reference rather than copying
   * items into it.
   */
  public static TabAdapter getTabAdapter(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.tabAdapter;
  }

  public static FragmentPagerAdapter getFragmentAdapter(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.fragmentAdapter;
  }

  public static ViewPager getHomePager(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.homePager;
  }

  public static List getNavList(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.navList;
  }

  public static List setNavList(ComprehensiveFragment comprehensiveFragment,List nav){
      comprehensiveFragment.navList = nav;
      return comprehensiveFragment.navList;
  }

  public static void setupNavigation(ComprehensiveFragment comprehensiveFragment, int row, int col){
      comprehensiveFragment.setupNavigationPages(row,col);
  }

    public static Banner getBannerView(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.banner;
    }

    public static List getBannerList(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.bannerList;
    }

    public static List setBannerList(ComprehensiveFragment comprehensiveFragment,List banner){
      comprehensiveFragment.bannerList = banner;
      return comprehensiveFragment.bannerList;
    }

    public static NotifyBannerAdapter getBannerAdapter(ComprehensiveFragment comprehensiveFragment) {
      return comprehensiveFragment.bannerAdapter;
    }

}
