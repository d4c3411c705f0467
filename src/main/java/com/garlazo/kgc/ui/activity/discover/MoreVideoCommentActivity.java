/*
 * Shows one video comment as a header and pages through its replies, ten per request, with
 * pull-to-refresh, load-more, replying and deleting, all through the video reply endpoints. The
 * comment is read in initView as a Parcelable extra under "object", before the header is built and
 * before any request uses its id. pageIndex is shared by refresh, load-more and the reload after a
 * change: it is reset to 1 before a fresh load and advanced in renderReplies after each non-empty
 * page. A successful add or delete waits 300 ms, then reloads page 1 and replaces the list.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.AddVideoReplyApi;
import com.garlazo.kgc.http.api.community.DeleteVideoReplyApi;
import com.garlazo.kgc.http.api.community.GetVideoCommentReplyListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.discover.publish.MoreVideoCommentCallback;
import app.ui.community.list.VideoCommentAdapter;
import app.ui.dialog.ItemBinder;
import app.ui.dialog.CommentDialog;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

public class MoreVideoCommentActivity extends AppActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,
        BaseAdapter.OnItemLongClickListener {

    private ArticleCommentListEntity articleComment;
    private SmartRefreshLayout refreshLayout;
    private VideoCommentAdapter.ReplyAdapter adapter;

    /**
     * The next page to request, counted from 1. For example, after two non-empty pages it is 3.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_comment;
    }

    /**
     * The pageIndex parameter shadows the field, and only the field is advanced by renderReplies.
     * isLoadMore decides whether the result is appended or replaces the list. Only the success
     * path is handled.
     */
    private void loadReplies(int pageIndex, boolean isLoadMore) {
        EasyHttp.get(this)
                .api(new GetVideoCommentReplyListApi()
                        .setVideoCommentId(articleComment.getId())
                        .setLimit(10)
                        .setPage(pageIndex))
                .request(new HttpCallback<HttpData<List<ArticleCommentListEntity.ReplyVoListBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ArticleCommentListEntity.ReplyVoListBean>> result) {
                        renderReplies(result.getData(), isLoadMore);
                    }
                });
    }

    private void initHeaderView() {
        ImageView avatarView = findViewById(R.id.iv_comment_avatar);
        ImageView sexView = findViewById(R.id.iv_comment_sex);
        ImageView authorView = findViewById(R.id.iv_comment_author);
        TextView nameView = findViewById(R.id.tv_comment_name);
        TextView contentView = findViewById(R.id.tv_comment_content);
        TextView supportView = findViewById(R.id.tv_comment_support_on);
        TextView timeView = findViewById(R.id.tv_comment_time);
        TextView replyView = findViewById(R.id.tv_comment_reply);

        // The avatar is cropped to a circle. This header has no level icon.
        GlideApp.with(getContext()).load(articleComment.getAvatar()).circleCrop().into(avatarView);
        // A null sex leaves the icon view untouched. Otherwise 1 picks the man icon, and any other
        // value picks the women icon.
        if (articleComment.getSex() != null)
            GlideApp.with(getContext())
                    .load(articleComment.getSex() == 1 ? ResourceUtils.getDrawable(R.drawable.icon_article_man) : ResourceUtils.getDrawable(R.drawable.icon_article_women))
                    .into(sexView);

        if (!TextUtils.isEmpty(articleComment.getContent()))
            contentView.setText(articleComment.getContent());

        if (!TextUtils.isEmpty(articleComment.getUserName()))
            nameView.setText(articleComment.getUserName());

        supportView.setText(String.valueOf(articleComment.getLikeNum()));
        // An empty or null createTime leaves the time view as it is. Otherwise the "T" between
        // date and time becomes two tabs.
        if (!TextUtils.isEmpty(articleComment.getCreateTime()))
            timeView.setText(articleComment.getCreateTime().replace("T", "\t\t"));

        replyView.setOnClickListener(this::onReplyClick);
        avatarView.setOnClickListener(this::onAvatarClick);
    }

    private void renderReplies(List<ArticleCommentListEntity.ReplyVoListBean> data, boolean isLoadMore) {
        if (!isLoadMore) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }

        // An empty page switches load-more off, and a non-empty page enables it again. The refresh is
        // finished only when the empty page was page 1.
        if (ListUtils.isEmpty(data)) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
            // Still 1 only when the first page came back empty, because empty pages do not advance
            // pageIndex.
            if (pageIndex == 1)
                refreshLayout.finishRefresh();
        } else {
            pageIndex++;
            // Load-more is re-enabled before the indicators finish, unlike the article version,
            // but the end state is the same.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

    }

    private void sendReply(BaseDialog dialog,String content) {
        addReply(content, articleComment.getId(), "", "");
    }

    /**
     * A reply to the header comment is sent with an empty pid and toUserId.
     */
    private void onReplyClick(View view) {
        new CommentDialog.Builder(getContext(), articleComment.getUserName())
                .setOnConfirmListener((dialog,content)->addReply(content, articleComment.getId(), "", ""))
                .show();
    }

    private void onAvatarClick(View view) {
        // Tapping the logged-in user's own avatar does nothing.
        if (!UserManager.isCurrentUser(articleComment.getUserId()))
            startActivity(new Intent(this, PersonIndexActivity.class)
                    .putExtra("id", articleComment.getUserId()));
    }

    private void replyToItem(int position, BaseDialog dialog, String content) {
        // The tapped reply's id becomes the pid and its author becomes the toUserId. The item is
        // read when the dialog is confirmed.
        addReply(content, articleComment.getId(), adapter.getItem(position).getId(), adapter.getItem(position).getFromUserId());
    }

    private void deleteReplyAt(int position, BaseDialog dialog, int itemPosition, Object itemObject) {
        // Looks up the reply by adapter position, so the list must not have changed since the long
        // press.
        deleteReply(adapter.getItem(position).getId());
    }

    /**
     * On success, the callback waits 300 ms and then reloads from page 1. Its refreshAfterChange
     * writes the activity's pageIndex and adapter.
     */
    public void addReply(String content, String videoCommentId, String pid, String toUserId) {
        EasyHttp.post(this)
                .api(new AddVideoReplyApi()
                        .setContent(content)
                        .setVideoCommentId(videoCommentId)
                        .setPid(pid)
                        .setToUserId(toUserId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        postDelayed(this::refreshAfterChange, 300L);
                    }

                    private void refreshAfterChange() {
                        pageIndex = 1;
                        adapter.clear();
                        loadReplies(pageIndex, false);
                    }
                });
    }

    /**
     * A successful delete triggers the same delayed reload from page 1 as addReply.
     */
    public void deleteReply(String id) {
        EasyHttp.post(this)
                .api(new DeleteVideoReplyApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        postDelayed(this::refreshAfterChange, 300L);
                    }

                    private void refreshAfterChange() {
                        pageIndex = 1;
                        adapter.clear();
                        loadReplies(pageIndex, false);
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the current pageIndex, which already points past the last non-empty page.
        loadReplies(pageIndex, true);
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Delete is only offered on the current user's own replies. The long press is consumed
        // only when the menu is shown.
        if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), adapter.getItem(position).getFromUserId())) {
            // The position is captured when the menu opens and passed to MoreVideoCommentCallback
            // with this activity.
            new ItemBinder.MenuDialogBuilder(getContext(), "")
                    .setItemArray("删除")
                    .setOnItemClickListener(new MoreVideoCommentCallback(this, position))
                    .show();
            return true;
        }
        return false;
    }

    /**
     * A public entry point that forwards to deleteReplyAt, where only position is used.
     */
    public void onDeleteReplyAt(int position, BaseDialog dialog, int itemPosition, Object itemObject) {
        deleteReplyAt(position, dialog, itemPosition, itemObject);
    }


    @Override
    public void initData() {
        loadReplies(pageIndex, false);
    }

    @Override
    public void initView() {
        // Must come first, because the header and every request read articleComment.
        articleComment = getParcelable("object");
        initHeaderView();
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new VideoCommentAdapter.ReplyAdapter(getContext());
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        new CommentDialog.Builder(getContext(), adapter.getItem(position).getFromUserName())
                .setOnConfirmListener((dialog1,content)->replyToItem(position, dialog1, content))
                .show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before clearing and loading, so the response is rendered as page 1.
        pageIndex = 1;
        adapter.clear();
        loadReplies(pageIndex, false);
    }
}
