package com.garlazo.kgc.other.im.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.hjq.toast.Toaster;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chat's input bar: the text field and the send button; typing "@" in a group chat opens the member choice. */
public class InputLayout extends LinearLayout {

    /** Opens the choice of the group member to mention. */
    public interface OnStartActivityListener {
        void onStartGroupMemberSelectActivity();
    }

    /** Sends the typed text. */
    public interface MessageHandler {
        void sendMessage(String text);
    }

    /**
     * The drafts of the conversations by chat id: the IM stand-in keeps no drafts, so they last as long as the
     * app runs.
     */
    private static final Map<String, String> DRAFTS = new ConcurrentHashMap<>();

    private ViewGroup inputBar;
    private EditText inputText;
    private View sendButton;
    private ChatInfo chatInfo;
    private OnStartActivityListener startActivityListener;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        super(context);
        init(context);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input_layout, this);
        inputBar = findViewById(R.id.chat_input_bar);
        inputText = findViewById(R.id.chat_message_input);
        sendButton = findViewById(R.id.chat_send_btn);
        sendButton.setOnClickListener(v -> send());
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && isGroup() && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean isGroup() {
        return chatInfo != null && chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    /** The chat the bar writes to; shows its draft, if any. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        String draft = chatInfo == null || chatInfo.getId() == null ? null : DRAFTS.get(chatInfo.getId());
        if (!TextUtils.isEmpty(draft)) {
            inputText.setText(draft);
            inputText.setSelection(draft.length());
        }
    }

    public ViewGroup getInputBar() {
        return inputBar;
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setStartActivityListener(OnStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Puts "@name " at the cursor, or at the end when the cursor is at the start (after the "@" just typed, if there is one). */
    public void updateInputText(String name, String userId) {
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(userId)) {
            return;
        }
        String shown = TextUtils.isEmpty(name) ? userId : name;
        Editable text = inputText.getText();
        int cursor = inputText.getSelectionStart();
        if (cursor <= 0) {
            cursor = text.length();
        }
        String insert = (cursor > 0 && text.charAt(cursor - 1) == '@' ? "" : "@") + shown + " ";
        text.insert(cursor, insert);
        inputText.setSelection(cursor + insert.length());
    }

    /** Keeps the typed text as the conversation's draft (an empty field clears it). */
    public void setDraft() {
        if (chatInfo == null || chatInfo.getId() == null) {
            return;
        }
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            DRAFTS.remove(chatInfo.getId());
        } else {
            DRAFTS.put(chatInfo.getId(), text);
        }
    }

    private void send() {
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toaster.show(R.string.chat_input_empty);
            return;
        }
        if (messageHandler != null) {
            messageHandler.sendMessage(text);
        }
    }

    /** Empties the field after a message was sent. */
    public void clearInput() {
        inputText.setText("");
        if (chatInfo != null && chatInfo.getId() != null) {
            DRAFTS.remove(chatInfo.getId());
        }
    }
}
