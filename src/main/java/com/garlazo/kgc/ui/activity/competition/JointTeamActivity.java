/*
 * Lists the teams of one competition and lets the user open a team to see its members. initData
 * fetches the teams into items, the list the adapter is built on. When the child-click listener
 * reports childPosition 0, the team at groupPos is looked up and its members are fetched.
 * loadTeamUsers attaches the returned members as sub-items of the team with the same id, resubmits
 * items, and expands that group.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.GetJointTeamApi;
import com.garlazo.kgc.http.api.competition.GetJointTeamUserApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;
import com.garlazo.kgc.http.response.team.TeamEntity;

import com.garlazo.kgc.app.AppActivity;
import app.competition.JointTeamAdapter;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入战队
 */
public class JointTeamActivity extends AppActivity {
    /**
     * Taken from the "id" extra in initView and sent with both the team and the member requests.
     */
    private String competitionId;
    /**
     * Backing list shared with the adapter; every setNewData call here passes this same list, so
     * teams and their attached member lists live in it.
     */
    private final List<MultiItemEntity> items = new ArrayList<>();
    private JointTeamAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_team;
    }

    @Override
    public void initView() {
        competitionId = getIntent().getStringExtra("id");
        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        rlBaseList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JointTeamAdapter(items);
        adapter.bindToRecyclerView(rlBaseList);
        rlBaseList.setAdapter(adapter);
        adapter.setOnChildClickListener((childPosition, child, groupPos) -> onTeamClick(childPosition, child, groupPos));
    }

    @Override
    public void initData() {
        loadTeams();
    }

    private void onTeamClick(int childPosition, MultiItemEntity child, int groupPos) {
        // Only childPosition 0 starts a member request; any other value is ignored.
        if (childPosition == 0) {
            // The cast assumes the adapter entry at groupPos is a TeamEntity; a null entry sends
            // no request.
            TeamEntity item = (TeamEntity)adapter.getItem(groupPos);
            if (item != null) {
                loadTeamUsers(item.getTeamId(), groupPos);
            }
        }
    }

    /**
     * 加载战队列表
     */
    private void loadTeams(){
        EasyHttp.get(this)
                .api(new GetJointTeamApi()
                        .setCompetitionId(competitionId))
                .request(new HttpCallback<HttpData<List<TeamEntity>>>(this){
                    @Override
                    public void onSucceed(HttpData<List<TeamEntity>> result) {
                        // Null or empty data leaves the list untouched; otherwise the teams are
                        // appended to items, not swapped in.
                        if (!ListUtils.isEmpty(result.getData())) {
                            items.addAll(result.getData());
                            adapter.setNewData(items);
                        }
                    }
                });
    }

    /**
     * 加载战队人员列表
     */
    private void loadTeamUsers(String teamId, int groupPos){
        EasyHttp.get(this)
                .api(new GetJointTeamUserApi()
                        .setCompetitionId(competitionId)
                        .setTeamId(teamId))
                .request(new HttpCallback<HttpData<List<CompetitionScheduleEntity.MyTeamUsersBean>>>(this){
                    @Override
                    public void onSucceed(HttpData<List<CompetitionScheduleEntity.MyTeamUsersBean>> result) {
                        if (!ListUtils.isEmpty(result.getData())) {
                            boolean updated = false;
                            // Members are attached by matching teamId across all entries, not by
                            // groupPos; entries that are not TeamEntity are skipped.
                            for (int i = 0; i < items.size(); i++) {
                                MultiItemEntity item = items.get(i);
                                if (item instanceof TeamEntity) {
                                   TeamEntity team =  (TeamEntity)item;
                                   if (TextUtils.equals(teamId, team.getTeamId())){
                                       team.setSubItems(result.getData());
                                       if (result.getData().size() > 0) {
                                           updated = true;
                                       }
                                   }
                                }
                            }
                            // Items are resubmitted first so the new sub-items exist, and the
                            // group is expanded only after that, and only when a matching team
                            // received members.
                            adapter.setNewData(items);
                            if (updated) {
                                adapter.expand(groupPos);
                            }
                        }
                    }
                });
    }
}
