/*
 * Shows one tutor's profile, loaded by the "id" extra, and pages between the tutor's presentation
 * and the tutor's comments in a ViewPager kept in step with a tab strip. Two independent requests
 * fill shared fields: the detail request sets tutor and the user name, and the service-type
 * request sets dispatcherId. These requests may finish in either order. The service button needs
 * both fields. The share action on the title bar needs tutor, while the pay button needs only the
 * extra. initData uses the tabAdapter built in initView, so initView must run first.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.api.course.GetTutorDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorEntity;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.http.glide.GlideApp;
import app.home.adapter2.TabAdapter;
import app.course.adapter2.UserLabelAdapter;
import app.ui.dialog.ShareDialogs;
import app.client.core.ui.fragment.RichTextFragment;
import app.ui.college.TutorCommentFragment;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;

public class TutorDetailActivity extends AppActivity
        implements TabAdapter.SparringCardListener,
        ViewPager.OnPageChangeListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context. The "id" extra is
     * read back through getString("id") by the detail request, the pay button and the comments
     * page.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TutorDetailActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView briefView;
    private TextView priceView;
    private ShapeTextView gameLabelView;
    private ShapeTextView serviceButton;
    private ShapeTextView payButton;

    private UserLabelAdapter labelAdapter;

    /**
     * Stays null until the detail response arrives with non-null data, and the click and share
     * handlers check it before use.
     */
    private TutorEntity tutor;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Empty and not attached to the pager until the detail response adds the two pages, so the
     * pager shows nothing before then.
     */
    private FragmentPagerAdapter<BaseListFragment<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutor_detail_layout;
    }

    @Override
    public void initData() {
        loadTutorDetail();
        loadDispatcher();
        // The tab order must match the order of the fragments added in loadTutorDetail: index 0 is
        // the presentation and index 1 is the comments. This lets a tab position be passed
        // straight to the pager.
        tabAdapter.addItem("介绍");
        tabAdapter.addItem("评价");
        tabAdapter.setListener(this);
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.iv_tutor_avatar);
        nameView = findViewById(R.id.tv_tutor_name);
        RecyclerView rv_1 = findViewById(R.id.rv_tutor_label);
        rv_1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_1.setAdapter(labelAdapter = new UserLabelAdapter(getContext()));
        priceView = findViewById(R.id.tv_tutor_price);
        gameLabelView = findViewById(R.id.tv_tutor_game_label);
        briefView = findViewById(R.id.tv_tutor_brief);
        serviceButton = findViewById(R.id.btn_tutor_service);
        payButton = findViewById(R.id.btn_tutor_pay);
        setOnClickListener(serviceButton, payButton);
        RecyclerView tab = findViewById(R.id.rv_tutor_detail_tab);
        viewPager = findViewById(R.id.vp_tutor_detail_pager);
        pagerAdapter = new FragmentPagerAdapter<>(this);
        // The page listener is registered before tabAdapter exists, which is why onPageSelected
        // checks it for null.
        viewPager.addOnPageChangeListener(this);
        tab.setAdapter(tabAdapter = new TabAdapter(getContext(), 1, false));
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        viewPager.setCurrentItem(position);
        return true;
    }

    /**
     * Stays null unless the service-type request returns a non-empty string. A failed or empty
     * reply leaves it null, so the service button only shows the "no dispatcher" toast.
     */
    private String dispatcherId;
    private String tutorUserName;
    @Override
    public void onClick(View view) {
        if (view == serviceButton) {
            if (TextUtils.isEmpty(dispatcherId)) {
                toast("暂无派单员");
            }else if (tutor != null) {
                // tutor is set only after the detail response arrives; a tap before then does
                // nothing.
                TutorChatActivity.launch(this, tutor.getId(), dispatcherId, tutorUserName);
            }

        } else if (view == payButton) {
            // Uses the intent id rather than tutor, so paying works even before the detail has
            // loaded.
            TutorPayActivity.start3(getContext(), getString("id"));
        }
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            // 标签适配器还没创建就 return
            return;
        }
        // Keeps the highlighted tab in step when the user swipes pages instead of tapping tabs.
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRightClick(View view) {
        // The share link needs the loaded tutor; a tap on the title bar's right button before the
        // response arrives does nothing.
        if (tutor == null) {
            return;
        }
        // The share link is a fixed base joined to a path whose query carries the tutor id.
        String url = TextSpanUtils.concat("https://share.example/",
                "study/dataTutor/shareTutor?dataTutorId=" + tutor.getId());
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(TextUtils.isEmpty(tutor.getDataUserNickname()) ? "" : tutor.getDataUserNickname());
        // Without a cover the thumbnail falls back to the launcher icon, and an empty nickname or
        // brief is sent as "".
        if (TextUtils.isEmpty(tutor.getCover())) {
            umWeb.setThumb(new UMImage(this, R.mipmap.launcher_ic));// 缩略图
        } else {
            umWeb.setThumb(new UMImage(this, tutor.getCover()));
        }
        umWeb.setDescription(!TextUtils.isEmpty(tutor.getBrief()) ? tutor.getBrief() : "");

        new ShareDialogs.ShareDialog(this, tutor.getId(), TutorDetailActivity.class.getSimpleName(), false)
                .withWeb(umWeb)
                .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                    @Override
                    public void onError(com.hjq.umeng.Platform media, Throwable throwable) {
                        TutorDetailActivity.this.toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(com.hjq.umeng.Platform media) {
                        TutorDetailActivity.this.toast("分享取消");
                    }

                    @Override
                    public void onSucceed(com.hjq.umeng.Platform media) {
                        TutorDetailActivity.this.toast("分享成功");
                    }
                })
                .show();
    }

    private void loadTutorDetail() {
        EasyHttp.get(this)
                .api(new GetTutorDetailApi().setId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TutorEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TutorEntity> data) {
                        // tutor is assigned before the null check, so a response without data
                        // leaves it null and the buttons keep their guarded behaviour.
                        tutor = data.getData();
                        if (tutor == null) {
                            return;
                        }
                        nameView.setText(tutor.getDataUserNickname());
                        TutorDetailActivity.this.setTitle(tutor.getDataUserNickname());
                        GlideApp.with(TutorDetailActivity.this.getContext())
                                .load(tutor.getCover()).circleCrop().into(avatarView);
                        // An empty label list leaves the adapter as it was, which is empty on a
                        // first load.
                        if (!ListUtils.isEmpty(tutor.getDataLabelList())) {
                            labelAdapter.setData(tutor.getDataLabelList());
                        }
                        gameLabelView.setText(tutor.getGameName());
                        briefView.setText(tutor.getBrief());
                        // For a price that renders as 50, this gives "￥50/小时", six characters
                        // long. The range runs from 1 to 6 - 3 = 3, which covers just "50", so the
                        // number is enlarged 1.4 times while the currency sign at 0 and the
                        // three-character suffix are not. The -3 depends on that suffix length.
                        String price = TextSpanUtils.concat("￥" + String.valueOf(tutor.getPrice()), "/小时");
                        TextSpanUtils.setTextSizeRange(priceView, price, 1.4f, 1, price.length() - 3);
                        tutorUserName = tutor.getSysUserName();
                        // The pages are added in tab order and the adapter is set only after both
                        // exist, so the pager opens with both pages.
                        pagerAdapter.addFragment(RichTextFragment.newInstance(tutor.getPresentation(),TutorDetailActivity.class.getSimpleName()));
                        pagerAdapter.addFragment(TutorCommentFragment.newInstance(TutorDetailActivity.this.getString("id")));
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
    }

    private void loadDispatcher(){
        EasyHttp.get(this)
                .api(new GetServiceTypeApi().setType("1"))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            dispatcherId = data.getData();
                        }
                    }

                    // Failure is ignored, so dispatcherId stays null and the service button falls
                    // back to its toast.
                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }


}
