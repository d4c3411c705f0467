/*
 * Lists recorded video courses ten per page, with pull-to-refresh, load-more, and a tap that opens
 * the course's video detail by id. initData, onRefresh and onLoadMore all go through
 * requestVideoCourses with the current pageNumber and a flag naming the gesture. On success,
 * applyVideoCourses closes the matching indicator and replaces or appends rows. It advances
 * pageNumber only for non-empty pages. An empty first page swaps the list for the empty-data
 * status.
 */
package app.ui.college;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseListFragment;
import app.course.adapter.MyVideoCourseAdapter;
import com.garlazo.kgc.action.StatusAction;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetMyVideoCourseListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @ Des : 学习，-录播课列表
 */
public class VideoCourseFragment extends BaseListFragment<MyHasBuyCourseActivity> implements StatusAction,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private MyVideoCourseAdapter adapter;
    /**
     * Page cursor shared by all three entry points and reset only in onRefresh. Example: after
     * pages 1 and 2 return rows it is 3, so the next pull-up requests page 3.
     */
    private int pageNumber = 1;


    //录播课
    private void requestVideoCourses(int page, boolean boo) {
        // Only success is handled here; the page size is fixed at 10.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetMyVideoCourseListApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<VideoCourseEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<VideoCourseEntity>> data) {
                        applyVideoCourses(data.getData(), boo);
                    }
                });
    }


    //录播课
    private void applyVideoCourses(List<VideoCourseEntity> list, boolean boo) {
        // Load-more closes the footer and appends. First load and refresh close the header and
        // replace every row.
        if (boo) {
            refreshLayout.finishLoadMore();
            adapter.addData(list);
        } else {
            refreshLayout.finishRefresh();
            adapter.setData(list);
        }

        if (!ListUtils.isEmpty(list)) {
            pageNumber++;
            statusLayout.hide();
        } else {
            // The empty-data status appears only when nothing has loaded yet, that is while the
            // cursor is still 1.
            if (pageNumber == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    public static VideoCourseFragment newInstance() {
        return new VideoCourseFragment();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        requestVideoCourses(pageNumber, true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        requestVideoCourses(pageNumber, false);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyVideoCourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // With no item animator, whole-list replacements do not animate.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VideoCourseDetailActivity.start(getAttachActivity(), adapter.getItem(position).getId());

    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The cursor must be back at 1 before the call, since it is passed in as the page to
        // request.
        adapter.clearData();
        pageNumber = 1;
        requestVideoCourses(pageNumber, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }
}
