/*
 * Shows one team invitation, fetched by the message event id in the "id" extra. The page fills in
 * the team's badge, name and brief, the inviter's avatar and name, a combined invite sentence and
 * the time. Agree and refuse post the decision against the same message event id and close the
 * page on success. The two look buttons open the inviter's profile or the team page, using ids
 * saved from the loaded invite.
 */
package com.garlazo.kgc.ui.activity.team;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.GetTeamDetailFromNotifyApi;
import com.garlazo.kgc.http.api.team.HandleTeamJointApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamApplyEntity;
import com.garlazo.kgc.http.response.team.TeamInviteEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.BodyRequest;

/**
 * @Description: 战队邀请
 */
public class TeamInviteActivity extends AppActivity {


    private ImageView badgeView;
    private TextView nameView;
    private TextView introView;
    private ShapeTextView lookTeamButton;
    private ImageView avatarView;
    private TextView personNameView;
    private ShapeTextView personLookButton;
    private TextView tipsView;
    private TextView timeView;
    private ShapeTextView agreeButton;
    private TextView refuseButton;

    /**
     * Both stay null until the invite loads, and the look buttons pass them on as they are.
     */
    private String userId;
    private String teamId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_handle_team_invite;
    }

    @Override
    public void initData() {
        // The invite is loaded from initData, after initView has bound the views the callback writes to.
        loadInvite();
    }

    private void loadInvite() {
        EasyHttp.get(this).api(new GetTeamDetailFromNotifyApi().setMessageEventId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TeamInviteEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamInviteEntity> data) {
                        // With null data the views keep their layout defaults and both ids stay
                        // null.
                        if (data.getData() != null) {
                            userId = data.getData().getTeam().getUserId();
                            teamId = data.getData().getTeam().getTeamId();
                            GlideApp.with(getContext())
                                    .load(data.getData().getTeam().getTeamBadge())
                                    .circleCrop()
                                    .into(badgeView);
                            nameView.setText(data.getData().getTeam().getTeamName());
                            introView.setText(data.getData().getTeam().getBrief());

                            GlideApp.with(getContext())
                                    .load(data.getData().getTeam().getUserAvatar())
                                    .circleCrop()
                                    .into(avatarView);
                            personNameView.setText(data.getData().getTeam().getUserName());
                            // With inviter "A" and team "B" the sentence reads "A邀请你加入B战队".
                            tipsView.setText(TextSpanUtils.concat(data.getData().getTeam().getUserName() + "邀请你加入",
                                    data.getData().getTeam().getTeamName() + "战队"));
                            timeView.setText(data.getData().getTeam().getCreateTime());
                        }
                    }
                });
    }

    @Override
    public void initView() {
        badgeView = findViewById(R.id.iv_invite_team_badge);
        nameView = findViewById(R.id.tv_invite_team_name);
        introView = findViewById(R.id.tv_invite_team_intro);
        lookTeamButton = findViewById(R.id.tv_invite_team_look);
        avatarView = findViewById(R.id.iv_invite_person_avatar);
        personNameView = findViewById(R.id.tv_invite_person_name);
        personLookButton = findViewById(R.id.tv_invite_person_look);
        tipsView = findViewById(R.id.tv_invite_tips);
        timeView = findViewById(R.id.tv_invite_time);
        agreeButton = findViewById(R.id.btn_invite_agree);
        refuseButton = findViewById(R.id.btn_invite_refuse);

        setOnClickListener(lookTeamButton, personLookButton, agreeButton, refuseButton);
    }

    @Override
    public void onClick(View view) {
        if (view == agreeButton) {
            // Result type "1" records acceptance and "2" records refusal for the same invite.
            handleInvite("1");
        } else if (view == refuseButton) {
            handleInvite("2");
        } else if (view == personLookButton) {
            startActivity(new Intent(this, PersonIndexActivity.class)
                    .putExtra("id", userId)
            );
        } else if (view == lookTeamButton) {
            // Uses the static starter, so the team page also gets the NEW_TASK flag.
            TeamIndexActivity.start(this, teamId);
        }
    }

    private void handleInvite(String type) {
        BodyRequest request = EasyHttp.post(this);
        HandleTeamJointApi api = new HandleTeamJointApi();
        // The decision is keyed by the message event id from the extra, not by the loaded team id,
        // so it can be sent before the invite details arrive.
        request.api(api.setMessageEventId(getString("id")).setResultType(type))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TeamApplyEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamApplyEntity> data) {
                        toast("操作成功");
                        finish();
                    }
                });
    }
}
