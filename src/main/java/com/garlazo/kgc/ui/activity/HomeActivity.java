/*
 * Pairs a bottom navigation list with a ViewPager of five fragments, added in the same order as
 * the navigation items, so a navigation index is also a page index. The starting tab comes from
 * the "position" extra that start writes. Each resume asks the server for unread counts to show or
 * hide a dot. Selecting a navigation item only moves the pager.
 */
package com.garlazo.kgc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.app.AppFragment;
import com.garlazo.kgc.bean.UnReadData;
import com.hjq.base.FragmentPagerAdapter;

import app.competition.ui.MatchFragment;
import app.discover.home.DiscoverIndexFragment;
import app.discover.list.MineFragment;
import app.home.adapter2.HomeNavigationAdapter;
import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;
import app.ui.college.CollegeIndexFragment;
import app.ui.home.fragment.HomeFragment2;

/**
 * desc   : 首页: the esports tabs (home, college, discover, match, mine) under a bottom navigation
 */
public final class HomeActivity extends AppActivity implements HomeNavigationAdapter.OnNavigationListener {

    /** The mine tab: where BannerSkip's code 11101 (跳转我的) leads, the AI shell having no mine tab left */
    public static final int TAB_MINE = 4;

    /**
     * Intent key for the tab to open; initData reads it back to set both the pager page and the
     * highlighted navigation item.
     */
    private static final String INTENT_KEY_POSITION = "position";

    /**
     * Opens the home screen on the given tab index, which should lie in 0..4 to match the five
     * pages.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, HomeActivity.class).putExtra(INTENT_KEY_POSITION, position);
        // Starting an activity from a non-activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager viewPager;
    private RecyclerView navigationView;
    private View unreadView;

    private HomeNavigationAdapter navigationAdapter;
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);
        unreadView = findViewById(R.id.v_home_unread);

        // The order of the items below fixes the tab indices: 0 home, 1 college, 2 discover, 3
        // match, 4 mine, which is why TAB_MINE is 4.
        navigationAdapter = new HomeNavigationAdapter(this);
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_college),
                ContextCompat.getDrawable(this, R.drawable.home_college_selector)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_discover),
                ContextCompat.getDrawable(this, R.drawable.home_discover_selector)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_match),
                ContextCompat.getDrawable(this, R.drawable.home_match_selector)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem(getString(R.string.home_nav_mine),
                ContextCompat.getDrawable(this, R.drawable.home_mine_selector)));
        navigationAdapter.setOnNavigationListener(this);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    protected void initData() {
        pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(HomeFragment2.newInstance());
        pagerAdapter.addFragment(CollegeIndexFragment.newInstance());
        pagerAdapter.addFragment(DiscoverIndexFragment.newInstance());
        pagerAdapter.addFragment(MatchFragment.newInstance());
        pagerAdapter.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        // the tabs keep their views: MineFragment registers on the bus when its view is made and leaves it in onDestroy
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // One index drives both the pager and the navigation highlight, so the two start in step;
        // e.g. start(context, TAB_MINE) lands on MineFragment with the mine item selected.
        int position = getInt(INTENT_KEY_POSITION);
        viewPager.setCurrentItem(position);
        navigationAdapter.setSelectedPosition(position);
    }

    @Override
    protected void onResume() {
        // Checking on every resume lets the dot reflect items read on other screens once the user
        // comes back.
        super.onResume();
        refreshUnreadCount();
    }

    /**
     * 未读消息: the dot shows while any comment, like, follow or system notice is unread
     */
    public void refreshUnreadCount() {
        AnchorApi.INSTANCE.getUnreadCount(new ResultCallback<UnReadData>() {
            @Override
            public void onSuccess(UnReadData data) {
                // A null reply counts as nothing unread and hides the dot.
                boolean unread = data != null && (data.commentCount > 0 || data.likeCount > 0
                        || data.followCount > 0 || data.systemCount > 0);
                unreadView.setVisibility(unread ? View.VISIBLE : View.GONE);
            }

            // A failed request leaves the dot as it was.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * {@link HomeNavigationAdapter.OnNavigationListener}
     */
    @Override
    public void onNavigationSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onInterceptSelect(int position) {
        // Both navigation callbacks move the pager to the tapped index; true is the answer handed
        // back to HomeNavigationAdapter.
        viewPager.setCurrentItem(position);
        return true;
    }
}
