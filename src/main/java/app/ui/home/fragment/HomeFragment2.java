/*
 * Drives the home screen: one HTTP request for the home payload fills a banner carousel, a live
 * broadcast card, a publish card and a tabbed pager whose pages are built from label data. The
 * request callback writes into views bound in initView, so initView must have run before
 * loadHomeData. The first load always builds the tabs. Later resumes refresh the banner, live and
 * publish sections, and rebuild tabs only while none are loaded. A floating add button depends on
 * two pieces of state, toolbarCollapsed and hasStudentTitleClick, which the tab and scrim
 * callbacks both update. Every click passes through an inline single-click throttle before
 * handleClick dispatches it by view identity.
 */
package app.ui.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.SingleClickAspect;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.bean.HomeData;
import com.garlazo.kgc.bean.LabelData;
import com.garlazo.kgc.bean.LiveBroadData;
import com.garlazo.kgc.bean.PublicData;
import com.garlazo.kgc.common.view.MyTabLayout;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.ui.activity.home.HomeSearchActivity;
import com.garlazo.kgc.ui.activity.home.MoreLiveCourseActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.garlazo.kgc.widget.XCollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.action.StatusAction.DefaultImpls;
import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListFragment;
import app.ui.base.TitleBarFragment;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.ResourceUtils;
import app.home.adapter2.BannerImageAdapter;
import app.ui.fragment.HomeCourseFragment;
import app.ui.fragment.ShortVideoFragment;
import app.ui.fragment.StudentLabelFragment;
import app.util.NumberFormatter;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.JudgeUtil;
import app.util.dialog.DialogUtils;
import app.skip.BannerSkip;
import com.garlazo.kgc.common.view.CommonSkip;
import com.garlazo.kgc.common.skip.image.ImageLoader;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.Unit;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 * desc   : 首页
 */
