/*
 * Shows one video course package: its cover, labels, price or running discount, HTML introduction,
 * video list and a player. initView binds the views and builds the player controller, then
 * initData fetches the package detail. The detail callback fills the page and sets up the action
 * buttons by the package type, then resolves a playable URL for the first video. playOrPrompt
 * loads each resolved URL but starts it only when autoPlay is set; for types 2 and 5 it shows a
 * purchase or pay/VIP dialog instead. courseEntity stays null until the detail arrives, and the
 * lifecycle methods share the released flags with the player and the countdown timer.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.AddWatchNumApi;
import com.garlazo.kgc.http.api.course.GetCoursePackageDetailApi;
import com.garlazo.kgc.http.api.course.GetVideoUrlApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;
import com.garlazo.kgc.http.response.course.VideoListDTO;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.college.callback.VideoCourseDetailCallback;
import app.college.callback.VideoCourseDetailCallback2;
import app.course.adapter.VideoPackageListAdapter;
import lib.app.core.ui.dialog.ChoiceDialog;
import app.ui.dialog.ShareDialogs;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ChatNavigator;
import com.garlazo.kgc.common.DateUtil;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import app.util2.PlayProgressManager;
import xyz.doikki.videocontroller.component.ErrorView;
import com.garlazo.kgc.widget.video.CompleteView;
import com.garlazo.kgc.widget.video.PrepareView;
import xyz.doikki.videocontroller.component.GestureView;
import lib.app.core.widget.player.LoadingComponent;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.HttpCallback;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;

import xyz.doikki.videoplayer.player.VideoView;

/**
 *    desc   : 视频课包详情页
 */

public class VideoCourseDetailActivity extends AppActivity {

    private DrawableTextView shopNameText;

    private TextView priceText;

    private TextView discountPriceText;

    private BrowserView shopIntroView;

    private ShapeTextView payButton;

    private ShapeTextView operateButton;

    private LinearLayout operateBottomLayout;

    private ImageView freeImage;

    private ImageView vipFreeImage;


    private ImageView limitFreeImage;

    private ShapeTextView gameLabel;

    private TextView courseLabel;

    private TextView courseNameText;

    private TextView watchNumText;

    private ShapeTextView dayText;

    private ShapeTextView hourText;

    private ShapeTextView minuteText;

    private ShapeTextView secondText;

    private RecyclerView courseList;

    private VideoPackageListAdapter courseListAdapter;

    private VideoView videoView;

    private LinearLayout discountLayout;

    private TextView topPriceText;

    private VideoCourseEntity courseEntity;

    private View playMask;

    private ImageView thumbView;

    private FrameLayout enterShopLayout;

    private DrawableTextView enterShopButton;

    private DrawableTextView serviceButton;

    private ShapeTextView openVipButton;

    /**
     * Makes releaseVideo run at most once. Both onPause (when finishing) and onDestroy call it,
     * and the second call returns early.
     */
    private boolean released = false;
    /**
     * Set by onPause when it had to release a player that was still preparing. onResume then calls
     * start to load the source again instead of resume.
     */
    private boolean releasedWhilePreparing = false;

    /**
     * Starts false, so the first video's URL is set on the player without playing it. An item
     * click or the first STATE_PLAYING event sets it to true, and no shown code sets it back to
     * false.
     */
    private boolean autoPlay = false;

    /**
     * Exists only while a discount countdown runs; releaseVideo cancels it and clears the
     * reference.
     */
    private CountDownTimer countDownTimer;

