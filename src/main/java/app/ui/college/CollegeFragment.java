/*
 * Builds the college tab: a banner, a header web page sent with the user's token, and several
 * course sections, each filled by its own asynchronous request and hidden when the server returns
 * nothing. The loaders' callbacks write to views and adapters assigned in initView, so initView
 * must run before initData or refreshAll. Every successful section load hides the shared status
 * layout, and any failure shows its error state, whose retry reloads every section through
 * refreshAll. On each resume the fragment also starts a chain of advertisement dialogs and, while
 * a stored flag is "1", a two-step guide.
 */
package app.ui.college;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.NestedScrollWebView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.BannerApi;
import com.garlazo.kgc.http.api.GetAdApi;
import com.garlazo.kgc.http.api.SetAdHasReadApi;
import com.garlazo.kgc.http.api.course.GetCourseDetailByIdApi;
import com.garlazo.kgc.http.api.course.GetThemeCourseApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.AdEntity;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.http.response.course.GetCourseDetailByIdEntity;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;
import com.garlazo.kgc.ui.activity.college.CourseDetailNewActivity;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.MoreThemeActivity;
import com.garlazo.kgc.ui.activity.college.MoreTutorActivity;
import com.garlazo.kgc.ui.activity.college.MoreVideoCourseActivity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.TutorDetailActivity;
import com.garlazo.kgc.ui.activity.college.VideoCenterActivity;
import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.VideoPlayerActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.manager.UserManager;
import app.home.adapter2.NotifyBannerAdapter;
import app.course.adapter.CollegeSmallCourseAdapter;
import app.course.adapter.CollegeVideoAdapter;
import app.course.adapter.OpenCourseAdapter;
import app.course.adapter.PrivateCourseAdapter;
import app.course.adapter.ThemeCourseAdapter;
import app.course.adapter.TutorAdapter;
import app.course.adapter.VideoCourseAdapter;
import app.course.adapter.VipLiveAdapter;
import app.ui.dialog.AdPictureDialog;
import app.ui.dialog.AdTextDialog;
import app.mobile.core.ui.dialog.vip.VipDialog;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.TextSpanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh header's listener and supplies the StatusAction error view; item clicks from
 * each section's adapter are routed to private handlers that open the matching detail screen.
 */
public final class CollegeFragment extends BaseListFragment<MainActivity> implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, StatusAction {

    /**
     * Holds the banner entries from the latest non-empty banner response; each banner response
     * clears it before deciding whether to replace it.
     */
    private List<SystemNotifyEntity> systemNotifies = new ArrayList<>();

