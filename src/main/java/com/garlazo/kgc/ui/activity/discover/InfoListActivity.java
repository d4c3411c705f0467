/*
 * Builds a tab strip and a ViewPager of DynamicListFragment pages from the label list fetched when
 * data loads. A first "综合" tab gets a fragment with an empty id, then one tab and one fragment
 * follow per label in the server's order. Tabs and fragments are appended in the same loop, so tab
 * index i and page index i name the same label. The two-way sync relies on this: a tab click moves
 * the pager, and a page change selects and scrolls to its tab.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.LabelListEntity;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import app.home.adapter2.TabAdapter;
import app.discover.home.DynamicListFragment;
import app.util2.ListUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

public class InfoListActivity extends AppActivity implements TabAdapter.SparringCardListener
        , ViewPager.OnPageChangeListener {

    private RecyclerView tabRecycler;
    private ViewPager pager;
    private FragmentPagerAdapter<BaseListFragment<?>> pageAdapter;
    private TabAdapter tabAdapter;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, InfoListActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 加载文章标签
     */
    private void loadLabels() {
        // An empty label list adds no tabs and sets no adapter, leaving the pager blank. The pager
        // adapter is set only after every fragment has been added.
        EasyHttp.get(this).api(ApiServer.getLabel).request(new OnHttpListener<HttpData<List<LabelListEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<LabelListEntity>> data) {
                if (!ListUtils.isEmpty(data.getData())) {
                    tabAdapter.addTab("综合");
                    pageAdapter.addFragment(DynamicListFragment.newInstance(""));
                    for (LabelListEntity label : data.getData()) {
                        tabAdapter.addTab(label.getName());
                        pageAdapter.addFragment(DynamicListFragment.newInstance(label.getId()));
                    }
                    pager.setAdapter(pageAdapter);
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    @Override
    public void initData() {
        loadLabels();
        tabAdapter.setListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_layout;
    }

    @Override
    public void initView() {
        tabRecycler = findViewById(R.id.rv_home_tab);
        pager = findViewById(R.id.vp_home_pager);
        pageAdapter = new FragmentPagerAdapter<>(this);
        pager.addOnPageChangeListener(this);
        tabAdapter = new TabAdapter(this, 1, false);
        tabRecycler.setAdapter(tabAdapter);
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        pager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onDestroy() {
        // 解绑 ViewPager
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);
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
        // Scrolls the strip so the tab for the new page is in view, then marks it as selected.
        tabRecycler.scrollToPosition(position);
        tabAdapter.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
