/*
 * Inflates the chat screen and wires its four child views, then shows one chat's messages.
 * setChatInfo builds the ChatManagerKit, registers messageListener and loads history. initDefault
 * links the send and forward actions, and can come before or after setChatInfo because the send
 * handler reads chatManager only when text is sent. Group history is the latest page from the
 * service, and one-to-one history is the stored messages filtered by belongsHere. Live messages,
 * sent messages and forwards into this chat all pass through toMessageInfo to MessageLayout.
 * exitChat unregisters the listener and marks the chat as not showing.
 */
package com.garlazo.kgc.other.im.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.base.IBaseInfo;
import com.garlazo.kgc.other.im.base.ITitleBarLayout;
import com.garlazo.kgc.other.im.base.IUIKitCallBack;
import com.garlazo.kgc.other.im.base.TUIChatControllerListener;
import com.garlazo.kgc.other.im.base.TUIKitListenerManager;
import com.garlazo.kgc.other.im.component.TitleBarLayout;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.other.im.modules.chat.base.ChatManagerKit;
import com.garlazo.kgc.other.im.modules.chat.layout.input.InputLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageListAdapter;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;
import com.hjq.toast.Toaster;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen's view: title bar, the @ notice, the message list and the input bar. Shows the chat's messages
 * from the IM service and the new ones as they come, and sends what is typed.
 */
public class ChatLayout extends LinearLayout {

    /** Opens the choice of the conversations to forward the messages to (mode 0: one by one). */
    public interface OnForwardSelectActivityListener {
        /**
         * This layout only passes FORWARD_MODE_ONE_BY_ONE, with a list holding just the tapped
         * message.
         */
        void onStartForwardSelectActivity(int mode, List<MessageInfo> msgs);
    }

    /** How many of a group's latest messages show when the chat opens. */
    private static final int MSG_PAGE_COUNT = 100;

    private TitleBarLayout titleBar;
    private TextView atInfoLayout;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private ChatInfo chatInfo;
    private ChatManagerKit chatManager;
    /**
     * Stays null until setForwardSelectActivityListener is called, and while it is null the
     * forward menu action does nothing.
     */
    private OnForwardSelectActivityListener forwardSelectActivityListener;