    /**
     * 轮播图
     */
    private Banner banner;
    /**
     * vip
     */
    private NestedScrollWebView webView;
    /**
     * Wraps the section filled by loadDisplayCourses, which hides the whole container when that
     * list comes back empty.
     */
    private ShapeFrameLayout civVideoLayout;
    /**
     * 公开课
     */
    private TextView civLiveTitle;
    /**
     * Horizontal list of public courses; it and its title are shown only when the public-course
     * switch is "1" and the list is non-empty.
     */
    private RecyclerView civLiveList;
    /**
     * Its items are read by position in onLiveItemClick, so clicks rely on the adapter still
     * holding the rows that were displayed.
     */
    private OpenCourseAdapter liveAdapter;
    /**
     * 更多专题
     */
    private ShapeFrameLayout themeLayout;
    /**
     * Opens the full theme list through onClick.
     */
    private DrawableTextView moreThemeButton;
    /**
     * Shown and hidden together with themeLayout by loadThemeCourses.
     */
    private RecyclerView themeList;
    private ThemeCourseAdapter themeAdapter;
    /**
     * 视频课程
     */
    private ShapeFrameLayout videoCourseLayout;
    /**
     * Opens the full video course list through onClick.
     */
    private DrawableTextView allVideoCourseButton;
    private RecyclerView videoCourseList;
    private VideoCourseAdapter videoCourseAdapter;
    /**
     * 导师容器
     */
    private ShapeFrameLayout tutorLayout;
    /**
     * Opens the full tutor list through onClick.
     */
    private DrawableTextView moreTutorButton;
    private RecyclerView tutorList;
    private TutorAdapter tutorAdapter;
    /**
     * 会员直播容器
     */
    private ShapeFrameLayout vipLiveLayout;
    /**
     * Opens the VIP screen through onClick.
     */
    private DrawableTextView vipEquityButton;
    /**
     * Horizontal list filled by loadMemberCourses; it and vipLiveLayout are toggled together.
     */
    private RecyclerView vipLiveList;
    private VipLiveAdapter vipLiveAdapter;
    /**
     * 线上课堂
     */
    private DrawableTextView allVideoButton;
    /**
     * Backs the horizontal online classroom list; loadCourseDetail reads the clicked course id
     * from it by position.
     */
    private CollegeVideoAdapter videoAdapter;
    /**
     * 私教课程
     */
    private ShapeFrameLayout privateLayout;
    /**
     * Opens the bought-courses screen at index 1 through onClick.
     */
    private DrawableTextView myPrivateButton;
    private PrivateCourseAdapter privateAdapter;
    /**
     * 线下课堂
     */
    private TextView unLineLiveTitle;
    /**
     * Hidden together with unLineLiveList whenever loadSmallCourses receives an empty list.
     */
    private RecyclerView unLineLiveList;
    private CollegeSmallCourseAdapter offlineLiveAdapter;

    /**
     * Assigned first in initView and returned by getStatusLayout; each successful section hides it
     * and each failed one shows its error state.
     */
    private StatusLayout statusLayout;

    /**
     * Supplies the layout that initView searches with findViewById.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_college_layout;
    }

    /**
     * Takes no arguments, so the fragment needs no state bundle before it is attached.
     */
    public static CollegeFragment newInstance() {
        return new CollegeFragment();
    }

