/*
 * Shows a competition schedule as a three-tab pager: an overview page and two team-list pages, all
 * built for the "id" extra from the launching Intent. initView reads the extras and views, then
 * initTabs fills titles and fragments in matching order. It then sets a pager adapter over the
 * fragments and builds a MagicIndicator tab bar from titles. ViewPagerHelper links the bar and the
 * pager so swiping and tapping stay in step. Page i takes its label from titles and its fragment
 * from fragments, so both lists must keep the same length and order.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import app.competition.ui.ScheduleOverviewFragment;
import app.competition.ui.ScheduleTeamFragment;
import app.util2.ResourceUtils;
import com.garlazo.kgc.widget.indicator.title.ColorTitleView;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 赛程概览
 */
public class ScheduleDetailActivity extends AppActivity {
    /**
     * 导航
     */
    private MagicIndicator magicIndicator;

    /**
     * Pager for the three pages; initView assigns it before initTabs reads it.
     */
    private ViewPager viewPager;
    /**
     * Tab labels, index-aligned with fragments; both the pager adapter and the navigator adapter
     * read from it.
     */
    private List<String> titles;
    /**
     * Pages in tab order, filled once in initTabs; a second initTabs call would append three more.
     */
    private final List<BaseListFragment<?>> fragments = new ArrayList<>();
    /**
     * Value of the "id" extra, null when absent, passed unchanged to all three fragments.
     */
    private String competitionId;

    @Override
    public int getLayoutId() {
        // Same layout resource that GameRoomDetailActivity uses; it must contain the schedule_tab
        // and vp_schedule views found in initView.
        return R.layout.activity_schedule_overview;
    }

    @Override
    public void initView() {
        // Must run before initTabs, because the fragment factories take competitionId when the
        // pages are created.
        competitionId = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        magicIndicator = findViewById(R.id.schedule_tab);
        viewPager = findViewById(R.id.vp_schedule);
        initTabs();
    }

    @Override
    public void initData() {

    }

    private void initTabs() {
        titles = new ArrayList<>();
        titles.add("总览");
        titles.add("已晋级战队");
        titles.add("淘汰战队");

        fragments.add(ScheduleOverviewFragment.newInstance(competitionId));
        // The second and third tabs use the same fragment type and differ only in the string
        // passed as the second argument, "1" for the second tab and "23" for the third.
        fragments.add(ScheduleTeamFragment.newInstance(competitionId, "1"));
        fragments.add(ScheduleTeamFragment.newInstance(competitionId, "23"));

        // getItem returns the fragment instances built above instead of creating new ones, so each
        // page keeps the same object for the activity's life.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        magicIndicator.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        CommonNavigator navigator = new CommonNavigator(getActivity());
        // With adjust mode on, the three titles split the bar width equally, a third each; the
        // scroll pivot affects only where a scrolling bar centres the selected tab.
        navigator.setScrollPivotX(0.65f);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The underline uses the same color as the selected title, so the active tab's
                // text and line match.
                indicator.setColors(ResourceUtils.getColor(R.color.color_69A3FF));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.dp4));
                indicator.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dp20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // 0.8f is passed to ColorTitleView, so unselected titles are drawn smaller
                // than the selected one.
                ColorTitleView titleView = new ColorTitleView(context, 0.8f);
                titleView.setText(titles.get(index));
                titleView.setTextSize(16);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setNormalColor(ResourceUtils.getColor(R.color.color_ACB7CB));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.color_69A3FF));
                // index is captured per title view, so tapping the third title sets the pager to
                // page 2, and the binding below then moves the indicator.
                titleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return titleView;
            }

            private void selectPage(int page, View titleView) {
                viewPager.setCurrentItem(page);
            }
        });
        magicIndicator.setNavigator(navigator);
        // Called after setNavigator so that page scroll and selection events reach this
        // navigator's indicator and titles.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
