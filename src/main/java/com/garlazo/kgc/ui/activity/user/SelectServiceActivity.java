/*
 * Lists the areas and servers for one game, whose id arrives as the "id" extra. Tapping an entry
 * opens BindOperateActivity, and the list is reloaded when that screen returns RESULT_OK. The
 * "flag" extra received here is passed through unchanged to the next screen. Loading follows the
 * same pattern as the game list: initView builds the views before initData calls loadServices,
 * every outcome stops the refresh indicator, and an empty result shows the empty-data status
 * instead of rows.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.user.GetUserBindApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.AreaAndServiceEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.adapter.community.AreaServiceAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SelectServiceActivity extends AppActivity
        implements OnRefreshListener,
                   com.hjq.base.BaseAdapter.OnItemClickListener,
                   StatusAction {
    private SmartRefreshLayout refreshLayout;
    private AreaServiceAdapter adapter;
    private StatusLayout statusLayout;

    /**
     * Any other result code, such as the user backing out of the bind screen, leaves the current
     * list and adapter untouched.
     */
    private void handleBindResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            adapter.clearData();
            loadServices();
        }
    }

    /**
     * Raw List parameter; the only caller passes the AreaAndServiceEntity list taken from the
     * response.
     */
    public static void refreshList(SelectServiceActivity activity, List list) {
        activity.showServices(list);
    }

    public static SmartRefreshLayout getRefreshLayout(
            SelectServiceActivity activity) {
        return activity.refreshLayout;
    }

    /**
     * The game id is read from the intent extras each time a request is built, so every reload and
     * refresh queries the same game this screen was opened for.
     */
    private void loadServices() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this)
                              .api(new GetUserBindApi().setGameId(
                                      getString("id"))))
                .request(new com.hjq.http.listener.HttpCallback<
                        HttpData<List<AreaAndServiceEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<AreaAndServiceEntity>> caller) {
                        SelectServiceActivity.refreshList(
                                SelectServiceActivity.this, caller.getData());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        SelectServiceActivity.getRefreshLayout(
                                        SelectServiceActivity.this)
                                .finishRefresh();
                    }
                });
    }

    /**
     * finishRefresh runs before the branch, so the indicator stops in both cases. Non-empty data
     * replaces the adapter contents, while null or empty data keeps the adapter and shows the
     * empty-data icon and hint.
     */
    private void showServices(List<AreaAndServiceEntity> data) {
        this.refreshLayout.finishRefresh();
        if (!ListUtils.isEmpty(data)) {
            this.statusLayout.hide();
            this.adapter.setData(data);
        } else {
            this.statusLayout.show();
            this.statusLayout.setIcon(
                    ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            this.statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public void initData() {
        loadServices();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        RecyclerView basicList = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new AreaServiceAdapter(getContext());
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
        return R.layout.activity_select_service;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the bind screen for a result. The row's area id goes under "id", and its name and
        // game name go under "name" and "appName". "flag" is copied from this screen's own extras.
        // The lambda routes the returned result code to handleBindResult.
        startActivityForResult(new Intent(this, BindOperateActivity.class)
                .putExtra("id",
                          adapter.getItem(position)
                                  .getAreaId())
                .putExtra("name",
                          adapter.getItem(position)
                                  .getName())
                .putExtra("appName",
                          adapter.getItem(position)
                                  .getGameName())
                .putExtra("flag", getString("flag")),
                  (resultCode, data) -> {
                      this.handleBindResult(resultCode, data);
                  });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A manual pull empties the adapter and then reloads the same game's list from the server.
        adapter.clearData();
        loadServices();
    }
}
