/*
 * Shows a team's members in a refreshable list and, for the captain, lets rows be switched into a
 * kick-out mode and removed one at a time. initView reads the team id and the captain id passed
 * under "other", then sets up the adapter, the kick button listener and pull-to-refresh; initData
 * then loads members through loadMembers. The right title text doubles as the mode flag: "踢除成员"
 * means normal mode and "完成" means kick mode. Each loaded UsersBean's kickOut is set to match that
 * mode. A kick runs from the row button to the confirmation dialog, then kickMember and
 * operateMember, and the row leaves the list only after the server confirms.
 */
package com.garlazo.kgc.ui.activity.team;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.MemberOperateApi;
import com.garlazo.kgc.http.api.team.TeamDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamDetailEntity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import app.team.adapter.TeamMemberAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 *  战队成员列表
 */
public class TeamMemberListActivity extends AppActivity
        implements BaseAdapter.OnChildClickListener, OnRefreshListener {

    /** 刷新布局 */
    private SmartRefreshLayout refreshLayout;

    /** 适配器对象 */
    private TeamMemberAdapter adapter;

    /** 团队id */
    private String teamId;

    /**
     * 执行初始化操作
     */
    @Override
    public void initData() {
       loadMembers();
    }

    /**
     * 获取team详情
     */
    private void loadMembers() {
        EasyHttp.get(this)
                .api(new TeamDetailApi().setTeamId(teamId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TeamDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamDetailEntity> data) {
                        // Nothing changes when the response has no data or an empty user list, so
                        // after a refresh has cleared the adapter the list stays empty.
                        if (data.getData() != null && !ListUtils.isEmpty(data.getData().getUsers())) {
                            // The current mode is read from the title so that rows loaded while
                            // kick mode is on, such as after a pull-to-refresh, show their kick
                            // buttons as well.
                            boolean kick = TextUtils.equals(getRightTitle(), "完成");
                            for (TeamDetailEntity.UsersBean bean : data.getData().getUsers()) {
                                bean.setKickOut(kick);
                            }
                            adapter.setData(data.getData().getUsers());

                        }

                    }
                });
    }

    /**
     *  初始化布局操作
     */
    @Override
    public void initView() {
        setTitle(getString(R.string.tv_title_member_list));
        teamId = getIntent().getStringExtra("id");
        // The right title, and with it the kick toggle, is set only when the id passed under
        // "other" equals the signed-in user's id.
        if (TextUtils.equals(getIntent().getStringExtra("other"), UserManager.getInstance().getUser().getUserId())) {
            setRightTitle("踢除成员");
        }
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);

        adapter = new TeamMemberAdapter(getContext());
        adapter.setOnChildClickListener(R.id.btn_kick_out, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRightClick(View view) {
        // Flips between the two modes and rewrites kickOut on every loaded row.
        // notifyDataSetChanged then redraws every row, so the kick buttons appear or disappear
        // together.
        if (TextUtils.equals(getRightTitle(), "踢除成员")) {
            setRightTitle("完成");
            if (adapter.getData() != null) {
                for (TeamDetailEntity.UsersBean bean : adapter.getData()) {
                    bean.setKickOut(true);
                }
            }
        } else {
            setRightTitle("踢除成员");
            if (adapter.getData() != null) {
                for (TeamDetailEntity.UsersBean bean : adapter.getData()) {
                    bean.setKickOut(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // RESULT_OK is set on each toggle, and TeamSettingActivity's onMemberListResult passes it
        // on as that screen's own result.
        setResult(RESULT_OK);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The spinner is stopped at once rather than when the request returns. The adapter is
        // emptied before the reload, so a response with no users leaves an empty list.
        this.refreshLayout.finishRefresh();
       adapter.clearData();
       loadMembers();
    }


    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Only the kick button inside a row is registered, so a tap on it opens this confirmation.
        // The position captured here is used only after the user confirms.
        new MessageDialog.Builder(getActivity())
                .setMessage(R.string.tv_kick_member_tips)
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCancelable(false)
                .setListener(dialog -> kickMember(position, dialog))
                .show();
    }

    /**
     * 踢出操作
     */
    public void kickMember(int position, BaseDialog dialog) {
        // The position was captured when the dialog opened. The row is removed by user id once
        // the request returns.
        operateMember(adapter.getItem(position).getDataUserId());
    }

    /**
     *  踢出成员请求
     */
    private void operateMember(String userId) {
        EasyHttp.post(this)
                .api(new MemberOperateApi().setTeamId(teamId).setUserId(userId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The row is removed by user id rather than by position.
                        for (int i = 0; adapter.getData() != null && i < adapter.getData().size(); i++) {
                            // Matching on user id still finds the right row if rows have shifted
                            // while the request was running. If no row matches, nothing is
                            // removed.
                            if (TextUtils.equals(adapter.getItem(i).getDataUserId(), userId)) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_list;
    }
}
