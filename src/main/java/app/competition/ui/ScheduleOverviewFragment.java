/*
 * Shows the pairings of one schedule as left and right teams. initData binds the views and
 * requests the teams of the schedule given by the id argument. A non-empty reply goes through
 * setTeams, which groups teams by their relevance value and turns each group into one pairing row.
 * An empty reply shows the empty state, and failures are left to HttpCallback's own handling.
 */
package app.competition.ui;

import android.os.Bundle;

import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.ScheduleDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;
import com.garlazo.kgc.http.response.competition.ScheduleOverviewEntity;
import com.garlazo.kgc.ui.activity.competition.ScheduleDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import app.ui.base.BaseListFragment;
import app.util2.ResourceUtils;
import app.util2.ListUtils;
import app.competition.ScheduleOverviewAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 赛程概览
 */

public class ScheduleOverviewFragment extends BaseListFragment<ScheduleDetailActivity> {

    private ScheduleOverviewAdapter overviewAdapter;
    private StatusLayout statusLayout;

    /**
     * The id is the schedule whose teams are requested.
     */
    public static ScheduleOverviewFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        ScheduleOverviewFragment fragment = new ScheduleOverviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String id = getString("id");
        statusLayout = findViewById(R.id.hl_status_layout);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        overviewAdapter = new ScheduleOverviewAdapter(getContext());
        wrapRecyclerView.setAdapter(overviewAdapter);
        wrapRecyclerView.setItemAnimator(null);
        // Loads from initData because initView is empty; the views must exist before the reply is handled.
        loadTeams(id);
    }

    private void loadTeams(String id) {
        // Sends a fixed team status instead of an argument, unlike ScheduleTeamFragment, which
        // passes its type here.
        EasyHttp.get(this).api(new ScheduleDetailApi().setScheduleId(id).setTeamStatus(""))
                .request(new HttpCallback<HttpData<List<CompetitionScheduleEntity.MyTeamBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CompetitionScheduleEntity.MyTeamBean>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            // 设置对阵信息
                            setTeams(data.getData());
                            statusLayout.hide();
                        } else {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }
                });
    }

    /**
     * Groups teams by getRelevance, then keeps groups with at least two teams: the first two in
     * reply order become left and right, a lone team gets no row, and teams past the second are
     * ignored. Example: A and C with relevance r1 and B and D with r2 give the rows A against C
     * and B against D; a fifth team E with r3 gives no row.
     */
    private void setTeams(List<CompetitionScheduleEntity.MyTeamBean> teams) {
        // ConcurrentHashMap refuses null keys, so a team whose relevance is null makes get throw
        // NullPointerException.
        ConcurrentHashMap<String, List<CompetitionScheduleEntity.MyTeamBean>> maps = new ConcurrentHashMap<>();
        // 组合对阵信息
        for (int i = 0; i < teams.size(); i++) {
            List<CompetitionScheduleEntity.MyTeamBean> value = maps.get(teams.get(i).getRelevance());
            if (null == value) {
                List<CompetitionScheduleEntity.MyTeamBean> rights = new ArrayList<>();
                rights.add(teams.get(i));
                maps.put(teams.get(i).getRelevance(), rights);
            } else {
                value.add(teams.get(i));
                maps.put(teams.get(i).getRelevance(), value);
            }
        }
        List<ScheduleOverviewEntity> overviewEntities = new ArrayList<>();
        // Rows follow the map's iteration order, not the order of the reply.
        for (Map.Entry<String, List<CompetitionScheduleEntity.MyTeamBean>> entry : maps.entrySet()) {
            List<CompetitionScheduleEntity.MyTeamBean> values = entry.getValue();
            if (null != values && values.size() >= 2) {
                ScheduleOverviewEntity overview = new ScheduleOverviewEntity();
                overview.setLeft(values.get(0));
                overview.setRight(values.get(1));
                overviewEntities.add(overview);
            }
        }
        // Replaces the rows; if no group had two teams the list becomes empty while the status
        // layout is still hidden by the caller.
        overviewAdapter.setData(overviewEntities);
    }
}
