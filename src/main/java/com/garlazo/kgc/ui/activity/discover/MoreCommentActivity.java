/*
 * Shows one article comment as a header and pages through its replies, ten per request, with
 * pull-to-refresh, load-more, replying and deleting. The comment arrives as a Parcelable extra
 * under "object", which start puts in. initView reads it before building the header, and every
 * request uses its id. pageIndex is shared by refresh, load-more and the reload after a change: it
 * is reset to 1 before any fresh load and advanced in renderReplies after each non-empty page. A
 * successful add or delete waits 300 ms, then reloads from page 1 and replaces the list.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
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
import com.garlazo.kgc.http.api.community.AddReplyApi;
import com.garlazo.kgc.http.api.community.DeleteReplyApi;
import com.garlazo.kgc.http.api.community.GetCommentReplyListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.discover.publish.MoreCommentCallback;
import app.ui.community.list.ArticleCommentAdapter;
import app.ui.dialog.ItemBinder;
import app.ui.dialog.CommentDialog;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.List;

public class MoreCommentActivity extends AppActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,
        BaseAdapter.OnItemLongClickListener {

    private ArticleCommentListEntity articleComment;
    private SmartRefreshLayout refreshLayout;
    private ArticleCommentAdapter.ArticleReplyAdapter adapter;

    /**
     * The next page to request, counted from 1. For example, if pages 1 and 2 both return replies
     * it becomes 3, so the next load-more asks for page 3.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_comment;
    }

    /**
     * The pageIndex parameter shadows the field, and only the field is advanced by renderReplies.
     * isLoadMore decides whether the result is appended or replaces the list. Only the success
     * path is handled here.
     */
    private void loadReplies(int pageIndex, boolean isLoadMore) {
        EasyHttp.get(this)
                .api(new GetCommentReplyListApi()
                        .setArticleCommentId(articleComment.getId())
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
        ImageView userLvView = findViewById(R.id.iv_user_lv);
        ImageView authorView = findViewById(R.id.iv_comment_author);
        TextView nameView = findViewById(R.id.tv_comment_name);
        TextView contentView = findViewById(R.id.tv_comment_content);
        TextView supportView = findViewById(R.id.tv_comment_support_on);
        TextView timeView = findViewById(R.id.tv_comment_time);
        TextView replyView = findViewById(R.id.tv_comment_reply);

        // The avatar is cropped to a circle. The level icon is decoded at its original size in
        // RGB_565.
        GlideApp.with(getContext()).load(articleComment.getAvatar()).circleCrop().into(avatarView);
        GlideApp.with(getContext()).load(articleComment.getUserLvIcon())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(userLvView);
        // A sex value of 1 picks the man icon, and any other value picks the women icon.
        GlideApp.with(getContext())
                .load(articleComment.getSex() == 1 ? ResourceUtils.getDrawable(R.drawable.icon_article_man) : ResourceUtils.getDrawable(R.drawable.icon_article_women))
                .into(sexView);

        if (!TextUtils.isEmpty(articleComment.getContent()))
            contentView.setText(articleComment.getContent());

        if (!TextUtils.isEmpty(articleComment.getUserName()))
            nameView.setText(articleComment.getUserName());

        supportView.setText(String.valueOf(articleComment.getLikeNum()));
        // The "T" between the date and time parts becomes two tabs. This assumes createTime is
        // non-null.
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

        // An empty page means the end was reached, so load-more is switched off. A later
        // non-empty page, such as page 1 after a refresh, turns it back on.
        if (ListUtils.isEmpty(data)) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
            // pageIndex is not advanced on an empty page, so it is still 1 only when the very
            // first page came back empty. That is the case where the refresh spinner must also
            // stop.
            if (pageIndex == 1)
                refreshLayout.finishRefresh();
        } else {
            pageIndex++;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }

    }

    /**
     * The entity must be Parcelable, because initView reads it back with getParcelable under the
     * same "object" key.
     */
    public static void start(Context context, ArticleCommentListEntity articleComment) {
        Intent intent = new Intent(context, MoreCommentActivity.class);
        intent.putExtra("object", articleComment);
        context.startActivity(intent);
    }

    private void sendReply(BaseDialog dialog,String content) {
        addReply(content, articleComment.getId(), "", "");
    }

    /**
     * A reply to the header comment is sent with an empty pid and toUserId. replyToItem, by
     * contrast, passes the tapped reply's id and author.
     */
    private void onReplyClick(View view) {
        new CommentDialog.Builder(getContext(), articleComment.getUserName())
                .setOnConfirmListener((dialog,content)->addReply(content, articleComment.getId(), "", ""))
                .show();
    }

    private void onAvatarClick(View view) {
        // Tapping the logged-in user's own avatar does nothing, and any other author opens their
        // profile by user id.
        if (!UserManager.isCurrentUser(articleComment.getUserId()))
            startActivity(new Intent(this, PersonIndexActivity.class)
                    .putExtra("id", articleComment.getUserId()));
    }

    /**
     * On success, the callback waits 300 ms and then reloads from page 1, replacing the list.
     * refreshAfterChange belongs to the anonymous callback, but it writes the activity's pageIndex
     * and adapter.
     */
    public void addReply(String content, String articleCommentId, String pid, String toUserId) {
        EasyHttp.post(this)
                .api(new AddReplyApi()
                        .setContent(content)
                        .setArticleCommentId(articleCommentId)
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

    private void replyToItem(int position, BaseDialog dialog, String content) {
        // The tapped reply's id becomes the pid and its author becomes the toUserId. The item is
        // looked up when the dialog is confirmed, not when it was opened.
        addReply(content, articleComment.getId(), adapter.getItem(position).getId(), adapter.getItem(position).getFromUserId());
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Delete is only offered for replies whose author is the logged-in user. The long press
        // is consumed only when the menu is shown.
        if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), adapter.getItem(position).getFromUserId())) {
            // The position is captured when the menu opens and handed to MoreCommentCallback along
            // with this activity.
            new ItemBinder.MenuDialogBuilder(getContext(), "")
                    .setItemArray("删除")
                    .setOnItemClickListener(new MoreCommentCallback(this,position))
                    .show();
            return true;
        }
        return false;
    }

    /**
     * A public entry point that forwards to deleteReplyAt. Only position matters there, and the
     * dialog and item arguments are ignored.
     */
    public void onDeleteReplyAt(int position, BaseDialog dialog, int itemPosition, Object itemObject) {
        deleteReplyAt(position, dialog, itemPosition, itemObject);
    }

    private void deleteReplyAt(int position, BaseDialog dialog, int itemPosition, Object itemObject) {
        // The reply is found by its adapter position, so the list must not have been reloaded
        // since the long press.
        deleteReply(adapter.getItem(position).getId());
    }

    /**
     * A successful delete triggers the same delayed reload from page 1 as addReply.
     */
    public void deleteReply(String id) {
        EasyHttp.post(this)
                .api(new DeleteReplyApi()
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
        // Requests the current pageIndex, which already points one past the last non-empty page.
        loadReplies(pageIndex, true);
    }

    @Override
    public void initData() {
        loadReplies(pageIndex, false);
    }

    @Override
    public void initView() {
        // Must come first, because initHeaderView and every request read articleComment.
        articleComment = getParcelable("object");
        initHeaderView();
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new ArticleCommentAdapter.ArticleReplyAdapter(getContext());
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
        // Reset before clearing and loading, so renderReplies treats the response as page 1 and
        // can end the refresh even when it is empty.
        pageIndex = 1;
        adapter.clear();
        loadReplies(pageIndex, false);
    }

}
