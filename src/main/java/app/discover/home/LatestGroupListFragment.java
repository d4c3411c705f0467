package app.discover.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.community.AddDiscussCardApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.DiscussGroupEntity;
import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.ui.community.list.SecondLevelRoomAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 最近
 * 讨论组
 */
public class LatestGroupListFragment extends TitleBarFragment<NotifyGroupActivity> implements
        StatusAction, OnRefreshListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private SecondLevelRoomAdapter adapter;

    /**
     * Same arguments as the collect list: both "id" and "type" must be non-empty for a tap to
     * share rather than open the group.
     */
    public static LatestGroupListFragment newInstance(String id, String type) {

        LatestGroupListFragment fragment = new LatestGroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void loadData() {
        loadLatestList();
    }

    @Override
    public void initViews() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);

        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        rlBaseList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registers this fragment as the pull-to-refresh listener, so r0 runs on a pull.
        refreshLayout.C(this);

        adapter = new SecondLevelRoomAdapter(getContext());
        adapter.m((recyclerView, itemView, position) -> {
            onGroupItemClick(recyclerView, itemView, position);

        });
        rlBaseList.setAdapter(adapter);
        rlBaseList.setItemAnimator(null);
    }

    @Override
    public void r0(@NonNull RefreshLayout refreshLayout) {
        adapter.clearData();
        loadLatestList();
    }

    private void loadLatestList() {
        com.hjq.http.request.GetRequest request = EasyHttp.g(this)
                .g(ApiServer.getMyLatestList);
        // The refresh indicator is stopped in both callbacks, so a failure doesn't leave it
        // spinning.
        request.H(new OnHttpListener<HttpData<List<DiscussGroupEntity.SecondLevelBean>>>() {
            @Override
            public void O0(Exception e) {
                refreshLayout.t();
            }

            @Override
            public void t0(HttpData<List<DiscussGroupEntity.SecondLevelBean>> result) {

                refreshLayout.t();

                // An empty or null result shows the empty state, which reuses the "no collection"
                // icon.
                if (!ListUtils.isEmpty(result.getData())) {
                    statusLayout.showContent();

                    adapter.setData(result.getData());
                } else {

                    statusLayout.showEmpty();
                    statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.status_layout_no_collect));

                }

            }
        });
    }

    /**
     * Share mode needs both arguments non-empty; otherwise the tap opens the group detail.
     */
    private void onGroupItemClick(RecyclerView recyclerView, View itemView, int position) {

        if (!TextUtils.isEmpty(getString("id")) &&  !TextUtils.isEmpty(getString("type"))) {

            shareGroup(adapter.getItem(position).getId());
            return;
        }

        DiscussDetailActivity.start(getContext(), adapter.getItem(position).getId());
    }

    /**
     * On success the page is closed; on failure the exception text is shown as a toast and the
     * page stays open.
     */
    private void shareGroup(String discussId) {

        AddDiscussCardApi addDiscussCardApi = new AddDiscussCardApi()
                .setDiscussId(discussId)
                .setCardType(getString("type"))
                .setCardTypeId(getString("id"));

        com.hjq.http.request.PostRequest request = EasyHttp.k(this)
                .e(addDiscussCardApi);

        request.H(new OnHttpListener<HttpData<String>>() {
            @Override
            public void t0(HttpData<String> result) {

                toast("分享成功");
                finishPage();
            }

            @Override
            public void O0(Exception e) {
                toast(e.toString());
            }
        });

    }

    @Override
    public StatusLayout getStatusLayoutView() {
        return statusLayout;
    }

    @Override
    public void showEmpty(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showEmpty(icon, hint, listener);
    }

    @Override
    public void hideStatus() {
        StatusAction.super.hideStatus();
    }

    @Override
    public void showStatusText(int id) {
        StatusAction.super.showStatusText(id);
    }

    @Override
    public void showError(int icon, int hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showError(icon, hint, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void showLoading(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLoading(listener);
    }

    @Override
    public void showNetworkError() {
        StatusAction.super.showNetworkError();
    }

    @Override
    public void hideLoading() {
        StatusAction.super.hideLoading();
    }
}
