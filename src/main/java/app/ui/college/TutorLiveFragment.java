/*
 * Lists tutor course live sessions ten per page, with pull-to-refresh, load-more, and a tap that
 * opens the live screen for the chosen id. requestTutorCourses fetches a page, and
 * applyTutorCourses either replaces the rows (refresh) or appends them (load-more). It advances
 * pageNumber when the page had entries. It also stores the first entry's id of each non-empty page
 * in the static lastTutorName, which all instances share.
 */
package app.ui.college;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseListFragment;
import app.course.adapter2.TutorCourseAdapter;
import com.garlazo.kgc.action.StatusAction;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetMyTutorCourseListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorCourseEntity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.ui.activity.college.TutorLiveActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @ Des : 辅导课直播列表
 */
public class TutorLiveFragment extends BaseListFragment<MyHasBuyCourseActivity> implements
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener, StatusAction {
    /**
     * Static, so it outlives this fragment and is shared by every instance. Each non-empty page
     * overwrites it, including load-more pages, so after paging it holds the first id of the
     * latest page loaded. An empty page leaves it unchanged.
     */
    public static String lastTutorName;          //记录最新一条辅导课的 id
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private TutorCourseAdapter adapter;
    /**
     * Next page to ask for; it starts at 1 and only a non-empty page moves it on.
     */
    private int pageNumber = 1;

    //辅导课
    private void requestTutorCourses(int page, boolean boo) {
        // Only success is handled here. boo selects load-more (true) or first load and refresh
        // (false).
        com.hjq.http.EasyHttp.get(this)
                .api(new GetMyTutorCourseListApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<TutorCourseEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TutorCourseEntity>> data) {
                        applyTutorCourses(data.getData(), boo);
                    }
                });
    }


    //辅导课
    private void applyTutorCourses(List<TutorCourseEntity> list, boolean boo) {
        if (boo) {
            refreshLayout.finishLoadMore();
            adapter.addData(list);
        } else {
            refreshLayout.finishRefresh();
            adapter.setData(list);
        }

        // Example: page 1 returns 10 entries, so lastTutorName takes the first entry's id and
        // pageNumber becomes 2. An empty page 2 then changes neither.
        if (!ListUtils.isEmpty(list)) {
            lastTutorName = list.get(0).getId();   //最新辅导课 id
            pageNumber++;
            statusLayout.hide();
        } else {
            // The empty-data status shows only when the very first page is empty; a later empty
            // page keeps the rows already loaded.
            if (pageNumber == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    public static TutorLiveFragment newInstance() {
        return new TutorLiveFragment();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        requestTutorCourses(pageNumber, true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        requestTutorCourses(pageNumber, false);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TutorCourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        TutorLiveActivity.start(getAttachActivity(), adapter.getItem(position).getId());
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Rows are cleared and the cursor reset so the page-1 reply, applied with setData,
        // replaces the old list instead of following it.
        adapter.clearData();
        pageNumber = 1;
        requestTutorCourses(pageNumber, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }
}
