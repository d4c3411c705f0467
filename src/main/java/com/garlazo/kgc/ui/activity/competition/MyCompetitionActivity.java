/*
 * Shows the signed-in user's competitions as a paged list with pull-to-refresh and load-more.
 * Tapping a row opens that competition's detail, and a cancel button asks for confirmation before
 * cancelling the sign-up. loadData requests pages of 10, and showData appends or replaces the
 * rows, advances pageIndex and drives the refresh layout and the empty-state view. Pull-to-refresh
 * and a successful cancel both reset pageIndex to 1, clear the adapter and reload page 1. The
 * cancel path runs from onChildClick to a confirm dialog, then through onCancelClick to cancelJoin
 * with the row's competition and team ids.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.CancelJointApi;
import com.garlazo.kgc.http.api.competition.GetMyCompetitionApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.MyCompetitionEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import app.client.core.ui.activity.competition.CancelConfirmListener;
import app.competition.MyCompetitionAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

/**
 * 我的赛事
 */
public class MyCompetitionActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener, StatusAction {
    private SmartRefreshLayout refreshLayout; // 刷新布局
    /**
     * Empty-state view: shown with an icon and hint when the first page comes back empty, and
     * hidden once a page has rows.
     */
    private StatusLayout statusLayout;
    private MyCompetitionAdapter adapter;
    /**
     * Starts at 1 and rises only after a non-empty page, so it always names the next page to
     * request.
     */
    private int pageIndex = 1; // 分页下标

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_competition;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new MyCompetitionAdapter(getContext());
        adapter.setOnItemClickListener(this);
        // The child listener is registered only for the cancel button id, and onChildClick checks
        // that id again.
        adapter.setOnChildClickListener(R.id.tv_my_competition_cancel_joint, this);
        rlBaseList.setAdapter(adapter);
        // With no item animator, clearing and refilling the rows happens without change
        // animations.
        rlBaseList.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // First load replaces the list (loadMore false) with page 1.
        loadData(pageIndex, false);
    }

    private void loadData(int page, boolean loadMore){
        // Each request asks for 10 rows of the given page; loadMore only decides whether the
        // result is appended or replaces the list.
        EasyHttp.get(this)
                .api(new GetMyCompetitionApi()
                        .setPage(page)
                        .setLimit(10))
                .request(new HttpCallback<HttpData<List<MyCompetitionEntity>>>(this){

                    @Override
                    public void onFail(Exception e) {
                        // Both spinners are stopped whichever action started the request; rows and
                        // pageIndex stay as they were, so the next load-more asks for the same
                        // page again.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<MyCompetitionEntity>> result) {
                        showData(result.getData(), loadMore);
                    }
                });
    }

    private void showData(List<MyCompetitionEntity> data, boolean loadMore){
        if (loadMore){
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }
        // A non-empty page means more may follow: after page 1 loads, pageIndex becomes 2, which
        // the next onLoadMore requests.
        if (!ListUtils.isEmpty(data)) {
            //还有下一页数据
            pageIndex++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            //当前是空布局，加载列表数据就显示列表
            statusLayout.hide();
        } else {
            // An empty page ends paging: setNoMoreData(true) stops further load-more in the
            // refresh layout.
            refreshLayout.finishLoadMore();
            //已是全部数据了
            refreshLayout.setNoMoreData(true);
            // pageIndex is still 1 only when no page has returned rows since the last reset, so
            // the empty view appears only for an empty first page; an empty later page keeps the
            // rows already shown.
            if (pageIndex == 1) { //第一次加载时无数据要提示用户

                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    // 追加加载下一页
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(pageIndex, true);
    }

    // 从第一页重新加载
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before clearing and reloading, so showData's first-page check and the next
        // load-more both count from page 1 again.
        pageIndex = 1;
        adapter.clear();
        loadData(pageIndex, false);
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Matches the single child id registered in initView.
        if (childView.getId() == R.id.tv_my_competition_cancel_joint){
            // CancelConfirmListener is given this activity and the tapped row position;
            // onCancelClick below is the public method that takes a position and a dialog and
            // starts the cancel request.
            new MessageDialog.Builder(getContext())
                    .setMessage("确认要取消报名吗？")
                    // 确定按钮文本
                    .setConfirm(R.string.common_confirm)
                    // 取消按钮文本
                    .setCancel(R.string.common_cancel)
                    // 设置点击按钮后不关闭对话框
                    .setAutoDismiss(false)
                    .setListener(new CancelConfirmListener(this,
                            position))
                    .show();
        }
    }

    /**
     * The user id comes from UserManager's current user, so a user must be signed in. On success
     * the list is cleared and reloaded from page 1.
     */
    private void cancelJoin(String competitionId, String teamId){
        EasyHttp.post(this)
                .api(new CancelJointApi()
                        .setCompetitionId(competitionId)
                        .setTeamId(teamId)
                        .setUserId(UserManager.getInstance().getUser().getUserId()))
                .request(new HttpCallback<HttpData<String>>(this){
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        pageIndex = 1;
                        adapter.clear();
                        loadData(pageIndex, false);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position is an adapter position; it is mapped to that row's competition id for the
        // detail screen.
        CompetitionDetailActivity.start(this, adapter.getItem(position).getCompetitionId());
    }

    /**
     * Public entry for the cancel flow; it looks up the row at position and sends its competition
     * and team ids.
     */
    public void onCancelClick(int position, BaseDialog dialog) {
        cancelJoinAt(position, dialog);
    }

    private void cancelJoinAt(int position, BaseDialog dialog){
        cancelJoin(adapter.getItem(position).getCompetitionId(), adapter.getItem(position).getTeamId());
    }

    /**
     * Gives StatusAction the same empty-state view that showData shows and hides.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
