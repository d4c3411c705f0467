/*
 * Shows a tab strip of game categories above a paged two-column grid of tutors, filtered by the
 * selected category. initData fetches the categories, puts an "all" entry with an empty id in
 * front, builds one tab per entry, and then loads the first tutor page. Tab clicks,
 * pull-to-refresh and load-more all go through loadTutorList, which passes each reply to
 * applyTutorPage. The shared page and gameId fields decide which page and category the next
 * request asks for, and page advances only when a non-empty page arrives.
 */
package com.garlazo.kgc.ui.activity.college;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetTutorListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.http.response.user.GameListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.home.adapter2.TabAdapter;
import app.course.adapter.TutorAdapter2;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MoreTutorActivity extends AppActivity implements
        TabAdapter.SparringCardListener,
        StatusAction,
        OnRefreshLoadMoreListener,
        com.hjq.base.BaseAdapter.OnItemClickListener {

    private TabAdapter tutorAdapter;
    private TutorAdapter2 gameAdapter;
    private RecyclerView tabRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    /**
     * Entries are in the same order as the tabs, with "all" at index 0, so onTabClick can use a
     * tab position directly as an index here.
     */
    private final List<GameListEntity> gameList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and goes back to 1 on a tab click or a refresh.
     */
    private int page = 1;
    /**
     * An empty id asks for tutors of every category, the same id the "all" entry carries.
     */
    private String gameId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_tutor_layout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        tabRecyclerView = findViewById(R.id.tab_more_tutor);
        tutorAdapter = new TabAdapter(getContext(), 1, false);
        tabRecyclerView.setAdapter(tutorAdapter);
        findViewById(R.id.btn_my_tutor_course).setOnClickListener(this::openMyTutorCourse);

        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setPaddingRelative((int) getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        gameAdapter = new TutorAdapter2(getContext());
        gameAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(gameAdapter);
        // With no item animator, setData and addData redraw the grid without change animations.
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshLoadMoreListener(this);

    }

    @Override
    public void initData() {
        loadGameList();
        tutorAdapter.setListener(this);
    }

    private void loadGameList() {
        com.hjq.http.EasyHttp.get(this)
                .api(ApiServer.getGameList)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<GameListEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<GameListEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            // Because the "all" entry goes in first, tab 0 loads the unfiltered
                            // list.
                            gameList.add(new GameListEntity("", "全部", ""));
                            gameList.addAll(data.getData());
                            tabRecyclerView.setAdapter(tutorAdapter);
                            for (GameListEntity game : gameList) tutorAdapter.addTab(game.getLabelName());
                            // On first load, page is 1 and gameId is still empty, so this asks for
                            // the first page of all tutors.
                            loadTutorList(page, false, gameId);
                        }
                    }
                });
    }

    /**
     * The page parameter shadows the field, so callers pass the current field value. Each request
     * asks for 10 tutors.
     */
    private void loadTutorList(int page, boolean append, String gameId) {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetTutorListApi()
                        .setPage(page)
                        .setLimit(10)
                        .setGameId(gameId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<TutorEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<TutorEntity>> data) {
                        applyTutorPage(data.getData(), append);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both indicators are stopped because a failure may come from either a
                        // refresh or a load-more. page is unchanged, so a retry asks for the same
                        // page again.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Example: the first page returns 10 tutors, so the list is replaced and page becomes 2. A
     * later load-more returns an empty list, so no-more-data is set and page stays 2. Because page
     * is not 1, the empty status stays hidden and the shown tutors remain.
     */
    private void applyTutorPage(List<TutorEntity> dataList, boolean append) {
        if (append) {
            gameAdapter.addData(dataList);
        } else {
            gameAdapter.setData(dataList);
        }
        if (!ListUtils.isEmpty(dataList)) {
            page += 1;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            // page is still 1 only when the very first page came back empty, which is the one case
            // where the empty status is shown.
            if (this.page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadTutorList(page, true, gameId);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position is mapped to the tutor's id through the adapter.
        TutorDetailActivity.start(this, gameAdapter.getItem(position).getId());
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        gameId = gameList.get(position).getId();
        page = 1;
        // The grid is cleared before the new category loads, so tutors of the old category do not
        // stay on screen while the request runs.
        gameAdapter.clear();
        // The no-more-data flag is reset so that load-more works again after the previous category
        // ran out.
        refreshLayout.setNoMoreData(false);
        loadTutorList(page, false, gameId);
        return true;
    }

    private void openMyTutorCourse(View v) {
        MyHasBuyCourseActivity.launchWithIndex(this, 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh keeps the current gameId, so it reloads the selected category from page 1.
        page = 1;
        gameAdapter.clear();
        loadTutorList(page, false, gameId);
    }
}
