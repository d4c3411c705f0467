package com.garlazo.kgc.other.im.modules.chat.layout.message;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.base.IBaseViewHolder;
import com.garlazo.kgc.other.im.base.TUIChatControllerListener;
import com.garlazo.kgc.other.im.base.TUIKitListenerManager;
import com.garlazo.kgc.other.im.modules.chat.layout.message.holder.MessageBaseHolder;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The items of the message list: tips in the middle, messages with avatar and bubble (own on the right), and the
 * views that the registered chat controllers make for their own message types.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A tip line of the chat (not a message of the IM service). */
    public static final int MSG_TYPE_TIPS = 256;
    /** Seconds between two messages after which the time shows again. */
    private static final long TIME_GAP = 5 * 60;

    private final MessageLayout messageLayout;
    private final List<MessageInfo> items = new ArrayList<>();

    public MessageListAdapter(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
    }

    /** Adds the item at the end unless a message of its id is shown already; true when added. */
    public boolean add(MessageInfo info) {
        if (info == null || indexOf(info.getId()) >= 0) {
            return false;
        }
        items.add(info);
        notifyItemInserted(items.size() - 1);
        return true;
    }

    /** Puts the items (oldest first) before the shown ones, leaving out those shown already. */
    public void addFirst(List<MessageInfo> infos) {
        List<MessageInfo> fresh = new ArrayList<>();
        for (MessageInfo info : infos) {
            if (info != null && indexOf(info.getId()) < 0) {
                fresh.add(info);
            }
        }
        items.addAll(0, fresh);
        notifyDataSetChanged();
    }

    private int indexOf(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public MessageInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getMsgType();
    }

    private static boolean isOwnType(int viewType) {
        return viewType == MSG_TYPE_TIPS || viewType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE
                || viewType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT || viewType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                || viewType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == MSG_TYPE_TIPS) {
            return new TipHolder(inflater.inflate(R.layout.chat_tip_item, parent, false));
        }
        if (!isOwnType(viewType)) {
            for (TUIChatControllerListener controller : TUIKitListenerManager.getInstance().getChatListeners()) {
                IBaseViewHolder holder = controller.createViewHolder(parent, viewType);
                if (holder instanceof RecyclerView.ViewHolder) {
                    return (RecyclerView.ViewHolder) holder;
                }
            }
        }
        return new ContentHolder(inflater.inflate(R.layout.chat_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo info = items.get(position);
        if (holder instanceof MessageBaseHolder) {
            ((MessageBaseHolder) holder).setOnItemLongClickListener(messageLayout.getOnItemClickListener());
        }
        if (holder instanceof TipHolder) {
            ((TipHolder) holder).tip.setText(String.valueOf(info.getExtra()));
        } else if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bind(info, position);
        } else if (holder instanceof IBaseViewHolder) {
            for (TUIChatControllerListener controller : TUIKitListenerManager.getInstance().getChatListeners()) {
                if (controller.bindViewHolder((IBaseViewHolder) holder, info, position)) {
                    break;
                }
            }
        }
    }

    private static class TipHolder extends RecyclerView.ViewHolder {
        final TextView tip;

        TipHolder(View itemView) {
            super(itemView);
            tip = itemView.findViewById(R.id.chat_tips_tv);
        }
    }

    /** A message: time, avatar on the sender's side, sender name and the text in a bubble. */
    private class ContentHolder extends MessageBaseHolder {
        final TextView time;
        final ImageView leftAvatar;
        final ImageView rightAvatar;
        final LinearLayout content;
        final TextView userName;
        final TextView body;

        ContentHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.chat_time_tv);
            leftAvatar = itemView.findViewById(R.id.left_user_icon_view);
            rightAvatar = itemView.findViewById(R.id.right_user_icon_view);
            content = itemView.findViewById(R.id.msg_content_ll);
            userName = itemView.findViewById(R.id.user_name_tv);
            body = itemView.findViewById(R.id.msg_body_tv);
        }

        void bind(MessageInfo info, int position) {
            boolean self = info.isSelf();
            long previous = position > 0 ? items.get(position - 1).getMsgTime() : 0;
            if (info.getMsgTime() > 0 && (position == 0 || info.getMsgTime() - previous > TIME_GAP)) {
                time.setVisibility(View.VISIBLE);
                time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getMsgTime() * 1000)));
                if (messageLayout.getChatTimeFontSize() > 0) {
                    time.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageLayout.getChatTimeFontSize());
                }
            } else {
                time.setVisibility(View.GONE);
            }
            leftAvatar.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
            rightAvatar.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
            roundCorners(self ? rightAvatar : leftAvatar, messageLayout.getAvatarRadius());
            content.setGravity(self ? Gravity.END : Gravity.START);
            userName.setVisibility(self || TextUtils.isEmpty(info.getFromUser()) ? View.GONE : View.VISIBLE);
            userName.setText(info.getFromUser());

            if (info.getMsgType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                body.setText(R.string.chat_image_message);
            } else {
                body.setText(info.getExtra() == null ? "" : String.valueOf(info.getExtra()));
            }
            int color = self ? messageLayout.getRightChatContentFontColor() : messageLayout.getLeftChatContentFontColor();
            if (color != 0) {
                body.setTextColor(color);
            }
            Drawable bubble = self ? messageLayout.getRightBubble() : messageLayout.getLeftBubble();
            if (bubble != null) {
                body.setBackground(bubble.getConstantState() != null ? bubble.getConstantState().newDrawable().mutate() : bubble);
            }

            body.setOnLongClickListener(v -> {
                MessageLayout.OnItemLongClickListener listener = getOnItemLongClickListener();
                if (listener != null) {
                    listener.onMessageLongClick(v, getAdapterPosition(), info);
                }
                return true;
            });
            View.OnClickListener avatarClick = v -> {
                MessageLayout.OnItemLongClickListener listener = getOnItemLongClickListener();
                if (listener != null) {
                    listener.onUserIconClick(v, getAdapterPosition(), info);
                }
            };
            leftAvatar.setOnClickListener(avatarClick);
            rightAvatar.setOnClickListener(avatarClick);
        }
    }

    private static void roundCorners(ImageView avatar, int radius) {
        if (radius <= 0) {
            return;
        }
        avatar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        avatar.setClipToOutline(true);
    }
}
