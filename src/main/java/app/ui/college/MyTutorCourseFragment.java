/*
 * Shows tutor courses as a paged list with pull-to-refresh and load-more, fetching ten per
 * request. Each request goes through requestTutorCourses. On success it hands the page to
 * applyTutorCourses, and on failure it closes the indicator itself. A boolean flag decides whether
 * a page replaces or extends the adapter's rows. pageNumber is the shared cursor: it starts at 1,
 * moves on only after a non-empty page, and onRefresh resets it. Tapping a row opens that course's
 * reply detail by id.
 */
package app.ui.college;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseListFragment;
import app.course.adapter2.ReplyCourseAdapter;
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
import com.garlazo.kgc.ui.activity.college.ReplyCourseDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @ Des : 学习，-辅导课列表
 */
public class MyTutorCourseFragment extends BaseListFragment<MyHasBuyCourseActivity> implements StatusAction,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ReplyCourseAdapter adapter;
    /**
     * Next page to request. Example: page 1 returns 10 items, so this becomes 2 and the next
     * load-more asks for page 2. An empty page leaves it unchanged, so a later load-more asks for
     * the same page again.
     */
    private int pageNumber = 1;

    //辅导课
    private void requestTutorCourses(int page, boolean boo) {
        // boo true means load-more, which appends and closes the footer. false means first load or
        // refresh, which replaces and closes the header. Both use the fixed page size of 10.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetMyTutorCourseListApi().setPage(page).setLimit(10))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<TutorCourseEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TutorCourseEntity>> data) {
                        applyTutorCourses(data.getData(), boo);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more closes the footer in its failed state. A failed first
                        // load or refresh closes the header and, while still on page 1, shows the
                        // empty-data status.
                        if (boo) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            finishRefresh();
                            if (pageNumber == 1) {
                                statusLayout.show();
                                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                                statusLayout.setHint(getString(R.string.status_layout_no_data));
                            }
                        }
                    }
                });
    }

    //辅导课
    private void applyTutorCourses(List<TutorCourseEntity> list, boolean boo) {
        // The indicator is closed before the rows change, for whichever gesture started the
        // request.
        if (boo) {
            refreshLayout.finishLoadMore();
            adapter.addData(list);
        } else {
            refreshLayout.finishRefresh();
            adapter.setData(list);
        }

        // Only a non-empty page advances the cursor and hides the status layout. An empty later
        // page, such as page 3 after the data ran out, keeps the rows already shown and shows no
        // status.
        if (!ListUtils.isEmpty(list)) {
            pageNumber++;
            statusLayout.hide();
        } else {
            if (pageNumber == 1) {
                finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public static MyTutorCourseFragment newInstance() {
        return new MyTutorCourseFragment();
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
        adapter = new ReplyCourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Item animations are off, so replacing the whole list with setData does not animate each
        // change.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position indexes the adapter's current rows, which hold every page merged so far.
        ReplyCourseDetailActivity.start(getAttachActivity(), adapter.getItem(position).getId());

    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The header is closed after 100 ms without waiting for the network. applyTutorCourses or
        // onFail close it again when the reply arrives.
        postDelayed(() -> finishRefresh(), 100);
        // Rows are cleared and the cursor reset before page 1 is requested, so the reply does not
        // land on top of stale pages.
        adapter.clearData();
        pageNumber = 1;
        requestTutorCourses(pageNumber, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }
}