    /**
     * Counts one view for this package and ignores the result, because both callbacks are empty.
     * playOrPrompt calls it each time it actually starts playback.
     */
    private void addWatchNum() {
        EasyHttp.get(this).api(new AddWatchNumApi().setVideoPackageId(getString("id"))).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onFail(Exception e) {}

            @Override
            public void onSucceed(HttpData<String> data) {}
        });
    }

    /**
     * Releases the player and stops the countdown timer at most once. Each step checks for null,
     * so calling it before the player or timer exists does nothing harmful.
     */
    private void releaseVideo() {
        if (this.released)
            return;
        if (this.videoView != null)
            this.videoView.release();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.released = true;
    }

    /**
     * Fetches the package detail for the "id" extra and fills the page from it in one pass. The
     * last step, when the video list is not empty, asks for the first video's playable URL.
     */
    private void loadCourseDetail() {
        EasyHttp.get(this).api(new GetCoursePackageDetailApi().setVideoPackageId(getString("id"))).request(new OnHttpListener<HttpData<VideoCourseEntity>>() {

            @Override
            public void onFail(Exception e) {}

            @Override
            public void onSucceed(HttpData<VideoCourseEntity> data) {
                // Without data nothing is assigned, so courseEntity stays null. Click handlers
                // that read it do nothing until this request has succeeded.
                if (data.getData() == null)
                    return;
                VideoCourseDetailActivity.this.courseEntity = data.getData();
                // thumbView comes from the PrepareView created in initPlayer, so initPlayer must
                // have run before this callback fires.
                GlideApp.with(VideoCourseDetailActivity.this.getContext())
                        .load(VideoCourseDetailActivity.this.courseEntity.getCover())
                        .into(VideoCourseDetailActivity.this.thumbView);
                VideoCourseDetailActivity.this.courseNameText.setText(VideoCourseDetailActivity.this.courseEntity.getPackageName());
                VideoCourseDetailActivity.this.gameLabel.setText(VideoCourseDetailActivity.this.courseEntity.getGameName());
                VideoCourseDetailActivity.this.shopNameText.setText(VideoCourseDetailActivity.this.courseEntity.getShopName());
                // Only shop type 2 shows the course label; this method never hides it.
                if (VideoCourseDetailActivity.this.courseEntity.getShopType() != null && VideoCourseDetailActivity.this.courseEntity.getShopType().intValue() == 2)
                    VideoCourseDetailActivity.this.courseLabel.setVisibility(View.VISIBLE);
                if (VideoCourseDetailActivity.this.courseEntity.getWatchNum() != null)
                    VideoCourseDetailActivity.this.watchNumText.setText(TextSpanUtils.concat(VideoCourseDetailActivity.this.courseEntity.getWatchNum() + "人观看"));
                // Watch type 1 shows the free badge, and 2 or 3 show a price (3 also adds the VIP
                // badge). A null or any other watch type leaves every price view untouched.
                if (VideoCourseDetailActivity.this.courseEntity.getWatchType() != null) {
                    if (VideoCourseDetailActivity.this.courseEntity.getWatchType().intValue() == 1) {
                        VideoCourseDetailActivity.this.freeImage.setVisibility(View.VISIBLE);
                    } else if (VideoCourseDetailActivity.this.courseEntity.getWatchType().intValue() == 2 || VideoCourseDetailActivity.this.courseEntity.getWatchType().intValue() == 3) {
                        if (VideoCourseDetailActivity.this.courseEntity.getWatchType().intValue() == 3)
                            VideoCourseDetailActivity.this.vipFreeImage.setVisibility(View.VISIBLE);
                        // A discount needs both a discounted price and an end time; if either is
                        // empty, the original price is shown in priceText instead.
                        if (!TextUtils.isEmpty(VideoCourseDetailActivity.this.courseEntity.getPreferentialPrice()) && !TextUtils.isEmpty(VideoCourseDetailActivity.this.courseEntity.getPreferentialEndTime())) {
                            // The 'T' between date and time is swapped for a space before parsing.
                            // Both ends are measured against the server's current time, so the
                            // device clock does not affect whether the discount is active.
                            long l1 = DateUtil.parseDateTimeToSeconds(VideoCourseDetailActivity.this.courseEntity.getPreferentialEndTime().replace("T", " "));
                            long l2 = DateUtil.parseDateTimeToSeconds(VideoCourseDetailActivity.this.courseEntity.getServerNowTime().replace("T", " "));
                            // Discount still running: show struck-through original price and count down to its end
                            if (l2 - l1 < 0L) {
                                VideoCourseDetailActivity.this.topPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                VideoCourseDetailActivity.this.topPriceText.getPaint().setAntiAlias(true);
                                VideoCourseDetailActivity.this.topPriceText.setText(TextSpanUtils.concat("￥", VideoCourseDetailActivity.this.courseEntity.getOriginalPrice()));
                                VideoCourseDetailActivity.this.discountPriceText.setText(TextSpanUtils.concat("￥", VideoCourseDetailActivity.this.courseEntity.getPreferentialPrice()));
                                // The duration is the remaining seconds times 1000, with one tick
                                // per second. In the example, 600 s gives a 600000 ms timer that
                                // ticks about 600 times.
                                VideoCourseDetailActivity.this.countDownTimer = new CountDownTimer((l1 - l2) * 1000L, 1000L) {

                                    @Override
                                    public void onFinish() {
                                        // When the discount ends, its layout and the limited-time
                                        // badge are hidden.
                                        VideoCourseDetailActivity.this.discountLayout.setVisibility(View.GONE);
                                        VideoCourseDetailActivity.this.limitFreeImage.setVisibility(View.GONE);
                                        VideoCourseDetailActivity.this.countDownTimer.cancel();
                                    }

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // The discount layout and badge become visible on the
                                        // first tick, not when the timer is created.
                                        VideoCourseDetailActivity.this.discountLayout.setVisibility(View.VISIBLE);
                                        VideoCourseDetailActivity.this.limitFreeImage.setVisibility(View.VISIBLE);
                                        // Each formatter receives whole remaining seconds with the
                                        // milliseconds dropped. For example, 90061999 ms becomes
                                        // 90061 s.
                                        VideoCourseDetailActivity.this.dayText.setText(DateUtil.formatDays(millisUntilFinished / 1000L));
                                        VideoCourseDetailActivity.this.hourText.setText(DateUtil.formatHours(millisUntilFinished / 1000L));
                                        VideoCourseDetailActivity.this.minuteText.setText(DateUtil.formatMinutes(millisUntilFinished / 1000L));
                                        VideoCourseDetailActivity.this.secondText.setText(DateUtil.formatSeconds(millisUntilFinished / 1000L));
                                    }
                                };
                                VideoCourseDetailActivity.this.countDownTimer.start();
                            } else {
                                VideoCourseDetailActivity.this.priceText.setVisibility(View.VISIBLE);
                                VideoCourseDetailActivity.this.priceText.setText(TextSpanUtils.concat("￥", VideoCourseDetailActivity.this.courseEntity.getOriginalPrice()));
                            }
                        } else {
                            VideoCourseDetailActivity.this.priceText.setVisibility(View.VISIBLE);
                            VideoCourseDetailActivity.this.priceText.setText(TextSpanUtils.concat("￥", VideoCourseDetailActivity.this.courseEntity.getOriginalPrice()));
                        }
                    }
                }
                // The introduction is raw HTML from the package, loaded with no base URL.
                VideoCourseDetailActivity.this.shopIntroView.loadDataWithBaseURL(null, VideoCourseDetailActivity.this.courseEntity.getPresentation(), "text/html", "utf-8", null);
                // Type 5 uses the bottom bar (open VIP / pay); other types use the single operate button
                if (VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 5) {
                    VideoCourseDetailActivity.this.operateButton.setVisibility(View.GONE);
                    VideoCourseDetailActivity.this.operateBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    VideoCourseDetailActivity.this.operateButton.setVisibility(View.VISIBLE);
                    VideoCourseDetailActivity.this.operateBottomLayout.setVisibility(View.GONE);
                    // Types 1 to 4 each get their own label and colour on the single button. Type
                    // 3 uses the disabled colour, and onClick gives it no action.
                    if (VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 1) {
                        VideoCourseDetailActivity.this.operateButton.setText("免费观看");
                        VideoCourseDetailActivity.this.operateButton.setTextColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.white));
                        VideoCourseDetailActivity.this.operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.common_accent_color)).intoBackground();
                    } else if (VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 2) {
                        VideoCourseDetailActivity.this.operateButton.setText("立即下单");
                        VideoCourseDetailActivity.this.operateButton.setTextColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.white));
                        VideoCourseDetailActivity.this.operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.common_accent_color)).intoBackground();
                    } else if (VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 3) {
                        VideoCourseDetailActivity.this.operateButton.setText("已购买");
                        VideoCourseDetailActivity.this.operateButton.setTextColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.white));
                        VideoCourseDetailActivity.this.operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.common_button_disable_color)).intoBackground();
                    } else if (VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 4) {
                        VideoCourseDetailActivity.this.operateButton.setText("会员免费观看");
                        VideoCourseDetailActivity.this.operateButton.setTextColor(ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.color_664313));
                        // Type 4 paints the button with a two-colour gradient instead of a solid
                        // fill.
                        int[] arrayOfInt = new int[2];
                        arrayOfInt[0] = ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.color_F3E5D0);
                        arrayOfInt[1] = ContextCompat.getColor(VideoCourseDetailActivity.this.getContext(), R.color.color_DEAB64);
                        VideoCourseDetailActivity.this.operateButton.getShapeDrawableBuilder().setSolidGradientColors(arrayOfInt).intoBackground();
                    }
                }
                // For types 2 and 5 the mask covers the player. Taps then go to onClick's playMask
                // branch, which asks the user to buy instead of playing.
                if (VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 2 || VideoCourseDetailActivity.this.courseEntity.getType().intValue() == 5) {
                    VideoCourseDetailActivity.this.playMask.setVisibility(View.VISIBLE);
                } else {
                    VideoCourseDetailActivity.this.playMask.setVisibility(View.GONE);
                }
                // An empty or missing list hides the list view and skips URL loading, so the
                // player keeps only its cover.
                if (ListUtils.isEmpty(VideoCourseDetailActivity.this.courseEntity.getVideoList())) {
                    VideoCourseDetailActivity.this.courseList.setVisibility(View.GONE);
                } else {
                    VideoCourseDetailActivity.this.courseList.setVisibility(View.VISIBLE);
                    VideoCourseDetailActivity.this.courseListAdapter.setData(VideoCourseDetailActivity.this.courseEntity.getVideoList());
                    VideoCourseDetailActivity videoCourseDetailActivity = VideoCourseDetailActivity.this;
                    // The first video is resolved while autoPlay is still false on first load, so
                    // it is only prepared as the player source and not started.
                    videoCourseDetailActivity.requestVideoUrlFor(((VideoListDTO)videoCourseDetailActivity.courseEntity.getVideoList().get(0)).getVideoUrl());
                }
            }
        });
    }

    /**
     * Exchanges a stored video URL for a playable one. An empty result is ignored, so the player
     * keeps whatever source it had.
     */
    private void requestVideoUrlFor(String videoUrl) {
        EasyHttp.get(this).api(new GetVideoUrlApi().setVideoUrl(videoUrl)).request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData()))
                            VideoCourseDetailActivity.this.playOrPrompt(data.getData());
                    }
                });

    }

    /**
     * Builds the player controller from stacked components: cover, loading, gestures, error,
     * controls and completion. It also keeps the cover's thumbnail view for loadCourseDetail.
     */
    private void initPlayer() {
        StandardVideoController videoController = new StandardVideoController(this);
        // Orientation changes are turned off, and seeking is allowed further down.
        videoController.setEnableOrientation(false);
        PrepareView coverComponent = new PrepareView(this);
        coverComponent.setClickStart();
        this.thumbView = coverComponent.findViewById(R.id.thumb);
        videoController.addControlComponent(coverComponent);
        videoController.addControlComponent(new LoadingComponent(this));
        videoController.addControlComponent(new GestureView(this));
        videoController.addControlComponent(new ErrorView(this));
        videoController.addControlComponent(new VodControlView(this));
        videoController.addControlComponent(new CompleteView(this));
        videoController.setCanChangePosition(true);
        this.videoView.setVideoController(videoController);
        this.videoView.setProgressManager(new PlayProgressManager());
        // This listener is what turns autoPlay on once anything reaches the playing state.
        this.videoView.addOnStateChangeListener(this.stateChangeListener);
    }

    /**
     * Sets autoPlay before the request, so the URL that comes back is started, or prompts for
     * purchase, instead of only being loaded.
     */
    private void onCourseItemClick(RecyclerView recyclerView, View itemView, int position) {
        this.autoPlay = true;
        requestVideoUrlFor(this.courseListAdapter.getItem(position).getVideoUrl());
    }






    /**
     * Opens the pay screen for this package; the dialog argument is not read.
     */
    private void goToPay(BaseDialog dialog) {
        VideoCoursePayActivity.launch(this, getString("id"));
    }

    /**
     * Same as goToPay: it opens the pay screen for the "id" extra and ignores the dialog.
     */
    private void goToPayFromDialog(BaseDialog dialog) {
        VideoCoursePayActivity.launch(this, getString("id"));
    }


    /**
     * Always replaces the player's source, releasing the old one first so it stops before the new
     * URL is set. Only when autoPlay is true does it go on to prompt or play.
     */
    private void playOrPrompt(String url) {
        this.videoView.release();
        this.videoView.setUrl(url);
        if (this.autoPlay) {
            // With no detail loaded yet, the type checks are skipped and the video starts
            // directly.
            if (this.courseEntity != null) {
                // Type 2 must be bought first: a confirm dialog is shown and the method returns.
                // The new URL stays set but is not started.
                if (this.courseEntity.getType().intValue() == 2) {
                    new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("购买后即可观看视频课包")
                            .setConfirm("下单购买")
                            .setCancel("取消")
                            .setCanceledOnTouchOutside(true)
                            .setListener(new VideoCourseDetailCallback(this))
                            .show();
                    return;
                }
                // Type 5 offers paying or opening VIP, and the video is not started.
                if (this.courseEntity.getType().intValue() == 5) {
                    (new ChoiceDialog.Builder(getContext())).setListener(new ChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onPayClick(BaseDialog dialog) {
                            VideoCoursePayActivity.launch(VideoCourseDetailActivity.this.getContext(), VideoCourseDetailActivity.this.getString("id"));
                        }

                        @Override
                        public void onVipClick(BaseDialog dialog) {
                            VideoCourseDetailActivity.this.startActivity(VipActivity.class);
                        }
                    }).show();
                    return;
                }
            }
            // Every started URL adds one view, including switches between list items.
            this.videoView.start();
            addWatchNum();
        }
    }

    // Once playback has started, later URL switches start playing right away
    private final VideoView.OnStateChangeListener stateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        // Registered in initPlayer; it reacts only to STATE_PLAYING.
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_PLAYING)
                VideoCourseDetailActivity.this.autoPlay = true;
        }
    };

    /**
     * NEW_TASK lets callers start this screen from a non-activity context.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The only data load: the whole page comes from one detail request.
     */
    @Override
    public void initData() {
        loadCourseDetail();
    }

    @Override
    public void initView() {
        this.videoView = findViewById(R.id.video_course_player);
        this.playMask = findViewById(R.id.play_mask);
        this.discountLayout = findViewById(R.id.layout_discount);
        this.topPriceText = findViewById(R.id.tv_course_price_top);
        this.discountPriceText = findViewById(R.id.tv_price_discount);
        this.dayText = findViewById(R.id.tv_time_day);
        this.hourText = findViewById(R.id.tv_time_hour);
        this.minuteText = findViewById(R.id.tv_time_minute);
        this.secondText = findViewById(R.id.tv_time_second);
        this.courseLabel = findViewById(R.id.tv_course_label);
        this.priceText = findViewById(R.id.tv_course_price);
        this.freeImage = findViewById(R.id.iv_video_free);
        this.vipFreeImage = findViewById(R.id.iv_video_vip_free);
        this.limitFreeImage = findViewById(R.id.iv_video_limit_free);
        this.gameLabel = findViewById(R.id.tv_game_label);
        this.courseNameText = findViewById(R.id.tv_course_name);
        this.watchNumText = findViewById(R.id.tv_watch_num);
        this.courseList = findViewById(R.id.rv_course_list);
        this.courseListAdapter = new VideoPackageListAdapter(getContext());
        // Item clicks go to onCourseItemClick with the adapter position, which reads the item from
        // the same adapter.
        this.courseListAdapter.setOnItemClickListener((parent, itemView, position) -> onCourseItemClick(parent, itemView, position));
        this.courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.courseList.setAdapter(this.courseListAdapter);
        // Turns off item animations on the video list.
        this.courseList.setItemAnimator(null);
        this.enterShopLayout = findViewById(R.id.layout_enter_shop);
        this.shopNameText = findViewById(R.id.tv_shop_name);
        this.shopIntroView = findViewById(R.id.browser_shop_intro);
        this.enterShopButton = findViewById(R.id.btn_shop_enter_bottom);
        this.serviceButton = findViewById(R.id.btn_shop_service_bottom);
        this.operateButton = findViewById(R.id.btn_shop_operate);
        this.operateBottomLayout = findViewById(R.id.layout_operate_bottom);
        this.openVipButton = findViewById(R.id.btn_open_vip);
        this.payButton = findViewById(R.id.btn_pay);
        // All seven clickable views go through onClick, which tells them apart by identity.
        setOnClickListener(this.enterShopButton, this.serviceButton, this.openVipButton, this.payButton, this.enterShopLayout, this.operateButton, this.playMask);
        // The introduction page is laid out at its own width without the wide viewport, zoomed out
        // to fit, and its nested scrolling is turned off.
        this.shopIntroView.getSettings().setUseWideViewPort(false);
        this.shopIntroView.getSettings().setLoadWithOverviewMode(true);
        this.shopIntroView.setNestedScrollingEnabled(false);
        initPlayer();
    }

    /**
     * Opens the pay screen for this package; the dialog is not read.
     */
    public void onBuyClick(BaseDialog dialog) {
        VideoCoursePayActivity.launch(this, getString("id"));
    }

    /**
     * Same pay launch as onBuyClick, kept as a separate entry point.
     */
    public void onBuyConfirm(BaseDialog dialog) {
        VideoCoursePayActivity.launch(this, getString("id"));
    }

    /**
     * Before the detail loads, only the open-VIP and pay buttons respond, since every other branch
     * reads courseEntity.
     */
    @Override
    public void onClick(View view) {
        if (this.courseEntity == null && view != this.openVipButton && view != this.payButton)
            return;
        if (view == this.enterShopButton || view == this.enterShopLayout) {
            ShopIndexActivity.start(this, this.courseEntity.getShopId(), this.courseEntity.getShopPresentation());
        } else if (view == this.serviceButton) {
            // With no shop user id there is nobody to chat with, so a busy message is shown
            // instead.
            if (TextUtils.isEmpty(this.courseEntity.getShopUserId())) {
                toast("客服正忙，请稍后重试");
                return;
            }
            ChatNavigator.getInstance().startServiceChat(1, this.courseEntity.getShopUserId(), this.courseEntity.getShopName(), true, false);
        } else if (view == this.openVipButton) {
            startActivity(VipActivity.class);
        } else if (view == this.payButton) {
            VideoCoursePayActivity.launch(this, getString("id"));
        } else if (view == this.operateButton) {
            // Type 2 goes to payment, and types 1 and 4 start the current source if it is not
            // already playing. Type 3 does nothing.
            if (this.courseEntity.getType().intValue() == 2) {
                VideoCoursePayActivity.launch(this, getString("id"));
            } else if (this.courseEntity.getType().intValue() == 1 || this.courseEntity.getType().intValue() == 4) {
                if (this.videoView != null && !this.videoView.isPlaying())
                    this.videoView.start();
            }
        } else if (view == this.playMask && this.courseEntity != null) {
            // These are the same dialogs as in playOrPrompt, but the type 2 dialog uses a
            // different callback class.
            if (this.courseEntity.getType().intValue() == 2) {
                (new MessageDialog.Builder(getContext()))
                        .setTitle("提示")
                        .setMessage("购买后即可观看视频课包")
                        .setConfirm("下单购买")
                        .setCancel("取消")
                        .setCanceledOnTouchOutside(true)
                        .setListener(new VideoCourseDetailCallback2(this))
                        .show();

            } else if (this.courseEntity.getType().intValue() == 5) {
                (new ChoiceDialog.Builder(getContext())).setListener(new ChoiceDialog.OnChoiceListener() {
                    @Override
                    public void onPayClick(BaseDialog dialog) {
                        VideoCoursePayActivity.launch(VideoCourseDetailActivity.this.getContext(), VideoCourseDetailActivity.this.getString("id"));
                    }

                    @Override
                    public void onVipClick(BaseDialog dialog) {
                        VideoCourseDetailActivity.this.startActivity(VipActivity.class);
                    }
                }).show();
            }
        }
    }

    /**
     * Releases after the superclass call; if onPause already released while finishing, the flag
     * makes this a no-op.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }

    /**
     * Only a preparing player is released on pause. Other states are paused, so returning to the
     * screen keeps the loaded video.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.videoView.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            this.videoView.release();
            this.releasedWhilePreparing = true;
        } else
            this.videoView.pause();
        // A finishing activity releases right away instead of waiting for onDestroy.
        if (isFinishing())
            releaseVideo();
    }

    /**
     * Restarts a player that was released while preparing, since resume has nothing to continue.
     * Otherwise it resumes the paused one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.releasedWhilePreparing) {
            this.releasedWhilePreparing = false;
            this.videoView.start();
        } else {
            this.videoView.resume();
        }
    }

    /**
     * Shares the package as a web link with title, description and thumbnail. It does nothing
     * before the detail has loaded.
     */
    @Override
    public void onRightClick(View view) {
        if (this.courseEntity == null)
            return;
        UMImage thumb;
        // The shared link carries the package id as a query parameter.
        UMWeb web = new UMWeb(TextSpanUtils.concat("https://share-api.example/", "share/videoPackage?videoPackageId=" + this.courseEntity.getId()));
        // A missing name becomes an empty string, used for both the title and the description.
        String packageName = TextUtils.isEmpty(this.courseEntity.getPackageName()) ? "" : this.courseEntity.getPackageName();
        web.setTitle(packageName);
        // Without a cover image, the app launcher icon is used as the share thumbnail.
        if (TextUtils.isEmpty(this.courseEntity.getCover())) {
            thumb = new UMImage(this, R.mipmap.launcher_ic);
        } else {
            thumb = new UMImage(this, this.courseEntity.getCover());
        }
        web.setThumb(thumb);
        web.setDescription(packageName);
        (new ShareDialogs.ShareDialog(
                this,this.courseEntity.getId(),
                VideoCourseDetailActivity.class.getSimpleName(),
                false))
                .withWeb(web)
                .setCallback(new UmengShare.OnShareListener() {
                    @Override
                    public void onCancel(Platform platform) {
                        VideoCourseDetailActivity.this.toast("分享取消");
                    }

                    @Override
                    public void onError(Platform platform, Throwable throwable) {
                        // The error's own message is shown as the toast text.
                        VideoCourseDetailActivity.this.toast(throwable.getMessage());
                    }

                    @Override
                    public void onSucceed(Platform platform) {
                        VideoCourseDetailActivity.this.toast("分享成功");
                    }
                }).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_course_detail;
    }
}
