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
 * 收藏
 * 讨论组
 */
public class CollectGroupListFragment extends TitleBarFragment<NotifyGroupActivity> implements StatusAction, OnRefreshListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private SecondLevelRoomAdapter adapter;
    /**
     * Arguments "id" and "type" are both optional; when both are non-empty, tapping a group shares
     * a card into it instead of opening the group.
     */
    public static CollectGroupListFragment newInstance(String id, String type) {

        CollectGroupListFragment fragment = new CollectGroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;

    }
    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initViews() {

        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        // Registers this fragment as the pull-to-refresh listener, so r0 runs on a pull.
        refreshLayout.C(this);
        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        rlBaseList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SecondLevelRoomAdapter(getContext());
        adapter.m((recyclerView, itemView, position) -> {
            onGroupItemClick(recyclerView, itemView, position);
        });
        rlBaseList.setAdapter(adapter);
        // The item animator is null so rows are redrawn in place when the whole list is replaced.
        rlBaseList.setItemAnimator(null);

    }

    @Override
    public void r0(@NonNull RefreshLayout refreshLayout) {
        adapter.clearData();
        loadCollectList();
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up collections added or removed on other screens while
        // this one was hidden.
        loadCollectList();
    }

    /**
     * Both callbacks call refreshLayout.t() first, so the pull-to-refresh indicator stops whether
     * the request succeeds or fails.
     */
    private void loadCollectList() {
        com.hjq.http.request.GetRequest request = EasyHttp.g(this)
                .g(ApiServer.getMyCollectList);
        request.H(new OnHttpListener<HttpData<List<DiscussGroupEntity.SecondLevelBean>>>() {
            @Override
            public void O0(Exception e) {
                refreshLayout.t();
            }

            @Override
            public void t0(HttpData<List<DiscussGroupEntity.SecondLevelBean>> result) {

                refreshLayout.t();

                // A null or empty list shows the "no collection" empty state, and the adapter
                // keeps whatever rows it already had.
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
     * Share mode needs both arguments non-empty; if either one is missing or empty, the tap falls
     * through to opening the group detail.
     */
    private void onGroupItemClick(RecyclerView recyclerView, View itemView, int position) {

        if (!TextUtils.isEmpty(getString("id")) &&  !TextUtils.isEmpty(getString("type"))) {

            shareGroup(adapter.getItem(position).getId());
            return;
        }


        DiscussDetailActivity.start(getContext(), adapter.getItem(position).getId());
    }

    /**
     * The card is built from the group that was tapped (discussId) plus the caller's "type" and
     * "id" arguments; on success the page closes.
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

                // Failures show the exception's text as is, and the page stays open so the user
                // can try again.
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
