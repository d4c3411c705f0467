/*
 * Shows a horizontal tab strip over a two-page ViewPager, CollegeFragment then
 * SparringHomeFragment, and keeps the two in step both ways. Tab taps move the pager, and page
 * changes scroll to and highlight the matching tab. While its view exists, the fragment listens on
 * EventBus for RefreshEvent and jumps to a page chosen by the event type.
 */
package app.ui.college;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.eventbus.RefreshEvent;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;

import app.ui.base.TitleBarFragment;
import app.home.adapter2.CollegeTabAdapter;
import com.hjq.base.FragmentPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学院Fragment
 */
public class CollegeIndexFragment extends TitleBarFragment<HomeActivity>
        implements CollegeTabAdapter.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public static CollegeIndexFragment newInstance() {
        return new CollegeIndexFragment();
    }

    private ImageView myCourseButton;
    private RecyclerView tabList;
    // 内容切换
    private ViewPager viewPager;
    private CollegeTabAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_college_index_layout;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroyView, so RefreshEvent reaches this handler while
        // the views it touches exist.
        EventBus.getDefault().register(this);
        myCourseButton = findViewById(R.id.btn_college_my_course);
        tabList = findViewById(R.id.rv_college_tab);
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewPager = findViewById(R.id.vp_college_pager);

        setOnClickListener(myCourseButton);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);
        tabAdapter = new CollegeTabAdapter(getAttachActivity());
        tabList.setAdapter(tabAdapter);
        // Tab labels are added in the same order as the pages below; positions 0 and 1 must name
        // the same page in both adapters.
        tabAdapter.addItem("技能提升");
        tabAdapter.addItem("电竞陪练");
        tabAdapter.setOnTabSelectedListener(this);
        adapter.addFragment(CollegeFragment.newInstance());
        adapter.addFragment(SparringHomeFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaching the pager adapter and both listeners drops the links from the pager and the
        // tab adapter back to this fragment once its views are gone.
        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);
        tabAdapter.setOnTabSelectedListener(null);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting, so the status bar choice is flipped for
        // this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onClick(View view) {
        if (view == myCourseButton){
            MyHasBuyCourseActivity.launchWithIndex(getAttachActivity(), 0);
        }
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Moving the pager fires onPageSelected when the page actually changes, and that callback
        // then scrolls to and highlights the tab.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page listener is added before initView builds the tab adapter, so an early callback
        // returns here instead of dereferencing null.
        if (tabAdapter == null) {
            return;
        }
        tabList.scrollToPosition(position);
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (event != null) {
            // Type "3" selects page 0 and "4" selects page 1; any other type, or a null event,
            // changes nothing. The tab is also set directly, because setCurrentItem on the page
            // already shown fires no onPageSelected.
            if (TextUtils.equals(event.getEventType(), "3")) {
                tabList.scrollToPosition(0);
                tabAdapter.setSelectedPosition(0);
                viewPager.setCurrentItem(0);
            } else if (TextUtils.equals(event.getEventType(), "4")) {
                tabList.scrollToPosition(1);
                tabAdapter.setSelectedPosition(1);
                viewPager.setCurrentItem(1);
            }
        }
    }

}
