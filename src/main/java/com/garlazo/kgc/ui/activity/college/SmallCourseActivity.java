/*
 * Lists small-class courses grouped by location, with one tab and one SmallCourseFragment for each
 * location the server returns. loadLocations starts from initView. Only a successful non-empty
 * reply calls setupTabs, which builds titles and fragments in matching order, gives the fragments
 * to the ViewPager and wires a MagicIndicator tab strip to it. Both the pager adapter and the
 * navigator adapter read titles and fragments, so page i and tab i refer to the same location.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.NestedViewPager;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseLocationEntity;
import app.ui.college.SmallCourseFragment;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.garlazo.kgc.widget.indicator.title.ColorTitleView;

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
 * 小班课列表
 */
public class SmallCourseActivity extends AppActivity{
    private MagicIndicator indicator;
    private NestedViewPager viewPager;
    /**
     * Location names in the same index order as fragments; setupTabs builds them, and both
     * adapters read them.
     */
    private List<String> titles;
    /**
     * fragment集合
     */
    private final List<BaseListFragment<?>> fragments = new ArrayList<>();

    /**
     * Fetches the location list. An empty or missing list leaves the pager without an adapter and
     * the indicator without a navigator.
     */
    private void loadLocations() {
        EasyHttp.get(this)
                .api(ApiServer.getSmallLocation)
                .request(new HttpCallback<HttpData<List<CourseLocationEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CourseLocationEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            setupTabs(data.getData());
                        }
                    }
                });
    }

    /**
     * 设置ViewPager+Fragment
     */
    private void setupTabs(List<CourseLocationEntity> entities) {
        titles = new ArrayList<>();
        for (CourseLocationEntity entity : entities) {
            titles.add(entity.getName());
            // Each fragment receives its location's id and name, so the entries at the same index
            // in titles and fragments describe one location.
            fragments.add(SmallCourseFragment.newInstance(entity.getId(),entity.getName()));
        }

        //ViewPager + Fragment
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

            // Left empty, so a page that moves out of range keeps its fragment instead of having
            // the default implementation detach it, and each location's list survives switching
            // tabs.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });

        indicator.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context, 0.8f);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                colorTransitionPagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.color_333333));
                colorTransitionPagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.common_accent_color));
                // Tapping a title moves the pager to that index, and the bound indicator then
                // follows the pager.
                colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed dp20 width set below, with dp4
                // thickness, instead of matching the title. The accelerate and decelerate
                // interpolators make the line's two ends move at different speeds during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ResourceUtils.getColor(R.color.common_accent_color));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.dp4));
                indicator.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dp20));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so swipes
        // move the highlight along with the page.
        ViewPagerHelper.bind(indicator,viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_course;
    }

    @Override
    public void initView() {
        indicator = findViewById(R.id.tab_small_course);
        viewPager = findViewById(R.id.vp_small_course);
        // Loading starts here rather than in initData, which stays empty. viewPager and indicator
        // are already found above, so they exist when the reply arrives.
        loadLocations();
    }

    @Override
    public void initData() {

    }
}
