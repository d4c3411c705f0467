/*
 * Shows the competitions a team has taken part in, as a pull-to-refresh list on the team page. The
 * team id given to newInstance is kept in the fragment arguments and read back on every load as
 * the request's team id. initView must run before initData or a refresh, because the loader and
 * the click handler use the adapter, refresh layout and status layout it looks up. A non-empty
 * response fills the adapter and hides the status layout, while an empty response or a failure
 * shows the status layout with an icon and a hint instead.
 */
package app.competition.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.GetTeamDataApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.MyCompetitionEntity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.team.adapter.CompetitionAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public final class TeamCompetitionFragment extends BaseListFragment<TeamIndexActivity> implements OnRefreshListener, StatusAction {

    /**
     * Stores the team id under the "id" key, which loadTeamCompetitions reads back through
     * getString("id") on every request.
     */
    public static TeamCompetitionFragment newInstance(String id) {
        TeamCompetitionFragment fragment = new TeamCompetitionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private CompetitionAdapter adapter;

    /**
     * Each successful load replaces the adapter's rows through setData rather than appending, and
     * switches the status layout between the list and the placeholder.
     */
    private void loadTeamCompetitions() {
        EasyHttp.get(this).api(new GetTeamDataApi()
                .setTeamId(getString("id")))
                .request(new OnHttpListener<HttpData<List<MyCompetitionEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<MyCompetitionEntity>> result) {
                        // Null or empty data counts as no competitions, so the placeholder is
                        // shown and the adapter keeps what it held, which is nothing after a
                        // refresh has cleared it.
                        if (!ListUtils.isEmpty(result.getData())) {
                            getStatusLayout().hide();
                            adapter.setData(result.getData());
                        } else {
                            getStatusLayout().show();
                            getStatusLayout().setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_team_competition_data));
                            getStatusLayout().setHint("你还没有参加过赛事哦~");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure shows the same icon as the empty case, but its hint asks the
                        // user to pull down and try again.
                        getStatusLayout().show();
                        getStatusLayout().setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_team_competition_data));
                        getStatusLayout().setHint("加载失败，请下拉刷新重试");
                    }
                });
    }

    private void onCompetitionClick(RecyclerView recyclerView, View itemView, int position) {
        // The position comes from the adapter's click callback, and the item at that position
        // supplies the competition id that the detail screen is started with.
        CompetitionDetailActivity.start(getAttachActivity(), adapter.getItem(position).getCompetitionId());
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CompetitionAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> onCompetitionClick(recyclerView, itemView, position));
        wrapRecyclerView.setAdapter(adapter);
        wrapRecyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        loadTeamCompetitions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stop the refresh animation shortly after the reload starts
        postDelayed(() -> finishRefresh(), 300);
        // Rows are cleared before the reload, so old competitions are never mixed with new ones,
        // and an empty or failed reload shows its placeholder over an empty list.
        adapter.clearData();
        loadTeamCompetitions();
    }
}
