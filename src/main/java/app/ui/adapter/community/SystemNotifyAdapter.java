/*
 * Shows system notifications with an unread dot, title, content, sender name and avatar, creation
 * time and an optional thumbnail. Each bind sets the visibility of every conditional view both
 * ways. A holder recycled from another notification therefore never carries over a dot, divider,
 * detail link or thumbnail.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public class SystemNotifyAdapter extends BaseListAdapter<SystemNotifyEntity> {
    public SystemNotifyAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SystemNotifyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SystemNotifyHolder();
    }

    public final class SystemNotifyHolder extends ViewHolder {

        private final TextView titleText;
        private final TextView contentText;
        private final TextView timeText;
        private final ShapeView dotView;
        private final ImageView avatarImage;
        private final TextView usernameText;
        private final ImageView thumbImage;
        private final View dividerView;
        private final DrawableTextView detailView;

        private SystemNotifyHolder() {
            super(R.layout.system_notify_item_layout);

            titleText = findViewById(R.id.tv_notify_title);
            contentText = findViewById(R.id.tv_notify_content);
            timeText = findViewById(R.id.tv_notify_time);
            dotView = findViewById(R.id.view_notify_dot);
            avatarImage = findViewById(R.id.iv_notify_avatar);
            usernameText = findViewById(R.id.tv_notify_username);
            thumbImage = findViewById(R.id.iv_notify_thumb);
            dividerView = findViewById(R.id.view_notify_divider);
            detailView = findViewById(R.id.tv_notify_detail);
        }

        @Override
        public void onBindView(int position) {
            // A readType of 1 marks the row as unread and shows the dot; any other value hides it.
            dotView.setVisibility(getItem(position).getReadType() == 1 ? View.VISIBLE : View.GONE);
            // A skipType of 0 hides both the divider and the detail link, and any other value
            // shows both, so the two views always share one visibility.
            dividerView.setVisibility(getItem(position).getSkipType() == 0 ? View.GONE : View.VISIBLE);
            detailView.setVisibility(getItem(position).getSkipType() == 0 ? View.GONE : View.VISIBLE);

            // Each "T" between date and time becomes a single tab, so a value with one "T" keeps
            // its length and only that character changes.
            String time = getItem(position).getCreateTime().replace("T", "\t");
            timeText.setText(time);
            titleText.setText(getItem(position).getTitle());
            contentText.setText(getItem(position).getContent());
            usernameText.setText(getItem(position).getSendUserName());
            GlideApp.with(getContext()).asBitmap()
                    .load(getItem(position).getSendUserAvatar())
                    .into(avatarImage);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the thumbnail. The
            // else branch is what stops a reused holder from showing an earlier item's icon.
            if (!TextUtils.isEmpty(getItem(position).getIcon())){
                thumbImage.setVisibility(View.VISIBLE);
                GlideApp.with(getContext())
                        .load(getItem(position).getIcon())
                        .into(thumbImage);
            }else{
                thumbImage.setVisibility(View.GONE);
            }

        }
    }
}
