/*
 * Shows one competition's detail screen and drives the actions available from it. initData starts
 * three independent requests: the detail, the banner and the service id. Only a successful detail
 * load chains the rest, in order: join state, personal progress for type 2, schedule adapter
 * setup, then schedule and joined-team loading. Those later steps read competitionType,
 * competitionState and detailEntity, so they must run after the detail arrives. Click handlers and
 * the share action then use that same stored state to choose which screen to open or which message
 * to show.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.api.competition.CompetitionDetailApi;
import com.garlazo.kgc.http.api.competition.GetCompetitionBannerApi;
import com.garlazo.kgc.http.api.competition.GetCompetitionChatApi;
import com.garlazo.kgc.http.api.competition.GetCompetitionProcessApi;
import com.garlazo.kgc.http.api.competition.GetJointTeamApi;
import com.garlazo.kgc.http.api.competition.GetLiveInfoApi;
import com.garlazo.kgc.http.api.competition.IsJointCompetitionApi;
import com.garlazo.kgc.http.api.competition.ScheduleApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionDetailEntity;
import com.garlazo.kgc.http.response.competition.MyProcessEntity;
import com.garlazo.kgc.http.response.competition.ScheduleEntity;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.garlazo.kgc.app.AppActivity;
import app.skip.ShareDialogs;
import com.garlazo.kgc.http.glide.GlideApp;
import app.home.adapter2.NotifyBannerAdapter;
import app.competition.JointedTeamAdapter;
import app.competition.ScheduleAdapter2;
import app.ui.dialog.RuleAgreementDialog;
import app.util2.ChatNavigator;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情
 */
public final class CompetitionDetailActivity extends AppActivity {

    /**
     * Read once from the "id" intent extra in initView. Every request keyed on the competition and
     * every child screen opened from here takes this value.
     */
    private String competitionId;

    /**
     * Title-bar image that opens the service chat. onClick tells its clicks apart by comparing the
     * clicked view with this reference.
     */
    private ImageView serviceButton;
    /**
     * 轮播图
     */
    private Banner banner;
    /**
     * Starts as an empty list. A successful banner load replaces the reference with the response
     * list instead of copying items into it.
     */
    private List<SystemNotifyEntity> bannerList = new ArrayList<>();

    /**
     * 赛事信息
     */
    private AppCompatTextView competitionNameText;
    private AppCompatTextView gameNameText;
    private ShapeTextView gameAreaText;
    private ShapeTextView startTimeText;
    private ShapeTextView endTimeText;
    private AppCompatImageView gameAvatar;

    /**
     * 赛程
     */
    private ScheduleAdapter2 scheduleAdapter;
    private WrapRecyclerView arrangeRecyclerView;
    private ShapeTextView noArrangeText;

    /**
     * 获奖信息
     */
    private ShapeRelativeLayout awardLayout;
    private AppCompatTextView awardIntroText;

    /**
     * 已接入战队
     */
    private ShapeRelativeLayout jointTeamLayout;
    private AppCompatTextView jointTeamNumText;
    private ShapeTextView noJointTeamText;
    private JointedTeamAdapter jointTeamAdapter;

    /**
     * 比赛规则
     */
    private AppCompatTextView ruleText;

    /**
     * 比赛结果
     */
    private ShapeRelativeLayout resultLayout;
    /**
     * The podium views for ranks 1 to 3 are filled only by loadJointTeam, and only when the
     * competition state is 4.
     */
    private AppCompatImageView championImage;
    private AppCompatImageView secondImage;
    private AppCompatImageView thirdImage;
    private AppCompatTextView championNameText;
    private AppCompatTextView secondNameText;
    private AppCompatTextView thirdNameText;

    /**
     * 我的赛程状态，赛事类型为 2 时显示
     */
    private ShapeFrameLayout mineStateLayout;
    /**
     * Shows the status text from the personal progress request. Its parent layout becomes visible
     * only when the competition type is 2.
     */
    private ShapeTextView mineStateText;

    /**
     * 用户guid
     */
    private String userGuid = "";

    /**
     * 是否已加入赛事
     */
    private boolean joint;

    /**
     * 赛事群聊入口
     */
    private FrameLayout competitionGroupLayout;

    /**
     * 页面底部
     */
    private ShapeRelativeLayout bottomLayout;
    private TextView btnBottomJoinState;
    private ImageView btnBottomCompetitionEnd;

