/*
 * Shows one team's profile page. The header comes from the team detail API and is reloaded on
 * every resume, and two pages (members, competition data) sit in a ViewPager kept in step with a
 * tab strip. The operate button's label is set from whether the current user has joined, and on
 * click that label decides between opening the team group chat and opening the join-application
 * form. The invite entry is visible only to the captain. A dissolve event posted on EventBus
 * closes the page, and the title bar's right action shares the most recently loaded team.
 */
package com.garlazo.kgc.ui.activity.team;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.TeamDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.eventbus.DissolveEvent;
import com.garlazo.kgc.http.response.team.TeamDetailEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;

import androidx.annotation.Nullable;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.home.adapter2.TabAdapter;
import app.ui.dialog.ShareDialogs;
import app.competition.ui.TeamCompetitionFragment;
import app.competition.ui.TeamMemberFragment;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseActivity;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TeamIndexActivity extends AppActivity
        implements TabAdapter.SparringCardListener,
        ViewPager.OnPageChangeListener {


    private ShapeFrameLayout inviteLayout;


    /**
     * Copied from the "id" extra in initView and used for the detail request, the chat id and the
     * extras passed to the application and invite pages.
     */
    private String teamId;
    private AppCompatImageView bannerView;
    private AppCompatImageView badgeView;
    private TextView nameView;
    private TextView idView;
    private TextView createTimeView;
    private TextView infoView;
    private ShapeTextView operateButton;

    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseListFragment<?>> listAdapter;

    /**
     * The team id travels as the "id" extra, which initView and initData read back;
     * FLAG_ACTIVITY_NEW_TASK lets callers start this page from a context that is not an activity.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TeamIndexActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 战队解散后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissolve(DissolveEvent event) {
        // A null event or any other event type is ignored, so only a matching "dissolve" type
        // closes the page.
        if (event != null && TextUtils.equals(event.getEventType(), "dissolve")) {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_team_index;
    }

    @Override
    public void initData() {
        // Tabs and fragments are added in the same order, so tab index 0 is members and 1 is
        // competition data; onTabClick and onPageSelected pass indices straight between the two.
        tabAdapter.addItem("战队成员");
        tabAdapter.addItem("赛事数据");
        listAdapter.addFragment(TeamMemberFragment.newInstance(getString("id")));
        listAdapter.addFragment(TeamCompetitionFragment.newInstance(getString("id")));
        viewPager.setAdapter(listAdapter);
        tabAdapter.setListener(this);
    }

    @Override
    public void initView() {
        // The subscription lasts until onDestroy unregisters it, so onDissolve can close the page
        // while it is in the background.
        EventBus.getDefault().register(this);
        teamId = getString("id");

        bannerView = findViewById(R.id.iv_team_top_banner);
        badgeView = findViewById(R.id.iv_team_badge);
        nameView = findViewById(R.id.tv_team_name);
        idView = findViewById(R.id.tv_team_id);
        createTimeView = findViewById(R.id.tv_team_create_time);
        infoView = findViewById(R.id.tv_team_info);
        operateButton = findViewById(R.id.btn_team_operate);
        RecyclerView tabView = findViewById(R.id.rv_team_index_tab);
        viewPager = findViewById(R.id.vp_team_index);
        inviteLayout = findViewById(R.id.btn_invite_join_team);


        listAdapter = new FragmentPagerAdapter<>(this);
        // Swipes reach onPageSelected, which moves the tab highlight; the listener is attached
        // before tabAdapter exists, which is what the null check there covers.
        viewPager.addOnPageChangeListener(this);
        // tabAdapter is created here in initView and used by initData, so initView must run before initData.
        tabView.setAdapter(tabAdapter = new TabAdapter(getContext(), 1, false));

        setOnClickListener(operateButton, inviteLayout);

    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // Moving the pager fires onPageSelected, which then updates the selected tab, so tab
        // clicks and swipes share one highlight path.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume, not once, lets the header and button label reflect changes
        // made while another page was on top.
        loadTeamDetail();
    }

    /**
     * Null until the first detail request succeeds; onRightClick checks it, and onClick reads its
     * name for the chat title.
     */
    private TeamDetailEntity.TeamBean team;

    private void loadTeamDetail() {
        EasyHttp.get(this).api(new TeamDetailApi().setTeamId(teamId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TeamDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamDetailEntity> data) {
                        team = data.getData().getTeam();
                        // The badge URL feeds both images: loaded as-is into the banner and
                        // circle-cropped into the badge.
                        GlideApp.with(TeamIndexActivity.this.getContext())
                                .load(team.getTeamBadge())
                                .into(bannerView);
                        GlideApp.with(TeamIndexActivity.this.getContext())
                                .load(team.getTeamBadge())
                                .circleCrop()
                                .into(badgeView);
                        nameView.setText(team.getTeamName());
                        idView.setText(TextSpanUtils.concat("战队ID：", team.getTeamCode()));
                        // Only the first ten characters of the creation time are shown, so a
                        // shorter value would make substring throw.
                        createTimeView.setText(TextSpanUtils.concat("创建时间：", team.getCreateTime().substring(0, 10)));
                        infoView.setText(TextSpanUtils.concat("战队简介：", team.getBrief()));
                        // The invite entry appears only when the captain id equals the logged-in
                        // user's id; everyone else gets GONE, which also takes no layout space.
                        if (TextUtils.equals(team.getCaptainId(), UserManager.getInstance().getUser().getUserId())) {
                            inviteLayout.setVisibility(View.VISIBLE);
                        } else {
                            inviteLayout.setVisibility(View.GONE);
                        }
                        // The label doubles as the joined state: onClick compares it against the
                        // same literal, so both strings must change together.
                        if (data.getData().isHasJoint()) {
                            operateButton.setText("进入战队群聊");
                        } else {
                            operateButton.setText("申请加入战队");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view == operateButton) {
            // The branch is chosen by the label text, which holds whatever loadTeamDetail last
            // set.
            if (TextUtils.equals(operateButton.getText(), "进入战队群聊")) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(2);
                // The group chat is keyed by the team id, and its title comes from the loaded
                // team.
                chatInfo.setId(teamId);
                chatInfo.setChatName(team.getTeamName());
                chatInfo.setDark(false);
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chat_info", chatInfo);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // 群聊页返回 RESULT_OK 时关闭本页
                        if (resultCode == RESULT_OK) {
                            finish();
                        }
                    }
                });
            } else {
                // Type "2" sends TeamInputInfoActivity into its application mode, which submits a
                // join request for this team id.
                startActivity(new Intent(this, TeamInputInfoActivity.class)
                        .putExtra("type", "2")
                        .putExtra("id",teamId)
                );
            }
        } else if (view == inviteLayout) {
            // The captain's invite entry hands the team id to the search page.
            startActivity(new Intent(this, TeamSearchActivity.class)
                    .putExtra("id", teamId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public void onRightClick(View view) {
        // Sharing needs the loaded name, badge and brief, so the action does nothing until the
        // first load succeeds.
        if (team == null) {
            return;
        }
        // The share link is built from the "id" extra, the same value held in teamId.
        String shareUrl = TextSpanUtils.concat("https://api.example/", "share/teamShare?teamId=" + getString("id"));
        UMWeb properties = new UMWeb(shareUrl);
        // Empty or null names and briefs become "", so the share content never gets null text.
        properties.setTitle(TextUtils.isEmpty(team.getTeamName()) ? "" : team.getTeamName());
        // With no badge URL the launcher icon is used as the thumbnail.
        if (TextUtils.isEmpty(team.getTeamBadge())) {
            properties.setThumb(new UMImage(this, R.mipmap.launcher_ic));
        } else {
            properties.setThumb(new UMImage(this, team.getTeamBadge()));
        }
        properties.setDescription(TextUtils.isEmpty(team.getBrief()) ? "" : team.getBrief());

        new ShareDialogs
                .ShareDialog(this, getString("id"), TeamIndexActivity.class.getSimpleName(), false)
                .withWeb(properties)
                .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                    @Override
                    public void onError(com.hjq.umeng.Platform share_media, Throwable throwable) {
                        // Reports the failure with the error's message. A null message reaches toast
                        // as null.
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(com.hjq.umeng.Platform share_media) {
                        toast("分享取消");
                    }

                    @Override
                    public void onSucceed(com.hjq.umeng.Platform share_media) {
                        toast("分享成功");
                    }
                })
                .show();
    }


}
