/*
 * Lists a team's members in a pull-to-refresh list on the team page, using the team id given to
 * newInstance. initView sets up the list, the adapter and the refresh listener. initData and every
 * refresh then request the members for that id. A non-empty result replaces the adapter's rows, an
 * empty result leaves the list as it is, and a failure only shows the error message as a toast.
 */
package app.competition.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.GetTeamMemberApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamDetailEntity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListFragment;
import app.team.adapter.TeamIndexMemberAdapter;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public final class TeamMemberFragment extends BaseListFragment<TeamIndexActivity> implements OnRefreshListener {

    /**
     * The team id is stored under "id" and read back by loadTeamMembers for each request.
     */
    public static TeamMemberFragment newInstance(String id) {
        TeamMemberFragment fragment = new TeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private TeamIndexMemberAdapter adapter;

    private void loadTeamMembers() {
        EasyHttp.get(this).api(new GetTeamMemberApi()
                .setTeamId(getString("id")))
                .request(new OnHttpListener<HttpData<List<TeamDetailEntity.UsersBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<TeamDetailEntity.UsersBean>> result) {
                        // Null or empty data is ignored, so after a refresh has cleared the
                        // adapter the list stays blank, with no placeholder shown.
                        if (!ListUtils.isEmpty(result.getData())) {
                            adapter.setData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The exception message is shown directly, because this fragment has no
                        // status layout in which to show a failure state.
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        RecyclerView bagRecyclerView = findViewById(R.id.rl_base_list);
        bagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the attached activity as its context, where the other list
        // fragments use getContext.
        adapter = new TeamIndexMemberAdapter(getAttachActivity());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {

        });
        bagRecyclerView.setAdapter(adapter);
        bagRecyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        loadTeamMembers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_member_list_layout;
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stop the refresh animation shortly after the reload starts
        postDelayed(() -> finishRefresh(), 300);
        // Clearing before the reload keeps stale members from mixing with new ones. An empty or
        // failed reload therefore leaves the list blank.
        adapter.clearData();
        loadTeamMembers();
    }
}