    /**
     * 未加入赛事时的底部布局
     */
    private FrameLayout bottomNoGroupLayout;
    private TextView joinStateNoGroupText;
    private ImageView endNoGroupImage;

    /**
     * Stays null until loadDetail succeeds. The join-state rendering, the rule dialog and sharing
     * all read it. Sharing checks for null itself, and the rule dialog is shown only when it is
     * non-null.
     */
    private CompetitionDetailEntity detailEntity;
    /**
     * Both are boxed, so they are null until the detail arrives. Type 2 switches on the personal
     * progress request and the game-room navigation. The state (1 to 4) picks which bottom bar and
     * which result views appear.
     */
    private Integer competitionType;
    private Integer competitionState;

    /**
     * Entry point for other screens. The id is passed as the "id" extra that initView reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CompetitionDetailActivity.class);
        intent.putExtra("id", id);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compitition_detail;
    }

    @Override
    public void initView() {
        // Must run before initData, because loadDetail, loadSchedule and loadJointTeam all send
        // this id.
        competitionId = getString("id");
        serviceButton = findViewById(R.id.btn_competition_service);
        // Integer.MIN_VALUE is Glide's original-size marker, so the icon is not resized to the
        // view. PREFER_RGB_565 asks for a two-byte-per-pixel bitmap with no alpha.
        GlideApp.with(getContext())
                .load(R.drawable.icon_title_bar_service)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(serviceButton);
        banner = findViewById(R.id.banner_competition_detail_top);
        competitionNameText = findViewById(R.id.tv_detail_competition_name);
        gameNameText = findViewById(R.id.tv_detail_game_name);
        gameAreaText = findViewById(R.id.tv_detail_game_area);
        startTimeText = findViewById(R.id.tv_detail_start_time);
        endTimeText = findViewById(R.id.tv_detail_end_time);
        gameAvatar = findViewById(R.id.iv_detail_game_avatar);
        awardLayout = findViewById(R.id.layout_detail_award);
        awardIntroText = findViewById(R.id.tv_detail_award_intro);
        jointTeamLayout = findViewById(R.id.layout_detail_joint_team);
        jointTeamNumText = findViewById(R.id.tv_joint_team_num);
        noJointTeamText = findViewById(R.id.tv_no_joint_team);
        // Local because the joined-team list is reached afterwards only through jointTeamAdapter.
        WrapRecyclerView jointTeamView = findViewById(R.id.rv_joint_team);
        noArrangeText = findViewById(R.id.tv_no_arrange);
        arrangeRecyclerView = findViewById(R.id.rv_competition_arrange);
        ruleText = findViewById(R.id.tv_detail_rule);

        resultLayout = findViewById(R.id.layout_detail_result);
        championImage = findViewById(R.id.iv_competition_champion);
        secondImage = findViewById(R.id.iv_competition_second);
        thirdImage = findViewById(R.id.iv_competition_third);

        championNameText = findViewById(R.id.tv_competition_champion_name);
        secondNameText = findViewById(R.id.tv_competition_second_name);
        thirdNameText = findViewById(R.id.tv_competition_third_name);

        mineStateLayout = findViewById(R.id.layout_mine_competition_state);
        mineStateText = findViewById(R.id.tv_mine_competition_state);

        bottomLayout = findViewById(R.id.layout_detail_bottom);
        btnBottomJoinState = findViewById(R.id.btn_bottom_join_state);
        competitionGroupLayout = findViewById(R.id.layout_competition_group);
        ShapeTextView msgCountView = findViewById(R.id.tv_group_msg_count);
        btnBottomCompetitionEnd = findViewById(R.id.btn_bottom_competition_end);

        bottomNoGroupLayout = findViewById(R.id.layout_detail_bottom_no_group);
        joinStateNoGroupText = findViewById(R.id.btn_bottom_join_state_no_group);
        endNoGroupImage = findViewById(R.id.btn_bottom_competition_end_no_group);

        // Registers the shared onClick for these six views. Clicks on the other bottom views, such
        // as the end images, get no handler here.
        setOnClickListener(serviceButton, awardLayout, jointTeamLayout, btnBottomJoinState,
                joinStateNoGroupText, competitionGroupLayout);

        // Joined teams scroll horizontally. Removing the item animator stops change animations
        // when setData swaps the list.
        jointTeamView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        jointTeamView.setItemAnimator(null);

        // An item tap anywhere in the strip opens the full joined-team list, the same target as
        // tapping the section header.
        jointTeamAdapter = new JointedTeamAdapter(this);
        jointTeamAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onJointTeamItemClick(recyclerView, itemView, position));
        jointTeamView.setAdapter(jointTeamAdapter);

        // Only the layout manager is set here. The schedule adapter is created later in
        // initSchedule, once competitionType is known, because the adapter's constructor takes it.
        arrangeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        arrangeRecyclerView.setItemAnimator(null);
    }

    @Override
    public void initData() {
        // The three requests are independent. Only loadDetail's success triggers the dependent
        // loads, so a failed detail leaves the schedule, teams and join state unloaded.
        loadDetail();
        loadBanner();
        loadServiceType();
    }

    /**
     * 获取比赛详情
     */
    private void loadDetail() {
        // The callback is bound to this activity through the HttpCallback constructor. Every field
        // set below is written on success only.
        EasyHttp.get(this)
                .api(new CompetitionDetailApi()
                        .setCompetitionId(competitionId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<CompetitionDetailEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<CompetitionDetailEntity> result) {
                        // Type and state are cached right away, because every chained request
                        // below branches on them.
                        detailEntity = result.getData();
                        competitionType = detailEntity.getCompetitionType();
                        competitionState = detailEntity.getStatus();
                        GlideApp.with(getContext())
                                .load(detailEntity.getGamePicture())
                                .into(gameAvatar);
                        // Each label/value pair is concatenated, then the span runs from 0 to
                        // total length minus value length, so it covers only the label. For
                        // example, "游戏：" plus any game name gives a span over the first 3
                        // characters.
                        String competitionNameStr = TextSpanUtils.concat("赛事名称：", detailEntity.getCompetitionName());
                        // Applies scale 1f and colour color_2C3E65 over the label range. The value
                        // text stays in the view's default style.
                        TextSpanUtils.setHighlightedText(getContext(), competitionNameText, competitionNameStr, 1f,
                                0, competitionNameStr.length() - detailEntity.getCompetitionName().length(), R.color.color_2C3E65, null);
                        String gameNameStr = TextSpanUtils.concat("游戏：", detailEntity.getGameName());
                        TextSpanUtils.setHighlightedText(getContext(), gameNameText, gameNameStr, 1f,
                                0, gameNameStr.length() - detailEntity.getGameName().length(), R.color.color_2C3E65, null);
                        String gameAreaStr = TextSpanUtils.concat("区服\n", detailEntity.getGameArea());
                        TextSpanUtils.setHighlightedText(getContext(), gameAreaText, gameAreaStr, 1f,
                                0, gameAreaStr.length() - detailEntity.getGameArea().length(), R.color.color_69A3FF, null);
                        // substring(5) drops the first five characters of each day. For a value
                        // shaped yyyy-MM-dd that leaves MM-dd, so the range reads "MM-dd~MM-dd".
                        String timeRange = TextSpanUtils.concat(detailEntity.getStartDay().substring(5) + "~",
                                detailEntity.getEndDay().substring(5));
                        String startTimeStr = TextSpanUtils.concat("比赛时间\n", timeRange);
                        TextSpanUtils.setHighlightedText(getContext(), startTimeText, startTimeStr, 1f,
                                0, startTimeStr.length() - timeRange.length(), R.color.color_69A3FF, null);
                        // 去掉年份和秒
                        String deadline = detailEntity.getApplyEndTime().replace("T", "\t\t");
                        // After 'T' becomes two tabs, substring(5) drops "yyyy-" and length()-3
                        // drops ":ss". For a value shaped yyyy-MM-ddTHH:mm:ss the result is
                        // "MM-dd\t\tHH:mm". A string shorter than 8 characters would throw.
                        String deadlineStr = deadline.substring(5, deadline.length() - 3);
                        String endTimeStr = TextSpanUtils.concat("报名截止\n", deadlineStr);
                        TextSpanUtils.setHighlightedText(getContext(), endTimeText, endTimeStr, 1f,
                                0, endTimeStr.length() - deadlineStr.length(), R.color.color_69A3FF, null);
                        // Rule and award text go in as plain text. The rule string is shown again
                        // later in the agreement dialog.
                        ruleText.setText(detailEntity.getRule());
                        awardIntroText.setText(detailEntity.getAward());
                        //更新加入状态
                        updateJoinState();
                        //类型为 2 时获取个人赛程状态
                        if (competitionType != null && competitionType == 2) {
                            // The progress request here can return before the schedule list
                            // arrives. loadSchedule therefore requests progress again once
                            // schedule data is present, so the selected item can be applied to it.
                            mineStateLayout.setVisibility(View.VISIBLE);
                            loadCompetitionProcess();
                        }

                        //加载赛程
                        initSchedule();
                        // initSchedule must come first. loadSchedule's callback writes into
                        // scheduleAdapter, which initSchedule creates.
                        loadSchedule();
                        loadJointTeam();
                    }
                });
    }

    /**
     * 获取赛事轮播图
     */
    private void loadBanner() {
        // Reads the id straight from the intent rather than from competitionId. Both come from the
        // same "id" extra.
        EasyHttp.get(this)
                .api(new GetCompetitionBannerApi()
                        .setCompetitionId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SystemNotifyEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> result) {
                        // Clearing empties the old list object before the reference is replaced
                        // below. An empty or null response hides the banner instead.
                        if (!ListUtils.isEmpty(bannerList)) {
                            bannerList.clear();
                        }
                        if (!ListUtils.isEmpty(result.getData())) {
                            // The same list instance is handed to the adapter, so later changes to
                            // bannerList are changes to the adapter's data.
                            bannerList = result.getData();
                            showBanner(bannerList);
                        } else {
                            // GONE removes the banner's space from the layout, so the detail
                            // content moves up when there are no slides.
                            banner.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * 展示轮播图
     *
     * @param bannerList data
     */
    private void showBanner(List<SystemNotifyEntity> bannerList) {
        // A new adapter and indicator are attached on each call. A slide tap passes that slide's
        // notify entry to NotifyRouter, which decides where to go.
        BannerAdapter adapter = new NotifyBannerAdapter(bannerList, getContext());
        banner.setAdapter(adapter)
                .setIndicator(new CircleIndicator(getContext()));
        // The cast gives the lambda the SystemNotifyEntity type, so route receives the typed entry
        // rather than an Object.
        adapter.setOnBannerListener((OnBannerListener<SystemNotifyEntity>) (data, position) -> NotifyRouter.getInstance().route(data));
    }

    /**
     * 获取赛事赛程列表
     */
    private void loadSchedule() {
        // Runs only from loadDetail's success path, so competitionType and competitionState are
        // already set when this callback runs.
        EasyHttp.get(this)
                .api(new ScheduleApi()
                        .setCompetitionId(competitionId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<ScheduleEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ScheduleEntity>> result) {
                        // A non-empty list fills the adapter. For type 2, progress is then
                        // requested again so the user's own schedule item can be marked in the
                        // filled list.
                        if (!ListUtils.isEmpty(result.getData())) {
                            scheduleAdapter.setData(result.getData());
                            if (competitionType != null && competitionType == 2) {
                                loadCompetitionProcess();
                            }
                        } else {
                            // An empty list shows the placeholder with its layout text. State 2
                            // swaps in a message saying the schedule will be published after
                            // registration closes.
                            noArrangeText.setVisibility(View.VISIBLE);
                            if (competitionType != null && competitionState == 2) {
                                noArrangeText.setText("赛事报名结束后将会公布赛程安排");
                            }
                        }
                    }
                });
    }

    /**
     * Set only by loadServiceType on a non-empty response. While it is null or empty, the service
     * button only shows a busy toast.
     */
    private String serviceTypeId;

    /**
     * 获取客服 id
     */
    private void loadServiceType() {
        // Uses a bare OnHttpListener, not an HttpCallback. The empty onFail means a failure
        // changes nothing on screen, and serviceTypeId simply stays unset.
        EasyHttp.get(this)
                .api(new GetServiceTypeApi()
                        .setType("3"))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // An empty body keeps any earlier value, so serviceTypeId is never
                        // overwritten with an empty string.
                        if (!TextUtils.isEmpty(result.getData())) {
                            serviceTypeId = result.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 获取赛事已接入战队
     */
    private void loadJointTeam() {
        // Fills the team count, the horizontal strip and, for finished competitions, the podium.
        // An empty list only shows the "no team" placeholder.
        EasyHttp.get(this)
                .api(new GetJointTeamApi()
                        .setCompetitionId(competitionId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<TeamEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TeamEntity>> result) {
                        if (!ListUtils.isEmpty(result.getData())) {
                            noJointTeamText.setVisibility(View.GONE);
                            // The count text is the list size followed by "支". For example, 5
                            // teams display "5支".
                            jointTeamNumText.setText(TextSpanUtils.concat(
                                    String.valueOf(result.getData().size()), "支"));
                            jointTeamAdapter.setData(result.getData());
                            // State 4 reveals the result area. Teams are matched by rank: ranks 1,
                            // 2 and 3 fill champion, second and third. Other ranks are skipped,
                            // and if two teams share a rank, the later one in the list wins.
                            if (competitionType != null && competitionState == 4) {
                                resultLayout.setVisibility(View.VISIBLE);
                                for (TeamEntity team : result.getData()) {
                                    if (team.getRank() == 1) {
                                        GlideApp.with(CompetitionDetailActivity.this)
                                                .load(team.getTeamBadge())
                                                .circleCrop()
                                                .into(championImage);
                                        championNameText.setText(team.getTeamName());
                                    } else if (team.getRank() == 2) {
                                        GlideApp.with(CompetitionDetailActivity.this)
                                                .load(team.getTeamBadge())
                                                .circleCrop()
                                                .into(secondImage);
                                        secondNameText.setText(team.getTeamName());
                                    } else if (team.getRank() == 3) {
                                        GlideApp.with(CompetitionDetailActivity.this)
                                                .load(team.getTeamBadge())
                                                .circleCrop()
                                                .into(thirdImage);
                                        thirdNameText.setText(team.getTeamName());
                                    }
                                }
                            }
                        } else {
                            noJointTeamText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 获取个人赛程进度
     */
    private void loadCompetitionProcess() {
        // POST request for the user's own status in this competition. It is issued only when
        // competitionType is 2, from loadDetail and again from loadSchedule.
        EasyHttp.post(this)
                .api(new GetCompetitionProcessApi().setCompetitionId(competitionId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<MyProcessEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<MyProcessEntity> result) {
                        // The status text is always written. The schedule selection changes only
                        // when the response carries a schedule id.
                        mineStateText.setText(result.getData().getCompetitionStatus());
                        // The returned schedule id is stored in userGuid, marked as selected in
                        // the schedule adapter and later passed to the game room screen. The full
                        // redraw refreshes every item's selection.
                        if (!TextUtils.isEmpty(result.getData().getScheduleId())) {
                            userGuid = result.getData().getScheduleId();
                            scheduleAdapter.setSelectedId(userGuid);
                            scheduleAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 获取是否已加入赛事，更新底部报名状态
     */
    private void updateJoinState() {
        // Decides which of the two bottom bars is shown, and how. The joined branch shows the bar
        // with the group-chat entry. The other branch shows the bar without it.
        EasyHttp.get(this)
                .api(new IsJointCompetitionApi().setCompetitionId(competitionId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<Boolean>>(this) {

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // Auto-unboxing a null Boolean body would throw here. The stored flag is
                        // also checked in onClick before the rule dialog is offered.
                        joint = result.getData();
                        // Joined users get bottomLayout with the group-chat entry, and the other
                        // bar is hidden. The state then picks between the end image (state 4) and
                        // the join-state button.
                        if (joint) {
                            bottomNoGroupLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            competitionGroupLayout.setVisibility(View.VISIBLE);
                            // State 4 hides the join button and shows the end image. States 1 and
                            // 3 use the "jointed" background. State 2 shows "报名结束" with the start
                            // day, built the same way as the detail labels.
                            if (competitionType != null && competitionState == 4) {
                                btnBottomJoinState.setVisibility(View.GONE);
                                btnBottomCompetitionEnd.setVisibility(View.VISIBLE);
                            } else {
                                btnBottomJoinState.setVisibility(View.VISIBLE);
                                btnBottomCompetitionEnd.setVisibility(View.GONE);
                                //报名中、已开赛
                                if ((competitionType != null && competitionState == 1) ||
                                        (competitionType != null && competitionState == 3)) {
                                    btnBottomJoinState.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_competition_jointed));
                                } else if (competitionType != null && competitionState == 2) {
                                    btnBottomJoinState.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_competition_join_end));
                                    // substring(5) drops the year from the start day, giving
                                    // "(MM-dd开赛)". The span covers only the "报名结束\n" part, at
                                    // scale 1.6f in white.
                                    String startTime = TextSpanUtils.concat("(" + detailEntity.getStartDay().substring(5), "开赛)");
                                    String openJoinStr = TextSpanUtils.concat("报名结束\n", startTime);
                                    TextSpanUtils.setHighlightedText(getContext(), btnBottomJoinState, openJoinStr, 1.6f,
                                            0, openJoinStr.length() - startTime.length(), R.color.white, null);
                                }
                            }
                        } else {
                            // Users who have not joined get the bar without group chat. State 4
                            // shows the end image. State 1 shows the free or paid join button.
                            // States 2 and 3 show the registration-closed text with the start day.
                            bottomNoGroupLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);

                            // Same state-4 check as the joined branch, applied to the views of the
                            // no-group bar.
                            if (competitionType != null && competitionState == 4) {
                                joinStateNoGroupText.setVisibility(View.GONE);
                                endNoGroupImage.setVisibility(View.VISIBLE);
                            } else {
                                joinStateNoGroupText.setVisibility(View.VISIBLE);
                                endNoGroupImage.setVisibility(View.GONE);
                                if ((competitionType != null && competitionState == 1)) {
                                    String price;
                                    //报名中
                                    if (TextUtils.equals(detailEntity.getChargeFlag(), "2")) {
                                        // chargeFlag "2" selects the paid background and shows the
                                        // price per team, e.g. a price of 50 reads "(￥50/战队)". Any
                                        // other flag uses the free background with no text set
                                        // here.
                                        joinStateNoGroupText.setBackground((ContextCompat.getDrawable(getContext(), R.drawable.icon_join_charge)));
                                        price = TextSpanUtils.concat("(￥" + detailEntity.getChargePrice(), "/战队)");
                                        joinStateNoGroupText.setText(price);
                                    } else {
                                        joinStateNoGroupText.setBackground((ContextCompat.getDrawable(getContext(), R.drawable.icon_join_free)));
                                    }
                                } else if ((competitionType != null && competitionState == 2) || (competitionType != null && competitionState == 3)) {
                                    //报名截止未开始、已开赛
                                    joinStateNoGroupText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_competition_join_end_no_group));
                                    // Same start-day text as the joined branch, but drawn on the
                                    // no-group button with its own background.
                                    String startTime = TextSpanUtils.concat("(" + detailEntity.getStartDay().substring(5), "开赛)");
                                    String openJoinStr = TextSpanUtils.concat("报名结束\n", startTime);
                                    TextSpanUtils.setHighlightedText(getContext(), joinStateNoGroupText, openJoinStr, 1.6f,
                                            0, openJoinStr.length() - startTime.length(), R.color.white, null);
                                }
                            }

                        }
                    }
                });
    }

    /**
     * 打开群聊页面
     */
    private void openGroupChat() {
        // Fetches the group chat info for this competition by its id. The response reuses
        // CompetitionDetailEntity, but only its chat name field and competition name are read.
        EasyHttp.get(this)
                .api(new GetCompetitionChatApi()
                        .setRelevanceId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<CompetitionDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<CompetitionDetailEntity> result) {
                        // A null body, or a body with an empty chat name, both end in the same "no
                        // group chat" toast, and no screen opens.
                        if (result.getData() == null) {
                            toast("暂无群聊");
                            return;
                        }
                        if (result.getData() != null) {
                            if (TextUtils.isEmpty(result.getData().getTimName())) {
                                toast("暂无群聊");
                            } else {
                                // Builds the chat target: type 2, the chat name as id, and the
                                // competition name as title, with the more-options entry hidden.
                                // The result is passed to ChatActivity under the "chat_info"
                                // extra.
                                ChatInfo info = new ChatInfo();
                                info.setType(2);
                                info.setId(result.getData().getTimName());
                                info.setChatName(result.getData().getCompetitionName());
                                info.setDark(false);
                                info.setNotShowMore(true);
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtra("chat_info", info);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * One handler serves every view registered in initView, matched by reference. Branches that
     * read competitionState or competitionType assume the detail has already loaded.
     */
    @Override
    public void onClick(View view) {
        if (view == awardLayout) {
            //获奖详情
            startActivity(new Intent(this, AwardDetailActivity.class)
                    .putExtra("id", competitionId));
        } else if (view == jointTeamLayout) {
            // The full team list opens only when the strip already holds data, so a tap on the
            // header does nothing while no team has joined.
            if (!ListUtils.isEmpty(jointTeamAdapter.getData())) {
                startActivity(new Intent(this, JointTeamActivity.class)
                        .putExtra("id", competitionId));
            }
        } else if (view == joinStateNoGroupText) {
            //报名中且未加入赛事：弹出规则说明，同意后进入选择战队页面
            if (competitionState == 1 && !joint) {
                // The dialog appears only when the state is 1, the user has not joined, and the
                // detail carries a non-empty rule. Otherwise the tap has no effect.
                if (detailEntity != null && !TextUtils.isEmpty(detailEntity.getRule())) {
                    new RuleAgreementDialog.Builder(getActivity(), detailEntity.getRule())
                            .setTitle("规则说明")
                            .setConfirm("我已阅读并同意")
                            .setCancel(getString(R.string.common_cancel))
                            .setCanceledOnTouchOutside(false)
                            .setBackgroundDimEnabled(false)
                            .setListener(new RuleAgreementDialog.OnRuleAgreementListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Confirming passes the competition id and type to team
                                    // selection, then closes this screen. Returning therefore does
                                    // not come back to this detail page. Cancelling only closes
                                    // the dialog.
                                    startActivity(new Intent(CompetitionDetailActivity.this, SelectTeamActivity.class)
                                            .putExtra("id", competitionId)
                                            .putExtra("type", competitionType));
                                    finish();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }
            }
        } else if (view == btnBottomJoinState) {
            // For type 2 this button does nothing here. For other types, state 3 opens the
            // schedule screen and any other state shows a "schedule not yet published" toast.
            if (competitionType != 2) {
                if (competitionState == 3) {
                    startActivity(new Intent(this, CompetitionScheduleActivity.class)
                            .putExtra("id", competitionId));
                } else {
                    toast("当前赛程还未公布，请留意赛事通知。");
                }
            }
        } else if (view == competitionGroupLayout) {
            //打开群聊
            openGroupChat();
        } else if (view == serviceButton) {
            // Guards against tapping before loadServiceType has succeeded, or after it failed. The
            // user gets a busy toast instead of a chat with no id.
            if (TextUtils.isEmpty(serviceTypeId)) {
                toast("客服正忙，请稍后重试");
                return;
            }
            // Starts the service chat with the fetched id, the title "客服" and fixed flag
            // arguments, through the shared chat navigator.
            ChatNavigator.getInstance().startServiceChat(1, serviceTypeId, "客服", true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown. It cancels any routing requests NotifyRouter still
        // has in flight, which banner taps may have started.
        NotifyRouter.getInstance().cancelRequests();
    }

    /**
     * 初始化赛程列表
     */
    public void initSchedule() {
        // The adapter takes competitionType at construction, so it must be built after the detail
        // arrives. A second initSchedule call would replace the adapter and its data.
        scheduleAdapter = new ScheduleAdapter2(this, competitionType);
        // A tap on an item's live-state view goes to the live handler. A tap elsewhere on the item
        // goes to the detail handler.
        scheduleAdapter.setOnChildClickListener(R.id.tv_schedule_live_state, (recyclerView, itemView, position) -> onScheduleLiveStateClick(recyclerView, itemView, position));
        scheduleAdapter.setOnItemClickListener((recycleView, itemView, position) -> onScheduleItemClick(recycleView, itemView, position));
        arrangeRecyclerView.setAdapter(scheduleAdapter);
    }

    private void onScheduleLiveStateClick(RecyclerView arrangeRecyclerView, View itemView, int position) {
        // A live room opens only when the item has a non-empty live id and a non-null live status
        // of exactly 4. Any other status ignores the tap.
        if (!TextUtils.isEmpty(scheduleAdapter.getItem(position).getLiveId()) && scheduleAdapter.getItem(position).getLiveStatus() != null && scheduleAdapter.getItem(position).getLiveStatus() == 4) {
            openLiveRoom(scheduleAdapter.getItem(position).getLiveId());
        }
    }

    private void onScheduleItemClick(RecyclerView arrangeRecyclerView, View itemView, int position) {
        // Type 2 opens the game room and also passes userGuid, which may still be empty if
        // progress has not returned. Other types open the schedule detail with only the id and
        // name.
        if (competitionType != null && competitionType == 2) {
            startActivity(new Intent(this, GameRoomDetailActivity.class)
                    .putExtra("id", scheduleAdapter.getItem(position).getId())
                    .putExtra("title", scheduleAdapter.getItem(position).getScheduleName())
                    .putExtra("userGuid", userGuid));
        } else {
            startActivity(new Intent(this, ScheduleDetailActivity.class)
                    .putExtra("id", scheduleAdapter.getItem(position).getId())
                    .putExtra("title", scheduleAdapter.getItem(position).getScheduleName()));
        }

    }

    private void onJointTeamItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The clicked position is ignored: any team opens the same full list for this competition.
        startActivity(new Intent(this, JointTeamActivity.class).putExtra("id", competitionId));
    }

    /**
     * 进入直播间
     *
     * @param activityId 直播 id
     */
    private void openLiveRoom(String activityId) {
        // Looks up the live info by the schedule's live id and opens a player chosen by course
        // type. A null body or a null course type leads nowhere.
        EasyHttp.get(this)
                .api(new GetLiveInfoApi().setCourseTeacherId(activityId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<LiveInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<LiveInfoEntity> result) {
                        LiveInfoEntity liveInfoEntityData = result.getData();
                        // Course type is boxed, so it is checked for null before being unboxed
                        // into an int.
                        if (liveInfoEntityData != null && liveInfoEntityData.getCourseType() != null) {
                            int liveCurriculumType = liveInfoEntityData.getCourseType();
                            // Type 4 opens the delayed player. Types 3 and 1 open the common
                            // player. Any other type opens nothing. Null pay URL, relevance id and
                            // brief are replaced with "" before being passed on.
                            if (liveCurriculumType == 4) {
                                DelayedLiveActivity.start(getContext(),
                                        TextUtils.isEmpty(liveInfoEntityData.getPayUrl()) ? "" : liveInfoEntityData.getPayUrl(),
                                        liveInfoEntityData.getCourseName(),
                                        liveInfoEntityData.getPresentation(),
                                        liveInfoEntityData.getId(),
                                        liveInfoEntityData.getStatus(),
                                        liveInfoEntityData.getCourseCover(),
                                        TextUtils.isEmpty(liveInfoEntityData.getRelevanceId()) ? "" : liveInfoEntityData.getRelevanceId(),
                                        TextUtils.isEmpty(liveInfoEntityData.getBrief()) ? "" : liveInfoEntityData.getBrief()
                                );
                            } else if (result.getData().getCourseType() == 3 || result.getData().getCourseType() == 1) {
                                // The common player also receives this class's simple name, which
                                // tells it which screen opened it.
                                CommonLiveActivity.start(CompetitionDetailActivity.this,
                                        liveInfoEntityData.getId(),
                                        liveInfoEntityData.getPresentation(),
                                        liveInfoEntityData.getCourseName(),
                                        liveInfoEntityData.getCourseCover(),
                                        TextUtils.isEmpty(liveInfoEntityData.getRelevanceId()) ? "" : liveInfoEntityData.getRelevanceId(),
                                        TextUtils.isEmpty(liveInfoEntityData.getBrief()) ? "" : liveInfoEntityData.getBrief(),
                                        CompetitionDetailActivity.class.getSimpleName()
                                );
                            }
                        }
                    }
                });
    }

    @Override
    public void onRightClick(View view) {
        // The share link is a fixed base address plus the share path and this competition's id. It
        // is built before the null check below, but used only after it.
        String content = "https://api.example/";
        content = TextSpanUtils.concat(content, "share/shareCompetition?competitionId=" + competitionId);
        UMWeb web = new UMWeb(content);
        // Sharing waits until the detail has loaded; a tap before then does nothing.
        if (detailEntity == null) {
            return;
        }
        web.setTitle(detailEntity.getCompetitionName());
        // An empty cover falls back to the app launcher icon as the share thumbnail. Otherwise the
        // cover address is loaded as the image.
        if (TextUtils.isEmpty(detailEntity.getCover())) {
            web.setThumb(new UMImage(this, R.mipmap.launcher_ic));
        } else {
            web.setThumb(new UMImage(this, detailEntity.getCover()));
        }
        // The description is the game name and area separated by a tab, then the award text on the
        // next line.
        web.setDescription(detailEntity.getGameName() + "\t" + detailEntity.getGameArea() + "\n" + detailEntity.getAward());
        // The dialog also receives the competition id and this class's simple name. The listener
        // answers success, error and cancel with toasts.
        new ShareDialogs.ShareDialog(this, competitionId
                , CompetitionDetailActivity.class.getSimpleName())
                .setWebMedia(web)
                .setShareListener(new com.hjq.umeng.UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(com.hjq.umeng.Platform platform) {
                        toast("分享成功");

                    }

                    @Override
                    public void onError(com.hjq.umeng.Platform platform, Throwable throwable) {
                        // The exception's message is shown as is, so a throwable with no message
                        // produces a toast with null text.
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(com.hjq.umeng.Platform platform) {
                        toast("分享取消");
                    }
                })
                .show();
    }
}
