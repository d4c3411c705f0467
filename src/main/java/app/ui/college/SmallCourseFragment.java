/*
 * Lists small-class courses for one course location, fetched ten per page, with pull-to-refresh,
 * load-more and a detail screen on tap. newInstance packs the location id and a name into the
 * arguments, and initView unpacks them. So initView must have run before initData, onRefresh or
 * onLoadMore send the id. requestSmallCourses passes each successful page to applySmallCourses.
 * That method replaces or appends rows, advances pageNumber, and drives the refresh layout's
 * no-more-data footer.
 */
package app.ui.college;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseListFragment;
import app.course.adapter2.CourseAdapter;
import com.garlazo.kgc.action.StatusAction;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetSmallCourseApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.ui.activity.college.CourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.SmallCourseActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @ Des : 小班课列表
 */
public class SmallCourseFragment extends BaseListFragment<SmallCourseActivity> implements
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener, StatusAction {
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private CourseAdapter adapter;
    private String name;
    /**
     * Course location id read from the arguments; it is sent as courseLocationId on every request.
     */
    private String id;

    /**
     * Next page to fetch. It grows by one per non-empty page and returns to 1 on refresh. Example:
     * two full pages of 10 leave it at 3.
     */
    private int pageNumber = 1;

    private void requestSmallCourses(String courseLocationId, int page, boolean boo) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetSmallCourseApi().setCourseLocationId(courseLocationId)
                        .setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        applySmallCourses(data.getData(), boo);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any failure closes both the header and the footer and clears the
                        // no-more-data flag. The user can then pull up again, and because
                        // pageNumber did not move, the same page is retried.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }
                });
    }


    /**
     * boo true appends a load-more page; false replaces the list with a first or refreshed page.
     */
    private void applySmallCourses(List<CourseCommonEntity> list, boolean boo) {
        if (boo) {
            adapter.addData(list);

        } else {
            adapter.setData(list);
        }

        // Both header and footer are closed in this branch, whichever gesture started the request,
        // because the flag is not consulted here.
        if (!ListUtils.isEmpty(list)) {
            pageNumber++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            // An empty page closes load-more and calls b(true) before the page-1 check, for both
            // refresh and load-more.
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // The empty state appears only when page 1 itself is empty. An empty later page just
            // ends paging and keeps the rows already shown.
            if (pageNumber == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }

        }
    }

    public static SmallCourseFragment newInstance(String id, String name) {
        SmallCourseFragment fragment = new SmallCourseFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones initView reads back.
        bundle.putString("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        requestSmallCourses(id, pageNumber, true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        requestSmallCourses(id, pageNumber, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        // The fragment must be created through newInstance, which supplies both arguments read
        // here.
        name = getArguments().getString("name");
        id = getArguments().getString("id");
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView mRvList = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        adapter = new CourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        mRvList.setAdapter(adapter);
        mRvList.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // 跳转课程详情
        CourseDetailActivity.start(getContext(),
                getAttachActivity().getClass().getSimpleName(), adapter.getItem(position));

    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Resetting to page 1 and clearing the rows first means the reply is applied with setData
        // onto an empty list.
        pageNumber = 1;
        adapter.clearData();
        requestSmallCourses(id, pageNumber, false);
    }
}
