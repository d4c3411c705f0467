/*
 * Shows a home screen whose tabs and pages are built from a label list fetched through AnchorApi,
 * plus a search button and a popup dialog that is requested when the fragment is shown again.
 * initView binds the views and the tab-selection listener, and initData then starts an enforced
 * label load. Later re-shows start a non-enforced reload and the dialog request. The labels list
 * and the pager adapter are shared state: refreshLabels fills them in the same order, so a tab
 * index also indexes labels for event tracking. A load failure swaps in an error view whose retry
 * repeats an enforced load.
 */
package app.ui.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.bean.DialogBean;
import com.garlazo.kgc.bean.HomeDialogData;
import com.garlazo.kgc.bean.LabelData;
import com.garlazo.kgc.common.view.MyTabLayoutImg;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.home.HomeSearchActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.Nullable;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListFragment;
import app.ui.base.TitleBarFragment;
import app.util.EventTracker;
import app.util.JudgeUtil;
import app.skip.BannerSkip;
import app.util.dialog.DialogUtils;
import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;
import app.ui.fragment.StudentLabelFragment;
import app.ui.fragment.LabelFragment;
import app.ui.fragment.ShortVideoFragment;
import app.util2.ListUtils;
import app.util2.NotifyRouter;

import com.hjq.base.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements StatusAction by exposing statusLayout, which showError in refreshLabels uses for its
 * error view and retry.
 */
public class HomeFragment extends TitleBarFragment<MainActivity> implements StatusAction {

    private StatusLayout statusLayout;
    private ImageView searchView;
    private MyTabLayoutImg tabLayout;
    private ViewPager viewPager;


