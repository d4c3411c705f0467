/*
 * Shows another user's profile page: a collapsing header with their cover, avatar, name,
 * signature, level and counts, plus rows of identity cards, game roles and teams, and a fragment
 * listing their posts. The profile id comes from the "id" value read in initView, and every
 * request here is keyed on it. initData starts six independent requests, and each callback fills
 * its own views, so they may complete in any order. Follow, private message, report and
 * captain-invite actions go through onClick and a bottom dialog. Pull-to-refresh re-fetches only
 * the lists, not the header data.
 */
package com.garlazo.kgc.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.community.AttentionOperateApi;
import com.garlazo.kgc.http.api.community.CheckFansApi;
import com.garlazo.kgc.http.api.team.CaptainInviteJointApi;
import com.garlazo.kgc.http.api.user.AddUserVisitorApi;
import com.garlazo.kgc.http.api.user.GetUserDataApi;
import com.garlazo.kgc.http.api.user.GetUserGameRoleApi;
import com.garlazo.kgc.http.api.user.GetUserIdentityApi;
import com.garlazo.kgc.http.api.user.GetUserTeamApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.garlazo.kgc.http.response.user.AreaAndServiceEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.college.TutorDetailActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;
import com.garlazo.kgc.widget.XCollapsingToolbarLayout;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.adapter.community.PersonGameRoleAdapter;
import app.ui.adapter.community.TeamAdapter2;
import app.ui.adapter.community.TutorAdapter;
import app.ui.dialog.InviteDialog;
import app.discover.list.UserDynamicListFragment;
import app.util2.ListUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 个人主页
 */
public class PersonIndexActivity extends AppActivity implements XCollapsingToolbarLayout.OnScrimsListener, OnRefreshListener {

    private ImageView backgroundView;
    private ShapeImageView avatarView;
    private TextView usernameView;
    private TextView titleView;
    private TextView signatureView;
    private ImageView sexView;
    private ImageView levelView;
    private TextView attentionView;
    private TextView fansView;
    private TextView jointView;
    private ImageView backButton;
    private ImageView attentionButton;
    private ImageView privateMsgButton;
    private ShapeTextView bottomButton;
    private ImageView moreButton;
    private SmartRefreshLayout refreshLayout;

    private ShapeFrameLayout gameRoleEmptyLayout;
    private RecyclerView gameRoleList;
    private PersonGameRoleAdapter gameRoleAdapter;

    private ShapeFrameLayout teamEmptyLayout;
    private RecyclerView teamList;
    private TeamAdapter2 teamAdapter;

    /**
     * Teams the signed-in user captains, rebuilt by requestMyTeams and handed to the invite
     * dialog; both callers clear it first so repeated taps do not append duplicates.
     */
    private final List<TeamEntity> selectedTeams = new ArrayList<>();

    private LinearLayout userIdLayout;
    private RecyclerView userIdList;
    private TutorAdapter tutorAdapter;

    /**
     * Profile owner's id, assigned in initView; initData and every request read it, so initView
     * has to run before them.
     */
    private String userId;
    /**
     * Whether the signed-in user follows this profile. requestCheckFans sets it from the server,
     * and each successful follow operation flips it.
     */
    private boolean isAttention;

    /**
     * Stays null until requestUserData succeeds; onClick checks it so a private chat cannot open
     * without a nickname.
     */
    private UserEntity userEntity;

    /**
     * Fragment placed in R.id.empty_view that lists this user's posts; onRefresh asks it to
     * reload.
     */
    private UserDynamicListFragment emptyFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_index;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public void initData() {
        requestUserData(userId);
        requestAddVisitor();
        requestCheckFans();
        requestIdentity();
        requestGameRoles();
        requestTeams();
    }

