/*
 * Lists the games the user is linked to as a sparring partner and opens ModifySparringActivity for
 * the tapped game with its apply status. The list is fetched again on every onResume, so coming
 * back from the edit screen reloads it. Pull-to-refresh clears the adapter and fetches again, and
 * an empty or missing result shows the status layout's empty hint.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.adapter.community.SparringAuthGameAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import java.util.ArrayList;

/**
 * 陪玩信息
 */
public class MySparringActivity extends AppActivity
        implements OnRefreshListener,
        BaseAdapter.OnItemClickListener,
        StatusAction {
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;

    private SparringAuthGameAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_sparring));

        refreshLayout = findViewById(R.id.rl_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);

        adapter = new SparringAuthGameAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // A null apply status becomes -1, which ModifySparringActivity treats as a new
        // application.
        Integer status = adapter.getItem(position).getApplyStatus() == null ? -1 :
                adapter.getItem(position).getApplyStatus();
        ModifySparringActivity.start(getContext(), status,
                adapter.getItem(position).getId(),
                adapter.getItem(position).getGameName());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MySparringActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list after returning from the edit
        // screen.
        requestGameList();
    }

    private void requestGameList() {
        EasyHttp.get(this)
                .api(ApiServer.getSparringGameList)
                .request(new HttpCallback<HttpData<ArrayList<SparringListEntity.GameVoListBean>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the refresh indicator is closed here; on success it relies on
                        // onRefresh's timed finish.
                        refreshLayout.finishRefresh();
                    }


                    @Override
                    public void onSucceed(HttpData<ArrayList<SparringListEntity.GameVoListBean>> data) {
                        showGames(data.getData());
                    }
                });
    }


    private void showGames(ArrayList<SparringListEntity.GameVoListBean> games) {
        // The empty hint is shown over the list; adapter data is cleared only in onRefresh.
        if (!ListUtils.isEmpty(games)) {
            statusLayout.hide();
            adapter.setData(games);
        } else {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The indicator closes after 300 ms whatever the request outcome, and the old items are
        // cleared before the new fetch.
        refreshLayout.finishRefresh(300);
        adapter.clearData();
        requestGameList();
    }
}
