/*
 * Binds comment rows for the video comment screen, each with a nested ReplyAdapter list of
 * replies. The constructor requires a VideoCommentActivity context, which receives every addReply
 * and deleteReply request. Tapping a reply opens a CommentDialog to answer its sender. A long
 * press goes through ReplyLongClickListener to onReplyItemLongClick, which for the user's own
 * replies shows a delete menu. That menu's ReplyDeleteCallback then calls onReplyItemClick to
 * delete the reply.
 */
package app.ui.community.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.ui.activity.discover.MoreVideoCommentActivity;
import com.garlazo.kgc.ui.activity.discover.VideoCommentActivity;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.ToastAction;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.dialog.CommentDialog;
import app.ui.dialog.ItemBinder;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.base.BaseDialog;

public final class VideoCommentAdapter extends BaseListAdapter<ArticleCommentListEntity>
        implements ToastAction {
    private final VideoCommentActivity activity;

    public VideoCommentAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException unless the adapter is built with a
        // VideoCommentActivity context.
        activity = (VideoCommentActivity) context;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder();
    }

    /**
     * Uses the offsets of the ReplyViewHolder text. With sender length L and recipient length R,
     * grey covers 回复 at L+1 to L+3 and the accent runs from L+3 to L+5+R. For example,
     * "Jo\t回复\tMia:ok" gives L=2 and R=3, so grey covers indexes 3-4 and the accent covers 5-9:
     * the tab, Mia and the colon.
     */
    public static void highlightReplyName(TextView textView, String content, int length, int replyNameLength) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blue = new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_accent_color));
        ForegroundColorSpan replay = new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_accent_color));
        // Each range needs its own span object, because reusing one object moves its earlier
        // range.
        ForegroundColorSpan absGrey = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_999999));
        builder.setSpan(blue, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (replyNameLength != 0) {
            builder.setSpan(absGrey, length + 1, length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(replay, length + 3, length + 5 + replyNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * Binds one comment row. Unlike the article holder, it has no level icon and it checks sex and
     * creation time before using them.
     */
    public final class CommentViewHolder extends ViewHolder {
        private final ImageView avatarView;
        private final ImageView sexView;
        private final TextView nameView;
        private final DrawableTextView supportView;
        private final TextView contentView;
        private final WrapRecyclerView replyList;
        private final LinearLayout replyLayout;
        private final TextView loadMoreView;
        private final TextView timeView;

        private CommentViewHolder() {
            super(R.layout.article_detail_comment_item_layout);
            avatarView = findViewById(R.id.iv_comment_avatar);
            sexView = findViewById(R.id.iv_comment_sex);
            nameView = findViewById(R.id.tv_comment_name);
            supportView = findViewById(R.id.tv_comment_support_on);
            contentView = findViewById(R.id.tv_comment_content);
            replyList = findViewById(R.id.rv_article_reply);
            replyLayout = findViewById(R.id.layout_reply);
            loadMoreView = findViewById(R.id.btn_load_more_reply);
            timeView = findViewById(R.id.tv_comment_time);
        }

        @Override
        public void onBindView(int position) {
            ArticleCommentListEntity item = getItem(position);
            GlideApp.with(getContext()).load(item.getAvatar()).circleCrop().into(avatarView);
            // A null sex clears the icon. Any value other than 1 shows the female icon.
            if (item.getSex() != null)   {
                GlideApp.with(getContext()).load(item.getSex() == 1 ?
                        VideoCommentAdapter.this.getDrawable(R.drawable.icon_article_man) : VideoCommentAdapter.this.getDrawable(R.drawable.icon_article_women))
                        .into(sexView);
            } else {
                GlideApp.with(getContext()).clear(sexView);
            }
            // Empty content or name clears the text, so a recycled row does not show another
            // comment's text.
            if (!TextUtils.isEmpty(item.getContent())) {
                contentView.setText(item.getContent());
            } else {
                contentView.setText("");
            }
            if (!TextUtils.isEmpty(item.getUserName())) {
                nameView.setText(item.getUserName());
            } else {
                nameView.setText("");
            }
            Drawable drawable;
            // A myLike of 1 shows the filled icon; any other value shows the outline icon.
            if (item.getMyLike() == 1) {
                drawable = ResourceUtils.getDrawable(R.drawable.icon_article_support_on);
            } else {
                drawable = ResourceUtils.getDrawable(R.drawable.icon_article_support_off);
            }
            // The bounds must be set before setCompoundDrawables, which draws with them as they
            // are.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            supportView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp18));
            supportView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp18));
            supportView.setCompoundDrawables(drawable, null, null, null);
            supportView.setText(String.valueOf(item.getLikeNum()));
            if (!TextUtils.isEmpty(item.getCreateTime()))  {
                // The T between date and time becomes two tabs.
                timeView.setText(item.getCreateTime().replace("T","\t\t"));
            }
            if (!ListUtils.isEmpty(item.getReplyVoList())) {
                // 回复为三条时，显示加载更多按钮
                if (item.getReplyVoList().size() == 3) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    // Opens MoreVideoCommentActivity with the whole comment under the extra key
                    // "object". This putExtra overload compiles only because the entity is
                    // Serializable or Parcelable.
                    loadMoreView.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), MoreVideoCommentActivity.class).putExtra("object", getItem(position))));
                } else {
                    loadMoreView.setVisibility(View.GONE);
                }

                replyLayout.setVisibility(View.VISIBLE);
                // A new layout manager and reply adapter are attached on each bind, so the
                // listeners capture this bind's item and adapter.
                replyList.setLayoutManager(new LinearLayoutManager(getContext()));
                final ReplyAdapter adapter = new ReplyAdapter(getContext());
                // Tapping a reply opens a CommentDialog addressed to its sender. On confirm,
                // addReply receives the text, comment id, reply id and sender id.
                adapter.setOnItemClickListener((recyclerView, itemView, replyPosition) ->
                        new CommentDialog.Builder(getContext(), adapter.getItem(replyPosition).getFromUserName())
                                .setOnConfirmListener((dialog, content) -> {
                                    activity.addReply(content, item.getId(), adapter.getItem(replyPosition).getId(), adapter.getItem(replyPosition).getFromUserId());
                                })
                                .show());
                // Long presses go through ReplyLongClickListener to onReplyItemLongClick on this
                // holder.
                adapter.setOnItemLongClickListener(new ReplyLongClickListener(this, adapter));
                replyList.setAdapter(adapter);
                adapter.setData(item.getReplyVoList());
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Reached through ReplyDeleteCallback. The dialog, which and data are ignored, since the
         * menu has only the 删除 item.
         */
        public void onReplyItemClick(ReplyAdapter adapter, int position, BaseDialog dialog, int which, Object data) {
            activity.deleteReply(adapter.getItem(position).getId());
        }

        /**
         * Called by ReplyLongClickListener with the reply adapter it holds.
         */
        public boolean onReplyItemLongClick(ReplyAdapter adapter, RecyclerView recyclerView, View itemView, int position) {
            // The delete menu is offered only for replies sent by the current user. The long click
            // is consumed only when the menu is shown.
            if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), adapter.getItem(position).getFromUserId())) {
                new ItemBinder.MenuDialogBuilder(getContext(), "")
                        .setItemArray("删除")
                        .setOnItemClickListener(new ReplyDeleteCallback(this, adapter, position))
                        .show();
                return true;
            }
            return false;
        }
    }

    /**
     * Adapter for the replies under one video comment; a new instance is made on each comment
     * bind.
     */
    public static final class ReplyAdapter extends BaseListAdapter<ArticleCommentListEntity.ReplyVoListBean> {
        public ReplyAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ReplyAdapter.ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReplyAdapter.ReplyViewHolder();
        }

        public final class ReplyViewHolder extends ViewHolder {
            private final TextView contentView;

            private ReplyViewHolder() {
                super(R.layout.article_detail_reply_item_layout);
                contentView = findViewById(R.id.tv_reply_content);
            }

            @Override
            public void onBindView(int position) {
                final ArticleCommentListEntity.ReplyVoListBean listBean = getItem(position);
                StringBuilder stringBuilder = new StringBuilder();
                // Sender, tab, then optionally 回复, tab and recipient. highlightReplyName depends
                // on this layout for its offsets.
                stringBuilder.append(listBean.getFromUserName()).append("\t");
                if (!TextUtils.isEmpty(listBean.getToUserName())) {
                    stringBuilder.append("回复").append("\t").append(listBean.getToUserName());
                }
                // This is an ASCII colon, and the accent span still ends just after it.
                stringBuilder.append(":").append(listBean.getContent());
                highlightReplyName(contentView, stringBuilder.toString(), listBean.getFromUserName().length(), TextUtils.isEmpty(listBean.getToUserName()) ? 0 : listBean.getToUserName().length());
            }
        }
    }
}
