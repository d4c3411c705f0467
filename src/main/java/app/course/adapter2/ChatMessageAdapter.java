package app.course.adapter2;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.hjq.base.BaseAdapter;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.ui.base.BaseListAdapter;

/**
 * Adapter for the chat of a live room: each row shows the sender, then the text of the message.
 */
public final class ChatMessageAdapter extends BaseListAdapter<MessageInfo> {

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ChatMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatMessageViewHolder();
    }

    public final class ChatMessageViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView contentView;

        private ChatMessageViewHolder() {
            super(R.layout.live_chat_message_item);
            contentView = findViewById(R.id.tv_chat_content);
        }

        @Override
        public void onBindView(int position) {
            MessageInfo info = getItem(position);
            V2TIMMessage message = info.getTimMessage();
            // The sender's nickname from its profile, else its user id.
            String sender = message != null && message.getNickName() != null ? message.getNickName()
                    : info.getFromUser() == null ? "" : info.getFromUser();
            String text = message != null && message.getTextElem() != null ? message.getTextElem().getText() : "";
            // The sender's name is coloured, the text follows in the row's own colour.
            SpannableStringBuilder builder = new SpannableStringBuilder(sender).append("\uff1a");
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.live_chat_name)),
                    0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(text == null ? "" : text);
            contentView.setText(builder);
        }
    }
}
