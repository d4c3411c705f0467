/*
 * Presents the comments of one video, whose id comes from the "id" extra, in a full-window screen
 * with a bottom slide animation. Comments are paged 10 at a time through loadComments and
 * onCommentsLoaded, and refresh and load-more share the page counter. Adding a comment, replying
 * or deleting sends a request and, on success, refreshList empties the list and reloads page 1
 * after a short delay; likes instead update the item in place. The author of a comment can delete
 * it from a long-press menu.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.AddVideoCommentApi;
import com.garlazo.kgc.http.api.community.AddVideoReplyApi;
import com.garlazo.kgc.http.api.community.DeleteVideoCommentApi;
import com.garlazo.kgc.http.api.community.DeleteVideoReplyApi;
import com.garlazo.kgc.http.api.community.GetVideoCommentApi;
import com.garlazo.kgc.http.api.community.VideoCommentLikeOperateApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.community.list.VideoCommentAdapter;
import app.ui.dialog.ItemBinder;
import app.ui.dialog.CommentDialog;
import app.util2.ResourceUtils;
import app.util2.ListUtils;
import com.garlazo.kgc.manager.UserManager;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class VideoCommentActivity extends AppActivity implements
        OnRefreshLoadMoreListener,
        StatusAction,
        BaseAdapter.OnChildClickListener,
        BaseAdapter.OnItemLongClickListener {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private ShapeTextView closeButton;

    private ShapeTextView editButton;

    private View  outsideView;

    private VideoCommentAdapter adapter;

    /**
     * Next comment page to request; it advances only after a non-empty page arrives, and onRefresh
     * and refreshList reset it to 1.
     */
    private int page = 1;

    /**
     * likeFlag 1 likes and 0 unlikes. The item at position is read again when the reply arrives,
     * so the change lands on whatever comment then sits at that position.
     */
    private void likeComment(int likeFlag, String commentId, int position){
        EasyHttp.get(this)
                .api(new VideoCommentLikeOperateApi().setFlag(likeFlag).setTypeId(commentId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The item is set to the state that was sent, so a second tap before the
                        // first reply returns does not toggle it back.
                        if (likeFlag == 1 && adapter.getItem(position).getMyLike() == 0) {
                            adapter.getItem(position).setMyLike(1);
                            adapter.getItem(position).setLikeNum(adapter.getItem(position).getLikeNum() + 1);
                        } else if (likeFlag == 0 && adapter.getItem(position).getMyLike() != 0) {
                            adapter.getItem(position).setMyLike(0);
                            adapter.getItem(position).setLikeNum(adapter.getItem(position).getLikeNum() - 1);
                        }
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * On success the row is removed at once, then refreshList reloads the list from page 1.
     */
    private void deleteComment(String commentId, int position){
        EasyHttp.post(this)
                .api(new DeleteVideoCommentApi().setId(commentId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        adapter.removeItem(position);
                        refreshList();
                    }
                });
    }

    /**
     * Requests 10 comments of the given page for the video id in the "id" extra; results reach
     * onCommentsLoaded only when the request succeeds.
     */
    private void loadComments(int page, boolean clear){
        EasyHttp.get(this)
                .api(new GetVideoCommentApi()
                        .setVideoId(getString("id"))
                        .setLimit(10)
                        .setPage(page)
                ).request(new HttpCallback<HttpData<List<ArticleCommentListEntity>>>(this) {
            @Override
            public void onSucceed(HttpData<List<ArticleCommentListEntity>> data) {
                onCommentsLoaded(data.getData(), clear);
            }
        });
    }

    private void onCommentsLoaded(List<ArticleCommentListEntity> data, boolean clear) {
        // A clear load (load-more) appends that page; other loads call setData.
        if (clear) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }

        // A non-empty page advances page and ends both indicators. An empty one stops further
        // load-more and, only when page is still 1, shows the empty-data state.
        if (!ListUtils.isEmpty(data)) {
            page++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            statusLayout.hide();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
            if (page == 1) {
                refreshLayout.finishRefresh();
                statusLayout.show();
                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                statusLayout.setHint(getString(R.string.status_layout_no_data));
            }
        }
    }

    private void replyToComment(int index, BaseDialog dialog, String content) {
        // Replies to the top-level comment at index, passing empty reply id and target user.
        addReply(content, adapter.getItem(index).getId(), "", "");
    }

    public void deleteCommentAt(int index, BaseDialog dialog, int which, Object data) {
        // Looks up the comment at index and deletes it by id, removing that row on success.
        deleteComment(adapter.getItem(index).getId(), index);
    }

    private void loadCurrentPage() {
        // Loads the current page into the list without clearing it; refreshList sets page to 1
        // before scheduling this.
        loadComments(page, false);
    }

    /**
     * Paging is always reset; the list is cleared when it holds items. The 300 ms delay before reloading
     * gives the server time to reflect the change.
     */
    private void refreshList() {
        if (!ListUtils.isEmpty(adapter.getData())) {
            adapter.clearData();
        }
        page = 1;
        // Example: after a comment is deleted while three pages are loaded, page becomes 1 and 300
        // ms later page 1 is loaded into the emptied list.
        postDelayed(this::loadCurrentPage, 300);
    }

    private void addCommentText(String content) {
        // Posts a new top-level comment for this video; success reloads the list from page 1.
        EasyHttp.post(this)
                .api(new AddVideoCommentApi().setContent(content).setVideoId(getString("id")))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onSucceed(HttpData<String> data) {
                        refreshList();
                    }
                });
    }

    public void addReply(String content, String commentId, String replyId, String replyUserId) {
        // Posts a reply under commentId, passing replyId as the parent and replyUserId as the
        // target user; success reloads the list.
        EasyHttp.post(this)
                .api(new AddVideoReplyApi().setContent(content).setVideoCommentId(commentId).setPid(replyId).setToUserId(replyUserId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        refreshList();
                    }
                });
    }

    public void deleteReply(String replyId) {
        // Deletes a reply by id and reloads the list on success.
        EasyHttp.post(this)
                .api(new DeleteVideoReplyApi().setId(replyId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        refreshList();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_comment;
    }

    @Override
    public void initData() {
        // First load of page 1; onRefresh and refreshList later repeat it.
        loadComments(page, false);
    }

    @Override
    public void initView() {
        // Stretches the window to full size and plays the bottom slide animation on entry; finish
        // plays the same pair on exit.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_out);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        closeButton = findViewById(R.id.btn_close);
        outsideView = findViewById(R.id.touch_outside);
        editButton = findViewById(R.id.edit_video_comment);
        adapter = new VideoCommentAdapter(getContext());
        adapter.setOnItemLongClickListener(this);
        adapter.setOnChildClickListener(R.id.tv_comment_reply, this);
        adapter.setOnChildClickListener(R.id.tv_comment_support_on, this);
        adapter.setOnChildClickListener(R.id.iv_comment_avatar, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The close button and the touch-outside area both close the screen, and the edit button
        // opens the comment dialog.
        setOnClickListener(editButton,closeButton,outsideView);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_out);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onClick(View view) {
        if (view == closeButton || view == outsideView) {
            finish();
        }else if (view == editButton){
            new CommentDialog.Builder(getContext(), "")
                    .setOnConfirmListener((dialog, content) -> addCommentText(content))
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports RESULT_OK as this screen is destroyed.
        setResult(RESULT_OK);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more passes clear=true, so the next page is appended to the loaded comments.
        loadComments(page,true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Empties the list and restarts paging before page 1 is requested.
        adapter.clearData();
        page = 1;
        loadComments(1, false);
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {
        if (view.getId() == R.id.tv_comment_reply){
            // The reply dialog is labelled with the comment author's name, and confirming it
            // replies to that comment.
            new CommentDialog.Builder(getContext(), adapter.getItem(position).getUserName())
                    .setOnConfirmListener((dialog, content) -> replyToComment(position, dialog, content))
                    .show();
        }else if (view.getId() == R.id.tv_comment_support_on){
            // 0 means not liked, so 1 is sent to like; any other value sends 0 to unlike.
            if (adapter.getItem(position).getMyLike() == 0) {
                likeComment(1, adapter.getItem(position).getId(), position);
            }else {
                likeComment(0, adapter.getItem(position).getId(), position);
            }
        }else if (view.getId() == R.id.iv_comment_avatar){
            // Tapping an avatar opens that user's profile, unless it is the current user's own
            // avatar.
            if (!UserManager.isCurrentUser(adapter.getItem(position).getUserId())){
                startActivity(new Intent(this, PersonIndexActivity.class)
                        .putExtra("id", adapter.getItem(position).getUserId()));
            }
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
        // Only the comment's author gets the delete menu; the method returns false in every case.
        if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), adapter.getItem(position).getUserId())) {
            new ItemBinder.MenuDialogBuilder(this, "")
                    .setItemArray("删除")
                    .setOnItemClickListener((dialog, which, data) -> deleteCommentAt(position, dialog, which, data)).show();
        }
        return false;
    }
}
