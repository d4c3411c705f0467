/*
 * Shows a banner of notices above a tab strip and a ViewPager of video course lists, with one page
 * per game category plus a leading "all" page. Tabs and pages are added in the same order, so a
 * tab position is also a page index. A tab click moves the pager, and onPageSelected moves the tab
 * highlight back, which keeps the two in step. initData fetches the banner and the tabs as
 * separate requests.
 */
package com.garlazo.kgc.ui.activity.college;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.GameListEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import app.home.adapter2.NotifyBannerAdapter;
import app.home.adapter2.TabAdapter;
import app.ui.college.VideoCourseListFragment;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;

import java.util.List;

public class MoreVideoCourseActivity extends AppActivity implements TabAdapter.SparringCardListener, ViewPager.OnPageChangeListener {

    private DrawableTextView myCourseButton;
    private Banner banner;
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private FragmentPagerAdapter<BaseListFragment<?>> pagerAdapter;
    private TabAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_video_course;
    }

    @Override
    public void initView() {
        myCourseButton = findViewById(R.id.btn_my_video_course);
        banner = findViewById(R.id.banner_video_course);
        tabRecyclerView = findViewById(R.id.rv_video_course_tab);
        viewPager = findViewById(R.id.vp_video_course_pager);

        // Taps on this button are routed to onClick below.
        setOnClickListener(myCourseButton);

        pagerAdapter = new FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);
        tabAdapter = new TabAdapter(this, 1, false);
        tabRecyclerView.setAdapter(tabAdapter);
        // The activity is registered with the banner so that the banner follows the activity's
        // lifecycle.
        banner.addBannerLifecycleObserver(this);
    }

    @Override
    public void initData() {
        loadBanner();
        loadCourseTabs();
        tabAdapter.setListener(this);
    }

    private void loadBanner() {
        EasyHttp.get(this)
                .api(ApiServer.getCollegeVideoBannerList)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {

                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> data) {
                        // An empty banner list hides the banner. On a failure nothing is done, so
                        // the banner stays as the layout shows it.
                        if (ListUtils.isEmpty(data.getData())) {
                            banner.setVisibility(View.GONE);
                        } else {
                            showBanner(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void loadCourseTabs() {
        EasyHttp.get(this)
                .api(ApiServer.getGameList)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<GameListEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<GameListEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            // The "all" tab and its page, with an empty game id, are added first
                            // so that both lists start at index 0 together.
                            tabAdapter.addTab("全部");
                            pagerAdapter.addFragment(VideoCourseListFragment.newInstance("", "", true));
                            for (GameListEntity game : data.getData()) {
                                tabAdapter.addTab(game.getLabelName());
                                // Each tab is paired with a fragment for that game's id, which
                                // keeps tab and page indexes equal.
                                pagerAdapter.addFragment(VideoCourseListFragment.newInstance(game.getId(), "", true));
                            }
                            // The adapter is attached only after every fragment has been added. If
                            // the list is empty, the pager never gets an adapter.
                            viewPager.setAdapter(pagerAdapter);
                        }
                    }
                });
    }

    private void showBanner(List<SystemNotifyEntity> bannerList) {
        BannerAdapter adapter = new NotifyBannerAdapter(bannerList, getContext());
        banner.setAdapter(adapter).setIndicator(new CircleIndicator(getContext()));
        // A tapped banner item is handed to NotifyRouter, which decides where to go.
        adapter.setOnBannerListener((OnBannerListener<SystemNotifyEntity>) (data, position) -> NotifyRouter.getInstance().route(data));
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // The tab position is used as the page index, which works because of the pairing in
        // loadCourseTabs.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == myCourseButton) {
            // Opens the bought-courses screen on tab 0.
            MyHasBuyCourseActivity.launchWithIndex(this, 0);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter and listeners are detached before super.onDestroy so that neither side still
        // calls into this activity.
        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);
        tabAdapter.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        // Scrolling the tab strip keeps the newly selected tab in view.
        tabRecyclerView.scrollToPosition(position);
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
