/*
 * Shows a paged list of articles for the label id given to newInstance, with pull-to-refresh and
 * load-more from a SmartRefreshLayout. requestArticles fetches ten items for the current page
 * number. handleArticleList then either advances that number and adds the items, or marks the end
 * of data and shows an empty status when the first page itself is empty. Pull-to-refresh goes back
 * to page one and posts a RefreshEvent of type "2" so the hosting screen reloads its banners and
 * navigation. Tapping an item opens a video or an article detail screen, depending on the item
 * type.
 */
package app.discover.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.GetInformationApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.garlazo.kgc.http.response.eventbus.RefreshEvent;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.discover.ArticleDetailActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.ui.community.list.DiscoverListAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DynamicListFragment extends TitleBarFragment<MainActivity> implements OnRefreshLoadMoreListener, StatusAction {
 
  private StatusLayout statusLayout;
  private SmartRefreshLayout refreshLayout;
  /**
   * The next page to request, starting at 1. It advances only after a non-empty result, so a
   * failed or empty request asks for the same page again next time.
   */
  private int page = 1;


  private DiscoverListAdapter articleAdapter;

  public static DynamicListFragment newInstance(String id) {
    DynamicListFragment fragment = new DynamicListFragment();
    Bundle bundle = new Bundle();
    // The label id is kept in the arguments and read back by requestArticles;
    // ComprehensiveFragment passes an empty id for its leading tab.
    bundle.putString("id", id);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.base_list_layout;
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  @Override
  public void initData() {
    requestArticles(page, false);
  }

  @Override
  public void initView() {
    statusLayout = findViewById(R.id.hl_status_layout);
    refreshLayout = findViewById(R.id.rl_refresh_layout);
    WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    articleAdapter = new DiscoverListAdapter(getContext());
    articleAdapter.setOnItemClickListener(this::onArticleItemClick);
    recyclerView.setAdapter(articleAdapter);

    // 关闭刷新动画
    recyclerView.setItemAnimator(null);

    refreshLayout.setOnRefreshLoadMoreListener(this);

  }

  private void onArticleItemClick(RecyclerView recyclerView,View view,int position){
    // Type 3 opens the video screen with only the id. Any other type opens the article screen with
    // the id, the type, the item itself and the source marker "DYNAMIC".
    if(articleAdapter.getItem(position).getType() == 3){
      VideoDetailActivity.start(getAttachActivity(),articleAdapter.getItem(position).getId());
    }else{
      startActivity(new Intent(getAttachActivity(),ArticleDetailActivity.class)
              .putExtra("id",articleAdapter.getItem(position).getId())
              .putExtra("type",articleAdapter.getItem(position).getType())
              .putExtra("object",articleAdapter.getItem(position))
              .putExtra("from","DYNAMIC")
      );
    }
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    reload();
  }

  private void requestArticles(int p,boolean isFirst) {
    com.hjq.http.EasyHttp.get(this)
            .api(new GetInformationApi().setLabelId(getString("id")).setLimit(10).setPage(p))
            .request(new OnHttpListener<HttpData<List<ArticleListEntity>>>() {
              @Override
              public void onFail(Exception e) {
                // A failure stops both indicators and clears the no-more-data flag so loading more
                // can be tried again; page is left unchanged.
                getRefreshLayout(DynamicListFragment.this).finishRefresh();
                getRefreshLayout(DynamicListFragment.this).finishLoadMore();
                getRefreshLayout(DynamicListFragment.this).setNoMoreData(false);
              }

              @Override
              public void onSucceed(HttpData<List<ArticleListEntity>> result) {
                applyArticleList(DynamicListFragment.this,result.getData(),isFirst);
              }
            });
  }

  private void handleArticleList(List<ArticleListEntity> newArticles,boolean isFirst){
    // An empty result always ends load-more. Only when page is still 1 does it also end the
    // refresh and show the empty-data status.
    if (ListUtils.isEmpty(newArticles)) {
      refreshLayout.finishLoadMore();
      refreshLayout.setNoMoreData(true);
      // 没有更多数据了，内容布局显示没有数据布局
      if (page == 1) {
          refreshLayout.finishRefresh();
          statusLayout.show();
          statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
          statusLayout.setHint(getString(R.string.status_layout_no_data));
      }
    } else {
      // For example, after the first ten items page becomes 2, so the next load-more asks for page
      // 2.
      page++;
      refreshLayout.finishRefresh();
      statusLayout.hide();
      refreshLayout.finishLoadMore();
      // isFirst true replaces the adapter contents; false appends to them.
      if (isFirst) {
          articleAdapter.setData(newArticles);
      } else {
          articleAdapter.addData(newArticles);
      }
    }
  }

  public void reload() {
    // Resetting page and clearing the adapter before the request makes the response count as page
    // one, so an empty response shows the empty status.
    page = 1;
    articleAdapter.clear();
    requestArticles(page,false);
    // 通知刷新轮播图和导航
    EventBus.getDefault().post(new RefreshEvent("2"));
  }

  /**
   * This path passes isFirst = false, so the returned items are appended to the adapter contents.
   */
  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
     requestArticles(page,false);
  }

  /**
   * Static bridge that the request callback uses to reach the private handler; the raw List is
   * passed through without a type check.
   */
  public static void applyArticleList(DynamicListFragment dynamicListFragment,List articleList , boolean isFirst) {
    dynamicListFragment.handleArticleList(articleList,isFirst);
  }

  public static SmartRefreshLayout getRefreshLayout(DynamicListFragment dynamicListFragment){
      return dynamicListFragment.refreshLayout;
  }
}
