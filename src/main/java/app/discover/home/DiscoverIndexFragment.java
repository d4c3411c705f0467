/*
 * Shows the discover screen: a left-hand tab list of labels fetched from the server beside a
 * ViewPager. The pager's first page is a combined view, and each remaining page is the discussion
 * list for one label. initView builds the views and adapters, and initData fills them through
 * loadLabels and reports a daily task. The list and pager get their adapters only after labels
 * arrive. Tab positions sit one below pager positions, so tab n shows page n + 1 and shrinks the
 * header, while tapping the header restores it, clears the tab highlight and returns to page 0.
 * Each resume also requests an ad, shows it as a picture or text dialog, and can chain to the next
 * ad when one is closed.
 */
package app.discover.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.GetAdApi;
import com.garlazo.kgc.http.api.SetAdHasReadApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.AdEntity;
import com.garlazo.kgc.http.response.community.LabelListEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.ui.base.TitleBarFragment;
import com.garlazo.kgc.common.view.CommonSkip;
import app.client.core.ui.adapter.TabListAdapter;
import app.ui.dialog.AdPictureDialog;
import app.ui.dialog.AdTextDialog;
import app.util2.ListUtils;
import app.util2.NotifyRouter;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

public class DiscoverIndexFragment extends TitleBarFragment<HomeActivity> implements TabListAdapter.OnTabSelectListener, StatusAction {

    private StatusLayout statusLayout;
    private RecyclerView recyclerView;
    private FrameLayout frameNotify;
    private TextView badgeView;
    private ViewPager contentPager;
    TabListAdapter tabAdapter;
    /**
     * Page 0 is the combined fragment and page i + 1 is the discussion list for tab i, because
     * loadLabels adds the combined page before the per-label pages.
     */
    private FragmentPagerAdapter<BaseListFragment<?>> adapter;
    private TextView titleView;
    private ShapeImageView navIcon;
    /**
     * Three background strips whose corner radii applyLayoutMode switches between rounded and
     * square.
     */
    private ShapeView topView,bottomView,middleView;
    private RelativeLayout rootLayout;

    public static DiscoverIndexFragment newInstance() {
        return new DiscoverIndexFragment();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_index;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the parent's default, so this fragment's status bar setting is
        // the inverse of whatever TitleBarFragment decides.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {
        // Labels and the daily-task report are requested independently; neither waits for the
        // other.
        loadLabels();
        loadDailyTask();
    }