    @Override
    public void initView() {
        userId = getString("id");
        refreshLayout = findViewById(R.id.rl_refresh_layout_user_index);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(this);
        XCollapsingToolbarLayout mCollToolbarLayout = findViewById(R.id.ctl_mine_bar);
        Toolbar mToolbar = findViewById(R.id.tb_mine_title);
        titleView = findViewById(R.id.tv_title_mine);
        // The toolbar title starts out transparent, so it shows only after the header collapses
        // and onScrimsStateChange turns it black.
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
        avatarView = findViewById(R.id.iv_mine_avatar);
        usernameView = findViewById(R.id.tv_mine_username);
        signatureView = findViewById(R.id.tv_mine_signature);
        sexView = findViewById(R.id.iv_mine_sex);
        levelView = findViewById(R.id.iv_user_lv);
        attentionView = findViewById(R.id.tv_mine_attention);
        fansView = findViewById(R.id.tv_mine_fans);
        jointView = findViewById(R.id.tv_mine_joint);
        backgroundView = findViewById(R.id.iv_mine_bg);
        backButton = findViewById(R.id.btn_back_mine);
        attentionButton = findViewById(R.id.btn_attention_state);
        privateMsgButton = findViewById(R.id.btn_private_msg);
        bottomButton = findViewById(R.id.btn_bottom_mine);
        moreButton = findViewById(R.id.btn_more_mine);
        userIdList = findViewById(R.id.rv_mine_userid);
        // Identity, game-role and team rows all use horizontal LinearLayoutManagers and scroll
        // sideways.
        userIdList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tutorAdapter = new TutorAdapter(getContext());
        tutorAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onTutorClick(recyclerView, itemView, position));
        userIdList.setAdapter(tutorAdapter);
        gameRoleList = findViewById(R.id.rv_mine_game_role);
        gameRoleList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        gameRoleAdapter = new PersonGameRoleAdapter(getContext());
        // The child listener is bound only to R.id.btn_copy inside each game-role item, so a tap
        // elsewhere in the item does nothing.
        gameRoleAdapter.setOnChildClickListener(R.id.btn_copy, (recyclerView, itemView, position) -> onGameRoleCopy(recyclerView, itemView, position));
        gameRoleList.setAdapter(gameRoleAdapter);
        teamList = findViewById(R.id.rv_mine_team);
        teamList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        teamAdapter = new TeamAdapter2(getContext());
        teamAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onTeamClick(recyclerView, itemView, position));
        teamList.setAdapter(teamAdapter);
        gameRoleEmptyLayout = findViewById(R.id.layout_mine_game_role_no_data);
        teamEmptyLayout = findViewById(R.id.layout_mine_team_no_data);
        userIdLayout = findViewById(R.id.layout_mine_userid);

        // Counters show "0" through the format strings until requestUserData replaces them with
        // the real counts.
        attentionView.setText(String.format(getString(R.string.mine_attention), "0"));
        fansView.setText(String.format(getString(R.string.mine_fans), "0"));
        jointView.setText(String.format(getString(R.string.mine_joint_count), "0"));

        emptyFragment = UserDynamicListFragment.newInstance(userId);
        // Uses replace rather than add, so the container holds a single posts fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, emptyFragment).commit();

        if (!TextUtils.isEmpty(getString("from"))) {
            //带有来源参数时显示邀请按钮
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            // Without a "from" value, the follow and private-message buttons appear and the invite
            // button stays hidden.
            attentionButton.setVisibility(View.VISIBLE);
            privateMsgButton.setVisibility(View.VISIBLE);
        }

        // All five buttons go to this activity's onClick, which tells them apart by view identity.
        setOnClickListener(backButton, privateMsgButton, attentionButton, bottomButton, moreButton);
        ImmersionBar.setTitleBar(this, mToolbar);
        mCollToolbarLayout.setOnScrimsListener(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean dark) {
        getStatusBarConfig().statusBarDarkFont(dark).init();
        titleView.setTextColor(ContextCompat.getColor(getContext(), dark ? R.color.black : R.color.transparent));
        backButton.setImageDrawable(ContextCompat.getDrawable(getContext(), dark ? R.drawable.arrows_left_ic : R.drawable.arrows_left_ic_white));
        moreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), dark ? R.drawable.icon_mine_title_bar_more_black : R.drawable.icon_mine_title_bar_more_white));
    }

    @Override
    public void onClick(View v) {
        // Opens a chat with this user. The ChatInfo carries type 1, the profile id and the fetched
        // nickname, and goes to ChatActivity under the "chat_info" extra.
        if (v == privateMsgButton) {
            if (userEntity == null) {
                return;
            }
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(userId);
            chatInfo.setChatName(userEntity.getNickname());
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_info", chatInfo);
            startActivity(intent);
        } else if (v == bottomButton) {
            // Empties the team list before re-querying, so the dialog lists only the current
            // result.
            if (!ListUtils.isEmpty(selectedTeams)) {
                selectedTeams.clear();
            }
            requestMyTeams();
        } else if (v == attentionButton) {
            // Passes the current follow state; requestAttentionOperate picks the request flag from
            // it.
            requestAttentionOperate(isAttention);
        } else if (v == backButton) {
            finish();
        } else if (v == moreButton) {
            showBottomDialog();
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        postDelayed(this::finishRefresh, 100);
        emptyFragment.refreshDynamics();
        tutorAdapter.clearData();
        requestIdentity();
        gameRoleAdapter.clearData();
        requestGameRoles();
        teamAdapter.clearData();
        requestTeams();
    }

    private void onTutorClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the tutor detail page for the tapped identity card using its id.
        TutorDetailActivity.start(getContext(), tutorAdapter.getItem(position).getId());
    }

    private void onGameRoleCopy(RecyclerView recyclerView, View itemView, int position) {
        // Copies the tapped game role's name to the system clipboard as plain text with the label
        // "text", then shows a toast.
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", gameRoleAdapter.getItem(position).getName()));
        toast("已复制");
    }

    private void onTeamClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the index page of the tapped team using its id.
        TeamIndexActivity.start(getContext(), teamAdapter.getItem(position).getId());
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    private void onReportClick(BaseDialog dialog, View view) {
        // Dismisses the sheet first, then opens ReportActivity with an empty "id" and the profile
        // id under "userGuid".
        dialog.dismiss();
        startActivity(new Intent(this, ReportActivity.class).putExtra("id", "").putExtra("userGuid", userId));
    }

    private void onInviteClick(BaseDialog dialog, View view) {
        // Same flow as the bottom button: clear the cached teams, query the user's teams, then
        // close the sheet. The team dialog opens later, from the request callback.
        if (!ListUtils.isEmpty(selectedTeams)) {
            selectedTeams.clear();
        }
        requestMyTeams();
        dialog.dismiss();
    }

    /**
     * Called by InviteDialog with the chosen entries. Each value is cast to TeamEntity, and every
     * entry sends its own captain-invite request, so choosing two teams sends two invites.
     */
    public void inviteSelectedTeams(BaseDialog dialog, HashMap<?, ?> teamEntityHashMap) {
        for (Map.Entry<?, ?> entry : teamEntityHashMap.entrySet()) {
            requestCaptainInvite(((TeamEntity) entry.getValue()).getId());
        }
    }

    //请求关注/取消
    private void requestAttentionOperate(boolean isAttention) {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(new AttentionOperateApi().setFlag(isAttention ? 0 : 1).setFocusUserId(userId)))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<Boolean>>(PersonIndexActivity.this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        // Toggles the field rather than the parameter, which shadows it. The
                        // callback returns nothing usable for the state, so success alone counts
                        // as the change having taken effect.
                        PersonIndexActivity.this.isAttention = !PersonIndexActivity.this.isAttention;
                        updateAttentionButton(PersonIndexActivity.this.isAttention);
                    }
                });
    }

    private void updateAttentionButton(boolean isAttention) {
        // true selects the followed icon and false the un-followed one. Both requestCheckFans and
        // requestAttentionOperate call this after changing the field.
        if (isAttention) {
            attentionButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_person_attention));
        } else {
            attentionButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_person_un_attention));
        }
    }

    private void showBottomDialog() {
        // Bottom sheet with report, invite and cancel actions. It closes on an outside touch, does
        // not dim what is behind it, and scales in.
        final BaseDialog.Builder<?> dialogBuilder = new BaseDialog.Builder<>(getContext());
        final BaseDialog.Builder<?> builder = dialogBuilder
                .setContentView(R.layout.dialog_person_index_bottom_layout)
                .setCanceledOnTouchOutside(true)
                .setBackgroundDimEnabled(false)
                .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                .setOnClickListener(R.id.btn_report, (baseDialog, v) -> onReportClick(baseDialog, v))
                .setOnClickListener(R.id.btn_invite, (baseDialog, v) -> onInviteClick(baseDialog, v))
                .setOnClickListener(R.id.btn_cancel, (baseDialog, v) -> baseDialog.dismiss());
        builder.show();
    }

    /**
     * Request
     */
    //增加注访客
    private void requestAddVisitor() {
        // Records a visit to this profile. Both outcomes are ignored, so a failure leaves the page
        // unchanged.
        EasyHttp.post(PersonIndexActivity.this)
                .api(new AddUserVisitorApi().setToUserId(userId))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    //查询关注状态
    private void requestCheckFans() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(new CheckFansApi().setCheckUserId(userId)))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<Boolean>>(this) {

                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        // The server's boolean becomes the follow state, and the button icon
                        // updates to match it.
                        PersonIndexActivity.this.isAttention = data.getData();
                        updateAttentionButton(PersonIndexActivity.this.isAttention);
                    }
                });
    }

    //获取身份认证
    private void requestIdentity() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(new GetUserIdentityApi().setUserId(userId)))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<TutorEntity>>>() {

                    @Override
                    public void onSucceed(HttpData<List<TutorEntity>> data) {
                        // The identity row is only ever made visible here, when the list has at
                        // least one entry. An empty or missing list leaves its visibility as it
                        // was.
                        if (!ListUtils.isEmpty(data.getData())) {
                            userIdLayout.setVisibility(View.VISIBLE);
                            tutorAdapter.setData(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    //获取用户的游戏角色
    private void requestGameRoles() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(new GetUserGameRoleApi().setUserId(userId)))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<AreaAndServiceEntity>>>() {

                    @Override
                    public void onSucceed(HttpData<List<AreaAndServiceEntity>> data) {
                        // An empty or missing list shows the no-data layout and hides the list.
                        // Otherwise the list is shown and the adapter filled. Visibility is set
                        // both ways, so a refresh with new data can swap the state.
                        if (ListUtils.isEmpty(data.getData())) {
                            gameRoleEmptyLayout.setVisibility(View.VISIBLE);
                            gameRoleList.setVisibility(View.GONE);
                        } else {
                            gameRoleEmptyLayout.setVisibility(View.GONE);
                            gameRoleList.setVisibility(View.VISIBLE);
                            gameRoleAdapter.setData(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    //获取用户的战队
    private void requestTeams() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(new GetUserTeamApi().setUserId(userId)))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<TeamEntity>>>() {

                    @Override
                    public void onSucceed(HttpData<List<TeamEntity>> data) {
                        // Same empty and non-empty switch as the game roles, applied to the team
                        // row and its no-data layout.
                        if (ListUtils.isEmpty(data.getData())) {
                            teamEmptyLayout.setVisibility(View.VISIBLE);
                            teamList.setVisibility(View.GONE);
                        } else {
                            teamEmptyLayout.setVisibility(View.GONE);
                            teamList.setVisibility(View.VISIBLE);
                            teamAdapter.setData(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    //获取我的战队列表
    private void requestMyTeams() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(ApiServer.getMyTeam))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArrayList<TeamEntity>>>(PersonIndexActivity.this) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<TeamEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            for (TeamEntity teamEntity : data.getData()) {
                                // Keeps only teams whose captain id matches the signed-in user's
                                // id. Example: with three teams and the user captaining one,
                                // selectedTeams ends up holding that one.
                                if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), teamEntity.getCaptainId())) {
                                    selectedTeams.add(teamEntity);
                                }
                            }
                            // The dialog opens only when at least one captained team remains; with
                            // none, the tap gives no visible response.
                            if (!ListUtils.isEmpty(selectedTeams)) {
                                showTeamSelectDialog(selectedTeams);
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户数据
     */
    private void requestUserData(String userId) {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(PersonIndexActivity.this)
                .api(new GetUserDataApi().setUserId(userId)))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<UserEntity>>(PersonIndexActivity.this) {

                    @Override
                    public void onSucceed(HttpData<UserEntity> data) {
                        // A null payload leaves every header view as it is, and userEntity stays
                        // null.
                        if (data.getData() != null) {
                            userEntity = data.getData();
                            GlideApp.with(PersonIndexActivity.this).
                                    load(TextUtils.isEmpty(userEntity.getCover()) ? R.drawable.img_mine_bg : userEntity.getCover())
                                    .into(backgroundView);
                            // Avatar is cropped into a circle before display.
                            GlideApp.with(PersonIndexActivity.this).load(userEntity.getAvatar()).circleCrop().into(avatarView);
                            usernameView.setText(userEntity.getNickname());
                            titleView.setText(userEntity.getNickname());
                            signatureView.setText(userEntity.getSignature());
                            // The man icon is used only when sex equals "男" exactly; any other
                            // value, including null, shows the women icon.
                            GlideApp.with(PersonIndexActivity.this).load(TextUtils.equals(userEntity.getSex(), "男") ? R.drawable.icon_article_man : R.drawable.icon_article_women).into(sexView);
                            GlideApp.with(PersonIndexActivity.this).load(userEntity.getUserLvVo().getIcon())
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .into(levelView);
                            // Counts from the profile go into the same format strings as the "0"
                            // placeholders set in initView.
                            attentionView.setText(String.format(getString(R.string.mine_attention), userEntity.getFocusNum()));
                            fansView.setText(String.format(getString(R.string.mine_fans), userEntity.getFansNum()));
                            jointView.setText(String.format(getString(R.string.mine_joint_count), userEntity.getCompetitionCount()));
                        }
                    }
                });
    }

    //队长邀请入队
    private void requestCaptainInvite(String teamId) {
        EasyHttp.post(PersonIndexActivity.this)
                .api(new CaptainInviteJointApi().setTeamId(teamId).setUserId(userId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(PersonIndexActivity.this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("邀请成功，请等待用户同意");
                        // After a successful invite the bottom button is made unclickable and
                        // relabelled "已邀请", which prevents a second invite from this page.
                        bottomButton.setClickable(false);
                        bottomButton.setText("已邀请");
                    }
                });
    }

    private void showTeamSelectDialog(List<TeamEntity> data) {
        // Lists the captained teams in single-select mode with the first item pre-selected. The
        // listener hands the chosen entries to inviteSelectedTeams.
        new InviteDialog.Builder(this)
                .setTitle("请选择战队")
                .setList(data)
                .setSingleSelect()
                .setSelect(0)
                .setListener((dialog, map) -> inviteSelectedTeams(dialog, map))
                .show();
    }
}
