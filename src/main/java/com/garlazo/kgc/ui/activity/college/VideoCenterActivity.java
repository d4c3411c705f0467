/*
 * Lists game sites on the left and, in a two-column grid, the heroes of the selected site. After
 * the site list loads, a synthetic "全部" entry is put first and selected, and heroes for it are
 * requested. A tap on a site scrolls it toward the middle, moves the selection and reloads the
 * heroes. Pull-to-refresh reloads the heroes for the current site. Selection state is shared by
 * siteSelections, selectedPosition and selectedSiteId, and selectSite keeps these three in step.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetGameCharacterApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.http.response.course.SiteAndRoleListEntity;

import androidx.annotation.NonNull;

import com.garlazo.kgc.app.AppActivity;
import app.college.callback.VideoCenterClickListener;
import app.course.adapter2.RoleAdapter;
import app.course.adapter2.SiteAdapter;
import app.util2.ListUtils;

import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 英雄视频列表界面
 */
public class VideoCenterActivity extends AppActivity implements OnRefreshListener {


    private SmartRefreshLayout refreshLayout;
    private SiteAdapter siteAdapter;
    private RoleAdapter roleAdapter;
    /**
     * Filled once, when the site response arrives: the "全部" entry first, then the server's sites
     * from index 1.
     */
    private final List<SiteAndRoleListEntity.SiteListBean> siteList = new ArrayList<>();

    private WrapRecyclerView siteRecyclerView;
    private LinearLayoutManager siteLayoutManager;

