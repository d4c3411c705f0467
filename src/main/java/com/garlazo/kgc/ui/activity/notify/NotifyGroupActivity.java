/*
 * Hosts three group-list pages in a ViewPager under a RecyclerView tab strip, and each page
 * receives the "id" and "type" extras that start puts on the intent. initView creates the pager
 * adapter and the tabs, so it must run before initData, which adds the pages and attaches the
 * adapter. Tab clicks move the pager and page changes move the tab selection, which keeps the two
 * in step in both directions.
 */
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
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void initData() {
        // Pages are added in the same order as the tab labels in initView, so tab position equals page
        // position; reordering one list means reordering the other.
        pagerAdapter.addFragment(LatestGroupListFragment.newInstance(getString("id"), getString("type")));
        pagerAdapter.addFragment(CollectGroupListFragment.newInstance(getString("id"), getString("type")));
        pagerAdapter.addFragment(DiscussGroupFragment.newInstance(getString("id"), getString("type")));
        // The adapter is attached only after all three fragments are in it, so the pager sees the
        // full page count on its first layout.
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void initView() {
        tabRecyclerView = findViewById(R.id.rv_home_tab);

        pager = findViewById(R.id.vp_home_pager);

        // initData reads this field, so calling initData before initView would hit a null adapter.
        pagerAdapter = new FragmentPagerAdapter<>(this);

        // The listener is registered before tabAdapter is assigned below, which is why
        // onPageSelected checks tabAdapter for null.
        pager.addOnPageChangeListener(this);

        tabAdapter = new TabAdapter(getContext(), 1, false);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.addItem("最近访问");
        tabAdapter.addItem("我收藏的");
        tabAdapter.addItem("全部社区群聊");
        tabAdapter.setSparringCardListener(this);
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // The tab position is used directly as the page index, which relies on the tab and page
        // lists being in the same order.
        pager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter and both listeners stops the pager and the tab adapter from
        // calling back into this destroyed activity.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);
        tabAdapter.setSparringCardListener(null);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null)
            return;
        // Scrolls the tab strip so the selected tab is visible before it is highlighted.
        tabRecyclerView.scrollToPosition(position);
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
