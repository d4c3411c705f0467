package com.garlazo.kgc.ui.activity.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import app.home.adapter2.TabAdapter;
import app.discover.home.CollectGroupListFragment;
import app.discover.home.DiscussGroupFragment;
import app.discover.home.LatestGroupListFragment;
import com.hjq.base.FragmentPagerAdapter;

/**
 * Hosts three group-list pages under a tab strip; tab taps and page swipes keep each other's
 * selection in step.
 */
public class NotifyGroupActivity extends AppActivity implements
        TabAdapter.SparringCardListener,
        ViewPager.OnPageChangeListener {

    private RecyclerView tabRecyclerView;
    private ViewPager pager;
    private TabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseListFragment<?>> pagerAdapter;

    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, NotifyGroupActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public int S1() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void U1() {
        // Pages are added in the same order as the tab labels in X1, so tab position equals page
        // position; reordering one list means reordering the other.
        pagerAdapter.d(LatestGroupListFragment.newInstance(getString("id"), getString("type")));
        pagerAdapter.d(CollectGroupListFragment.newInstance(getString("id"), getString("type")));
        pagerAdapter.d(DiscussGroupFragment.newInstance(getString("id"), getString("type")));
        pager.a0(pagerAdapter);
    }

    @Override
    public void X1() {
        tabRecyclerView = findViewById(R.id.rv_home_tab);

        pager = findViewById(R.id.vp_home_pager);

        pagerAdapter = new FragmentPagerAdapter<>(this);

        pager.c(this);

        tabAdapter = new TabAdapter(getContext(), 1, false);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.addItem("最近访问");
        tabAdapter.addItem("我收藏的");
        tabAdapter.addItem("全部社区群聊");
        tabAdapter.setSparringCardListener(this);
    }

    @Override
    public boolean onItemSelected(RecyclerView recyclerView, int position) {
        pager.b0(position);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and listeners on destroy keeps the pager and tab adapter from
        // holding references back to this activity.
        pager.a0(null);
        pager.W(this);
        tabAdapter.setSparringCardListener(null);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page callbacks can arrive before the tab adapter is built.
        if (tabAdapter == null)
            return;
        tabRecyclerView.scrollToPosition(position);
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