public class HomeFragment2 extends TitleBarFragment<HomeActivity>
        implements StatusAction, XCollapsingToolbarLayout.OnScrimsListener {


    private Banner bannerView;
    private StatusLayout statusLayout;
    private XCollapsingToolbarLayout toolbarLayout;
    private ShapeTextView searchView;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Only a placeholder until labels arrive; loadHomeData swaps in a fresh adapter each time it
     * rebuilds the tabs, and only that one is attached to the pager.
     */
    private FragmentPagerAdapter<BaseListFragment<?>> fragmentAdapter;

    private ConstraintLayout liveLayout;
    private ImageView liveCoverView;//直播封面
    private TextView liveTitleView;//直播标题
    private TextView liveMoreView;//直播更多

    private DrawableTextView liveLikesView;//直播喜欢数
    private DrawableTextView liveWatchesView;//直播观看数
    private DrawableTextView liveStatusView;//直播状态

    private ConstraintLayout sendLayout;
    private TextView sendNameView;
    private TextView sendMoreView;
    private ImageView addShortButton;

    private TextView liveTimeView;
    /**
     * Holds the live entry from the latest successful response. The live card click handler reads
     * it and ignores the click while it is null.
     */
    private LiveBroadData liveBroadData;
    /**
     * Holds the publish section data from the latest response. The "more" link click only opens a
     * page when this is non-null.
     */
    private PublicData publicData;

    //banner列表
    private List<BannerData> bannerList = new ArrayList<>();
    //tab列表
    private List<LabelData> labelList = new ArrayList<>();

    /**
     * True when the selected tab's event name is "student_title_click". It is seeded from the
     * first label on a tab rebuild and recomputed on every tab change.
     */
    private boolean hasStudentTitleClick = false;
    /**
     * Last collapse state reported by the toolbar scrim listener. The add button shows only when
     * this and hasStudentTitleClick are both true.
     */
    private boolean toolbarCollapsed = false;

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    /**
     * The StatusAction default implementations use this layout for loading, error and empty
     * states. It stays null until initView binds it.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * The first load passes true so the tab pages are built even though labelList is still empty.
     */
    @Override
    public void initData() {
        loadHomeData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_center_new;
    }

    @Override
    public void initView() {

        statusLayout = findViewById(R.id.s_l);
        searchView = findViewById(R.id.edit_search_more_activity);
        bannerView = findViewById(R.id.banner_layout);
        // Registers the banner with this fragment's lifecycle so the carousel follows it.
        bannerView.addBannerLifecycleObserver(this);
        bannerView.setBannerGalleryEffect(0, 0, 0.8f);

        toolbarLayout = findViewById(R.id.ctl_mine_bar);
        addShortButton = findViewById(R.id.img_short_add);
        // This fragment receives collapse changes through onScrimsStateChange, which drives the
        // add button.
        toolbarLayout.setOnScrimsListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        fragmentAdapter = new FragmentPagerAdapter<>(this);

        liveLayout = findViewById(R.id.cl_live);
        sendLayout = findViewById(R.id.cl_send);
        liveCoverView = findViewById(R.id.img_cover);
        liveTitleView = findViewById(R.id.tv_live_name);
        liveMoreView = findViewById(R.id.tv_live_more);

        sendNameView = findViewById(R.id.tv_send_name);
        sendMoreView = findViewById(R.id.tv_send_more);

        liveLikesView = findViewById(R.id.tv_live_1);
        liveWatchesView = findViewById(R.id.tv_live_2);
        liveStatusView = findViewById(R.id.tv_live_3);
        liveStatusView = findViewById(R.id.tv_live_3);
        liveTimeView = findViewById(R.id.tv_time);

        // All six views route to onClick, which throttles repeated taps and then lets handleClick
        // pick the action by comparing view references.
        setOnClickListener(
                searchView,
                liveMoreView,
                liveLayout,
                sendLayout,
                sendMoreView,
                addShortButton
        );

        // The tab callback expects a Kotlin function returning Unit, which is why onTabChanged is
        // declared with a Unit return.
        tabLayout.setSelectedPosition(position -> onTabChanged(position));
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class reports, so this screen takes the opposite status bar
        // setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests on the shared NotifyRouter instance when the fragment is
        // destroyed.
        NotifyRouter.getInstance().cancelRequests();
        NotifyRouter.getInstance().cancelRequests();
    }


    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        if (!first) {
            loadHomeData(false);
        }
    }

    /**
     * 加载首页基础数据
     */
    void loadHomeData(Boolean forceReload) {
        // Both success and failure paths run on the callback bound to this fragment. The
        // forceReload flag only decides whether the tab section may be rebuilt.
        EasyHttp.get(this).api(ApiServer.getHomeData)
                .request(new HttpCallback<HttpData<HomeData>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // On failure, shows the error state with a retry that reloads with
                        // forceReload true, so the tabs are rebuilt too.
                        showError(new StatusLayout.StatusLayoutListener() {
                            @Override
                            public void onRetry(StatusLayout statusLayout) {
                                loadHomeData(true);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(HttpData<HomeData> homeDataHttpData) {
                        // Hides the status layout before the null check, so an empty response
                        // leaves the page visible with its previous content.
                        getStatusLayout().hide();
                        if (homeDataHttpData == null || homeDataHttpData.getData() == null)
                            return;

                        HomeData homeData = homeDataHttpData.getData();
                        // Replaces the banners only when the response has some. An empty or
                        // missing list keeps the current carousel.
                        if (!ListUtils.isEmpty(homeData.getBanners())) {
                            if (!ListUtils.isEmpty(bannerList))
                                bannerList.clear();
                            bannerList = homeData.getBanners();
                            initBanner(bannerList);
                        }

                        // The live card is made visible only when a live entry is present;
                        // showLiveData then fills it.
                        liveBroadData = homeDataHttpData.getData().getLiveBroad();
                        if (liveBroadData != null) {
                            liveLayout.setVisibility(View.VISIBLE);
                            showLiveData(liveBroadData);
                        }
                        // The publish card is shown after every successful response, but its texts
                        // are updated only when publicData is present.
                        sendLayout.setVisibility(View.VISIBLE);
                        publicData = homeDataHttpData.getData().getPublicData();
                        if (publicData != null) {
                            sendNameView.setText(publicData.getName());
                            sendMoreView.setText(publicData.getMoreText());
                        }

                        // Once tabs exist, a non-forced refresh stops here. For example, with 5
                        // labels loaded, a resume refresh leaves the pages untouched. If the first
                        // load had no labels, a resume still tries to build them.
                        if (!forceReload && labelList.size() > 0)
                            return;

                        //tab数据
                        if (ListUtils.isEmpty(homeData.getLabels()))
                            return;
                        // Reached only with a non-empty label list from the response; the old list
                        // is dropped and the response list is used from here on.
                        labelList.clear();
                        labelList = homeData.getLabels();
                        // Builds a new adapter so the old pages are not kept alongside the new
                        // ones.
                        fragmentAdapter = new FragmentPagerAdapter<>(HomeFragment2.this);
                        for (LabelData labelData : labelList) {
                            // Maps each label type to a page: "video" to HomeCourseFragment,
                            // "student" to StudentLabelFragment and "life" to ShortVideoFragment.
                            // A label of any other type adds no page but is still passed to the
                            // tab layout below.
                            switch (labelData.getType()) {
                                case "video":
                                    fragmentAdapter.addFragment(HomeCourseFragment.newInstance(labelData.getLabelId(), labelData.getShowType(), labelData.getLabelName()));
                                    break;
                                case "student":
                                    fragmentAdapter.addFragment(StudentLabelFragment.newInstance(labelData.getLabelId()));
                                    break;
                                case "life":
                                    fragmentAdapter.addFragment(ShortVideoFragment.newInstance(labelData.getLabelId(), 1));
                                    break;
                            }
                        }

                        // Treats the first tab as selected on build: tracks its event and raises
                        // the add-button flag if it is the student tab.
                        if (labelList.size() > 0) {
                            if (Objects.equals(labelList.get(0).getEventName(), "student_title_click")){
                                hasStudentTitleClick = true;
                            }
                            EventTracker.INSTANCE.track(labelList.get(0).getEventName());
                        }

                        // Sets the adapter on the pager first, then hands the same pager and
                        // labels to the tab layout.
                        viewPager.setAdapter(fragmentAdapter);
                        tabLayout.setData(R.layout.layout_tab_layout_view, labelList, viewPager);
                    }

                });
    }

    /**
     * 初始化banner轮播图
     */
    private void initBanner(List<BannerData> bannerList) {
        // Creates a new adapter and indicator on each call, so every banner refresh fully replaces
        // the carousel content and its click handling.
        BannerImageAdapter bannerImageAdapter
                = new BannerImageAdapter(bannerList, getContext());
        bannerView.setAdapter(bannerImageAdapter).setIndicator(new CircleIndicator(getContext()));
        bannerImageAdapter.setOnBannerListener(this::onBannerClick);
    }

    @SuppressLint("SetTextI18n")
    private void showLiveData(LiveBroadData liveData) {
        // Loads the cover into the image view, with the default live placeholder.
        ImageLoader.INSTANCE.load(requireActivity(), liveData.getLiveImage(), liveCoverView, R.mipmap.ph_default_live);
        liveTitleView.setText(liveData.getLiveTitle());
        // Status 4 is the replay case: the like and watch counts are hidden and the publish time
        // is shown on two lines. For example, "x y" becomes "x", a line break and "y". Only the
        // first two space-separated parts are used. Without a space, the time view keeps its
        // previous state.
        if (liveData.getLiveStatus() == 4) {
            liveLikesView.setVisibility(View.INVISIBLE);
            liveWatchesView.setVisibility(View.INVISIBLE);
            if (JudgeUtil.instance.isNotEmpty(liveData.getPublicTime())) {
                String[] strings = liveData.getPublicTime().split(" ");
                if (strings.length > 1) {
                    liveTimeView.setVisibility(View.VISIBLE);
                    liveTimeView.setText(strings[0] + "\n" + strings[1]);
                }
            }
        } else {
            // Every other status shows the like and watch counts instead of the time. An empty
            // count string is treated as 0, and NumberFormatter formats the number for display.
            liveLikesView.setVisibility(View.VISIBLE);
            liveWatchesView.setVisibility(View.VISIBLE);
            liveTimeView.setVisibility(View.GONE);
            int liveLikesCount = 0;
            if (JudgeUtil.instance.isNotEmpty(liveData.getExplicitLikeNumbers())) {
                liveLikesCount = Integer.parseInt(liveData.getExplicitLikeNumbers());
            }
            liveLikesView.setText(NumberFormatter.INSTANCE.format(liveLikesCount));

            int liveWatchCount = 0;
            if (JudgeUtil.instance.isNotEmpty(liveData.getExplicitWatchedNumbers())) {
                liveWatchCount = Integer.parseInt(liveData.getExplicitWatchedNumbers());
            }
            liveWatchesView.setText(NumberFormatter.INSTANCE.format(liveWatchCount));
        }

        Drawable drawable;
        // Picks the label and icon: 2 shows "直播中", 3 "已结束", 4 "直播回放", and any other status "未开播".
        switch (liveData.getLiveStatus()) {
            case 2:
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_home_3);
                liveStatusView.setText("直播中");
                break;
            case 3:
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_home_live_end);
                liveStatusView.setText("已结束");
                break;
            case 4:
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_home_live_replay);
                liveStatusView.setText("直播回放");
                break;
            default:
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_home_live_no);
                liveStatusView.setText("未开播");
                break;
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to a 12dp square
        // first; without bounds the icon would not be sized.
        drawable.setBounds(0, 0, DisplayUtils.INSTANCE.dp2px(12.0F), DisplayUtils.INSTANCE.dp2px(12.0F));
        liveStatusView.setCompoundDrawables(drawable, null, null, null);
    }

    Unit onTabChanged(Integer position) {
        // Ignores positions beyond the label list. Otherwise it recomputes the student-tab flag,
        // tracks the tab's event and applies the same add-button rule as onScrimsStateChange.
        if (labelList.size() > position) {
            hasStudentTitleClick = Objects.equals(labelList.get(position).getEventName(), "student_title_click");

            EventTracker.INSTANCE.track(labelList.get(position).getEventName());
            if (toolbarCollapsed && hasStudentTitleClick) {
                addShortButton.setVisibility(View.VISIBLE);
            } else {
                addShortButton.setVisibility(View.GONE);
            }
        }
        // The callback type needs an Unit result; null is returned because the value is not used
        // here.
        return null;
    }

    /**
     * 按类型打开发布页面
     */
    private void openCreateType(String type) {
        // "text" opens the release screen with 1 and "video" with 2. Any other type opens nothing.
        if (type.equals("text"))
            CommonSkip.INSTANCE.skipToReleaseContent(getContext(), 1);
        else if (type.equals("video"))
            CommonSkip.INSTANCE.skipToReleaseContent(getContext(), 2);
    }

    /**
     * 轮播图点击操作
     */
    private void onBannerClick(BannerData data, int position) {
        // Records the banner click event first, then leaves navigation for the clicked banner data
        // to BannerSkip.
        EventTracker.INSTANCE.track("home_banner_click");
        BannerSkip.instance.bannerTo(requireActivity(), data);
    }

    /**
     * This and the following status methods forward to the StatusAction default bodies, which act
     * on the layout from getStatusLayout.
     */
    @Override
    public void showLoading() {
        StatusAction.DefaultImpls.showLoading(this);
    }

    @Override
    public void showLoading(int layoutId) {
        StatusAction.DefaultImpls.showLoading(this, layoutId);
    }

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.StatusLayoutListener listener) {
        StatusAction.DefaultImpls.showLayout(this, drawableId, stringId, listener);
    }

    @Override
    public void showError(StatusLayout.StatusLayoutListener statusLayoutListener) {
        StatusAction.DefaultImpls.showError(this, statusLayoutListener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence text, StatusLayout.StatusLayoutListener listener) {
        StatusAction.DefaultImpls.showLayout(this, drawable, text, listener);
    }

    @Override
    public void showComplete() {
        StatusAction.DefaultImpls.showComplete(this);

    }

    @Override
    public void showEmpty() {
        StatusAction.DefaultImpls.showEmpty(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout xCollapsingToolbarLayout, boolean isCollapsed) {
        // Stores the state before deciding, so a later tab change sees the current collapse state.
        // The button shows only when collapsed on the student tab.
        toolbarCollapsed = isCollapsed;
        if (isCollapsed && hasStudentTitleClick) {
            addShortButton.setVisibility(View.VISIBLE);
        } else {
            addShortButton.setVisibility(View.GONE);
        }
    }


    /**
     * Static AspectJ join point description for onClick, built once at class load and reused by
     * every click to create a fresh JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Registers onClick's method signature with an AspectJ Factory. The strings and number are
     * passed through exactly as written, and the throttle reads this signature to build its tag.
     */
    private static void initJoinPoints() {
        Factory factory =
                new Factory("HomeFragmentNew.java", HomeFragment2.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "g.a0.a.k.d.o0.q", "android.view.View", "view", "", "void"),
                296);
    }

    /**
     * Runs the real click action after the throttle accepts a click. It matches the view by
     * reference. The publish card and the add button share the create-type dialog, while the live
     * card and the "more" link do nothing while their data is null.
     */
    private static final void handleClick(HomeFragment2 fragment, View view, JoinPoint joinPoint) {
        if (view == fragment.searchView) {
            EventTracker.INSTANCE.track("home_search_click");
            //搜索
            fragment.startActivity(new Intent(fragment.getContext(), HomeSearchActivity.class));

        } else if (view == fragment.liveMoreView) {
            EventTracker.INSTANCE.track("livemore_click");
            MoreLiveCourseActivity.Companion.skipTo(fragment.requireActivity());

        } else if (view == fragment.liveLayout) {
            if (fragment.liveBroadData != null) {
                EventTracker.INSTANCE.track("live_click");
                CommonSkip.INSTANCE.skipToLivePlayBack(fragment.requireActivity(), fragment.liveBroadData);
            }

        } else if (view == fragment.sendLayout || view == fragment.addShortButton) {
            EventTracker.INSTANCE.track("create_btn_click");
            //发布内容
            DialogUtils.INSTANCE.showCreateTypeDialog(fragment.getContext(), type -> fragment.openCreateType(type));

        } else if (view == fragment.sendMoreView) {
            if (fragment.publicData != null) {
                EventTracker.INSTANCE.track("create_btn_down_click");
                BrowserActivity.start(fragment.getContext(), fragment.publicData.getLink());
            }
        }
    }

    private static Annotation onClickAnnotation;

    @Override
    @SingleClick
    @SuppressLint("UseRequireInsteadOfGet")
    public void onClick(View view) {
        // Builds a join point for this call, takes the SingleClickAspect singleton and the cached
        // annotation, and hands them to handleSingleClick. Any Throwable is rethrown unchanged
        // through rethrow$.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);

            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingPoint = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = HomeFragment2.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            handleSingleClick(this, view, joinPoint, aspectOf, proceedingPoint, (SingleClick) annotation);
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Builds a tag such as "ClassName.onClick(viewText)" from the join point signature and
     * arguments. It drops a click when less than singleClick.value() milliseconds have passed
     * since the last accepted click and the tag matches. The last time and tag are stored on the
     * aspect singleton.
     */
    private static final void handleSingleClick(HomeFragment2 homeFragmentNew, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingPoint, SingleClick singleClick) {
        /* 获取方法信息 */
        org.aspectj.lang.reflect.MethodSignature signature = (org.aspectj.lang.reflect.MethodSignature) proceedingPoint.getSignature();
        String clazzName = signature.getDeclaringType().getName();
        String methodName = signature.getName();
        StringBuilder builder = new StringBuilder(clazzName + "." + methodName);
        builder.append("(");

        /* 获取参数集合 */
        Object[] args = proceedingPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                builder.append(args[i]);
            } else {
                builder.append(", ").append(args[i]);
            }
        }
        builder.append(")");

        // 参数集合转化成字符串
        String argsToString = builder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Worked case: with a value of 1000, a last accepted click at 5000 ms and the same tag, a
        // click at 5600 gives 600 < 1000 and is only logged. A click at 6200 gives 1200 and is
        // accepted. A different view yields a different tag, so it always passes.
        if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value() &&
                argsToString.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            // Timber.tag applies to the next log call only, which is the message just below.
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), argsToString);
        } else {
            // Records time and tag before running the action, so a repeat tap during a slow action
            // is still measured from this click.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTag(singleClickAspect, argsToString);
            handleClick(homeFragmentNew, view, proceedingPoint);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable propagates even if it is
     * checked. The RuntimeException return type lets callers write throw rethrow$(e) to satisfy
     * the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }


}
