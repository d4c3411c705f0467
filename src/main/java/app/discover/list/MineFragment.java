/*
 * Builds the signed-in user's profile screen: a collapsing header with avatar, counters, growth
 * progress and cover image, above a paged list of the user's own posts. initView binds the views
 * and wires the adapter and click handlers; initData and pull-to-refresh then fetch the profile
 * and the first page of posts. onResume fetches growth data and the next announcement popup each
 * time the fragment resumes. Each network reply lands in a callback that writes into the views,
 * and the profile reply also writes into the stored login record. The page counter is shared by
 * refresh, load-more and showArticles, and EventBus registration in initView is paired with
 * unregistration in onDestroy so profile-change events reload the header.
 */
package app.discover.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.GetAdApi;
import com.garlazo.kgc.http.api.SetAdHasReadApi;
import com.garlazo.kgc.http.api.community.ArticleSupportApi;
import com.garlazo.kgc.http.api.community.ArticleUnSupportApi;
import com.garlazo.kgc.http.api.community.DeleteArticleApi;
import com.garlazo.kgc.http.api.community.GetArticleApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.api.user.UploadCoverApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.AdEntity;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.http.response.user.UserGrowthEntity;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.SettingActivity;
import com.garlazo.kgc.ui.activity.competition.MyCompetitionActivity;
import com.garlazo.kgc.ui.activity.discover.ArticleDetailActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.team.MyTeamActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity;
import com.garlazo.kgc.ui.activity.user.GrowthCenterActivity;
import com.garlazo.kgc.ui.activity.user.MyFansActivity;
import com.garlazo.kgc.ui.activity.user.MySparringActivity;
import com.garlazo.kgc.ui.activity.user.MyVisitActivity;
import com.garlazo.kgc.ui.activity.user.RoleBindActivity;
import com.garlazo.kgc.ui.activity.wallet.MyCouponActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;
import com.garlazo.kgc.ui.activity.wallet.OrderCenterActivity;
import com.garlazo.kgc.ui.activity.wallet.PointsMallActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.garlazo.kgc.widget.XCollapsingToolbarLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.TitleBarFragment;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.common.view.CommonSkip;
import app.ui.community.list.ArticleListAdapter;
import app.ui.dialog.AdPictureDialog;
import app.ui.dialog.AdTextDialog;
import app.ui.dialog.ImagePicker;
import app.ui.dialog.ItemBinder;
import app.ui.dialog.ShareDialogs;
import com.garlazo.kgc.manager.UserManager;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.umeng.Platform;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.List;

/**
 *    desc   : 我的 fragment
 */
