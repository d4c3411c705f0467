/*
 * Shows one user's dynamics as a paged list, 20 per page, for the user id passed to newInstance,
 * and lets the viewer like, dislike or share each entry. The page field is shared state:
 * loadDynamics requests it, showDynamics advances it after each non-empty page, and
 * refreshDynamics resets it to 1. Load-more appends through onLoadMore, while initData and
 * refreshDynamics replace the rows. Likes and shares also call claimDailyTask with task codes 2
 * and 3. A tap opens either VideoDetailActivity or ArticleDetailActivity, depending on the entry
 * type.
 */
package app.discover.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.ArticleSupportApi;
import com.garlazo.kgc.http.api.community.ArticleUnSupportApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.api.user.GetUserDynamicApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.discover.ArticleDetailActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.community.list.ArticleListAdapter;
import app.ui.dialog.ShareDialogs;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 用户动态列表
 *
 */
public class UserDynamicListFragment extends BaseListFragment<MainActivity> implements OnLoadMoreListener,
        com.hjq.base.BaseAdapter.OnChildClickListener, StatusAction,
        com.hjq.base.BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private ArticleListAdapter adapter;
    /**
     * Next page to request, starting at 1; it only grows when a page comes back non-empty, so a
     * failed or empty load retries the same page.
     */
    private int page = 1;

    public static UserDynamicListFragment newInstance(String userId) {
        UserDynamicListFragment fragment = new UserDynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initData() {
        // The first load asks for page 1 and replaces the rows.
        loadDynamics(page,false);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView rlBaseList = findViewById(R.id.rl_base_list);
        rlBaseList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ArticleListAdapter(getContext());

        // Routes the more, like and dislike icons of each row to onChildClick, which tells them
        // apart by view id.
        adapter.setOnChildClickListener(R.id.iv_article_more,this);
        adapter.setOnChildClickListener(R.id.iv_article_support,this);
        adapter.setOnChildClickListener(R.id.iv_article_un_support,this);
        adapter.setOnItemClickListener(this);
        rlBaseList.setAdapter(adapter);
        rlBaseList.setItemAnimator(null);

        // Only load-more is wired here; resetting to page 1 goes through refreshDynamics.
        refreshLayout.setOnLoadMoreListener(this);


    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {

        if (view.getId() == R.id.iv_article_support) {

            // Entries owned by the current user cannot be liked or unliked; the tap does nothing.
            if (!UserManager.isCurrentUser(adapter.getItem(position).getUserId())) {

                // A myLike of 0 means not yet liked: the like is sent as flag 1 and task 2 is
                // claimed at once, without waiting for the like reply; otherwise flag 0 removes
                // the like.
                if (adapter.getItem(position).getMyLike() == 0) {
                    supportArticle(1, adapter.getItem(position).getId(), position);
                    claimDailyTask(2);
                } else {
                    supportArticle(0, adapter.getItem(position).getId(), position);
                }
            }


        } else if (view.getId() == R.id.iv_article_un_support) {

            if (!UserManager.isCurrentUser(adapter.getItem(position).getUserId())) {

                // Stored in a field for the callback in unsupportArticle to repaint; each dislike
                // tap overwrites it.
                pendingImageView = (ImageView) view;
                unsupportArticle(adapter.getItem(position).getId());
            }

        } else if (view.getId() == R.id.iv_article_more) {

            // The share link carries this entry's id as the articleId query parameter.
            String url = TextSpanUtils.concat("https://api.example/", "cmnArticleVideoTemplate/getDynamicDetails?articleId=" + adapter.getItem(position).getId());
            UMWeb web = new UMWeb(url);

            // A null or empty title or content text is sent as an empty string.
            web.setTitle(TextUtils.isEmpty(adapter.getItem(position).getTitle()) ? "" : adapter.getItem(position).getTitle());
            // With no picture, the launcher icon becomes the thumbnail; otherwise the first item
            // that TextSpanUtils.getFirstItem takes from pictureUrl is used.
            if (TextUtils.isEmpty(adapter.getItem(position).getPictureUrl())) {

                web.setThumb(new UMImage(getAttachActivity(), R.mipmap.launcher_ic));

            } else {

                String firstItem = TextSpanUtils.getFirstItem(adapter.getItem(position).getPictureUrl());
                web.setThumb(new UMImage(getAttachActivity(), firstItem));

            }
            web.setDescription(TextUtils.isEmpty(adapter.getItem(position).getContentText()) ? "" : adapter.getItem(position).getContentText());

            // The dialog is given the entry id and the DYNAMIC source along with the web page to
            // share.
            new ShareDialogs.ShareDialog(getAttachActivity(), adapter.getItem(position).getId(), "DYNAMIC")
                    .withWeb(web)
                    .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                        @Override
                        public void onError(com.hjq.umeng.Platform share_media, Throwable throwable) {
                            toast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(com.hjq.umeng.Platform share_media) {
                            toast("分享取消");
                        }

                        @Override
                        public void onSucceed(com.hjq.umeng.Platform share_media) {
                            toast("分享成功");
                            // Only a successful share claims daily task 3; errors and cancels just
                            // toast.
                            claimDailyTask(3);
                        }

                        @Override
                        public void onStart(com.hjq.umeng.Platform share_media) {
                            // Keeps the interface's default start handling.
                            com.hjq.umeng.UmengShare.OnShareListener.super.onStart(share_media);
                        }
                    })
                    .show();
        }
    }

    /**
     * The task codes used here are 2 after sending a like and 3 after a successful share.
     */
    private void claimDailyTask(Integer taskCode) {

        DoDailyTaskApi doDailyTaskApi = new DoDailyTaskApi().setTaskCode(taskCode);

        com.hjq.http.request.PostRequest request = EasyHttp.post(this).api(doDailyTaskApi);
        request.request(new com.hjq.http.listener.OnHttpListener<HttpData<UserDailyTaskEntity>>() {

            // Failures are ignored: no toast and no retry.
            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<UserDailyTaskEntity> result) {
                if (result.getData() == null) return;

                // Toasts the task name, a line break, then the growth award; for a name N and an
                // award of 5, the second line reads 成长值+5.
                toast(result.getData().getName() + "\n成长值+" + result.getData().getAwardGrowthValue());
            }
        });

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

        // Type 3 entries open the video screen and return; every other type opens the article
        // screen.
        if (adapter.getItem(position).getType()==3){

            VideoDetailActivity.start(getAttachActivity(),adapter.getItem(position).getId());
return;
        }

        // The whole entry travels in the object extra, with from set to DYNAMIC for the detail
        // screen.
        startActivity(new Intent(getAttachActivity(), ArticleDetailActivity.class)
                .putExtra("id", adapter.getItem(position).getId())
                .putExtra("type", adapter.getItem(position).getType())
                .putExtra("object", adapter.getItem(position))
                .putExtra("from", "DYNAMIC")
        );
    }
    /**
     * Icon from the most recent dislike tap, repainted when that request succeeds.
     */
    private ImageView pendingImageView;

    private void supportArticle(int flag, String contentId, int position) {

        // The flag is 1 to like and 0 to unlike; the type is fixed at 2, and typeId is the entry
        // id.
        ArticleSupportApi articleSupportApi = new ArticleSupportApi().setFlag(flag).setType(2).setTypeId(contentId);

        com.hjq.http.request.GetRequest request = EasyHttp.get(this)
                .api(articleSupportApi);

        request.request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> result) {
                // The like state follows the flag that was sent, and is left alone if the item
                // already shows it. Example: a likeNum of "7" becomes "8" on a like and "6"
                // on an unlike; the string must parse as an int or the callback throws.
                if (flag == 1 && adapter.getItem(position).getMyLike() == 0) {
                    adapter.getItem(position).setMyLike(1);
                    adapter.getItem(position).setLikeNum(String.valueOf(Integer.parseInt(adapter.getItem(position).getLikeNum()) + 1));
                } else if (flag == 0 && adapter.getItem(position).getMyLike() != 0) {
                    adapter.getItem(position).setMyLike(0);

                    adapter.getItem(position).setLikeNum(String.valueOf(Integer.parseInt(adapter.getItem(position).getLikeNum()) - 1));
                }

                // The row is redrawn even when the reply left its state unchanged.
                adapter.notifyItemChanged(position);

            }
        });

    }

    private void unsupportArticle(String contentId) {

        // Dislike always sends flag 1, so this path never withdraws a dislike.
        ArticleUnSupportApi articleUnSupportApi = new ArticleUnSupportApi().setFlag(1).setType(2).setTypeId(contentId);

        com.hjq.http.request.GetRequest request = EasyHttp.get(this)
                .api(articleUnSupportApi);

        request.request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> result) {
                // Glide swaps in the active dislike icon only after the server accepts; the
                // entry's own fields are not changed.
                GlideApp.with(getAttachActivity())
                        .load(R.drawable.icon_article_unsupport_on)
                        .into(pendingImageView);
            }
        });

    }

    /**
     * The page parameter shadows the field; isload true appends the reply, and false replaces the
     * rows.
     */
    private void loadDynamics(int page,boolean isload) {

        com.hjq.http.request.GetRequest request = EasyHttp.get(this)
                .api(new GetUserDynamicApi().setLimit(20).setUserId(getString("id")).setPage(page));
        request.request(new com.hjq.http.listener.HttpCallback<HttpData<List<ArticleListEntity>>>(this) {

            @Override
            public void onSucceed(HttpData<List<ArticleListEntity>> result) {

                showDynamics(result.getData(),isload);
            }

            @Override
            public void onFail(Exception e) {
                // After the base failure handling, load-more is stopped and left enabled, so the
                // same page can be retried.
                super.onFail(e);
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    private void showDynamics(List<ArticleListEntity> aList,boolean isload) {


        // On a replace, the reply goes to setData even when it is empty.
        if (isload){
            adapter.addData(aList);
        } else {

            adapter.setData(aList);
        }


        // Example: page 1 returns 20 entries, so page becomes 2; a later load-more that returns
        // none marks no more data and leaves page at 2, so the empty-state layout appears only
        // when the very first page is empty.
        if (!ListUtils.isEmpty(aList)) {
            page++;
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {

            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);

            if (page == 1) {
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends whatever page the field currently holds.
        loadDynamics(page,true);
    }

    /**
     * Replaces rather than appends; refreshDynamics calls it after the reset.
     */
    private void loadNextPage() {
        loadDynamics(page,false);

    }

    /**
     * Resets paging, re-enables load-more and clears the rows, then after a 300 ms delay fetches
     * page 1 again as a replacement.
     */
    public void refreshDynamics() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        adapter.clearData();
        postDelayed(() -> loadNextPage(), 300);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Null until initView has run.
        return statusLayout;
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutListener listener) {
        // These StatusAction overrides only forward to the interface defaults.
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading(int id) {
        StatusAction.super.showLoading(id);
    }

    @Override
    public void showLayout(int icon, int hint, StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showError(StatusLayout.StatusLayoutListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }
}