    /**
     * Null until the first selection. It is taken from the selected bean's getId and sent as the
     * site filter for heroes.
     */
    private String selectedSiteId; // 选中的site Id
    /**
     * Created only when sites load, and handed to SiteAdapter. selectSite sets the flag for the
     * chosen position and clears the previous one.
     */
    private SparseBooleanArray siteSelections;
    /**
     * -1 means nothing is selected yet, so the first selectSite has no previous flag to clear.
     */
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_center;
    }

    @Override
    public void initData() {
        loadSites();
    }

    @Override
    public void initView() {
        ShapeEditText mSearchInput = findViewById(R.id.edit_video_search);
        siteRecyclerView = findViewById(R.id.site_rv);
        WrapRecyclerView mRoleRv = findViewById(R.id.role_rv);
        refreshLayout = findViewById(R.id.rl_refresh_layout);

        siteLayoutManager = new LinearLayoutManager(getContext());
        siteRecyclerView.setLayoutManager(siteLayoutManager);
        mRoleRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        roleAdapter = new RoleAdapter(getContext());
        roleAdapter.setOnItemClickListener((recyclerView, itemView, position)
                -> openHeroDetail(recyclerView, itemView, position));
        mRoleRv.setAdapter(roleAdapter);
        // With the animators removed, the rebinds that selectSite and the hero reloads trigger
        // redraw at once without change animations.
        siteRecyclerView.setItemAnimator(null);
        mRoleRv.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(VideoCenterActivity.this);
        mSearchInput.setOnClickListener(new VideoCenterClickListener(this));
    }

    private void loadHeroes(String siteId) {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this)
                .api(new GetGameCharacterApi().setGameSiteId(siteId)))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CourseCommonEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CourseCommonEntity>> data) {
                        // The refresh indicator is stopped on both success and failure, so a pull
                        // never leaves it spinning.
                        refreshLayout.finishRefresh();
                        // An empty result clears the grid, so no heroes from an earlier site
                        // remain on screen.
                        if (!ListUtils.isEmpty(data.getData())) {
                            roleAdapter.setData(data.getData());
                        } else {
                            roleAdapter.clearData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void loadSites() {
        ((com.hjq.http.request.GetRequest) EasyHttp
                .get(this)
                .api(ApiServer.getSiteAndRoleList))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<SiteAndRoleListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<SiteAndRoleListEntity> data) {
                        // 根据 site id 加载 英雄 列表
                        if (!ListUtils.isEmpty(data.getData().getSiteList())) {
                            // A local "全部" entry is placed at index 0, so positions in the adapter
                            // are one higher than in the server list.
                            siteList.add(new SiteAndRoleListEntity.SiteListBean(
                                    "",
                                    "",
                                    "",
                                    0,
                                    0,
                                    "全部",
                                    1));
                            siteList.addAll(data.getData().getSiteList());
                            siteSelections = new SparseBooleanArray(siteList.size());
                            siteAdapter = new SiteAdapter(VideoCenterActivity.this.getContext(), siteSelections);
                            siteAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                                onSiteClick(recyclerView, itemView, position);
                            });
                            siteRecyclerView.setAdapter(siteAdapter);
                            siteAdapter.setData(siteList);
                            // Selecting index 0 sets selectedSiteId from the "全部" entry before the
                            // first hero request uses it.
                            selectSite(0);
                            loadHeroes(selectedSiteId);
                        }
                    }

                    private void onSiteClick(
                            RecyclerView recyclerView,
                            View itemView,
                            int position) {
                        // The order matters: selectSite must update selectedSiteId before
                        // loadHeroes reads it. Tapping the selected site again still reloads,
                        // because only the flag update is skipped.
                        scrollToSite(position);
                        selectSite(position);       // 刷选选中site
                        loadHeroes(selectedSiteId);            // 根据  site 加载 英雄 列表
                    }
                });
    }

    private void openHeroDetail(RecyclerView recyclerView, View itemView, int position) {
        startActivity(new Intent(this, HeroDetailActivity.class)
                .putExtra("id", roleAdapter.getItem(position).getId())
                .putExtra("title", roleAdapter.getItem(position).getName())
                .putExtra("object", roleAdapter.getItem(position)));
    }

    private void openSearchPage(View view) {
        startActivity(HeroSearchActivity.class);
    }

    /**
     * 滚动到第pos个site
     *
     * @param pos site索引
     */
    private void scrollToSite(int pos) {
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible one. For example, pos 7 with first visible 3 gives child 4. If that row has top
        // 600 and the list height is 1000, then move = 600 - 500 = 100, which scrolls it to the
        // middle. A row that is off screen gives null and nothing scrolls.
        View smoothScrollView = siteRecyclerView.getChildAt(pos - siteLayoutManager.findFirstVisibleItemPosition());
        if (smoothScrollView != null) {
            int top = smoothScrollView.getTop();
            int move = top - siteRecyclerView.getHeight() / 2;
            siteRecyclerView.smoothScrollBy(0,move);
        }
    }

    /**
     * 下拉刷新监听
     *
     * @param refreshLayout 刷新布局
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 下拉刷新
        roleAdapter.clearData();
        // The grid is cleared first, so old heroes are not shown while the new request runs.
        loadHeroes(selectedSiteId);
    }

    /**
     * 跳转到搜索界面
     *
     * @param view 被点击的控件
     */
    public void openSearch(View view) {
        startActivity(HeroSearchActivity.class);
    }

    /**
     * 点击选中内容
     *
     * @param pos 位置
     */
    public void selectSite(int pos) {
        // Reselecting the current position returns at once, so no flag changes and no rebind
        // happen.
        if (selectedPosition == pos) return;

        // The new flag is set before the old one is cleared. For a move from 0 to 3, position 3
        // becomes true and position 0 becomes false.
        siteSelections.put(pos, true);
        if (selectedPosition > -1) {
            siteSelections.put(selectedPosition, false);
            siteAdapter.notifyItemChanged(selectedPosition);
        }
        // The full rebind also redraws the new row, which has no notifyItemChanged of its own.
        siteAdapter.notifyDataSetChanged();
        selectedPosition = pos;
        if (siteAdapter.getData() != null) {
            // selectedPosition is updated first, so the id is read from the newly chosen item.
            selectedSiteId = siteAdapter.getItem(selectedPosition).getId();
        }
    }

    @Override
    public void onRightClick(View view) {
        // 跳转到我的视频中心
        startActivity(MyVideoCenterActivity.class);
    }
}
