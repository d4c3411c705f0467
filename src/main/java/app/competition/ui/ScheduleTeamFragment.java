/*
 * Lists the teams of one schedule, filtered by a status. newInstance stores the schedule id and a
 * type argument; initData binds the views and sends both to ScheduleDetailApi, with the type used
 * as the team status. A non-empty reply replaces the rows and hides the status layout, an empty
 * one shows the empty state, and failures are left to HttpCallback.
 */
package app.competition.ui;

import android.os.Bundle;

import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.ScheduleDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;
import com.garlazo.kgc.ui.activity.competition.ScheduleDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import app.ui.base.BaseListFragment;
import app.util2.ResourceUtils;
import app.util2.ListUtils;
import app.competition.TeamScheduleAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 参赛团队
 */

public class ScheduleTeamFragment extends BaseListFragment<ScheduleDetailActivity> {

    private TeamScheduleAdapter teamAdapter;
    private StatusLayout statusLayout;

    /**
     * type becomes the team status filter in loadTeams.
     */
    public static ScheduleTeamFragment newInstance(String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);

        ScheduleTeamFragment fragment = new ScheduleTeamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    /**
     * Left empty because loading starts from initData, once the views are bound.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String id = getString("id");
        String type = getString("type");
        statusLayout = findViewById(R.id.hl_status_layout);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        teamAdapter = new TeamScheduleAdapter(getContext());
        wrapRecyclerView.setAdapter(teamAdapter);
        wrapRecyclerView.setItemAnimator(null);
        loadTeams(id, type);
    }

    private void loadTeams(String id, String status) {
        // The status here is the type argument, so each instance shows only teams of that status.
        EasyHttp.get(this).api(new ScheduleDetailApi().setScheduleId(id).setTeamStatus(status))
                .request(new HttpCallback<HttpData<List<CompetitionScheduleEntity.MyTeamBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CompetitionScheduleEntity.MyTeamBean>> data) {
                        // Null or empty data does not touch the adapter; it only shows the
                        // empty-state icon and hint.
                        if (!ListUtils.isEmpty(data.getData())) {
                            teamAdapter.setData(data.getData());
                            statusLayout.hide();
                        } else {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }
                });
    }
}
