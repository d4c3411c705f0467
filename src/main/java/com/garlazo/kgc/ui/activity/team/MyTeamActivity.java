/*
 * Shows the user's teams in a two-column grid followed by two fixed action cells, and routes taps
 * to team pages, team creation or team search. Data is fetched from scratch on every onResume and
 * on every pull-to-refresh, and each time the shared teams list is cleared before the request.
 * showTeams stops the refresh spinner, marks the fetched teams with showAvatar, appends the action
 * cells and hands the list to the adapter. onItemClick tells real teams from action cells by that
 * flag. Load-more is disabled, so each request returns the whole list.
 */
package com.garlazo.kgc.ui.activity.team;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.garlazo.kgc.ui.activity.user.RoleBindActivity;

import com.garlazo.kgc.aop.SingleClick;
import com.garlazo.kgc.app.AppActivity;
import app.team.adapter.TeamListAdapter;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 我的战队界面
 */
public class MyTeamActivity extends AppActivity implements OnRefreshListener, BaseAdapter.OnItemClickListener {

    private ImageView backButton;

    private ImageView searchButton;
    private ImageView addButton;
    private ImageView bindRoleButton;

    private TeamListAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Holds the fetched teams plus the two action cells; it is cleared before each load so entries
     * are not duplicated across reloads.
     */
    private final List<TeamEntity> teams = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        searchButton = findViewById(R.id.btn_team_search);
        addButton = findViewById(R.id.btn_team_add);
        bindRoleButton = findViewById(R.id.btn_bind_role);
        refreshLayout = findViewById(R.id.rl_refresh_layout);

        RecyclerView recyclerview = findViewById(R.id.rl_base_list);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));

        setOnClickListener(searchButton, addButton, bindRoleButton, backButton);
        adapter = new TeamListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        recyclerview.setItemAnimator(null);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // showAvatar is set only on teams from the server, so when it is false the cell is an
        // action cell whose clickType picks create (1) or search (2).
        if (adapter.getItem(position).isShowAvatar()) {
            // 跳转到战队首页
            TeamIndexActivity.start(this, adapter.getItem(position).getId());
        } else {
            // 判断点击类型
            if (adapter.getItem(position).getClickType() == 1) {
                startActivity(CreateTeamActivity.class);
            } else if (adapter.getItem(position).getClickType() == 2) {
                // The "from" extra tells TeamSearchActivity which screen opened it; the search
                // button passes the same extra.
                startActivity(new Intent(this, TeamSearchActivity.class).putExtra("from", MyTeamActivity.class.getSimpleName()));
            }
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == searchButton) {
            startActivity(new Intent(this, TeamSearchActivity.class).putExtra("from", MyTeamActivity.class.getSimpleName()));
        } else if (view == addButton) {
            startActivity(CreateTeamActivity.class);
        } else if (view == bindRoleButton) {
            startActivity(RoleBindActivity.class);
        } else if (view == backButton) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid when the user comes back from any screen
        // opened here.
        clearAndReload();
    }

    private void clearAndReload() {
        teams.clear();
        loadTeams();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        clearAndReload();
    }

    /**
     * 展示战队
     */
    public void showTeams(ArrayList<TeamEntity> data) {

        // The refresh is finished before the data check, so the spinner stops even when the result
        // is empty.
        refreshLayout.finishRefresh();

        if (!ListUtils.isEmpty(data)) {
            for (TeamEntity datum : data) {
                datum.setShowAvatar(true);
                teams.add(datum);
            }
        }
        // Action cells are always appended last: two fetched teams give four cells, the two teams
        // followed by the create cell and the search cell.
        teams.add(new TeamEntity(false, 1));
        teams.add(new TeamEntity(false, 2));

        adapter.setData(teams);
    }

    private void loadTeams() {
        EasyHttp.get(this).api(ApiServer.getMyTeam).request(new HttpCallback<HttpData<ArrayList<TeamEntity>>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed request must also end the refresh, or the pull indicator would stay
                // visible.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSucceed(HttpData<ArrayList<TeamEntity>> result) {
                showTeams(result.getData());
            }
        });
    }
}
