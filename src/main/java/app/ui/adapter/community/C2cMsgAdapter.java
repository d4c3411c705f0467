package app.ui.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.common.DateUtil;

/**
 * Lists one-to-one IM conversations with avatar, display name, last message time and unread count.
 */
public final class C2cMsgAdapter extends BaseListAdapter<V2TIMConversation> {

    public C2cMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull C2cMsgAdapter.C2cMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new C2cMsgAdapter.C2cMsgViewHolder();
    }

    public final class C2cMsgViewHolder extends ViewHolder{
        private final ImageView avatar = findViewById(R.id.iv_private_avatar);
        private final TextView nickname = findViewById(R.id.tv_private_nickname);
        private final TextView time = findViewById(R.id.tv_private_time);
        private final ShapeTextView unreadBadge = findViewById(R.id.tv_private_msg_count);

        private C2cMsgViewHolder() {
            super(R.layout.c2c_msg_item_layout);
        }

        @Override
        public void onBindView(int position) {
            final V2TIMConversation conversation = getItem(position);
            GlideApp.with(getContext())
                    .load(conversation.getFaceUrl())
                    .circleCrop()
                    .into(avatar);

            nickname.setText(conversation.getShowName());

            // The time is set only when a last message with a nonzero timestamp exists, so a
            // recycled row keeps the previous row's time otherwise.
            if(conversation.getLastMessage() != null &&conversation.getLastMessage().getTimestamp() != 0){
                // The IM timestamp is in seconds, hence the seconds-based formatter.
                time.setText(DateUtil.formatDateTimeFromSeconds(conversation.getLastMessage().getTimestamp()));
            }

            // A zero unread count hides the badge; any other count is shown in full, with no cap.
            if(conversation.getUnreadCount() == 0) unreadBadge.setVisibility(View.GONE);
            else{
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(String.valueOf(conversation.getUnreadCount()));
            }

        }
    }
}