    /**
     * Registered in setChatInfo and removed in exitChat. It receives every new message of the
     * account, so belongsHere filters out other chats.
     */
    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (belongsHere(msg)) {
                addMessage(msg);
                // Skips the login user's own messages. Nothing is marked read while there is no
                // manager or the chat is not showing.
                if (chatManager != null && chatManager.isChatShowing() && !msg.isSelf()) {
                    chatManager.markRead();
                }
            }
        }
    };

    public ChatLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflates into this LinearLayout itself, so the lookups below search its own tree; a
        // missing id leaves that field null.
        LayoutInflater.from(context).inflate(R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        atInfoLayout = findViewById(R.id.chat_at_text_view);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
    }

    /** Joins the parts: typed text goes out through the chat manager, "forward" of a message asks for targets. */
    public void initDefault() {
        // InputLayout hands over already trimmed, non-empty text. Before a chat is set, the text
        // is dropped.
        inputLayout.setMessageHandler(text -> {
            if (chatManager == null) {
                return;
            }
            chatManager.sendMessage(text, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // data is the sent V2TIMMessage that ChatManagerKit.send passes on. The field
                    // is cleared only on success, so a failed send leaves the typed text in place.
                    addMessage((V2TIMMessage) data);
                    inputLayout.clearInput();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Toaster.show(errMsg);
                }
            });
        });
        // Wraps the one tapped message in a list, the shape the forward listener takes.
        messageLayout.setPopActionClickListener((position, msg) -> {
            if (forwardSelectActivityListener != null) {
                List<MessageInfo> msgs = new ArrayList<>();
                msgs.add(msg);
                forwardSelectActivityListener.onStartForwardSelectActivity(ChatManagerKit.FORWARD_MODE_ONE_BY_ONE, msgs);
            }
        });
    }

    /** Opens the chat: its title, its messages so far, and the new ones from now on. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        // A new manager per chat, so its showing flag starts false. Its shownHere points at
        // addMessage, which shows forwards into this same chat.
        chatManager = new ChatManagerKit(chatInfo);
        chatManager.setShownHere(this::addMessage);
        inputLayout.setChatInfo(chatInfo);
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        // History loads after the listener is on, so messages that arrive during the load are
        // still added.
        loadMessages();
    }

    private boolean isGroup() {
        // Any type other than V2TIM_GROUP counts as one-to-one, including ChatInfo's default type
        // 1.
        return chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    private void loadMessages() {
        if (isGroup()) {
            // Asks for the MSG_PAGE_COUNT = 100 latest group messages. Passing null as the last
            // message starts the page at the newest.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), MSG_PAGE_COUNT, null,
                    new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> messages) {
                            // Copies before reversing, leaving the SDK's list as given, because
                            // addHistory wants oldest first.
                            List<V2TIMMessage> oldestFirst = new ArrayList<>(messages);
                            Collections.reverse(oldestFirst);
                            showHistory(oldestFirst);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // On failure only a toast shows and the list stays as it was.
                            Toaster.show(desc);
                        }
                    });
        } else {
            // One-to-one history keeps only stored messages that pass belongsHere, in the order
            // getStoredMessages returns them.
            List<V2TIMMessage> mine = new ArrayList<>();
            for (V2TIMMessage message : V2TIMManager.getMessageManager().getStoredMessages()) {
                if (belongsHere(message)) {
                    mine.add(message);
                }
            }
            showHistory(mine);
        }
    }

    /**
     * Drops messages that no converter turns into an item, then prepends the rest in a single
     * call.
     */
    private void showHistory(List<V2TIMMessage> messages) {
        List<MessageInfo> infos = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            MessageInfo info = toMessageInfo(message);
            if (info != null) {
                infos.add(info);
            }
        }
        messageLayout.addHistory(infos);
    }

    /** Whether the message is of this chat: the group's, or one between the login user and the peer. */
    private boolean belongsHere(V2TIMMessage message) {
        // Before a chat is set every message is rejected, which also keeps isGroup from reading a
        // null chatInfo.
        if (chatInfo == null || message == null) {
            return false;
        }
        if (isGroup()) {
            return TextUtils.equals(chatInfo.getId(), message.getGroupID());
        }
        // A message with a group id never belongs to a one-to-one chat, even if its sender and
        // receiver match.
        if (!TextUtils.isEmpty(message.getGroupID())) {
            return false;
        }
        String me = V2TIMManager.getInstance().getLoginUser();
        // Example with peer "A" and login user "B": userID "A" with sender "B" (sent) matches, and
        // sender "A" with userID "B" (received) matches. A message from "A" to "C" does not.
        return (TextUtils.equals(chatInfo.getId(), message.getUserID()) && TextUtils.equals(me, message.getSender()))
                || (TextUtils.equals(chatInfo.getId(), message.getSender()) && TextUtils.equals(me, message.getUserID()));
    }

    /** The list item of the message: a registered chat controller's (card messages) or the plain one. */
    private static MessageInfo toMessageInfo(V2TIMMessage message) {
        // The first controller whose result is a MessageInfo wins. A null or other IBaseInfo moves
        // on to the next controller, and the plain converter runs only when none match.
        for (TUIChatControllerListener controller : TUIKitListenerManager.getInstance().getChatListeners()) {
            IBaseInfo info = controller.createInfoFromMessage(message);
            if (info instanceof MessageInfo) {
                return (MessageInfo) info;
            }
        }
        return MessageInfoUtil.toMessageInfo(message);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public void setForwardSelectActivityListener(OnForwardSelectActivityListener listener) {
        this.forwardSelectActivityListener = listener;
    }

    /** Shows a tip line in the chat with the given id (not sent to anyone). */
    public void addTipMessage(String text, String id) {
        // Tips meant for another chat id, or sent before any chat is set, are dropped.
        if (chatInfo == null || !TextUtils.equals(chatInfo.getId(), id)) {
            return;
        }
        MessageInfo tip = new MessageInfo();
        tip.setMsgType(MessageListAdapter.MSG_TYPE_TIPS);
        // The time is in seconds, since currentTimeMillis is divided by 1000.
        tip.setMsgTime(System.currentTimeMillis() / 1000);
        tip.setExtra(text);
        messageLayout.addMessage(tip);
    }

    /** Shows the message at the end of the list (once). */
    public void addMessage(V2TIMMessage message) {
        // A null item from the converters is not shown.
        MessageInfo info = toMessageInfo(message);
        if (info != null) {
            messageLayout.addMessage(info);
        }
    }

    /** Stops listening for the chat's messages. */
    public void exitChat() {
        // Unregisters even if setChatInfo never ran. The manager, if any, stops counting the chat
        // as showing, so later messages are no longer marked read.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        if (chatManager != null) {
            chatManager.setChatShowing(false);
        }
    }
}
