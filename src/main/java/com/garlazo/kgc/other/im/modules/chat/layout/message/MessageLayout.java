/*
 * A RecyclerView whose items come from one MessageListAdapter built with this layout, stacked from
 * the end so the list fills from the bottom. New messages are appended and scrolled to. History is
 * prepended, after which the list jumps to its last item. A per-item pop-up menu offers copy and
 * forward, and forward is handed to OnPopActionClickListener. The look fields have plain getters,
 * and every setter calls notifyDataSetChanged so all shown items are bound again.
 */
package com.garlazo.kgc.other.im.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;

import java.util.List;

/** The chat's message list, with the look of its items (colours, bubbles, avatar corners, time size). */
public class MessageLayout extends RecyclerView {

    /** Long taps on a message and taps on a sender's avatar. */
    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /** The actions of a message's pop-up menu that the chat carries out. */
    public interface OnPopActionClickListener {
        /**
         * position is the index that was passed to showItemPopMenu.
         */
        void onForwardMessageClick(int position, MessageInfo msg);
    }

    /**
     * Menu item ids matched in the click listener; they only need to differ from each other.
     */
    private static final int MENU_COPY = 1;
    private static final int MENU_FORWARD = 2;

    /**
     * Created once with this layout and attached in init; every list change goes through it.
     */
    private final MessageListAdapter adapter = new MessageListAdapter(this);
    private OnItemLongClickListener onItemLongClickListener;
    private OnPopActionClickListener onPopActionClickListener;
    private int leftChatContentFontColor;
    private int rightChatContentFontColor;
    private int avatarRadius;
    private Drawable leftBubble;
    private Drawable rightBubble;
    private int chatTimeFontSize;

    public MessageLayout(Context context) {
        super(context);
        init(context);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Items stack from the end, so a short list sits at the bottom and the newest message is
        // lowest.
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(adapter);
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    /** Adds the message at the end (once) and scrolls to it. */
    public void addMessage(MessageInfo info) {
        // Scrolls only when add reports the item was taken; a rejected item leaves the scroll
        // position as it is.
        if (adapter.add(info)) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Puts the earlier messages (oldest first) before the ones shown. */
    public void addHistory(List<MessageInfo> infos) {
        adapter.addFirst(infos);
        // Jumps to the last item, so after history loads the newest message shows rather than the
        // oldest.
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Despite the name, this takes the long-click listener; every shown item is bound again once
     * it is set.
     */
    public void setOnItemClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        adapter.notifyDataSetChanged();
    }

    public OnItemLongClickListener getOnItemClickListener() {
        return onItemLongClickListener;
    }

    public void setPopActionClickListener(OnPopActionClickListener listener) {
        this.onPopActionClickListener = listener;
    }

    /** The message's menu at the view: copy (messages with text) and forward. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        // No menu is built without a message or an anchor view.
        if (messageInfo == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        // Copy is offered only for String extras, which keeps the String cast in the copy branch
        // from failing.
        if (messageInfo.getExtra() instanceof String) {
            menu.getMenu().add(Menu.NONE, MENU_COPY, Menu.NONE, R.string.chat_copy);
        }
        // Forward needs the SDK message, since ChatManagerKit copies from it; an item without one,
        // such as a local tip, gets no forward entry.
        if (messageInfo.getTimMessage() != null) {
            menu.getMenu().add(Menu.NONE, MENU_FORWARD, Menu.NONE, R.string.chat_forward);
        }
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == MENU_COPY) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; copy then does nothing but still counts as
                // handled.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", (String) messageInfo.getExtra()));
                }
                return true;
            }
            // Without a listener, forward falls through to false and the click counts as not
            // handled.
            if (item.getItemId() == MENU_FORWARD && onPopActionClickListener != null) {
                onPopActionClickListener.onForwardMessageClick(index, messageInfo);
                return true;
            }
            return false;
        });
        menu.show();
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int color) {
        this.leftChatContentFontColor = color;
        // Like every look setter below, it rebinds all items so the new value shows at once.
        adapter.notifyDataSetChanged();
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public void setRightChatContentFontColor(int color) {
        this.rightChatContentFontColor = color;
        adapter.notifyDataSetChanged();
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    /** Rounds the avatars' corners by the radius (pixels). */
    public void setAvatarRadius(int radius) {
        this.avatarRadius = radius;
        adapter.notifyDataSetChanged();
    }

    public Drawable getLeftBubble() {
        return leftBubble;
    }

    public void setLeftBubble(Drawable bubble) {
        this.leftBubble = bubble;
        adapter.notifyDataSetChanged();
    }

    public Drawable getRightBubble() {
        return rightBubble;
    }

    public void setRightBubble(Drawable bubble) {
        this.rightBubble = bubble;
        adapter.notifyDataSetChanged();
    }

    public int getChatTimeFontSize() {
        return chatTimeFontSize;
    }

    /** The size (sp) of the time shown above the messages. */
    public void setChatTimeFontSize(int size) {
        this.chatTimeFontSize = size;
        adapter.notifyDataSetChanged();
    }
}