    private FragmentPagerAdapter<BaseListFragment<?>> pagerAdapter;
    /**
     * Holds only labels of type video, student or train, in the same order as the pager pages, so
     * tab index N maps to labels.get(N).
     */
    private List<LabelData> labels = new ArrayList<>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_center;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.s_l);
        searchView = findViewById(R.id.imgSearch);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        pagerAdapter = new FragmentPagerAdapter<>(this);
        setOnClickListener(searchView);
        // Logs the targetId of the selected tab's label, which relies on labels lining up with the
        // tabs set in refreshLabels. The callback returns null because no result is used.
        tabLayout.setSelectedPosition(index -> {
            EventTracker.INSTANCE.onEvent(labels.get(index).getTargetId());
            return null;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifyRouter.getInstance().cancelRequests();
        NotifyRouter.getInstance().cancelRequests();
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            refreshLabels(false);
        }
        // Runs only when the fragment becomes shown, so the home dialog request is sent each
        // time it is shown.
        if (isVisibleToUser) {
            return;
        }
        // The returned banner's contentType picks the dialog. A value of 1 shows an image dialog
        // only when a picture is set. Every other value shows a text dialog, with 3, 4 and 5
        // mapped to styles 1, 2 and 3 and any other value leaving the style at its DialogBean
        // default.
        AnchorApi.INSTANCE.requestHomeDialog(5, 1, new ResultCallback<HomeDialogData>() {
            @Override
            public void onSuccess(@Nullable HomeDialogData data) {
                if (data != null) {
                    BannerData bannerData = data.getBannerData();
                    if (bannerData != null) {
                        DialogBean dialogBean = new DialogBean();
                        if (bannerData.getContentType() == 1) {
                            if (JudgeUtil.INSTANCE.isNotEmpty(bannerData.getPicture())) {
                                dialogBean.setPicture(bannerData.getPicture());
                                DialogUtils.INSTANCE.showImageDialog(
                                        requireActivity(),
                                        dialogBean,
                                        (result) -> {
                                            onBannerConfirm(bannerData, result);
                                            return null;
                                        });
                            }
                        } else {
                            if (bannerData.getContentType() == 3) {
                                dialogBean.setStyle(1);
                            } else if (bannerData.getContentType() == 4) {
                                dialogBean.setStyle(2);
                            } else if (bannerData.getContentType() == 5) {
                                dialogBean.setStyle(3);
                            }
                            dialogBean.setTitle(bannerData.getTitle());
                            dialogBean.setContent(bannerData.getContent());
                            dialogBean.setCancelText(bannerData.getCancel());
                            dialogBean.setConfirmText(bannerData.getConfirm());
                            DialogUtils.INSTANCE.showTextDialog(
                                    requireActivity(),
                                    dialogBean,
                                    (result) -> {
                                        onBannerCancel(bannerData, result);
                                        return null;
                                    });
                        }
                        // Reached for every non-null banner after either branch, including a
                        // type-1 banner without a picture, where no dialog opened.
                        AnchorApi.INSTANCE.reportDialogShown(bannerData.getId());
                    }
                }
            }

            @Override
            public void onFailure(int code, @Nullable String msg) {

            }

            // Navigates through BannerSkip only when the dialog reports "ok"; any other result
            // does nothing here.
            private void onBannerCancel(BannerData bannerData, String result) {
                if (result.equals("ok")) {
                    BannerSkip.INSTANCE.bannerTo(requireActivity(), bannerData);
                }
            }

            private void onBannerConfirm(BannerData bannerData, String result) {
                if (result.equals("ok")) {
                    BannerSkip.INSTANCE.bannerTo(requireActivity(), bannerData);
                }
            }
        });
    }

    @Override
    @SingleClick
    @SuppressLint("UseRequireInsteadOfGet")
    public void onClick(View view) {
        if (view == searchView) {
            EventTracker.INSTANCE.onEvent("home_search_click");
            startActivity(new Intent(getContext(), HomeSearchActivity.class));
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting, so this fragment flips whatever
        // TitleBarFragment decides.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does the same tracking as the tab listener in initView; an index outside labels throws
     * IndexOutOfBoundsException.
     */
    void onLabelClick(Integer index) {
        EventTracker.INSTANCE.onEvent(labels.get(index).getTargetId());
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        // Passes true so the first load always builds the tabs, whatever labels holds.
        refreshLabels(true);
    }

    /**
     * With enforce false, an existing non-empty label set is kept; with true, a non-empty response
     * replaces it. A null or empty response only hides the status layout and keeps the current
     * tabs.
     */
    void refreshLabels(Boolean enforce) {
        AnchorApi.INSTANCE.requestLabels(new ResultCallback<ArrayList<LabelData>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<LabelData> result) {
                // Hides the status view before any check, so even a null or skipped response
                // clears a loading or error state.
                statusLayout.hide();
                if (result != null) {
                    // Existing tabs are kept unless a reload is enforced
                    if (!enforce && labels.size() > 0) {
                        return;
                    }
                    if (!ListUtils.isEmpty(result)) {
                        // labels is cleared and pagerAdapter replaced here, so an enforced reload
                        // rebuilds the pages instead of appending after the old ones.
                        labels.clear();
                        pagerAdapter = new FragmentPagerAdapter<>(HomeFragment.this);
                        for (LabelData item : result) {
                            // A null labelType, or a null labelName for a matched type, throws
                            // NullPointerException out of onSuccess. labelId is checked only for
                            // the video type.
                            Objects.requireNonNull(item.getLabelType());
                            // Items of any other type are skipped without a page or label. For
                            // example, a response of video, quiz, train yields two tabs, with
                            // train at index 1.
                            switch (item.getLabelType()) {
                                case "video":
                                    labels.add(item);
                                    Objects.requireNonNull(item.getLabelName());
                                    Objects.requireNonNull(item.getLabelId());
                                    pagerAdapter.addFragment(ShortVideoFragment.newInstance(item.getLabelId(), 1));
                                    break;
                                case "student":
                                    labels.add(item);
                                    Objects.requireNonNull(item.getLabelName());
                                    pagerAdapter.addFragment(StudentLabelFragment.newInstance(item.getLabelId()));
                                    break;
                                case "train":
                                    labels.add(item);
                                    Objects.requireNonNull(item.getLabelName());
                                    pagerAdapter.addFragment(LabelFragment.newInstance(item.getLabelId()));
                                    break;
                            }
                        }
                        if (labels.size() > 0) {
                            // Logs the first tab's targetId once per rebuild; later selections are
                            // logged by the listener set in initView.
                            EventTracker.INSTANCE.onEvent(labels.get(0).getTargetId());
                        }
                        // The adapter is set before tabLayout.setData, so the tab layout is bound
                        // to a pager that already holds the new pages.
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setData(R.layout.layout_tab_layout_view_img_1, labels, viewPager);
                    }
                }
            }

            @Override
            public void onFailure(int code, @Nullable String msg) {
                // The retry enforces a reload, so the tabs are rebuilt even if labels already
                // holds entries.
                showError(layout -> refreshLabels(true));
            }
        });
    }
}
