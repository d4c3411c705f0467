/*
 * Shows the team ranking for one schedule as a pull-to-refresh list. The id given to newInstance
 * is sent as the schedule id of a POST request. Unlike the team fragments, this one stops the
 * refresh spinner when the request ends: on success inside showTeamRanks, and on failure in the
 * callback. A null or empty result shows the shared no-data icon and string in the status layout,
 * while a non-empty result hides the layout and replaces the adapter's rows.
 */
package app.competition.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.GetTeamRankApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.TeamRankEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.competition.TeamRankAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TeamRankFragment extends TitleBarFragment<MainActivity> implements OnRefreshListener, StatusAction {

    /**
     * The argument is stored under "id" and read back as the request's schedule id.
     */
    public static TeamRankFragment newInstance(String id) {
        TeamRankFragment fragment = new TeamRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private TeamRankAdapter adapter;

    private void loadTeamRanks() {
        EasyHttp.post(this)
                .api(new GetTeamRankApi().setScheduleId(
                        getString("id")))
                .request(new HttpCallback<HttpData<List<TeamRankEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<List<TeamRankEntity>> result) {
                        showTeamRanks(result.getData());
                    }
                });
    }

    /**
     * The refresh is finished before the result is checked, so the spinner stops in both the empty
     * and the non-empty case.
     */
    private void showTeamRanks(List<TeamRankEntity> teamRankEntityList) {
        refreshLayout.finishRefresh();
        // A null or empty list selects the no-data placeholder. Rows already cleared by a refresh
        // stay cleared.
        if (!ListUtils.isEmpty(teamRankEntityList)) {
            getStatusLayout().hide();
            adapter.setData(teamRankEntityList);
        } else {
            getStatusLayout().show();
            getStatusLayout().setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            getStatusLayout().setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TeamRankAdapter(getContext());
        wrapRecyclerView.setAdapter(adapter);
        wrapRecyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        loadTeamRanks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Rows are cleared at once while the spinner keeps running until the request ends. A
        // failed reload therefore leaves the list empty.
        adapter.clearData();
        loadTeamRanks();
    }
}