public class MineFragment extends TitleBarFragment<HomeActivity> implements
        XCollapsingToolbarLayout.OnScrimsListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Returns a fragment with no arguments bundle, so everything it shows comes from requests made
     * after initView.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private XCollapsingToolbarLayout collapsingToolbar;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private ShapeImageView avatarView;
    private TextView usernameView, signatureView;
    private ImageView sexView, levelIconView;
    private FrameLayout messageLayout;
    private ShapeTextView messageCountView;
    private ImageView settingView, messageView;
    private ImageView bgView, vipLayoutView;
    private ShapeTextView setCoverView;
    /**
     * Each of these text entries opens another screen through onClick.
     */
    private DrawableTextView walletView, couponView ,orderView, roleView, competitionView, pointsMallView, visitorView, vipView, sparringView;
    private TextView attentionView, fansView, jointView;
    private ImageView editInfoView;
    private ImageView teamView;

    // 成长中心相关
    private ShapeRelativeLayout growthCenterLayout;
    private ShapeView growthTipsView;
    private ProgressBar growthProgress;
    private TextView growthLevelView, growthCurrentView, growthTotalView;

    // 动态列表相关
    private StatusLayout statusLayout;
    private ArticleListAdapter postAdapter;
    private ImageView unSupportView; // 点击取消点赞的v，主要用于设置赞成功后变色
    /**
     * Next 1-based page to request. showArticles increments it after every non-empty page and
     * onRefresh resets it to 1. For example, a first load returning items moves it from 1 to 2, so
     * the next load-more asks for page 2.
     */
    private int page = 1;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        // Registration must come before any profile-change event can be delivered to
        // onUserChanged; onDestroy undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        collapsingToolbar = findViewById(R.id.ctl_mine_bar);
        refreshLayout = findViewById(R.id.rl_refresh_layout_mine);
        // Keeps the list in place while the refresh header is pulled, so the collapsing header
        // does not move with the pull.
        refreshLayout.setEnableHeaderTranslationContent(false);
        Toolbar toolbar = findViewById(R.id.tb_mine_title);
        titleView = findViewById(R.id.tv_title_mine);
        // The title starts transparent and onScrimsStateChange turns it black once the scrim
        // shows, so the nickname appears in the bar only when the header is collapsed.
        titleView.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.transparent));
        avatarView = findViewById(R.id.iv_mine_avatar);
        usernameView = findViewById(R.id.tv_mine_username);
        signatureView = findViewById(R.id.tv_mine_signature);
        sexView = findViewById(R.id.iv_mine_sex);
        levelIconView = findViewById(R.id.iv_user_lv);
        messageLayout = findViewById(R.id.layout_mine_message);
        messageCountView = findViewById(R.id.tv_mine_message_count);
        settingView = findViewById(R.id.iv_mine_setting);
        messageView = findViewById(R.id.iv_mine_message);
        setCoverView = findViewById(R.id.btn_set_cover);
        walletView = findViewById(R.id.tv_mine_wallet);
        couponView = findViewById(R.id.tv_mine_coupon);
        orderView = findViewById(R.id.tv_mine_order);
        sparringView = findViewById(R.id.tv_mine_sparring);
        MineFragment.this.roleView = findViewById(R.id.tv_mine_role);
        competitionView = findViewById(R.id.tv_mine_competition);
        attentionView = findViewById(R.id.tv_mine_attention);
        fansView = findViewById(R.id.tv_mine_fans);
        jointView = findViewById(R.id.tv_mine_joint);
        editInfoView = findViewById(R.id.btn_edit_user_info);
        teamView = findViewById(R.id.btn_mine_team);
        visitorView = findViewById(R.id.tv_mine_visitor);
        vipView = findViewById(R.id.tv_mine_vip);
        pointsMallView = findViewById(R.id.tv_mine_points_mall);
        vipLayoutView = findViewById(R.id.iv_vip_layout);
        RecyclerView postRecyclerView = findViewById(R.id.rv_mine_post);
        statusLayout = findViewById(R.id.hl_status_layout);
        bgView = findViewById(R.id.iv_mine_bg);

        // Tapping a row opens its detail and a long press offers deletion. The like, unlike and
        // more icons inside each row get their own handlers, keyed by child view id.
        postAdapter = new ArticleListAdapter(getContext());
        postAdapter.setOnItemLongClickListener((recyclerView, view, position) -> handleItemLongClick(recyclerView, view, position));
        postAdapter.setOnItemClickListener((recyclerView, view, position) -> onItemClick(recyclerView, view, position));
        postAdapter.setOnChildClickListener(R.id.iv_article_support, (recyclerView, view, position) -> onSupportClick(recyclerView, view, position));
        postAdapter.setOnChildClickListener(R.id.iv_article_un_support, (recyclerView, view, position) -> onUnSupportClick(recyclerView, view, position));
        postAdapter.setOnChildClickListener(R.id.iv_article_more, (recyclerView, view, position) -> shareArticle(postAdapter.getItem(position)));
        postRecyclerView.setAdapter(postAdapter);
        // With no item animator, the notifyItemChanged that follows a like or unlike rebinds the
        // row without a change animation.
        postRecyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The counters read zero until bindUserInfo fills them from the profile reply.
        attentionView.setText(String.format(getString(R.string.mine_attention), "0"));
        fansView.setText(String.format(getString(R.string.mine_fans), "0"));
        jointView.setText(String.format(getString(R.string.mine_joint_count), "0"));
        growthCenterLayout = findViewById(R.id.growth_center_layout);
        growthTipsView = findViewById(R.id.growth_tips_view);
        growthProgress = findViewById(R.id.growth_progress);
        growthLevelView = findViewById(R.id.tv_growth_level);
        growthCurrentView = findViewById(R.id.tv_growth_current_value);
        growthTotalView = findViewById(R.id.tv_growth_total_value);
        // All of these views are routed to onClick, which tells them apart by identity.
        setOnClickListener(pointsMallView, setCoverView, settingView, messageLayout, vipLayoutView, vipView, walletView, orderView,
                roleView, competitionView, editInfoView, teamView, attentionView, fansView, couponView, visitorView, sparringView,growthCenterLayout);
        // Pads the toolbar by the status bar height so it sits below the status bar in the
        // immersive layout.
        com.gyf.immersionbar.ImmersionBar.setTitleBar(getAttachActivity(), toolbar);
        collapsingToolbar.setOnScrimsListener(this);
        postRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Page 1 is requested as a non-load-more call, so showArticles replaces the adapter data
        // instead of appending.
        requestUserData();
        requestArticles(page,  false);
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Dark status bar text follows the scrim state, matching what onScrimsStateChange applies.
        return collapsingToolbar.isScrimsShown();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onScrimsStateChange(XCollapsingToolbarLayout toolbarLayout, boolean shown) {
        // When the header collapses and the scrim shows, the status bar text, title and icons
        // switch to dark and the cover button hides. INVISIBLE keeps the button's space so the
        // layout does not shift.
        getStatusBarConfig().statusBarDarkFont(shown).init();
        titleView.setTextColor(ContextCompat.getColor(getAttachActivity(), shown ? R.color.black : R.color.transparent));
        messageView.setImageDrawable(ContextCompat.getDrawable(getAttachActivity(), shown ? R.drawable.icon_mine_message_black : R.drawable.icon_mine_message_white));
        settingView.setImageDrawable(ContextCompat.getDrawable(getAttachActivity(), shown ? R.drawable.icon_mine_setting_black : R.drawable.icon_mine_setting_white));
        setCoverView.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so announcements and growth data are fetched again each time the
        // screen comes back. Limit "1" starts the announcement chain that requestAd continues.
        requestAd("1");
        requestGrowth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this instance after it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /** A saved profile edit (CommonEditActivity posts LoginMsg) is read again and shown here. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onUserChanged(com.garlazo.kgc.bean.BaseEventMap.LoginMsg event) {
        requestUserData();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // The profile is reloaded too, then the page is reset and the list cleared before page 1
        // is requested.
        requestUserData();
        page = 1;
        postAdapter.clearData();
        requestArticles(page,  false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Uses the page value that showArticles already advanced after the previous non-empty
        // result.
        requestArticles(page, true);
    }

    private void requestGrowth() {
        EasyHttp.get(this).api(ApiServer.getUserGrowthLv).request(new OnHttpListener<HttpData<UserGrowthEntity>>() {
            @Override
            public void onSucceed(HttpData<UserGrowthEntity> result) {
                // A reply without data leaves the growth views as they were.
                if (result.getData() == null) {
                    return;
                }
                UserGrowthEntity growthEntity = result.getData();
                growthLevelView.setText(TextSpanUtils.concat("Lv." + growthEntity.getLv()));
                growthCurrentView.setText(TextSpanUtils.concat("" + growthEntity.getGrowthValue()));
                growthTotalView.setText(TextSpanUtils.concat("/" + growthEntity.getNextGrowthValue()));
                // The bar's maximum is the next level's threshold and its fill is the current
                // value. For example, a value of 30 with a next threshold of 100 fills 30% of the
                // bar.
                growthProgress.setMax(growthEntity.getNextGrowthValue());
                growthProgress.setProgress(growthEntity.getGrowthValue().intValue());
                // The tips dot shows only when the unread count is present and above zero.
                if (growthEntity.getNoReadNum() != null && growthEntity.getNoReadNum().intValue() > 0) {
                    growthTipsView.setVisibility(View.VISIBLE);
                } else {
                    growthTipsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {}
        });
    }

    private void requestUserData() {
        // When logged out no request is made, and the header keeps its placeholders.
        if (UserManager.isLogin()) {
            EasyHttp.get(this).api(ApiServer.getUserData).request(new OnHttpListener<HttpData<UserEntity>>() {
                @Override
                public void onSucceed(HttpData<UserEntity> result) {
                    bindUserInfo(result.getData());
                }

                @Override
                public void onFail(Exception e) {}
            });
        }
    }

    private void requestArticles(int page, boolean isLoadMore) {
        // Requests 20 posts of type "2" for the stored user, sending an empty id when the stored
        // one is empty.
        EasyHttp.get(this)
                .api(new GetArticleApi().setLimit(20).setUserId(TextUtils.isEmpty(UserManager.getLoginEntity().getUser().getUserId()) ? "" : UserManager.getLoginEntity().getUser().getUserId()).setPage(page).setType("2"))
                .request(new OnHttpListener<HttpData<List<ArticleListEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<ArticleListEntity>> result) {
                        // Null or empty data is passed through too, and showArticles treats it as
                        // the end of the list.
                        showArticles(result.getData(), isLoadMore);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure stops both spinners and re-enables load-more without touching
                        // the list or the page, so a retry asks for the same page again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }
                });
    }

    private void bindUserInfo(UserEntity info) {
        // A reply without a profile changes nothing, neither the views nor the stored login.
        if (info == null) {
            return;
        }

        GlideApp.with(getAttachActivity()).load(info.getAvatar()).transform(new CircleCrop()).into(avatarView);
        usernameView.setText(info.getNickname());
        titleView.setText(info.getNickname());
        signatureView.setText(TextUtils.isEmpty(info.getSignature()) ? "" : info.getSignature());
        // The VIP icon is drawn to the right of the name only when the member flag is set.
        if (info.getMember() != null && info.getMember().isFlag()) {
            Drawable right = ResourceUtils.getDrawable(R.drawable.ic_mine_vip);
            usernameView.setCompoundDrawables(null, null, right, null);
        }
        // Picks one of two gender icons by comparing sex to a fixed string. Any other value,
        // including an empty one, gets the second icon.
        GlideApp.with(getAttachActivity())
                .load(TextUtils.equals(info.getSex(), "男") ? R.drawable.icon_article_man : R.drawable.icon_article_women)
                .into(sexView);
        // Integer.MIN_VALUE is Glide's original-size marker, so the level icon loads at its own
        // size. RGB_565 uses two bytes per pixel instead of four.
        GlideApp.with(getAttachActivity()).load(info.getUserLvVo().getIcon()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(DecodeFormat.PREFER_RGB_565).into(levelIconView);
        // An empty cover falls back to the bundled default background.
        GlideApp.with(getAttachActivity()).load(TextUtils.isEmpty(info.getCover()) ? R.drawable.img_mine_bg : info.getCover()).into(bgView);
        // Counts that are empty are shown as "0".
        attentionView.setText(String.format(getString(R.string.mine_attention), TextUtils.isEmpty(info.getFocusNum()) ? "0" : info.getFocusNum()));
        fansView.setText(String.format(getString(R.string.mine_fans), TextUtils.isEmpty(info.getFansNum()) ? "0" : info.getFansNum()));
        jointView.setText(String.format(getString(R.string.mine_joint_count), TextUtils.isEmpty(info.getCompetitionCount()) ? "0" : info.getCompetitionCount()));
        // Copies the fresh profile fields into the stored login record, turning empty values into
        // "" before saving. Later reads through UserManager then see the latest profile.
        LoginEntity loginInfo = UserManager.getLoginEntity();
        loginInfo.getUser().setAvatar(TextUtils.isEmpty(info.getAvatar()) ? "" : info.getAvatar());
        loginInfo.getUser().setSex(TextUtils.isEmpty(info.getSex()) ? "" : info.getSex());
        loginInfo.getUser().setEra(TextUtils.isEmpty(info.getEra()) ? "" : info.getEra());
        loginInfo.getUser().setBirthday(TextUtils.isEmpty(info.getBirthday()) ? "" : info.getBirthday());
        loginInfo.getUser().setGrading(TextUtils.isEmpty(info.getGrading()) ? "" : info.getGrading());
        loginInfo.getUser().setNickname(TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname());
        // The member flag is only copied when the reply carries member data; otherwise the stored
        // flag is kept.
        if (info.getMember() != null) {
            loginInfo.getMember().setFlag(info.getMember().isFlag());
        }
        loginInfo.getUser().setCover(TextUtils.isEmpty(info.getCover()) ? "" : info.getCover());
        UserManager.saveLoginEntity(loginInfo);
    }

    /**
     * The null check covers calls that arrive before initView has bound the badge. Counts of zero
     * or less hide the badge, and counts above 99 are capped: 5 shows "5", while 150 shows "99+".
     */
    public void setMessageCount(int messageCount) {
        if (messageCountView != null) {
            if (messageCount > 0) {
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
            String strMessageCount = "" + messageCount;
            if(messageCount > 99) {
                strMessageCount = "99+";
            }
            messageCountView.setText(strMessageCount);
        }
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Compares the clicked view by identity with the fields bound in initView; any other view
        // does nothing.
        if (v == editInfoView) {
            startActivity(EditInfoActivity.class);
        } else if (v == teamView) {
            startActivity(MyTeamActivity.class);
        } else if (v == settingView) {
            startActivity(SettingActivity.class);
        } else if (v == messageLayout) {
            CommonSkip.INSTANCE.skipToNotify(requireContext());
        } else if (v == walletView) {
            startActivity(MyWalletActivity.class);
        } else if (v == vipLayoutView || v == vipView) {
            startActivity(VipActivity.class);
        } else if (v == orderView) {
            startActivity(OrderCenterActivity.class);
        } else if (v == couponView) {
            MyCouponActivity.launch(getAttachActivity());
        } else if (v == sparringView) {
            MySparringActivity.start(getAttachActivity());
        } else if (v == visitorView) {
            MyVisitActivity.start(getAttachActivity());
        } else if (v == growthCenterLayout) {
            GrowthCenterActivity.launch(getAttachActivity());
        } else if (v == competitionView) {
            startActivity(MyCompetitionActivity.class);
        } else if (v == roleView) {
            startActivity(RoleBindActivity.class);
        } else if (v == pointsMallView) {
            startActivity(PointsMallActivity.class);
        } else if (v == setCoverView) {
            // Shows a picker with a single entry, so any choice opens image selection. Only the
            // first selected path is uploaded as the cover.
            new ImagePicker.Builder(getAttachActivity())
                    .setCancel(getString(R.string.common_cancel))
                    .setXOffset(-1)
                    .setYOffset(50)
                    .setList("从相册中选取")
                    .setListener((dialog, position, text) ->
                            ImageSelectActivity.start(getAttachActivity(), data -> {
                                // 选中相册图片后上传为封面
                                if (!ListUtils.isEmpty(data)) {
                                    uploadCover(new File(data.get(0)));
                                }
                            }))
                    .show();
        } else if (v == fansView) {
            // The same screen serves both lists: type 1 shows fans and type 0 shows followed
            // users.
            startActivity(new Intent(getAttachActivity(), MyFansActivity.class).putExtra("type", 1));
        } else if (v == attentionView) {
            startActivity(new Intent(getAttachActivity(), MyFansActivity.class).putExtra("type", 0));
        }
    }

    // A selection from ImageSelectCallback: only the first image becomes the cover.
    void onImageSelected(List<String> data) {
        // Same handling as the inline selection callback in onClick: an empty selection is ignored
        // and only the first path is uploaded.
        if (!ListUtils.isEmpty(data)) uploadCover(new File(data.get(0)));
    }

    private void uploadCover(File file) {
        // On success the returned URL is loaded into the background, and an empty URL keeps the
        // current image.
        EasyHttp.post(this).api(new UploadCoverApi().setFile(file)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                if (!TextUtils.isEmpty(result.getData())) {
                    GlideApp.with(getAttachActivity()).load(result.getData()).into(bgView);
                }
            }
        });
    }

    private void requestAd(String flag) {
        // Fetches one type "4" announcement, using flag as the limit. showType "1" opens a picture
        // dialog, "2" opens a text dialog, and any other value shows nothing.
        EasyHttp.get(this).api(new GetAdApi().setLimit(flag).setType("4")).request(new OnHttpListener<HttpData<AdEntity>>() {
            @Override
            public void onSucceed(HttpData<AdEntity> result) {
                if (result.getData() == null || result.getData().getDataAnnounce() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getData().getDataAnnounce().getShowType()) &&
                        TextUtils.equals(result.getData().getDataAnnounce().getShowType(), "1")) {
                    new AdPictureDialog.AdPictureBuilder(getContext(),
                            result.getData().getDataAnnounce().getPicture(), result.getData().getDataAnnounce().getDialogType())
                            .setBackgroundDimEnabled(false).setListener(new AdPictureDialog.AdPictureListener() {
                        @Override
                        public void onImageClick() {
                            // Opening the announcement routes to its target, then marks it read
                            // with type "1".
                            NotifyRouter.getInstance().route(result.getData().getDataAnnounce());
                            MineFragment.this.setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                        }

                        @Override
                        public void onNeverShow() {
                            // Type "2" is sent when the user asks never to see this announcement
                            // again.
                            MineFragment.this.setAdHasRead(result.getData().getDataAnnounce().getId(), "2");
                        }

                        @Override
                        public void onClose() {
                            // Closing asks for the next announcement with the server's nextLimit,
                            // so dialogs follow one another until a reply carries no announcement.
                            MineFragment.this.requestAd(result.getData().getNextLimit());
                            MineFragment.this.setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                        }
                    }).show();
                } else if (!TextUtils.isEmpty(result.getData().getDataAnnounce().getShowType()) &&
                        TextUtils.equals(result.getData().getDataAnnounce().getShowType(), "2")) {
                    new AdTextDialog.AdTextDialogBuilder(getContext(), result.getData())
                            .setBackgroundDimEnabled(false).setListener(new AdTextDialog.AdTextDialogListener() {
                        @Override
                        public void onWatch() {
                            // Same marking scheme as the picture dialog: watching routes and sends
                            // "1", and "2" means do not show again.
                            NotifyRouter.getInstance().route(result.getData().getDataAnnounce());
                            MineFragment.this.setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                        }

                        @Override
                        public void onNotShow() {
                            MineFragment.this.setAdHasRead(result.getData().getDataAnnounce().getId(), "2");
                        }

                        @Override
                        public void onCancel() {
                            MineFragment.this.requestAd(result.getData().getNextLimit());
                            MineFragment.this.setAdHasRead(result.getData().getDataAnnounce().getId(), "1");
                        }
                    }).show();
                }
            }

            @Override
            public void onFail(Exception e) {}
        });
    }

    private void setAdHasRead(String id, String type) {
        // The reply is ignored; the mark is sent and not checked.
        EasyHttp.get(this).api(new SetAdHasReadApi().setDataAnnounceId(id).setShowType(type)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> response) {}
        });
    }

    boolean handleItemLongClick(RecyclerView recyclerView, View view, int position) {
        // The id and position are taken at press time and carried through the menu to
        // deleteArticle.
        confirmDelete(postAdapter.getItem(position).getId(), position);
        // Returning true consumes the long click.
        return true;
    }

    private void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Type 3 posts open the video detail with only the id. All other types open the article
        // detail with the id, type, the whole item and the source tag "DYNAMIC".
        if (postAdapter.getItem(position).getType() == 3) {
            VideoDetailActivity.start(getAttachActivity(), postAdapter.getItem(position).getId());
        } else {
            startActivity(new Intent(getAttachActivity(), ArticleDetailActivity.class).putExtra("id", postAdapter.getItem(position).getId())
                    .putExtra("type", postAdapter.getItem(position).getType()).putExtra("object", postAdapter.getItem(position)).putExtra("from", "DYNAMIC"));
        }
    }

    private void onSupportClick(RecyclerView recyclerView, View view, int position) {
        // myLike 0 means not yet liked: flag 1 is sent and daily task 2 is reported. Any other
        // value sends flag 0 and reports no task.
        if (postAdapter.getItem(position).getMyLike() == 0) {
            toggleSupport(1, postAdapter.getItem(position).getId(), position);
            requestDailyTask(2);
        } else {
            toggleSupport(0, postAdapter.getItem(position).getId(), position);
        }
    }

    /**
     * Task code 2 follows a like and 3 a successful share. A reply with data shows the task name
     * and the growth it awarded.
     */
    private void requestDailyTask(Integer code) {
        EasyHttp.post(this).api(new DoDailyTaskApi().setTaskCode(code)).request(new OnHttpListener<HttpData<UserDailyTaskEntity>>() {
            @Override
            public void onSucceed(HttpData<UserDailyTaskEntity> result) {
                if (result.getData() == null) {
                    return;
                }
                MineFragment.this.toast(result.getData().getName() + "\n成长值+" + result.getData().getAwardGrowthValue());
            }

            @Override
            public void onFail(Exception e) {}
        });
    }

    private void onUnSupportClick(RecyclerView recyclerView, View view, int position) {
        // The tapped view is kept in a field so that unSupportArticle's callback can change its
        // image. The callback uses whatever view the field holds when the reply arrives.
        unSupportView = (ImageView) view;
        unSupportArticle(postAdapter.getItem(position).getId());
    }

    private void onMoreClick(RecyclerView recyclerView, View view, int position) {
        shareArticle(postAdapter.getItem(position));
    }

    private void shareArticle(ArticleListEntity entity) {
        // The share link joins a fixed base with the article id as a query parameter.
        String url = TextSpanUtils.concat("https://api.example/", TextSpanUtils.concat("cmnArticleVideoTemplate/getDynamicDetails?articleId=", entity.getId()));
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
        // Posts without pictures use the launcher icon as the thumbnail; otherwise the first entry
        // of pictureUrl is used.
        if (TextUtils.isEmpty(entity.getPictureUrl())) {
            umWeb.setThumb(new UMImage(getAttachActivity(), R.mipmap.launcher_ic));
        } else {
            umWeb.setThumb(new UMImage(getAttachActivity(), TextSpanUtils.getFirstItem(entity.getPictureUrl())));
        }
        umWeb.setDescription(TextUtils.isEmpty(entity.getContentText()) ? "": entity.getContentText());
        // The dialog gets the article id and the "DYNAMIC" tag. Success shows a toast and reports
        // daily task 3, while errors show the throwable's message.
        new ShareDialogs.ShareDialog(getAttachActivity(), entity.getId(), "DYNAMIC").withWeb(umWeb).setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
            @Override
            public void onSucceed(Platform share_media) {
                MineFragment.this.toast("分享成功");
                requestDailyTask(3);
            }

            @Override
            public void onError(Platform share_media, Throwable throwable) {
                MineFragment.this.toast(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform share_media) {
                MineFragment.this.toast("分享取消");
            }
        }).show();
    }



    /**
     * Each success applies the flag that was sent, unless the item already shows it. The count is
     * kept as a decimal string, so "12" becomes "13" when liking and "11" when unliking. The
     * position is the one captured at click time.
     */
    private void toggleSupport(int flag, String articleId, int position) {
        EasyHttp.get(this)
                .api(new ArticleSupportApi().setFlag(flag).setType(2).setTypeId(articleId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> response) {
                        // 切换本地点赞状态并同步点赞数
                        if (flag == 1 && postAdapter.getItem(position).getMyLike() == 0) {
                            postAdapter.getItem(position).setMyLike(1);
                            postAdapter.getItem(position).setLikeNum(String.valueOf(Integer.parseInt(postAdapter.getItem(position).getLikeNum()) + 1));
                        } else if (flag == 0 && postAdapter.getItem(position).getMyLike() != 0) {
                            postAdapter.getItem(position).setMyLike(0);
                            postAdapter.getItem(position).setLikeNum(String.valueOf(Integer.parseInt(postAdapter.getItem(position).getLikeNum()) - 1));
                        }
                        // Runs even when neither branch changed the item, so the row is rebound
                        // after every successful reply.
                        postAdapter.notifyItemChanged(position);
                    }
                });
    }

    private void unSupportArticle(String articleId) {
        // Always sends flag 1 with type 2. On success only the tapped icon's image changes; the
        // item data is left as is.
        EasyHttp.get(this)
                .api(new ArticleUnSupportApi().setFlag(1).setType(2).setTypeId(articleId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> response) {
                        GlideApp.with(getAttachActivity()).load(R.drawable.icon_article_unsupport_on).into(unSupportView);
                    }
                });
    }

    private void confirmDelete(String id, int position) {
        // The menu has a single entry, so any selection deletes the article, using the position
        // captured at long-press time.
        new ItemBinder.MenuDialogBuilder(getAttachActivity(), "")
                .setItemArray("删除").setOnItemClickListener((dialog, index, data) -> deleteArticle(id, position))
                .show();
    }

    void deleteArticle(String articleId, int position) {
        EasyHttp.post(this).api(new DeleteArticleApi().setArticleId(articleId)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> response) {
                // The row is removed only after the server confirms; a failed delete leaves the
                // list unchanged.
                postAdapter.removeItem(position);
            }
        });
    }


    private void showArticles(List<ArticleListEntity> result, boolean isLoadMore) {
        // Load-more appends to the list; any other call replaces it.
        if (isLoadMore) {
            postAdapter.addData(result);
        } else {
            postAdapter.setData(result);
        }
        // A non-empty page advances the counter and hides the empty state. For example, page 1
        // returning 20 posts moves page to 2.
        if (!ListUtils.isEmpty(result)) {
            page++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            // An empty or null page marks the list finished. Only on page 1 does it also end the
            // refresh and show the empty-data icon and hint; on later pages the loaded posts stay.
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            if (page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

}
