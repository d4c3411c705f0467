/*
 * Shows a course's or teacher's evaluations as a four-column grid of evaluation types above a
 * paged list of evaluations filtered by the chosen type. initData fetches the types. A non-empty
 * reply builds the selection state and the grid adapter, then selects position 0, and that
 * selection is what asks for the first page. Choosing another type, pulling to refresh and loading
 * more all go through loadEvaluations, which reads the shared selectedId and the "from" tag. A
 * "from" equal to PrivateCourseActivity's simple name makes "id" a teacher id for both requests;
 * any other value makes it a course id.
 */
package app.ui.college;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetEvaluateApi;
import com.garlazo.kgc.http.api.course.GetEvaluateListApi;
import com.garlazo.kgc.http.api.course.GetPrivateEvaluateApi;
import com.garlazo.kgc.http.api.course.GetPrivateEvaluateListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.EvaluateContentEntity;
import com.garlazo.kgc.http.response.course.EvaluateStatisticsEntity;
import com.garlazo.kgc.ui.activity.college.CourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.PrivateCourseActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.course.adapter2.EvaluateContentAdapter;
import app.course.adapter2.EvaluateStatisticsAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 评价列表
 */
public class EvaluationFragment extends BaseListFragment<CourseDetailActivity> implements OnRefreshLoadMoreListener, StatusAction {

    public static EvaluationFragment newInstance(String courseId, String from) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", courseId);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private EvaluateContentAdapter evaluationAdapter;
    // 选中类型
    private String selectedId;
    /**
     * Selection flag per grid position, shared with the statistics adapter that draws it; null
     * until the type list loads, and recreated on each successful load.
     */
    private SparseBooleanArray selectedStates;
    // 评价统计列表
    private EvaluateStatisticsAdapter statisticsAdapter;
    private ShapeRecyclerView statisticsList;
    // 第一页
    private int pageNumber = 1;
    // 选中下标
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusLayout = findViewById(R.id.hl_status_layout);
        evaluationAdapter = new EvaluateContentAdapter(getContext());
        recyclerView.setAdapter(evaluationAdapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        statisticsList = findViewById(R.id.rv_evaluation_statistics);
        statisticsList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        statisticsList.setItemAnimator(null);
    }

    @Override
    public void initData() {

        // The evaluation list is not requested here. It first loads when selectPosition(0) runs
        // after a non-empty type reply, so an empty or failed type reply leaves the list
        // unrequested.
        loadStatistics();
    }

    private void onStatisticsClick(RecyclerView recyclerView, View view, int position) {
        // Tapping a different type clears the current rows before the reload; tapping the selected
        // type keeps them, and selectPosition then returns without a request.
        if (position != selectedPosition && !ListUtils.isEmpty(evaluationAdapter.getData())) {
            evaluationAdapter.clearData();
        }
        selectPosition(position);
    }

    private void loadStatistics() {
        EasyHttp.get(this)
                .api(TextUtils.equals(getString("from"), PrivateCourseActivity.class.getSimpleName()) ?
                        new GetPrivateEvaluateApi().setTeacherId(getString("id")):
                        new GetEvaluateApi().setCourseId(getString("id")))
                .request(new HttpCallback<HttpData<List<EvaluateStatisticsEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<EvaluateStatisticsEntity>> data) {
                        // A null or empty type list leaves the grid without an adapter and
                        // selectedStates null.
                        if (!ListUtils.isEmpty(data.getData())) {
                            selectedStates = new SparseBooleanArray(data.getData().size());
                            statisticsAdapter = new EvaluateStatisticsAdapter(getContext(), selectedStates, EvaluationFragment.class.getSimpleName());
                            statisticsAdapter.setOnItemClickListener((recyclerView, view, position) -> onStatisticsClick(recyclerView, view, position));
                            statisticsList.setAdapter(statisticsAdapter);
                            statisticsAdapter.setData(data.getData());
                            // selectedPosition starts at -1, so selecting 0 here passes the
                            // same-position guard and triggers the first page request.
                            selectPosition(0);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page after the one held in pageNumber. That value grows only after a non-empty load-more
        // reply, so a failed or empty load asks for the same page again.
        loadEvaluations(pageNumber + 1, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 初始化数据
        pageNumber = 1;
        // selectedId is kept, so a refresh reloads page 1 of the type already chosen.
        evaluationAdapter.clearData();
        loadEvaluations(pageNumber, false);
    }

    private void loadEvaluations(int page, boolean isLoadMore) {
        // Each request asks for 10 items of the given page, filtered by selectedId; before a type
        // is chosen that filter is null.
        EasyHttp.get(this)
                .api(TextUtils.equals(getString("from"), PrivateCourseActivity.class.getSimpleName()) ?
                        new GetPrivateEvaluateListApi().setTeacherId(getString("id")).setLimit(10).setPage(page).setTypeId(selectedId):
                        new GetEvaluateListApi().setCourseId(getString("id")).setLimit(10).setPage(page).setTypeId(selectedId) )
                .request(new HttpCallback<HttpData<List<EvaluateContentEntity>>>(this) {
                    @Override
                    public void onFail(Exception exception) {
                        // On failure both indicators stop and no-more-data is reset so the list
                        // can be pulled again; pageNumber is left unchanged.
                        super.onFail(exception);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }

                    @Override
                    public void onSucceed(HttpData<List<EvaluateContentEntity>> data) {
                        showEvaluations(data.getData(), isLoadMore);
                    }
                });
    }

    public void selectPosition(int position) {
        // A repeat of the current position does nothing, so no duplicate request is sent.
        if (selectedPosition == position) {
            return;
        }
        // 选中下表赋新值
        selectedStates.put(position, true);
        // 如果选中下标存在则设置之前条目取消选中
        if (selectedPosition > -1) {
            selectedStates.put(selectedPosition, false);
            statisticsAdapter.notifyItemChanged(selectedPosition);
        }
        statisticsAdapter.notifyDataSetChanged();
        // 记录当前选中下标
        selectedPosition = position;
        // 获取选中条目的类型
        selectedId = statisticsAdapter.getItem(position).getTypeId();
        // 请求评价列表
        pageNumber = 1;
        loadEvaluations(pageNumber, false);
    }

    private void showEvaluations(List<EvaluateContentEntity> data, boolean isLoadMore) {
        // A load-more reply ends the footer and clears no-more-data whether or not rows came back,
        // so the user can try loading again.
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishRefresh();
        }
        // Example: with pageNumber 1, load-more asks for page 2; a non-empty reply appends and
        // sets pageNumber to 2, so the next load asks for 3. An empty load-more changes nothing.
        // An empty first page shows the empty-data status and leaves the adapter as is.
        if (!ListUtils.isEmpty(data)) {
            if (isLoadMore){
                pageNumber++;
                evaluationAdapter.addData(data);
            } else {
                evaluationAdapter.setData(data);
            }
            statusLayout.hide();
        } else if (!isLoadMore) {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
