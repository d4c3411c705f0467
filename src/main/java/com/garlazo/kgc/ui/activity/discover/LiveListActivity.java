/*
 * Shows a list of live courses fetched in one request from the open-course endpoint, with
 * pull-to-refresh and tap-to-open. initView must run before initData, because the request callback
 * writes into the status layout and adapter fields that initView assigns. A refresh clears the
 * adapter and requests the list again. On its own timer, it also stops the spinner after 300 ms.
 * Tapping a row hands that item's fields to DelayedLiveActivity.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.app.AppActivity;
import app.ui.community.list.LiveListAdapter;
import app.util2.ListUtils;

import java.util.List;

public class LiveListActivity extends AppActivity implements
        OnRefreshListener,
        BaseAdapter.OnItemClickListener {


    /**
     * Hidden on the first successful response, whether or not that response held any items.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private LiveListAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    /**
     * Fetches the full list in one request. An empty or null result leaves the adapter untouched,
     * so after a refresh has cleared it the list stays blank. A failure shows a short message but
     * does not end the refresh spinner.
     */
    private void requestLiveList() {
        EasyHttp.get(this)
                .api(ApiServer.getOpenCourse)
                .request(new OnHttpListener<HttpData<List<CourseCommonEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> result) {
                        // Runs before the emptiness check, so an empty result leaves a blank list
                        // with no status page shown.
                        statusLayout.hide();
                        if (!ListUtils.isEmpty(result.getData())) {
                            adapter.setData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Stops the refresh animation. It is called from a timer in onRefresh and not from the request
     * callback, so the spinner stops after the delay even when the request is still pending or has
     * failed.
     */
    private void autoRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void initData() {
        requestLiveList();
    }

    @Override
    public void initView() {
        setTitle("直播");
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LiveListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Item animations are off, so swapping a cleared list for new data redraws at once instead
        // of animating each row.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Null or empty payUrl, relevanceId and brief are passed as "". The other fields go
        // through as the server returned them. The position must still be valid in the adapter,
        // because getItem is called once per field.
        DelayedLiveActivity.start(getContext(),
                TextUtils.isEmpty(adapter.getItem(position).getPayUrl()) ? "" : adapter.getItem(position).getPayUrl(),
                adapter.getItem(position).getCourseName(),
                adapter.getItem(position).getPresentation(),
                adapter.getItem(position).getId(),
                adapter.getItem(position).getStatus(),
                adapter.getItem(position).getCourseCover(),
                TextUtils.isEmpty(adapter.getItem(position).getRelevanceId()) ? "" : adapter.getItem(position).getRelevanceId(), TextUtils.isEmpty(adapter.getItem(position).getBrief()) ? "" : adapter.getItem(position).getBrief());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The stop is scheduled first. The old rows are then cleared at once, before the new
        // request is sent, so stale items never sit under the spinner.
        postDelayed(this::autoRefresh, 300L);
        adapter.clear();
        requestLiveList();
    }
}
