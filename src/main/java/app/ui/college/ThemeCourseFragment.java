/*
 * Shows theme courses as a single unpaged list with pull-to-refresh only. The layout gets a plain
 * refresh listener, so no load-more gesture reaches this fragment. initData and onRefresh both
 * call requestThemeCourses, which fetches the whole list from a fixed endpoint. It hands the list
 * to applyThemeCourses, which fills the adapter or shows the empty-data status. Tapping a row
 * opens the theme course detail by id.
 */
package app.ui.college;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseListFragment;
import app.course.adapter.MyThemeCourseAdapter;
import com.garlazo.kgc.action.StatusAction;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCourseDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @ Des : 学习，--专题课列表
 */
public class ThemeCourseFragment extends BaseListFragment<MyHasBuyCourseActivity> implements StatusAction,
        com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.hjq.base.BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private MyThemeCourseAdapter adapter;

    //专题课
    private void requestThemeCourses() {
        // No page parameters are sent, so every call asks for the full list. Only success is
        // handled in this callback.
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getThemeCourse)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        applyThemeCourses(data.getData());
                    }
                });
    }

    //专题课
    private void applyThemeCourses(List<CourseCommonEntity> list) {
        // The header is closed first, whatever the reply holds.
        refreshLayout.finishRefresh();
        // A non-empty reply replaces every row. An empty one leaves the adapter untouched, which
        // is already empty after onRefresh, and shows the empty-data status.
        if (!ListUtils.isEmpty(list)) {
            statusLayout.hide();
            adapter.setData(list);
        } else {
            refreshLayout.finishRefresh();
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    public static ThemeCourseFragment newInstance() {
        return new ThemeCourseFragment();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        requestThemeCourses();
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyThemeCourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // Only a refresh listener is registered, so this fragment never receives load-more
        // callbacks.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ThemeCourseDetailActivity.start(getAttachActivity(), adapter.getItem(position).getId());
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Rows are cleared before the request, so an empty reply leaves no stale courses behind
        // the empty-data status.
        adapter.clearData();
        requestThemeCourses();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }
}
