/*
 * Shows the user's visit records in two MyVisitFragment pages in a ViewPager linked to a
 * TabLayout: type 1 lists who viewed the user, type 2 lists whom the user viewed.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.FragmentPagerAdapter;
import com.garlazo.kgc.app.AppActivity;
import app.discover.list.MyVisitFragment;
import com.garlazo.kgc.R;

/**
 * 我的访问记录
 */
public class MyVisitActivity extends AppActivity {

    /**
     * NEW_TASK lets this start from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyVisitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        TabLayout tabLayout = findViewById(R.id.tl_my_visit_tab);
        ViewPager viewPager = findViewById(R.id.vp_my_visit_pager);

        FragmentPagerAdapter<MyVisitFragment> adapter = new FragmentPagerAdapter<>(this);
        // Tab order follows addFragment order, so the "viewed me" page comes first.
        adapter.addFragment(MyVisitFragment.newInstance(1), "谁看过我");
        adapter.addFragment(MyVisitFragment.newInstance(2), "我看过谁");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_visit;
    }
}
