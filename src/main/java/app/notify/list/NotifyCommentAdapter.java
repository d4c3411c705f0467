/*
 * Fills comment and like notification rows with the sender's name, a circle-cropped avatar, the
 * creation time and a Chinese action sentence. onBindView reads the entity for the position once
 * and writes every view, so a recycled holder keeps nothing from its previous item. The sentence
 * is picked by first switching on the notification type, then on the content type within it.
 */
package app.notify.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.notify.NotifyCommentEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

/**
 * 描述：提醒评论适配器
 */
public final class NotifyCommentAdapter extends BaseListAdapter<NotifyCommentEntity> {

    public NotifyCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public NotifyCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyCommentHolder();
    }

    public final class NotifyCommentHolder extends ViewHolder {
        private final ImageView avatarImage;
        private final TextView nicknameText;
        private final TextView operateText;
        private final TextView timeText;

        private NotifyCommentHolder() {
            super(R.layout.notify_comment_item_layout);
            avatarImage = findViewById(R.id.iv_notify_comment_avatar);
            nicknameText = findViewById(R.id.tv_notify_comment_nickname);
            operateText = findViewById(R.id.tv_notify_comment_operate);
            timeText = findViewById(R.id.tv_notify_comment_time);
        }

        @Override
        public void onBindView(int position) {
            // Each call resolves the entity a single time; all the views below read from this one
            // reference.
            NotifyCommentEntity entity = getItem(position);

            nicknameText.setText(entity.getFromUserName());

            // circleCrop makes Glide cut the avatar to a circle before it is set on the image
            // view.
            GlideApp.with(getContext())
                    .load(entity.getFromUserAvatar())
                    .circleCrop()
                    .into(avatarImage);

            // The time view shows the formatted time string, or is cleared when the time is empty.
            if (!TextUtils.isEmpty(entity.getCreateTime())) {
                // replace swaps every 'T' in the string for one tab, not just the first, so a date
                // part and a time part joined by 'T' show with a tab between them.
                String formatTime = entity.getCreateTime().replace("T", "\t");
                timeText.setText(formatTime);
            } else {
                // An empty or null time still writes an empty string so the recycled row drops the
                // earlier time.
                timeText.setText("");
            }

            // notifyType 2 maps conType to a "liked" sentence and notifyType 1 to a comment, reply
            // or like sentence; any other combination leaves operateText empty.
            operateText.setText("");
            // For like notifications, content types 3, 8 and 9 read as "liked your content". Types
            // 1, 2, 4, 5, 6, 7 and 10 read as "liked your comment".
            if (entity.getNotifyType() == 2) {
                switch (entity.getConType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                        operateText.setText("点赞了你的评论");
                        break;
                    case 3:
                    case 8:
                    case 9:
                        operateText.setText("点赞了你的内容");
                        break;
                }
            } else if (entity.getNotifyType() == 1) {
                // For notifyType 1, types 1 and 10 both give "posted a comment" and 2, 5 and 7
                // give "replied to your comment". Type 3 gives the same "liked your comment" text
                // as a like notification, and 4 and 6 give "commented on your content".
                switch (entity.getConType()) {
                    case 1:
                        operateText.setText("发表了评论");
                        break;
                    case 2:
                    case 5:
                    case 7:
                        operateText.setText("回复了你的评论");
                        break;
                    case 3:
                        operateText.setText("点赞了你的评论");
                        break;
                    case 4:
                    case 6:
                        operateText.setText("评论了你的内容");
                        break;
                    case 10:
                        operateText.setText("发表了评论");
                        break;
                }
            }
        }
    }
}
