/*
 * Shows the user's notices in pages with pull-to-refresh and load-more. loadNotifies fetches a
 * page of 10, replaces or appends the rows, and advances pageIndex. A tap sends a mark-read
 * request for that notice and hands the notice to NotifyRouter at once, without waiting for the
 * request.
 */
package app.discover.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.http.api.user.GetUserNotifyApi;
import com.garlazo.kgc.http.api.user.SetNotifyReadApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.ui.activity.notify.NotifyCenterActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import app.ui.adapter.community.SystemNotifyAdapter;
import app.ui.base.BaseListFragment;
import app.util2.ListUtils;
import app.util2.NotifyRouter;

/**
 * The "通知" page of the notification centre: the user's notices, 10 a page; a tap marks one read and
 * opens what it points to through the notices' router (NotifyRouter), e.g. a team invitation (503).
 */
public final class NotifyCenterFragment extends BaseListFragment<NotifyCenterActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private SystemNotifyAdapter adapter;
    /**
     * The next page to fetch, counted from 1; it grows by one after each page that brought
     * notices.
     */
    private int pageIndex = 1;

    public static NotifyCenterFragment newInstance() {
        return new NotifyCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        statusLayout = findViewById(R.id.hl_status_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new SystemNotifyAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // The first load asks for page 1 and replaces the list.
        loadNotifies(pageIndex, false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void loadNotifies(int page, boolean loadMore) {
        EasyHttp.get(this)
                .api(new GetUserNotifyApi()
                        .setLimit(10)
                        .setPage(page))
                .request(new HttpCallback<HttpData<List<SystemNotifyEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> data) {
                        List<SystemNotifyEntity> notifies = data.getData();
                        // Load-more appends the notices; the first load and a refresh replace the
                        // list.
                        if (loadMore) {
                            adapter.addData(notifies);
                        } else {
                            adapter.setData(notifies);
                        }
                        // Only a non-empty page moves on to the next page. An empty answer on page
                        // 1 shows the empty state, while an empty later page leaves the list as it
                        // is, so the next load-more asks for that page again.
                        if (!ListUtils.isEmpty(notifies)) {
                            pageIndex++;
                            showComplete();
                        } else if (pageIndex == 1) {
                            showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Closes the refresh indicator after 300 ms without waiting for the request.
        this.refreshLayout.finishRefresh(300);
        // The page counter is reset and the rows cleared before page 1 is fetched again.
        pageIndex = 1;
        adapter.clearData();
        loadNotifies(pageIndex, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks for the page after the last one that returned notices.
        this.refreshLayout.finishLoadMore(300);
        loadNotifies(pageIndex, true);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        SystemNotifyEntity notify = adapter.getItem(position);
        // The mark-read call is sent with a null callback, so its result is not handled here and
        // routing follows at once.
        EasyHttp.post(this)
                .api(new SetNotifyReadApi()
                        .setNotifyIds(notify.getId()))
                .request(null);
        NotifyRouter.getInstance().route(notify);
    }
}