    @Override
    public boolean onPageSelected(int position) {
        // Any tab selection switches the header to its compact form before the page changes.
        applyLayoutMode(false);
        // Offset by one because pager page 0 holds the combined fragment, which has no tab: tab 0
        // shows page 1 and tab 3 shows page 4.
        contentPager.setCurrentItem(position + 1);
        titleView.setText(tabAdapter.getItem(position).getName());
        return true;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        recyclerView = findViewById(R.id.tab_index_left);
        frameNotify = findViewById(R.id.layout_notify);
        badgeView = findViewById(R.id.tv_msg_badge);
        titleView = findViewById(R.id.tv_community_title);
        navIcon = findViewById(R.id.iv_discover_navigation_icon);
        topView = findViewById(R.id.view_top);
        bottomView = findViewById(R.id.view_bottom);
        middleView = findViewById(R.id.view_middle);
        rootLayout = findViewById(R.id.layout_root);
        contentPager = findViewById(R.id.vp_index_content);
        // Both adapters are created here, but loadLabels attaches them to the list and pager only
        // once their content exists.
        tabAdapter = new TabListAdapter(getAttachActivity());
        tabAdapter.setOnTabSelectListener(this);
        adapter = new FragmentPagerAdapter<>(this);
        // frameNotify opens notifications and rootLayout, the header, resets to the combined page;
        // onClick handles both.
        setOnClickListener(frameNotify,rootLayout);
        // Starts in the full header form, matching the initial page 0 with no tab selected; the
        // views used by applyLayoutMode must be found above before this call.
        applyLayoutMode(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapters and the tab callback drops the links between the views, their
        // adapters and this fragment once the views are gone.
        contentPager.setAdapter(null);
        recyclerView.setAdapter(null);
        tabAdapter.setOnTabSelectListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v == frameNotify) {
            CommonSkip.INSTANCE.skipToNotify(getAttachActivity());
        }
        if (v == rootLayout){
            // Resets to the default title and to the state loadLabels leaves behind: full header,
            // no tab highlighted (-1), combined page 0.
            titleView.setText("发现");
            applyLayoutMode(true);
            tabAdapter.select(-1);
            contentPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so an ad request goes out each time the fragment returns to the
        // foreground; "1" is the starting position sent as the limit.
        fetchAd("1");
    }

    /**
     * 设置未读消息数量
     */
    public void setBadgeCount(int unReadNum) {
        // Does nothing while the badge view has not been found yet.
        if (badgeView != null) {
            // Zero or negative counts hide the badge, though the text is still set below.
            if (unReadNum > 0) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            String numStr = unReadNum + "";
            // Caps the shown text: a count of 5 shows "5" and a count of 150 shows "99+".
            if (unReadNum > 99) {
                numStr = "99+";
            }
            badgeView.setText(numStr);
        }
    }

    /**
     * 从服务器加载标签
     */
    void loadLabels() {
        EasyHttp.get(this).api(ApiServer.getLabel).request(new OnHttpListener<HttpData<List<LabelListEntity>>>() {
            @Override
            public void onSucceed(HttpData<List<LabelListEntity>> result) {
                // An empty result leaves the status layout showing and both adapters unattached.
                if (!ListUtils.isEmpty(result.getData())) {
                    statusLayout.hide();
                    // The combined page is added first so that it sits at pager index 0, which the
                    // position + 1 offset in onPageSelected relies on.
                    adapter.addFragment(ComprehensiveFragment.newInstance());
                    for (LabelListEntity response : result.getData()) {
                        // Only id, logo and name are copied into a new entity for the tab; the
                        // same label id keys the matching discussion page, keeping tab i paired
                        // with page i + 1.
                        tabAdapter.addItem(new LabelListEntity(response.getId(), response.getLogo(), response.getName()));
                        adapter.addFragment(DiscussListFragment.newInstance(response.getId()));
                    }
                    // Adapters are attached only after both are fully filled.
                    recyclerView.setAdapter(tabAdapter);
                    contentPager.setAdapter(adapter);
                    contentPager.setCurrentItem(0);
                    // -1 clears any tab highlight, matching the combined page just shown.
                    tabAdapter.select(-1);
                }
            }

            @Override
            public void onFail(Exception e) {
                showError(new StatusLayout.StatusLayoutListener() {
                    @Override
                    public void onRetry(StatusLayout statusLayout) {
                        // Empties the tab list before loadLabels runs again and refills it.
                        tabAdapter.clear();
                        loadLabels();
                    }
                });
            }
        });
    }

    /**
     * 加载未读消息数量
     */
    private void loadUnreadNum() {
        EasyHttp.get(this).api(ApiServer.getCommunicateUnReadNum).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 检测现有广告
     */
    private void fetchAd(String adPosition) {
        // The position argument is sent as the limit with type fixed to "1"; the response may
        // carry the ad to show and the position of the next one.
        EasyHttp.get(this).api(new GetAdApi()
                .setLimit(adPosition)
                .setType("1")).request(new OnHttpListener<HttpData<AdEntity>>() {
            @Override
            public void onSucceed(HttpData<AdEntity> data) {
                // With no ad or no announcement, nothing is shown and the chain of ads ends.
                if (data.getData() != null && data.getData().getDataAnnounce() != null) {
                    // Content type "1" is shown as a picture dialog and "2" as a text dialog; any
                    // other type shows nothing.
                    if (!TextUtils.isEmpty(data.getData().getDataAnnounce().getContentType()) && TextUtils.equals(data.getData().getDataAnnounce().getContentType(), "1")) {
                        // Not cancelable, so back presses and outside taps do not dismiss it and
                        // the user must act through the listener's choices.
                        new AdPictureDialog.AdPictureBuilder(getContext(), data.getData().getDataAnnounce().getPicture(), data.getData().getDataAnnounce().getNotShow())
                                .setCancelable(false)
                                .setListener(new AdPictureDialog.AdPictureListener() {
                                    @Override
                                    public void onImageClick() {
                                        // A tap opens the ad's target and reports it as read with
                                        // type "1"; this path requests no further ad.
                                        NotifyRouter.getInstance().route(data.getData().getDataAnnounce());
                                        postAdRead(data.getData().getDataAnnounce().getId(), "1");
                                    }

                                    @Override
                                    public void onNeverShow() {
                                        // Reports "2" for the never-show choice; the chain of ads
                                        // also stops here.
                                        postAdRead(data.getData().getDataAnnounce().getId(), "2");
                                    }

                                    @Override
                                    public void onClose() {
                                        // Closing requests the ad at the next position returned
                                        // with this one, so several ads can appear one after
                                        // another within a single resume; this one is reported as
                                        // "1".
                                        fetchAd(data.getData().getNextLimit());
                                        postAdRead(data.getData().getDataAnnounce().getId(), "1");
                                    }
                                }).show();
                    } else if (!TextUtils.isEmpty(data.getData().getDataAnnounce().getContentType()) && TextUtils.equals(data.getData().getDataAnnounce().getContentType(), "2")) {
                        // The text dialog receives the whole response rather than only the
                        // announcement; its three callbacks mirror the picture dialog's.
                        new AdTextDialog.AdTextDialogBuilder(getContext(), data.getData())
                                .setCancelable(false)
                                .setListener(new AdTextDialog.AdTextDialogListener() {
                                    @Override
                                    public void onWatch() {
                                        NotifyRouter.getInstance().route(data.getData().getDataAnnounce());
                                        postAdRead(data.getData().getDataAnnounce().getId(), "1");
                                    }

                                    @Override
                                    public void onNotShow() {
                                        postAdRead(data.getData().getDataAnnounce().getId(), "2");
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Same chaining as the picture dialog's close: fetch the
                                        // next position, then report this ad as "1".
                                        fetchAd(data.getData().getNextLimit());
                                        postAdRead(data.getData().getDataAnnounce().getId(), "1");
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 记录广告的阅读情况
     */
    private void postAdRead(String adId, String readType) {
        // Reports how an ad was dismissed, "1" for viewed or closed and "2" for never show; the
        // response body is ignored.
        EasyHttp.get(this).api(new SetAdHasReadApi()
                .setDataAnnounceId(adId)
                .setShowType(readType)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {

            }
        });
    }

    /**
     * 提交每日任务
     */
    private void loadDailyTask() {
        // Submits task code 1 on each initData; failures and empty responses stay silent.
        EasyHttp.post(this).api(new DoDailyTaskApi().setTaskCode(1)).request(new OnHttpListener<HttpData<UserDailyTaskEntity>>() {
            @Override
            public void onSucceed(HttpData<UserDailyTaskEntity> data) {
                if (data.getData() == null) {
                    return;
                }
                // Shows the task name and, on a second line, the growth value awarded, e.g. a
                // value of 5 appears after the growth label as "+5".
                toast(data.getData().getName() + "\n" + "成长值+" + data.getData().getAwardGrowthValue());
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 切换布局模式
     */
    private void applyLayoutMode(boolean complete) {
        // Both layout params are read and changed in place, so the views must already be found and
        // attached.
        ViewGroup.LayoutParams navLayoutParams = navIcon.getLayoutParams();
        ViewGroup.LayoutParams rlParams = rootLayout.getLayoutParams();
        // true gives the full header used with the combined page; false gives the compact header
        // used while a label tab is selected.
        if (complete) {
            // Full form: 54dp icon with 5dp padding on each side and a header 84dp tall.
            navLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_54);
            navLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_54);
            navIcon.setLayoutParams(navLayoutParams);
            navIcon.setPadding(
                    (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_5)
            );
            navIcon.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();
            // The top strip rounds only its fourth radius argument, the bottom only its second and
            // the middle both, each at 55; the compact branch sets them all to 0.
            topView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EBEEF5))
                    .setRadius(0,0,0,55).intoBackground();
            bottomView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EBEEF5))
                    .setRadius(0,55,0,0).intoBackground();
            middleView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EBEEF5))
                    .setRadius(0,55,0,55).intoBackground();
            rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlParams.height = (int) getResources().getDimension(R.dimen.dp_84);
        }else {
            // Compact form: 36dp icon with no padding, square strips and a header 54dp tall.
            navLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_36);
            navLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_36);
            navIcon.setLayoutParams(navLayoutParams);
            navIcon.setPadding(0,0,0,0);
            navIcon.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();
            topView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EBEEF5))
                    .setRadius(0,0,0,0).intoBackground();
            bottomView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EBEEF5))
                    .setRadius(0,0,0,0).intoBackground();
            middleView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EBEEF5))
                    .setRadius(0,0,0,0).intoBackground();
            rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlParams.height = (int) getResources().getDimension(R.dimen.dp_54);
        }
        // Applied once after either branch so the new header height takes effect.
        rootLayout.setLayoutParams(rlParams);
    }
}
