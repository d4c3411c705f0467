/*
 * Shows a pull-to-refresh list of games fetched from the server. Tapping a game opens
 * SelectServiceActivity with that game's id and cover picture. initView must run before initData,
 * because the load callback writes into the refresh layout, status layout and adapter that
 * initView creates. Every load, whether from initData or a pull, ends with finishRefresh on
 * success or failure. An empty or missing result shows the status layout's empty-data icon and
 * hint instead of rows.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.GameListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.adapter.community.RoleBindAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RoleBindActivity extends AppActivity
        implements OnRefreshListener,
                   com.hjq.base.BaseAdapter.OnItemClickListener,
                   StatusAction {
    private SmartRefreshLayout refreshLayout;
    private RoleBindAdapter adapter;
    private StatusLayout statusLayout;

    /**
     * Static bridge that lets the anonymous HTTP callback reach the private showGameList. The list
     * is raw, so its elements are passed on as GameListEntity without a check.
     */
    public static void refreshList(RoleBindActivity activity, List list) {
        activity.showGameList(list);
    }

    /**
     * Exposes the private refresh layout so the HTTP callback can stop the refresh indicator when
     * a request fails.
     */
    public static SmartRefreshLayout getRefreshLayout(RoleBindActivity activity) {
        return activity.refreshLayout;
    }

    /**
     * The callback is tied to this activity. Success hands the response data to showGameList.
     * Failure keeps the base handling from super.onFail and then only stops the refresh animation,
     * so the adapter keeps whatever it held.
     */
    private void loadGameList() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this)
                              .api(ApiServer.getGameList))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<GameListEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GameListEntity>> caller) {
                        RoleBindActivity.refreshList(RoleBindActivity.this, caller.getData());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        RoleBindActivity.getRefreshLayout(RoleBindActivity.this)
                                .finishRefresh();
                    }
                });
    }

    /**
     * Both branches call finishRefresh, so the pull-to-refresh indicator stops whether or not rows
     * came back. Non-empty data replaces the adapter contents through setData. Null or empty data
     * leaves the adapter as it is and shows the empty status instead.
     */
    private void showGameList(List<GameListEntity> data) {
        if (!ListUtils.isEmpty(data)) {
            this.refreshLayout.finishRefresh();
            this.statusLayout.hide();
            this.adapter.setData(data);
        } else {
            this.refreshLayout.finishRefresh();
            this.statusLayout.show();
            this.statusLayout.setIcon(
                    ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            this.statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public void initData() {
        loadGameList();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        RecyclerView basicList = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new RoleBindAdapter(getContext());
        adapter.setOnItemClickListener(this);
        basicList.setAdapter(adapter);
        basicList.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_role;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Puts the tapped row's id under "id" and its cover picture under "flag".
        // SelectServiceActivity reads both back through getString and forwards "flag" unchanged to
        // the bind screen.
        startActivity(
                new Intent(this, SelectServiceActivity.class)
                        .putExtra("id",
                                  adapter.getItem(position)
                                          .getId())
                        .putExtra("flag",
                                  adapter.getItem(position)
                                          .getCoverPicture()));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing first leaves the list empty while the request is in flight, and it stays empty
        // if the request fails.
        adapter.clearData();
        loadGameList();
    }
}
