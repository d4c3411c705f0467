/*
 * Binds comment rows for either an article or a video detail screen, and lets the user reply to or
 * delete replies under each comment. The constructor casts the context to one of two detail
 * activities based on the type string. Every later action tests the same string to reach that
 * activity's addReply or deleteReply. Each comment row builds its own nested ArticleReplyAdapter,
 * whose rows are colored by highlightReplyName. Tapping a reply opens a CommentDialog, and a long
 * press on one of the current user's own replies opens a one-item delete menu.
 */
package app.ui.community.list;

import android.content.Context;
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
import com.garlazo.kgc.ui.activity.discover.ArticleDetailActivity;
import com.garlazo.kgc.ui.activity.discover.MoreCommentActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.ToastAction;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.dialog.CommentDialog;
import app.ui.dialog.ItemBinder;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.hjq.base.BaseDialog;

public final class ArticleCommentAdapter extends BaseListAdapter<ArticleCommentListEntity>
        implements ToastAction {
    /**
     * The constructor sets only one of these two fields and the other stays null, so every use
     * must branch on type exactly as the constructor does.
     */
    private ArticleDetailActivity articleActivity;
    private VideoDetailActivity videoActivity;
    private final String type;

    public ArticleCommentAdapter(Context context, String type) {
        super(context);
        // The context must be the activity that type names, or the cast throws ClassCastException.
        // Any type other than ArticleDetailActivity's simple name selects the video branch.
        if (TextUtils.equals(type, ArticleDetailActivity.class.getSimpleName())) {
            articleActivity = (ArticleDetailActivity) context;
        } else {
            videoActivity = (VideoDetailActivity) context;
        }
        this.type = type;
    }

    @NonNull
    @Override
    public ArticleCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleCommentViewHolder();
    }

    /**
     * Nested adapter for the replies under one comment. Each reply row is a single line of
     * highlighted text.
     */
    public final static class ArticleReplyAdapter extends BaseListAdapter<ArticleCommentListEntity.ReplyVoListBean> {
        public ArticleReplyAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ArticleReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleReplyViewHolder();
        }

        public final class ArticleReplyViewHolder extends ViewHolder {
            private final TextView contentView;

            private ArticleReplyViewHolder() {
                super(R.layout.article_detail_reply_item_layout);
                contentView = findViewById(R.id.tv_reply_content);
            }

            @Override
            public void onBindView(int position) {
                final ArticleCommentListEntity.ReplyVoListBean listBean = getItem(position);
                StringBuilder stringBuilder = new StringBuilder();
                // The line is built as sender, tab, then optionally 回复, tab and recipient, and
                // finally a full-width colon and the reply. highlightReplyName depends on this
                // exact layout for its offsets.
                stringBuilder.append(listBean.getFromUserName()).append("\t");
                if (!TextUtils.isEmpty(listBean.getToUserName())) {
                    stringBuilder.append("回复").append("\t").append(listBean.getToUserName());
                }
                stringBuilder.append("：").append(listBean.getContent());
                highlightReplyName(contentView, stringBuilder.toString(), listBean.getFromUserName().length(), TextUtils.isEmpty(listBean.getToUserName()) ? 0 : listBean.getToUserName().length());
            }
        }
    }

    /**
     * Colors by character offsets, so content must follow the reply layout. With sender length L
     * and recipient length R, grey covers 回复 at L+1 to L+3 and the accent runs from L+3 to L+5+R.
     * For example, "Ann\t回复\tBo：hi" gives L=3 and R=2, so grey covers indexes 4-5 and the accent
     * covers 6-9: the tab, Bo and the colon. A recipient length of 0 colors only the sender.
     */
    public static void highlightReplyName(TextView textView, String content, int length, int replyNameLength) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blue = new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_accent_color));
        // Separate span objects are needed even for equal colors, because setting the same span
        // object a second time moves its range instead of adding another.
        ForegroundColorSpan replay = new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_accent_color));
        ForegroundColorSpan absGrey = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_999999));
        builder.setSpan(blue, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (replyNameLength != 0) {
            builder.setSpan(absGrey, length + 1, length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(replay, length + 3, length + 5 + replyNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * Binds one comment: avatar, sex and level icons, text, like count, time, and a reply list
     * that is rebuilt on every bind.
     */
    public final class ArticleCommentViewHolder extends ViewHolder {
        private final ImageView avatarView;
        private final ImageView sexView;
        private final ImageView levelView;
        private final TextView nameView;
        private final DrawableTextView supportView;
        private final TextView contentView;
        private final WrapRecyclerView replyList;
        private final LinearLayout replyLayout;
        private final TextView loadMoreView;
        private final TextView timeView;

        private ArticleCommentViewHolder() {
            super(R.layout.article_detail_comment_item_layout);
            avatarView = findViewById(R.id.iv_comment_avatar);
            sexView = findViewById(R.id.iv_comment_sex);
            levelView = findViewById(R.id.iv_user_lv);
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
            GlideApp.with(getContext()).load(item.getSex() == 1 ?
                    ArticleCommentAdapter.this.getDrawable(R.drawable.icon_article_man) : ArticleCommentAdapter.this.getDrawable(R.drawable.icon_article_women))
                    .into(sexView);
            // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so the level icon loads at
            // its own size. RGB_565 drops alpha, which halves memory per pixel.
            GlideApp.with(getContext()).load(item.getUserLvIcon()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(DecodeFormat.PREFER_RGB_565).into(levelView);
            // Both branches set the text, so a reused view is always overwritten.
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
            if (item.getMyLike() == 1) {
                drawable = ResourceUtils.getDrawable(R.drawable.icon_article_support_on);
            } else {
                drawable = ResourceUtils.getDrawable(R.drawable.icon_article_support_off);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            supportView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp18));
            supportView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp18));
            supportView.setCompoundDrawables(drawable, null, null, null);
            supportView.setText(String.valueOf(item.getLikeNum()));
            // The T between date and time becomes two tabs, which spaces the date and the time
            // apart.
            timeView.setText(item.getCreateTime().replace("T","\t\t"));
            if (!ListUtils.isEmpty(item.getReplyVoList())) {
                // 回复为三条时，显示加载更多按钮
                if (item.getReplyVoList().size() == 3) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadMoreView.setOnClickListener(v -> MoreCommentActivity.start(getContext(), getItem(position)));
                } else {
                    loadMoreView.setVisibility(View.GONE);
                }

                replyLayout.setVisibility(View.VISIBLE);
                // A fresh layout manager and adapter are attached on every bind, so the listeners
                // below capture this bind's item and reply adapter.
                replyList.setLayoutManager(new LinearLayoutManager(getContext()));
                final ArticleReplyAdapter adapter = new ArticleReplyAdapter(getContext());
                // Tapping a reply opens a CommentDialog addressed to that reply's sender. On
                // confirm, the text goes to addReply with the comment id, reply id and sender id,
                // on the activity that type selects.
                adapter.setOnItemClickListener((recyclerView, itemView, replyPosition) ->
                        new CommentDialog.Builder(getContext(), adapter.getItem(replyPosition).getFromUserName())
                                .setOnConfirmListener((dialog, content) -> {
                                    if (TextUtils.equals(type, ArticleDetailActivity.class.getSimpleName())) {
                                        articleActivity.addReply(content, item.getId(), adapter.getItem(replyPosition).getId(), adapter.getItem(replyPosition).getFromUserId());
                                    } else {
                                        videoActivity.addReply(content, item.getId(), adapter.getItem(replyPosition).getId(), adapter.getItem(replyPosition).getFromUserId());
                                    }
                                })
                                .show());
                // The delete menu is offered only for the current user's own replies. The long
                // click is consumed only when the menu is shown.
                adapter.setOnItemLongClickListener((recyclerView, itemView, replyPosition) -> {
                    if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), adapter.getItem(replyPosition).getFromUserId())) {
                        new ItemBinder.MenuDialogBuilder(getContext(), "")
                                .setItemArray("删除")
                                .setOnItemClickListener(new ItemEventForwarder(this, adapter, replyPosition))
                                .show();
                        return true;
                    }
                    return false;
                });
                replyList.setAdapter(adapter);
                adapter.setData(item.getReplyVoList());
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Deletes the reply at position through the activity chosen by type. The dialog, which and
         * data arguments are ignored, since the menu holds only the single 删除 item.
         */
        public void onReplyItemClick(ArticleReplyAdapter adapter, int position, BaseDialog dialog, int which, Object data) {
            if (TextUtils.equals(type, ArticleDetailActivity.class.getSimpleName())) {
                articleActivity.deleteReply(adapter.getItem(position).getId());
            } else {
                videoActivity.deleteReply(adapter.getItem(position).getId());
            }
        }

        /**
         * For the current user's own replies, shows the same 删除 menu as the long-click listener
         * set in onBindView, but returns false whether or not the menu opens.
         */
        public boolean onReplyItemLongClick(ArticleReplyAdapter adapter, RecyclerView recyclerView, View itemView, int position) {
            if (TextUtils.equals(UserManager.getInstance().getUser().getUserId(), adapter.getItem(position).getFromUserId())) {
                new ItemBinder.MenuDialogBuilder(getContext(), "")
                        .setItemArray("删除")
                        .setOnItemClickListener(new ItemEventForwarder(this, adapter, position))
                        .show();
            }
            return false;
        }

    }

}