    /**
     * Lets StatusAction's showError draw into this fragment's status layout; null until initView
     * has run.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * First load. refreshAll calls the same loaders but clears each adapter first.
     */
    @Override
    public void initData() {
        // Each loader only starts a request, so sections fill in as responses arrive, in whatever
        // order they come; the public course list is reached through loadPublicCourseSet rather
        // than being loaded directly.
        loadBanners();
        loadPublicCourseSet();
        loadThemeCourses();
        loadTutors();
        loadSmallCourses();
        loadMemberCourses();
        loadCollegeVideos();
        loadPrivateCourses();
        loadDisplayCourses();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // Bound before anything else so that the loaders' success and failure callbacks always
        // find it.
        statusLayout = findViewById(R.id.hl_status_layout);
        SmartRefreshLayout refreshLayout = findViewById(R.id.rl_refresh_layout_college);
        // The listener set on the next line receives onRefresh, which calls refreshAll.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(this);
        // Every section loads in full in one request, so only pull-to-refresh is offered.
        refreshLayout.setEnableLoadMore(false);
        banner = findViewById(R.id.banner_college);
        // Lets the banner follow this fragment's lifecycle instead of leaving that to the
        // fragment's own callbacks.
        banner.addBannerLifecycleObserver(this);
        banner.setBannerGalleryEffect(0, 0, 0.8f);
        webView = findViewById(R.id.vip_webView);
        // Carries the user's token as a request header for the header page; the token is read
        // once, here.
        Map<String, String> map = new HashMap<>();
        map.put("token", UserManager.getToken());
        webView.getSettings().setUseWideViewPort(false); //webView缩放
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // The page's scripts reach JsBridge under the name Android; the bridge is added before the
        // page is loaded so it is present when the page first runs.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        // Scripts must be enabled for the page to call the Android bridge at all.
        webView.getSettings().setJavaScriptEnabled(true);// 许执行js脚本
        // The header map travels only with this request, so refreshAll loads the page again with
        // it instead of WebView.reload.
        webView.loadUrl(TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "course/courseHeader"), map);
        civVideoLayout = findViewById(R.id.layout_civ_video);
        civLiveTitle = findViewById(R.id.tv_civ_live);
        civLiveList = findViewById(R.id.rv_civ_live);
        // Horizontal cards; the snap helper on the next line makes each fling settle on exactly
        // one public course.
        civLiveList.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(civLiveList);
        liveAdapter = new OpenCourseAdapter(getContext());
        liveAdapter.setOnItemClickListener(this::onLiveItemClick);
        civLiveList.setAdapter(liveAdapter);
        themeLayout = findViewById(R.id.layout_civ_theme);
        moreThemeButton = findViewById(R.id.btn_more_theme);
        themeList = findViewById(R.id.rv_college_theme);
        // The theme, video course and tutor lists stack vertically inside the page, unlike the
        // horizontal sections.
        themeList.setLayoutManager(new LinearLayoutManager(getContext()));
        themeAdapter = new ThemeCourseAdapter(getAttachActivity());
        themeAdapter.setOnItemClickListener(this::onThemeItemClick);
        themeList.setAdapter(themeAdapter);
        videoCourseLayout = findViewById(R.id.layout_civ_video_course);
        allVideoCourseButton = findViewById(R.id.btn_all_video_course);
        videoCourseList = findViewById(R.id.rv_college_video_course);
        videoCourseList.setLayoutManager(new LinearLayoutManager(getContext()));
        videoCourseAdapter = new VideoCourseAdapter(getAttachActivity());
        videoCourseAdapter.setOnItemClickListener(this::onVideoItemClick);
        videoCourseList.setAdapter(videoCourseAdapter);
        allVideoButton = findViewById(R.id.btn_all_video);
        // Kept local because later code needs only its adapter, videoAdapter, not the list itself.
        RecyclerView civVideoList = findViewById(R.id.rv_civ_video);
        civVideoList.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new CollegeVideoAdapter(getAttachActivity());
        videoAdapter.setOnItemClickListener(this::onVideoCivClick);
        civVideoList.setAdapter(videoAdapter);
        privateLayout = findViewById(R.id.layout_civ_private);
        myPrivateButton = findViewById(R.id.btn_my_private);
        // Kept local for the same reason; private courses are reached only through privateAdapter.
        RecyclerView privateClassList = findViewById(R.id.rv_private_class);
        privateClassList.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        privateAdapter = new PrivateCourseAdapter(getAttachActivity());
        privateAdapter.setOnItemClickListener(this::onPrivateItemClick);
        privateClassList.setAdapter(privateAdapter);
        tutorLayout = findViewById(R.id.layout_civ_tutor);
        moreTutorButton = findViewById(R.id.btn_more_tutor);
        tutorList = findViewById(R.id.rv_college_tutor);
        tutorList.setLayoutManager(new LinearLayoutManager(getContext()));
        tutorAdapter = new TutorAdapter(getAttachActivity());
        tutorAdapter.setOnItemClickListener(this::onTutorItemClick);
        tutorList.setAdapter(tutorAdapter);
        unLineLiveTitle = findViewById(R.id.layout_civ_un_line_live);
        unLineLiveList = findViewById(R.id.rv_un_line_live_class);
        // Clicks on this adapter open the live course screen through onUnLineLiveItemClick.
        offlineLiveAdapter = new CollegeSmallCourseAdapter(getAttachActivity());
        offlineLiveAdapter.setOnItemClickListener(this::onUnLineLiveItemClick);
        unLineLiveList.setAdapter(offlineLiveAdapter);
        vipLiveLayout = findViewById(R.id.layout_civ_vip_live);
        vipEquityButton = findViewById(R.id.btn_vip_equity);
        vipLiveList = findViewById(R.id.rv_vip_live);
        vipLiveList.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        vipLiveAdapter = new VipLiveAdapter(getAttachActivity());
        vipLiveAdapter.setOnItemClickListener(this::onVipLiveItemClick);
        vipLiveList.setAdapter(vipLiveAdapter);
        // Registers these six buttons for onClick. Clicks from myPrivateButton open the
        // bought-courses screen at index 1.
        setOnClickListener(
                allVideoButton,
                myPrivateButton,
                moreTutorButton,
                allVideoCourseButton,
                vipEquityButton,
                moreThemeButton
        );
    }

    /**
     * Compares view identity against the six registered buttons; any other view falls through and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == allVideoButton) {
            startActivity(VideoCenterActivity.class);
        } else if (v == moreThemeButton) {
            startActivity(MoreThemeActivity.class);
        } else if (v == moreTutorButton) {
            startActivity(MoreTutorActivity.class);
        } else if (v == allVideoCourseButton) {
            startActivity(MoreVideoCourseActivity.class);
        } else if (v == vipEquityButton) {
            startActivity(VipActivity.class);
        } else if (v == myPrivateButton) {
            // Index 1 is the same target the second guide dialog opens in onResume.
            MyHasBuyCourseActivity.launchWithIndex(getAttachActivity(), 1);
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Ends the header animation after a 300 ms delay rather than when the requests finish, so
        // the indicator does not reflect whether the sections loaded.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(300);
        }
        // Reloads every section and the header page; nothing here waits for the results.
        refreshAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the advertisement chain at limit "1" on every resume, so returning to this tab
        // asks the server for ads again.
        loadAd("1");
        // Reads the flag from the default MMKV store; this code never writes it, so the guide
        // appears on each resume while the flag stays "1".
        if (TextUtils.equals(MMKV.defaultMMKV().decodeString("guide_show"), "1")) {
            // First guide step; it cannot be dismissed by touching outside, so the user must press
            // its next button.
            new com.hjq.base.BaseDialog.Builder<>(getAttachActivity())
                    .setContentView(R.layout.dialog_guide_one)//设置布局文件
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundDimEnabled(false)
                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                    .setOnClickListener(R.id.btn_guide_one_next, (com.hjq.base.BaseDialog.OnClickListener<ShapeTextView>) (dialog, widget) -> {
                        // The first dialog is dismissed before the second is built, so only one
                        // guide step is ever on screen.
                        dialog.dismiss();
                        new com.hjq.base.BaseDialog.Builder<>(getAttachActivity())
                                .setContentView(R.layout.dialog_guide_two)//设置布局文件
                                .setCanceledOnTouchOutside(false)
                                .setBackgroundDimEnabled(false)
                                .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                                .setOnClickListener(R.id.btn_guide_two_next, (com.hjq.base.BaseDialog.OnClickListener<ShapeTextView>) (dialog1, widget1) -> {
                                    // After the last guide step the user lands on the same
                                    // bought-courses screen that myPrivateButton opens.
                                    dialog1.dismiss();
                                    MyHasBuyCourseActivity.launchWithIndex(getAttachActivity(), 1);
                                })
                                .show();
                    })
                    .show();
        }
    }

    /**
     * Reports the user's reaction to one announcement: callers pass "1" after viewing or closing
     * it and "2" when the user chooses never to show it again.
     */
    private void setAdHasRead(String adId, String hasRead) {
        com.hjq.http.EasyHttp.get(this).api(new SetAdHasReadApi()
                .setDataAnnounceId(adId)
                .setShowType(hasRead)
        ).request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {

            }
        });
    }

    /**
     * Requests the announcement for the given limit, with type fixed at "2"; closing a dialog
     * calls this again with the server's next limit, so ads are shown one at a time until the
     * server returns no announcement.
     */
    private void loadAd(String id) {
        com.hjq.http.EasyHttp.get(this).api(new GetAdApi()
                .setLimit(id)
                .setType("2")
        ).request(new com.hjq.http.listener.OnHttpListener<HttpData<AdEntity>>() {
            @Override
            public void onSucceed(HttpData<AdEntity> result) {
                // A response with no data or no announcement shows nothing and so ends the chain.
                if (result.getData() != null && result.getData().getDataAnnounce() != null) {
                    // Content type "1" gets the picture dialog and "2" the text dialog; any other
                    // type shows nothing and ends the chain.
                    if (!TextUtils.isEmpty(result.getData().getDataAnnounce().getContentType()) && TextUtils.equals(result.getData().getDataAnnounce().getContentType(), "1")) {
                        // The picture dialog receives the announcement's image and its not-show
                        // value directly, unlike the text dialog, which gets the whole response.
                        AdPictureDialog.AdPictureBuilder picDialog = new AdPictureDialog.AdPictureBuilder(getContext(), result.getData().getDataAnnounce().getPicture(), result.getData().getDataAnnounce().getNotShow());
                        picDialog.setBackgroundDimEnabled(false);
                        picDialog.setListener(new AdPictureDialog.AdPictureListener() {
                            @Override
                            public void onImageClick() {
                                // Opening the ad routes like a banner click and marks it read, but
                                // does not fetch the next ad; only closing continues the chain.
                                NotifyRouter.getInstance().route(result.getData().getDataAnnounce());
                                setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                            }

                            @Override
                            public void onNeverShow() {
                                // Choosing never to show records state "2" and, like opening,
                                // stops the chain.
                                setAdHasRead(result.getData().getDataAnnounce().getId(), "2");
                            }

                            @Override
                            public void onClose() {
                                // Closing is the only picture-dialog action that continues the
                                // chain, using the limit the server sent with this ad.
                                loadAd(result.getData().getNextLimit());
                                setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(result.getData().getDataAnnounce().getContentType()) && TextUtils.equals(result.getData().getDataAnnounce().getContentType(), "2")) {
                        // Receives the whole response data, not just the announcement, so the
                        // dialog can read any field it needs from it.
                        AdTextDialog.AdTextDialogBuilder picDialog = new AdTextDialog.AdTextDialogBuilder(getContext(), result.getData());
                        picDialog.setBackgroundDimEnabled(false);
                        picDialog.setListener(new AdTextDialog.AdTextDialogListener() {
                            @Override
                            public void onWatch() {
                                // Same outcome as a picture click: route to the announcement's
                                // target and record state "1" without loading another ad.
                                NotifyRouter.getInstance().route(result.getData().getDataAnnounce());
                                setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                            }

                            @Override
                            public void onNotShow() {
                                setAdHasRead(result.getData().getDataAnnounce().getId(), "2");
                            }

                            @Override
                            public void onCancel() {
                                // As with the picture dialog, cancelling moves on to the next
                                // limit and marks the current ad read.
                                loadAd(result.getData().getNextLimit());
                                setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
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
     * Object the header page reaches as Android; methods marked with JavascriptInterface are
     * called on a WebView thread, not the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void skipClick(String data) {

        }
    }


    /**
     * 轮播图点击
     *
     * @param entity   消息实体
     * @param position 点击的轮播图下标
     */
    private void onNotifyClick(SystemNotifyEntity entity, int position) {
        // Banner clicks and ad clicks both end in NotifyRouter, so a banner entry and an
        // announcement open their targets the same way.
        openNotify(entity);
    }

    /**
     * 轮播图跳转
     *
     * @param entity 实体
     */
    private void openNotify(SystemNotifyEntity entity) {
        // The destination is chosen by NotifyRouter from the entity's own fields; this fragment
        // does not inspect them.
        NotifyRouter.getInstance().route(entity);
    }

    /** The retry listeners' way in: reloads every section of the given fragment. */
    public static void reload(CollegeFragment fragment) {
        // Works on the given instance, whose views must already have been bound by initView.
        fragment.refreshAll();
    }

    /**
     * 刷新所有模块
     */
    private void refreshAll() {
        // The banner list is not cleared here; loadBanners clears it only once its response
        // arrives.
        loadBanners();
        // Clearing before each reload means a section whose request fails or returns empty shows
        // no stale rows from the previous load; for the public list this also covers the case
        // where the switch is now off.
        liveAdapter.clearData();
        loadPublicCourseSet();
        themeAdapter.clearData();
        loadThemeCourses();
        tutorAdapter.clearData();
        loadTutors();
        offlineLiveAdapter.clearData();
        loadSmallCourses();
        vipLiveAdapter.clearData();
        loadMemberCourses();
        videoCourseAdapter.clearData();
        loadCollegeVideos();
        privateAdapter.clearData();
        loadPrivateCourses();
        videoAdapter.clearData();
        loadDisplayCourses();
        // Rebuilds the header with the current token, so a token that changed since initView is
        // sent with the reloaded page.
        webView.loadUrl(TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "course/courseHeader"), Collections.singletonMap("token", UserManager.getToken()));
    }

    /**
     * 加载轮播图
     */
    private void loadBanners() {
        // Location "5" selects which banner set the server returns for this screen.
        com.hjq.http.EasyHttp.get(this)
                .api(new BannerApi()
                        .setLocation("5")
                )
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<SystemNotifyEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> result) {
                        // The old entries are dropped before the response is checked, so the list
                        // is empty afterwards whenever the new response has no entries.
                        if (!ListUtils.isEmpty(systemNotifies)) {
                            systemNotifies.clear();
                        }
                        // Only a non-empty response replaces the list and rebuilds the banner; an
                        // empty one leaves the banner's current adapter in place.
                        if (!ListUtils.isEmpty(result.getData())) {
                            systemNotifies = result.getData();
                            setupBanner(systemNotifies);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 加载公开课
     */
    private void loadOpenCourses() {
        // Called only from loadPublicCourseSet when the switch is "1", so on first load and on
        // refresh this request always follows the switch request.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getOpenCourse)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        // Any section that succeeds hides the status layout, so one success can
                        // clear an error view shown by another section's failure.
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            civLiveTitle.setVisibility(View.VISIBLE);
                            civLiveList.setVisibility(View.VISIBLE);
                            liveAdapter.setData(result.getData());
                        } else {
                            civLiveTitle.setVisibility(View.GONE);
                            civLiveList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry reloads every section, not just this one.
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 加载线下直播
     */
    private void loadSmallCourses() {
        // Fills the offline live section; the title and list are toggled together on the result.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getSmallCourse)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            unLineLiveTitle.setVisibility(View.VISIBLE);
                            unLineLiveList.setVisibility(View.VISIBLE);
                            offlineLiveAdapter.setData(result.getData());
                        } else {
                            unLineLiveTitle.setVisibility(View.GONE);
                            unLineLiveList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 加载私教课程
     */
    private void loadPrivateCourses() {
        // Fills the private course section; only the outer container is toggled, since the list
        // lives inside it.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getPrivateCourse)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            privateLayout.setVisibility(View.VISIBLE);
                            privateAdapter.setData(result.getData());
                        } else {
                            privateLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 加载线上课堂
     */
    private void loadDisplayCourses() {
        // Fills the online classroom section shown in civVideoLayout.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getDisplayCourse)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            civVideoLayout.setVisibility(View.VISIBLE);
                            videoAdapter.setData(result.getData());
                        } else {
                            civVideoLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 获取是否开启公开课
     */
    private void loadPublicCourseSet() {
        // Asks whether public courses are enabled; "1" loads them, any other non-empty value hides
        // the section, and an empty or null value leaves the section as it is.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getPublicCourseSet)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Unlike the list loaders, a successful switch request does not hide the
                        // status layout; that happens only if loadOpenCourses later succeeds.
                        if (!TextUtils.isEmpty(result.getData())) {
                            if (TextUtils.equals(result.getData(), "1")) {
                                loadOpenCourses();
                            } else {
                                civLiveList.setVisibility(View.GONE);
                                civLiveTitle.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 加载专题列表
     */
    private void loadThemeCourses() {
        // Display "2" chooses which set of themes the server returns for this screen.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetThemeCourseApi().setDisplay(
                        "2"
                ))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        statusLayout.hide();
                        // The adapter is filled before the container is shown, so the section
                        // never appears with empty rows.
                        if (!ListUtils.isEmpty(result.getData())) {
                            themeAdapter.setData(result.getData());
                            themeLayout.setVisibility(View.VISIBLE);
                            themeList.setVisibility(View.VISIBLE);
                        } else {
                            themeLayout.setVisibility(View.GONE);
                            themeList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 加载导师
     */
    private void loadTutors() {
        // Fills the tutor section; the container and list are shown only when at least one tutor
        // is returned.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getTutorData)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<TutorEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<TutorEntity>> result) {
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            tutorLayout.setVisibility(View.VISIBLE);
                            tutorList.setVisibility(View.VISIBLE);
                            tutorAdapter.setData(result.getData());
                        } else {
                            tutorLayout.setVisibility(View.GONE);
                            tutorList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }


    /**
     * 加载会员课程
     */
    private void loadMemberCourses() {
        // Fills the member live section shown as a horizontal list.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getMemberCourse)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            vipLiveList.setVisibility(View.VISIBLE);
                            vipLiveLayout.setVisibility(View.VISIBLE);
                            vipLiveAdapter.setData(result.getData());
                        } else {
                            vipLiveLayout.setVisibility(View.GONE);
                            vipLiveList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 加载云学院视频课程
     */
    private void loadCollegeVideos() {
        // Fills the video course section; its rows open VideoCourseDetailActivity when clicked.
        com.hjq.http.EasyHttp.get(this).api(ApiServer.getCollegeVideoList)
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<VideoCourseEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<VideoCourseEntity>> result) {
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            videoCourseAdapter.setData(result.getData());
                            videoCourseLayout.setVisibility(View.VISIBLE);
                            videoCourseList.setVisibility(View.VISIBLE);
                        } else {
                            videoCourseLayout.setVisibility(View.GONE);
                            videoCourseList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(layout -> refreshAll());
                    }
                });
    }

    /**
     * 根据视频id加载课程详细信息
     *
     * @param position 点击的item下表
     */
    private void loadCourseDetail(int position) {
        // Fetches the full course for the clicked online classroom item to decide whether the user
        // may play it.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetCourseDetailByIdApi()
                        .setCourseId(videoAdapter.getItem(position).getId())
                )
                .request(new com.hjq.http.listener.HttpCallback<HttpData<GetCourseDetailByIdEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetCourseDetailByIdEntity> result) {
                        if (result.getData() != null) {
                            // Watch flag 2 plays straight away; otherwise the user's member type
                            // must be true, and anyone else gets the membership prompt instead of
                            // the video.
                            if (result.getData().getDataGameCharacterCourse().getWatchFlag() == 2) {
                                playCourseVideo(result.getData().getDataGameCharacterCourse());
                            } else if (result.getData().getMemberType()) {
                                playCourseVideo(result.getData().getDataGameCharacterCourse());
                            } else {
                                // The dialog's confirm action opens VipActivity; cancelling or
                                // touching outside only closes it.
                                VipDialog dialog = new VipDialog(getContext());
                                dialog.setMessage("您还未开通会员");
                                dialog.setConfirmText("开通");
                                dialog.setCancelText("取消");
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setListener(baseDialog -> startActivity(VipActivity.class));
                                dialog.show();
                            }
                        }
                    }
                });
    }


    /**
     * 设置轮播图
     *
     * @param systemNotifies 系统消息
     */
    private void setupBanner(List<SystemNotifyEntity> systemNotifies) {
        // Builds a new adapter from the given list on every call and sets a new indicator with it.
        NotifyBannerAdapter bannerAdapter = new NotifyBannerAdapter(systemNotifies, getContext());
        banner.setAdapter(bannerAdapter)
                .setIndicator(new CircleIndicator(getContext()));
        // The click listener is attached to the new adapter, so each rebuild keeps banner clicks
        // working.
        bannerAdapter.setOnBannerListener(this::onNotifyClick);
    }

    /**
     * 公开课item点击
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onLiveItemClick(RecyclerView adapter, View view, int position) {
        // Payment URL, relevance id and brief are turned into "" when empty, so the live screen
        // never receives null for those three; the other fields are passed as they are.
        DelayedLiveActivity.start(
                getContext(),
                TextUtils.isEmpty(liveAdapter.getItem(position).getPayUrl()) ? "" : liveAdapter.getItem(position).getPayUrl(),
                liveAdapter.getItem(position).getCourseName(),
                liveAdapter.getItem(position).getPresentation(),
                liveAdapter.getItem(position).getId(),
                liveAdapter.getItem(position).getStatus(),
                liveAdapter.getItem(position).getCourseCover(),
                TextUtils.isEmpty(liveAdapter.getItem(position).getRelevanceId()) ? "" : liveAdapter.getItem(position).getRelevanceId(),
                TextUtils.isEmpty(liveAdapter.getItem(position).getBrief()) ? "" : liveAdapter.getItem(position).getBrief()
        );
    }

    /**
     * 线下直播课程item点击
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onUnLineLiveItemClick(RecyclerView adapter, View view, int position) {
        // The fragment's simple class name is passed as the last argument so the live screen can
        // tell where it was opened from.
        CommonLiveActivity.start(
                getAttachActivity(),
                offlineLiveAdapter.getItem(position).getId(),
                offlineLiveAdapter.getItem(position).getPresentation(),
                offlineLiveAdapter.getItem(position).getCourseName(),
                offlineLiveAdapter.getItem(position).getCourseCover(),
                TextUtils.isEmpty(offlineLiveAdapter.getItem(position).getRelevanceId()) ? "" : offlineLiveAdapter.getItem(position).getRelevanceId(),
                TextUtils.isEmpty(offlineLiveAdapter.getItem(position).getBrief()) ? "" : offlineLiveAdapter.getItem(position).getBrief(),
                CollegeFragment.class.getSimpleName()
        );
    }

    /**
     * 导师点击
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onTutorItemClick(RecyclerView adapter, View view, int position) {
        // Only the tutor's id is passed; the detail screen loads the rest itself.
        TutorDetailActivity.start(getAttachActivity(), tutorAdapter.getItem(position).getId());
    }

    /**
     * 专题点击
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onThemeItemClick(RecyclerView adapter, View view, int position) {
        // Only the theme's id is passed to the theme detail screen.
        ThemeCourseDetailActivity.start(getAttachActivity(), themeAdapter.getItem(position).getId());
    }

    /**
     * 视频课程item点击
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onVideoItemClick(RecyclerView adapter, View view, int position) {
        // Only the course id is passed; the detail screen loads the rest.
        VideoCourseDetailActivity.start(getAttachActivity(), videoCourseAdapter.getItem(position).getId());
    }

    private void onVideoCivClick(RecyclerView adapter, View view, int position) {
        // Does not open a screen directly; loadCourseDetail first fetches the course to decide
        // between playing it and prompting for membership.
        loadCourseDetail(position);
    }

    /**
     * 私教课程
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onPrivateItemClick(RecyclerView adapter, View view, int position) {
        // Passes the whole clicked item rather than just its id.
        CourseDetailNewActivity.start(getAttachActivity(), privateAdapter.getItem(position));
    }

    /**
     * 播放视频
     *
     * @param bean 播放源数据
     */
    private void playCourseVideo(GetCourseDetailByIdEntity.DataGameCharacterCourseBean bean) {
        // Plays from the fetched detail's fields, not from the clicked list item, so what is
        // played is what the server returned for that course id.
        VideoPlayerActivity.start(
                getAttachActivity(),
                bean.getVideoUrl(),
                bean.getTitle(),
                bean.getPresentation(),
                bean.getCoverUrl(),
                bean.getId(),
                false
        );
    }

    /**
     * vip线上直播点击
     *
     * @param adapter  列表
     * @param view     点击View
     * @param position 点击index
     */
    private void onVipLiveItemClick(RecyclerView adapter, View view, int position) {
        // Only the course id is passed to the live course detail screen.
        LiveCourseDetailActivity.start(getAttachActivity(), vipLiveAdapter.getItem(position).getId());
    }
}
