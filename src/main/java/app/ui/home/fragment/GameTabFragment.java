/*
 * Builds a tab strip and a pager of competition lists from the game list fetched from the server.
 * initView creates the views and adapters, and initData then starts the request and registers this
 * fragment for tab clicks. A non-empty response adds a leading tab with an empty id and then one
 * tab per game. Each tab is paired with a CompetitionListFragment, so tab position and page index
 * match. Tab clicks move the pager, and page changes move the tab selection back.
 */
package app.ui.home.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.BaseListFragment;
import app.home.adapter2.TabAdapter;
import app.util2.ListUtils;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.NestedViewPager;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.GameListEntity;
import com.garlazo.kgc.ui.activity.MainActivity;

import java.util.List;

public final class GameTabFragment extends BaseListFragment<MainActivity> implements TabAdapter.TabSelectListener, ViewPager.OnPageChangeListener {
    private FragmentPagerAdapter<BaseListFragment<?>> fragmentAdapter;
    private NestedViewPager pager;
    private RecyclerView tabList;
    private TabAdapter tabAdapter;

    /**
     * Static accessors through which the request callback in loadGameTabs reaches the adapters and
     * pager.
     */
    public static TabAdapter getTabAdapter(GameTabFragment fragment) {
        return fragment.tabAdapter;
    }

    public static FragmentPagerAdapter getFragmentAdapter(GameTabFragment fragment) {
        return fragment.fragmentAdapter;
    }

    public static NestedViewPager getPager(GameTabFragment fragment) {
        return fragment.pager;
    }


    private void loadGameTabs() {
        EasyHttp.get(this).api(ApiServer.getGameList).request(new OnHttpListener<HttpData<List<GameListEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<GameListEntity>> data) {
                // An empty list leaves the tab strip and pager empty, with no message.
                if (!ListUtils.isEmpty(data.getData())) {
                    GameTabFragment.getTabAdapter(GameTabFragment.this).addItem("全部");
                    // The leading tab's page gets an empty id and is added right after its tab to
                    // keep positions aligned.
                    GameTabFragment.getFragmentAdapter(GameTabFragment.this).addFragment(CompetitionListFragment.newInstance(""));
                    for (GameListEntity item : data.getData()) {
                        GameTabFragment.getTabAdapter(GameTabFragment.this).addItem(item.getLabelName());
                        GameTabFragment.getFragmentAdapter(GameTabFragment.this).addFragment(CompetitionListFragment.newInstance(item.getId()));
                    }
                    // The adapter is attached only once every fragment has been added.
                    GameTabFragment.getPager(GameTabFragment.this).setAdapter(GameTabFragment.getFragmentAdapter(GameTabFragment.this));
                }
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    public static GameTabFragment newInstance() {
        return new GameTabFragment();
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // Changing the pager's item triggers onPageSelected, which scrolls to and selects the
        // matching tab.
        this.pager.setCurrentItem(position);
        return true;
    }


    @Override
    public void initData() {
        loadGameTabs();
        // Registered after the request starts; clicks that arrive before the tabs exist move
        // nothing.
        this.tabAdapter.setOnTabClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.include_info_layout;
    }

    @Override
    public void initView() {
        this.tabList = findViewById(R.id.rv_home_tab);
        NestedViewPager nestedViewPager = findViewById(R.id.vp_home_pager);
        this.pager = nestedViewPager;
        nestedViewPager.setNestedScrollingEnabled(false);
        this.fragmentAdapter = new FragmentPagerAdapter<>(this);
        this.pager.addOnPageChangeListener(this);
        TabAdapter tabAdapter = new TabAdapter(getAttachActivity(), 1, false);
        this.tabAdapter = tabAdapter;
        this.tabList.setAdapter(tabAdapter);
    }


    // Detaches the pager adapter and the page and tab listeners.
    @Override
    public void onDestroyView() {
        this.pager.setAdapter(null);
        this.pager.removeOnPageChangeListener(this);
        this.tabAdapter.setOnTabClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a page event arriving before initView has created the tab adapter.
        if (this.tabAdapter != null) {
            this.tabList.scrollToPosition(position);
            this.tabAdapter.setSelectedPosition(position);
        }
    }
}
