/*
 * Shows the user's bought courses as five fixed tabs over a ViewPager, with each tab paired to the
 * fragment added at the same position. launchWithIndex starts it with an "index" extra that picks
 * the first tab shown. Tab clicks and page swipes keep the strip and the pager in step. When the
 * stored "guide_show" value equals "1", two guide dialogs appear one after the other, and the
 * second one leads to the tutor live screen.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;
import app.home.adapter2.TabAdapter;
import app.ui.college.MyCourseFragment;
import app.ui.college.MyTutorCourseFragment;
import app.ui.college.ThemeCourseFragment;
import app.ui.college.TutorLiveFragment;
import app.ui.college.VideoCourseFragment;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;

public class MyHasBuyCourseActivity extends AppActivity implements TabAdapter.SparringCardListener, ViewPager.OnPageChangeListener {

    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_has_buy_course;
    }

    /**
     * Stores tabIndex under "index" for initView to read. FLAG_ACTIVITY_NEW_TASK allows the call
     * from a Context that is not an Activity. The callers shown here pass 0 for video and 1 for
     * tutor.
     */
    public static void launchWithIndex(Context context, Integer tabIndex) {
        Intent intent = new Intent(context, MyHasBuyCourseActivity.class);
        intent.putExtra("index", tabIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        tabRecyclerView = findViewById(R.id.rv_my_course_tab);
        viewPager = findViewById(R.id.vp_my_course_pager);

        // The raw adapter type accepts the different fragment classes added below.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);
        tabAdapter = new TabAdapter(this, 1, false);
        tabRecyclerView.setAdapter(tabAdapter);

        // The tab order must match the fragment order below, because tab positions are used as
        // page indexes.
        tabAdapter.addTab("视频");
        tabAdapter.addTab("导师");
        tabAdapter.addTab("主题课");
        tabAdapter.addTab("会员直播课");
        tabAdapter.addTab("课程回放");
        tabAdapter.setListener(this);

        pagerAdapter.addFragment(VideoCourseFragment.newInstance());
        pagerAdapter.addFragment(TutorLiveFragment.newInstance());
        pagerAdapter.addFragment(ThemeCourseFragment.newInstance());
        pagerAdapter.addFragment(MyCourseFragment.newInstance());
        pagerAdapter.addFragment(MyTutorCourseFragment.newInstance());
        // The adapter is attached only after all five fragments are added.
        viewPager.setAdapter(pagerAdapter);


        // The tab scroll, the tab highlight and the pager page are all set to the same index, so
        // they agree from the start. The step is skipped when getInt gives -1.
        if (getInt("index")!= -1) {
            tabRecyclerView.scrollToPosition(getInt("index"));
            tabAdapter.setSelectedPosition(getInt("index"));
            viewPager.setCurrentItem(getInt("index"));
        }

        // Onboarding guide: two dialogs in a row, the second one opens the tutor live page
        if (TextUtils.equals(MMKV.defaultMMKV().decodeString("guide_show"),"1")){
            // Neither guide dialog can be closed by tapping outside it, so its next button is the
            // only way to go on.
            new BaseDialog.Builder<>(MyHasBuyCourseActivity.this.getContext())
                    .setContentView(R.layout.dialog_guide_three)
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundDimEnabled(false)
                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                    .setOnClickListener(R.id.btn_guide_three_next, new BaseDialog.OnClickListener<ShapeTextView>() {

                        @Override
                        public void onClick(BaseDialog baseDialog, ShapeTextView clickView) {
                            // The first dialog is dismissed before the second is built, so only
                            // one guide shows at a time.
                            baseDialog.dismiss();
                            new BaseDialog.Builder<>(MyHasBuyCourseActivity.this.getContext())
                                    .setContentView(R.layout.dialog_guide_four)
                                    .setCanceledOnTouchOutside(false)
                                    .setBackgroundDimEnabled(false)
                                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                                    .setOnClickListener(R.id.btn_guide_four_next, new BaseDialog.OnClickListener<ShapeTextView>() {

                                        @Override
                                        public void onClick(BaseDialog baseDialog, ShapeTextView clickView) {
                                            baseDialog.dismiss();
                                            // Passes TutorLiveFragment's static lastTutorName to
                                            // the tutor live screen.
                                            TutorLiveActivity.start(MyHasBuyCourseActivity.this,TutorLiveFragment.lastTutorName);
                                        }
                                    })
                                    .show();
                        }
                    })
                    .show();
        }

    }


    @Override
    public void initData() {
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        viewPager.setCurrentItem(position);
        return true;
    }


    @Override
    public void onDestroy() {
        // Detaches the adapter and listeners before super.onDestroy.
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
        // Scrolling the strip keeps the selected tab visible after a swipe.
        tabRecyclerView.scrollToPosition(position);
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
