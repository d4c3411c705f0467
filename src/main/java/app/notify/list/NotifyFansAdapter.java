/*
 * Fills follower notification rows with a circle-cropped avatar, the follower's name and the
 * follow time. onBindView looks the item up again for each field and writes every view on each
 * bind. Empty fields are written as empty strings, so no earlier value survives when a holder is
 * reused.
 */
package app.notify.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.notify.NotifyFansEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

/**
 * 描述：提醒粉丝适配器
 */
public final class NotifyFansAdapter extends BaseListAdapter<NotifyFansEntity> {

    public NotifyFansAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public NotifyFansAdapter.NotifyFansHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyFansHolder();
    }

    public final class NotifyFansHolder extends ViewHolder {
        private final ImageView avatarImage;
        private final TextView nicknameText;
        private final TextView timeText;
        private final ImageView attentionImage;

        private NotifyFansHolder() {
            super(R.layout.notify_fans_item_layout);
            avatarImage = findViewById(R.id.iv_notify_fans_avatar);
            nicknameText = findViewById(R.id.tv_notify_fans_nickname);
            timeText = findViewById(R.id.tv_notify_fans_time);
            attentionImage = findViewById(R.id.iv_notify_fans_is_attention);
        }

        @Override
        public void onBindView(int position) {
            // getItem is called separately for each field; every call uses the same position, so
            // all the views describe one follower.
            GlideApp.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(avatarImage);

            // Name and time are cleared when empty, so a recycled row does not keep a former
            // follower's text.
            if (!TextUtils.isEmpty(getItem(position).getUserName())) {
                nicknameText.setText(getItem(position).getUserName());
            } else {
                nicknameText.setText("");
            }

            if (!TextUtils.isEmpty(getItem(position).getCreateTime())) {
                // The 'T' separator becomes two tabs here, a wider gap than the single tab used in
                // the comment list.
                String formatTime = getItem(position).getCreateTime().replace("T", "\t\t");
                timeText.setText(formatTime);
            } else {
                timeText.setText("");
            }
        }
    }
}
