/*
 * Shows a list of discussion groups fetched by a GET to ApiServer.getMyCollectList, and lets a tap
 * either open a group or share it. newInstance stores an id and a type as arguments. When both are
 * non-empty, a tap posts the group as a card built from them; otherwise it opens
 * DiscussDetailActivity. The list reloads on every onResume and on each pull-to-refresh. When a
 * reply holds no items, the StatusLayout covers the list with an empty-state icon.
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
 * 收藏
 * 讨论组
 */
public class CollectGroupListFragment extends TitleBarFragment<NotifyGroupActivity> implements StatusAction, OnRefreshListener {

    /**
     * Status overlay found in initView; it is hidden when rows arrive and shown with an icon when
     * the reply is empty.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows; a non-empty reply goes to setData, while an empty one leaves it untouched.
     */
    private SecondLevelRoomAdapter adapter;
    /**
     * Either argument may be null or empty; in that case onGroupItemClick opens the detail screen
     * instead of sharing.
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
    public void initView() {

        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        // Registers this fragment as the pull-to-refresh listener, so onRefresh runs on a pull.
        refreshLayout.setOnRefreshListener(this);
        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        rlBaseList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SecondLevelRoomAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            onGroupItemClick(recyclerView, itemView, position);
        });
        rlBaseList.setAdapter(adapter);
        // Disables RecyclerView item animations, so row changes are drawn without change effects.
        rlBaseList.setItemAnimator(null);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Rows are cleared first, so the pulled list is empty until the reply comes back; a failed
        // request leaves it empty with only a toast.
        adapter.clearData();
        loadCollectList();
    }

    /**
     * Left empty because the first load happens in onResume, which also runs when the fragment is
     * first shown.
     */
    @Override
    public void initData() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is fetched again each time, not only on
        // first display.
        loadCollectList();
    }

    /**
     * Both callbacks call finishRefresh() first, so the pull-to-refresh indicator stops whether
     * the request succeeds or fails.
     */
    private void loadCollectList() {
        com.hjq.http.request.GetRequest request = EasyHttp.get(this)
                .api(ApiServer.getMyCollectList);
        request.request(new OnHttpListener<HttpData<List<DiscussGroupEntity.SecondLevelBean>>>() {
            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh();
                toast(e.toString());
            }

            @Override
            public void onSucceed(HttpData<List<DiscussGroupEntity.SecondLevelBean>> result) {

                refreshLayout.finishRefresh();

                // An empty reply does not touch the adapter: on the onResume path earlier rows
                // stay beneath the status layout, while the pull path has already cleared them.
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

        // Share mode needs both arguments non-empty; with only one set, the tap opens the group as
        // usual.
        if (!TextUtils.isEmpty(getString("id")) &&  !TextUtils.isEmpty(getString("type"))) {

            // The return keeps the detail screen from also opening after a share request is sent.
            shareGroup(adapter.getItem(position).getId());
            return;
        }


        DiscussDetailActivity.start(getContext(), adapter.getItem(position).getId());
    }

    /**
     * The card carries the tapped group's id plus the type and id given to newInstance.
     */
    private void shareGroup(String discussId) {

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
                // Closing the host activity after the toast ends the share flow; on failure only
                // the exception text is shown and the screen stays open.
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
        // Returns the view found in initView, so it is null if called before initView runs.
        return statusLayout;
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutListener listener) {
        // These StatusAction overrides only forward to the interface defaults, which work on
        // getStatusLayout().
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
