/*
 * Shows a list of discussion groups fetched by a GET to ApiServer.getMyLatestList, with the same
 * tap handling as the collect list. When the id and type given to newInstance are both non-empty,
 * a tap posts the group as a card; otherwise it opens DiscussDetailActivity. The list is fetched
 * once from initData and again on each pull-to-refresh, which clears the rows first. When a reply
 * holds no items, a StatusLayout with an empty-state icon covers the list.
 */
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
     * Null or empty arguments are allowed; they switch taps to opening details rather than
     * sharing.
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
    public void initData() {
        // Loads once when data is initialised; returning to the screen does not fetch again, so
        // only a pull brings new rows.
        loadLatestList();
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);

        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        rlBaseList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registers this fragment as the pull-to-refresh listener, so onRefresh runs on a pull.
        refreshLayout.setOnRefreshListener(this);

        adapter = new SecondLevelRoomAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onGroupItemClick(recyclerView, itemView, position);

        });
        rlBaseList.setAdapter(adapter);
        // Turns off RecyclerView item animations for row changes.
        rlBaseList.setItemAnimator(null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Rows are cleared before the request, so a failed refresh shows an empty list and a
        // toast.
        adapter.clearData();
        loadLatestList();
    }

    private void loadLatestList() {
        com.hjq.http.request.GetRequest request = EasyHttp.get(this)
                .api(ApiServer.getMyLatestList);
        request.request(new OnHttpListener<HttpData<List<DiscussGroupEntity.SecondLevelBean>>>() {
            @Override
            public void onFail(Exception e) {
                // Stops the refresh spinner before reporting, so a failed pull does not leave it
                // running.
                refreshLayout.finishRefresh();
                toast(e.toString());
            }

            @Override
            public void onSucceed(HttpData<List<DiscussGroupEntity.SecondLevelBean>> result) {

                refreshLayout.finishRefresh();

                // On an empty reply the adapter is left as it is, and the status layout is shown
                // over it with the empty icon.
                if (!ListUtils.isEmpty(result.getData())) {
                    statusLayout.hide();

                    adapter.setData(result.getData());
                } else {

                    statusLayout.show();
                    statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.status_layout_no_collect));

                }

            }
        });
    }

    private void onGroupItemClick(RecyclerView recyclerView, View itemView, int position) {

        // Both the type and the id arguments must be non-empty for share mode.
        if (!TextUtils.isEmpty(getString("id")) &&  !TextUtils.isEmpty(getString("type"))) {

            shareGroup(adapter.getItem(position).getId());
            return;
        }

        // Default path: opens the tapped group's detail screen by its id.
        DiscussDetailActivity.start(getContext(), adapter.getItem(position).getId());
    }

    private void shareGroup(String discussId) {

        // Card type and card type id come straight from the fragment arguments; discussId is the
        // tapped row's id.
        AddDiscussCardApi addDiscussCardApi = new AddDiscussCardApi()
                .setDiscussId(discussId)
                .setCardType(getString("type"))
                .setCardTypeId(getString("id"));

        com.hjq.http.request.PostRequest request = EasyHttp.post(this)
                .api(addDiscussCardApi);

        request.request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {

                toast("分享成功");
                // Finishing the attached activity closes the host screen once sharing succeeds; a
                // failure only toasts and leaves it open.
                getAttachActivity().finish();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.toString());
            }
        });

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Null until initView has run.
        return statusLayout;
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutListener listener) {
        // The StatusAction overrides below only forward to the interface defaults.
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading(int id) {
        StatusAction.super.showLoading(id);
    }

    @Override
    public void showLayout(int icon, int hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public int getLayoutId() {
        // Same shared list layout; initView looks up its status, refresh and list views by id.
        return R.layout.base_list_layout;
    }

    @Override
    public void showError(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }
}
