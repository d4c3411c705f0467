/*
 * Shows one team join request, identified by the "id" value read with getString, and lets the user
 * accept or refuse it. initData loads the request and fills in the avatar, the name, the
 * description, a tip line and the time. The view button opens the applicant's profile using
 * applicantId, which is captured from that response. Accept and refuse post the same message id
 * with result type "1" or "2", then show a toast and close the screen.
 */
package com.garlazo.kgc.ui.activity.team;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.GetTeamApplyApi;
import com.garlazo.kgc.http.api.team.HandleTeamJointApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamApplyEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

public class TeamApplyActivity extends AppActivity {

    private ImageView avatarView; // 头像
    private TextView nameText; // 名字
    private ShapeTextView lookButton; // 查看他
    private ShapeTextView infoButton; // 信息
    private TextView tipsText; // 提示
    private TextView timeText; // 时间
    private ShapeTextView agreeButton; // 同意
    private TextView refuseButton; // 拒绝

    /**
     * Set only when the request loads; until then the view button passes null as the id extra.
     */
    private String applicantId; // 申请人id

    @Override
    public int getLayoutId() {
        return R.layout.activity_handle_team_apply;
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.iv_apply_avatar);
        nameText = findViewById(R.id.tv_apply_name);
        lookButton = findViewById(R.id.tv_apply_look);
        infoButton = findViewById(R.id.tv_apply_info);
        tipsText = findViewById(R.id.tv_apply_tips);
        timeText = findViewById(R.id.tv_apply_time);
        agreeButton = findViewById(R.id.btn_apply_agree);
        refuseButton = findViewById(R.id.btn_apply_refuse);
        // infoButton only displays the description and gets no listener.
        setOnClickListener(lookButton, agreeButton, refuseButton);
    }

    @Override
    public void initData() {
        loadApply();
    }

    @Override
    public void onClick(View view) {
        if (view == lookButton) {
            startActivity(new Intent(this, PersonIndexActivity.class).putExtra("id", applicantId));
        } else if (view == agreeButton) {
            handleApply("1");
        } else if (view == refuseButton) {
            handleApply("2");
        }
    }

    private void loadApply() {
        EasyHttp.get(this).api(new GetTeamApplyApi().setMessageEventId(getString("id"))).request(new HttpCallback<HttpData<TeamApplyEntity>>(this) {
            @Override
            public void onSucceed(HttpData<TeamApplyEntity> result) {
                // A null payload leaves every view as the layout defines it.
                if (result.getData() != null) {
                    applicantId = result.getData().getFromUser();
                    GlideApp.with(getContext()).load(result.getData().getFromUserAvatar()).circleCrop().into(avatarView);
                    nameText.setText(result.getData().getFromUserName());
                    infoButton.setText(result.getData().getDescription());

                    // The tip line joins the applicant's name and 申请加入 with the team name.
                    tipsText.setText(TextSpanUtils.concat(result.getData().getFromUserName() + "申请加入", result.getData().getTeamName()));
                    // Each T in the timestamp is replaced with two tab characters, so a
                    // date-T-time string shows the date and time apart.
                    timeText.setText(result.getData().getCreateTime().replace("T", "\t\t"));
                }
            }
        });
    }

    private void handleApply(String type) {
        // Uses the same message id as the load call, so the decision applies to the request being
        // shown.
        EasyHttp.post(this).api(new HandleTeamJointApi().setMessageEventId(getString("id"))
                .setResultType(type)).request(new HttpCallback<HttpData<TeamApplyEntity>>(this) {
            @Override
            public void onSucceed(HttpData<TeamApplyEntity> result) {
                // The screen closes only after the server accepts the decision.
                toast("操作成功");
                finish();
            }
        });
    }
}
