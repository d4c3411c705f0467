/*
 * Shows a team's settings menu and adapts it to the user's role. After loadTeamInfo fetches the
 * team, the captain sees dissolve, member management, invite and brief entries with the report
 * entry hidden, while any other member sees a quit button with invite hidden. Clicks do nothing
 * until the team has loaded, except the report entry, which needs only teamId. Dissolving and
 * quitting both post the same DissolveEvent on EventBus and close the screen once the server
 * confirms. A RESULT_OK from the member list is passed on as this screen's own result.
 */
package com.garlazo.kgc.ui.activity.team;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.DissolveTeamApi;
import com.garlazo.kgc.http.api.team.QuitTeamApi;
import com.garlazo.kgc.http.api.team.TeamDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.eventbus.DissolveEvent;
import com.garlazo.kgc.http.response.team.TeamDetailEntity;
import com.garlazo.kgc.ui.activity.user.ReportActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.ui.dialog.ShareDialogs;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;

/**
 *  战队设置
 */
public final class TeamSettingActivity extends AppActivity {

    /** 简介 */
    private SettingBar briefSetting;

    /** 成员管理 */
    private SettingBar memberSetting;

    /** 邀请 */
    private SettingBar inviteSetting;

    /** 操作按钮 */
    private ShapeTextView operateButton;

    /** 举报战队 */
    private SettingBar reportSetting;

    /** 团队实例 */
    private TeamDetailEntity.TeamBean team;

    /** 团队id */
    private String teamId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_more;
    }

    @Override
    public void initData() {
        loadTeamInfo();

    }

    @Override
    public void initView() {
        // The id read here is what the detail request, each opened screen and each quit or
        // dissolve request send.
        teamId = getIntent().getStringExtra("id");
        briefSetting = findViewById(R.id.setting_team_brief);
        memberSetting = findViewById(R.id.setting_team_member);
        inviteSetting = findViewById(R.id.setting_team_invite);
        operateButton = findViewById(R.id.btn_operate);
        reportSetting = findViewById(R.id.setting_team_report);
        setOnClickListener(briefSetting, memberSetting, inviteSetting, operateButton, reportSetting);
    }

    /**
     * 获取战队详情
     */
    private void loadTeamInfo() {
        EasyHttp.get(this)
                .api(new TeamDetailApi().setTeamId(teamId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TeamDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamDetailEntity> data) {
                        team = data.getData().getTeam();
                        // The role is decided by comparing the team's captain id with the
                        // signed-in user's id.
                        if (TextUtils.equals(team.getCaptainId(), UserManager.getInstance().getUser().getUserId())) {
                            operateButton.setText(getString(R.string.tv_dissolve_team));
                            memberSetting.setLeftText("成员管理");
                            inviteSetting.setVisibility(View.VISIBLE);
                            briefSetting.setVisibility(View.VISIBLE);
                            reportSetting.setVisibility(View.GONE);
                        } else {
                            // For a non-captain, only the button text and the invite entry change.
                            // The brief and report entries keep the visibility set by the layout.
                            operateButton.setText(getString(R.string.tv_quit_team));
                            inviteSetting.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // team stays null until the detail request succeeds, so every entry except report is
        // ignored until then; report goes through because it needs only teamId.
        if (team == null && view != reportSetting) {
            return;
        }
        if (view == briefSetting) {
            // The brief editor gets the current brief, or an empty string when there is none, with
            // type "1".
            startActivity(new Intent(this, TeamInputInfoActivity.class).putExtra("id", teamId).putExtra("other", !TextUtils.isEmpty(team.getBrief()) ? team.getBrief() : "").putExtra("type", "1"));
        } else if (view == memberSetting) {
            // The captain id is passed under "other" so the member list offers kicking only when
            // the viewer is the captain. Its result comes back through onMemberListResult.
            startActivityForResult(new Intent(this, TeamMemberListActivity.class).putExtra("id", teamId).putExtra("other", team.getCaptainId()), (resultCode, data) -> onMemberListResult(resultCode, data));
        } else if (view == inviteSetting) {
            UMMin umMin = new UMMin("http://www.esports-invite.example/");
            // The share title is built from the signed-in user's nickname and the team name, and
            // the page path carries teamId so the invite leads to this team.
            umMin.setTitle(UserManager.getInstance().getUser().getNickname() + "邀请您加入" + team.getTeamName() + "战队，快来跟他一起打比赛吧！");
            umMin.setPath("pages/invite/invite?id=" + teamId);
            umMin.setUserName("YOUR_MINI_PROGRAM_ID");
            umMin.setThumb(new UMImage(this, R.mipmap.launcher_ic));
            umMin.setDescription("战队邀请");
            // The share dialog reports error, cancel and success through this listener, and each
            // outcome is shown as a toast.
            new ShareDialogs.ShareDialog(this, "", TeamSettingActivity.class.getSimpleName())
                    .withMiniProgram(umMin)
                    .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                        @Override
                        public void onError(com.hjq.umeng.Platform platform, Throwable throwable) {
                            TeamSettingActivity.this.toast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(com.hjq.umeng.Platform platform) {
                            TeamSettingActivity.this.toast("分享取消");
                        }

                        @Override
                        public void onSucceed(com.hjq.umeng.Platform platform) {
                            TeamSettingActivity.this.toast("分享成功");
                        }
                    })
                    .show();
        } else if (view == operateButton) {
            // The same captain check as in loadTeamInfo picks the confirmation: dissolve for the
            // captain and quit for everyone else.
            if (TextUtils.equals(team.getCaptainId(), UserManager.getInstance().getUser().getUserId())) {
                new MessageDialog.Builder(getActivity())
                        .setMessage(R.string.tv_dissolve_team_tips)
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setCancelable(false)
                        .setListener(dialog -> confirmDissolve(dialog))
                        .show();
            } else {
                new MessageDialog.Builder(getActivity())
                        .setMessage(R.string.tv_quit_team_tips)
                        .setConfirm(R.string.common_confirm)
                        .setCancel(R.string.common_cancel)
                        .setCancelable(false)
                        .setListener(dialog -> confirmQuit(dialog))
                        .show();
            }
        } else if (view == reportSetting) {
            // The report screen gets the team id and an empty userGuid.
            startActivity(new Intent(this, ReportActivity.class)
                    .putExtra("id", teamId)
                    .putExtra("userGuid", ""));
        }
    }

    /**
     *回调结果
     */
    private void onMemberListResult(int resultCode, Intent data) {
        // Only RESULT_OK is passed on; any other code leaves this screen's result unchanged.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    /**
     * 确认操作
     */
    public void confirmDissolve(BaseDialog dialog) {
        dissolveTeam();
    }

    /**
     *确认操作
     */
    public void confirmQuit(BaseDialog dialog) {
        quitTeam();
    }

    /**
     * 离队操作接口
     */
    private void quitTeam() {
        EasyHttp.post(this)
                .api(new QuitTeamApi().setTeamId(teamId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Quitting shows the server's message and posts the same "dissolve" event
                        // as dissolving, so both outcomes reach subscribers as one event. finish
                        // runs only from onSucceed.
                        toast(data.getMsg());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DissolveEvent("dissolve"));
                        finish();
                    }
                });
    }

    /**
     * 解散战队接口
     */
    private void dissolveTeam() {
        EasyHttp.post(this)
                .api(new DissolveTeamApi().setTeamId(teamId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Shows the server's message, posts the event, then closes the screen.
                        // None of this runs unless the request succeeds.
                        toast(data.getMsg());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DissolveEvent("dissolve"));
                        finish();
                    }

                });
    }
}
