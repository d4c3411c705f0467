/*
 * Lists member courses fetched with the ApiServer.getMyMemberCourse request. It shows the
 * empty-data status on failure or an empty reply and shows the rows otherwise. Pull-to-refresh
 * clears the rows and repeats the request, while the spinner is stopped by a delayed call rather
 * than by the reply. Tapping a row opens the live-course detail screen with that row's id.
 */
package app.ui.college;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.course.adapter.MyVipCourseAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 我的直播课
 */
public class MyCourseFragment extends BaseListFragment<MyHasBuyCourseActivity> implements StatusAction, OnRefreshListener, BaseAdapter.OnItemClickListener {

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private MyVipCourseAdapter courseAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        courseAdapter = new MyVipCourseAdapter(getContext());
        courseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        requestMyCourses();
    }

    private void requestMyCourses() {
        // No caller-supplied arguments: the request is identified only by the
        // ApiServer.getMyMemberCourse constant.
        EasyHttp.get(this)
                .api(ApiServer.getMyMemberCourse)
                .request(new HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onFail(Exception exception) {
                        // Failure shows the same empty-data icon and hint as an empty reply; the
                        // rows are not touched, and after a refresh they are already cleared.
                        super.onFail(exception);
                        statusLayout.show();
                        statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                        statusLayout.setHint(getString(R.string.status_layout_no_data));
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        // A null or empty list counts as empty; otherwise the status is hidden and
                        // setData replaces every row.
                        if (ListUtils.isEmpty(data.getData())) {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        } else {
                            statusLayout.hide();
                            courseAdapter.setData(data.getData());
                        }
                    }
                });

    }

    private void finishRefresh() {
        // Called only from the delayed post in onRefresh; neither request callback stops the
        // spinner.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The clicked row's id is the only value handed to the detail screen.
        LiveCourseDetailActivity.start(getAttachActivity(), courseAdapter.getItem(position).getId());
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner closes 100 ms after the pull whether or not the reply has arrived.
        postDelayed(() -> finishRefresh(), 100);
        // Rows are cleared first, so the list is empty until the reply fills it or shows the
        // status.
        courseAdapter.clearData();
        requestMyCourses();
    }
}
