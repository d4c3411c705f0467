/*
 * Shows the user's system notifications in pages of 10, with pull-to-refresh and load-more driven
 * by SmartRefreshLayout. pageIndex is the shared state: refreshNotifies resets it to 1, and
 * applyNotifies advances it after each non-empty page, so it always names the next page to
 * request. The list reloads from page 1 on every resume, on pull-to-refresh, and after the title
 * bar's right icon marks everything read. Tapping a notification marks it read on the server, then
 * routes through BannerSkip using a BannerData built from the notification's fields.
 */
package com.garlazo.kgc.ui.activity.notify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.user.GetUserNotifyApi;
import com.garlazo.kgc.http.api.user.SetNotifyReadApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.skip.BannerSkip;
import app.ui.adapter.community.SystemNotifyAdapter;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.ResourceUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SystemNotifyActivity extends AppActivity implements
        OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,
        StatusAction {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;

    private SystemNotifyAdapter notifyAdapter;
    /**
     * One-based number of the next page to fetch. It is advanced only when a page arrives with
     * data and is reset by refreshNotifies.
     */
    private int pageIndex = 1;

    /**
     * The request is sent with a null callback, so the result is not handled here and the visible
     * list is not updated until the next reload.
     */
    private void markNotifyRead(String id){
        EasyHttp.post(this)
                .api(new SetNotifyReadApi()
                        .setNotifyIds(id))
                .request(null);
    }

    /**
     * loadMore selects append or replace in applyNotifies. The page argument only shapes the
     * request, while the counter that moves is pageIndex.
     */
    private void loadNotifies(int page, boolean loadMore){
        EasyHttp.get(this)
                .api(new GetUserNotifyApi()
                        .setLimit(10)
                        .setPage(page))
                .request(new HttpCallback<HttpData<List<SystemNotifyEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> data) {
                        applyNotifies(data.getData(), loadMore);
                    }
                });
    }

    private void applyNotifies(List<SystemNotifyEntity> notifyList, boolean loadMore){
        if (loadMore){
            notifyAdapter.addData(notifyList);
        }else {
            notifyAdapter.setData(notifyList);
        }

        // Example: the first load returns 10 items, so pageIndex becomes 2. A load-more that
        // returns nothing leaves it at 2, so the next load-more asks for page 2 again.
        if (!ListUtils.isEmpty(notifyList)){
            pageIndex++;
            statusLayout.hide();
        }else {
            // The empty-state view is shown only when the first page is empty. An empty later page
            // keeps the items already shown and changes nothing.
            if (pageIndex == 1){
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    private void markAllRead(){
        EasyHttp.get(this)
                .api(ApiServer.onKeyRead)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Reloading from page 1 makes the server's new read state visible.
                        refreshNotifies();
                    }
                });
    }

    public void refreshNotifies() {
        pageIndex = 1;
        // Guards against a call before initView has created the adapter, since this method is
        // public.
        if (notifyAdapter != null) {
            // The list is emptied right away, so it stays blank until the first page's response
            // arrives.
            notifyAdapter.clearData();
        }
        loadNotifies(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more footer is closed after a 300 ms delay, whatever the outcome of the
        // request.
        this.refreshLayout.finishLoadMore(300);
        loadNotifies(pageIndex, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        notifyAdapter = new SystemNotifyAdapter(this);
        notifyAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(notifyAdapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        setTitle("系统通知");
        setRightIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_notify_readed));
    }

    @Override
    public void initData() {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only the server is told the item is read. The local item is not changed, and the updated
        // state appears when onResume reloads after the user returns.
        markNotifyRead(notifyAdapter.getItem(position).getId());

        SystemNotifyEntity notifyEntity = notifyAdapter.getItem(position);
        // Only the title, the skip fields, the picture and the id come from the notification. The
        // remaining positional arguments are fixed null, 0 or "" values.
        BannerData bannerData = new BannerData(notifyEntity.getTitle(),
                notifyEntity.getSkipType(),
                notifyEntity.getSkipContent(),
                notifyEntity.getSkipUrl(),
                notifyEntity.getPicture(),
                notifyEntity.getSkipParam(),
                null,
                0,
                0,
                notifyEntity.getId(),
                0,
                "",
                "",
                "");
        BannerSkip.INSTANCE.bannerTo(this, bannerData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifyRouter.getInstance().cancelRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load and every reload after returning from a routed notification start here,
        // because initData loads nothing.
        refreshNotifies();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The request sent here reloads the list from page 1 only when it succeeds.
        markAllRead();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // As with load-more, the header is closed after 300 ms without waiting for the reload to
        // finish.
        this.refreshLayout.finishRefresh(300);
        refreshNotifies();
    }
}
