package com.garlazo.kgc.ui.activity.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM chat screen: shows the messages of the conversation named by the "chat_info" extra
 * (one-to-one, type 1, or group, type 2) and sends the typed text to it.
 */
public class ChatActivity extends AppActivity {

    private ChatInfo chatInfo;
    private TextView titleView;
    private ListView messageList;
    private EditText inputView;
    private View sendButton;
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (belongsHere(msg)) {
                addMessage(msg);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chat_info");
        titleView = findViewById(R.id.tv_chat_title);
        messageList = findViewById(R.id.lv_chat_messages);
        inputView = findViewById(R.id.et_chat_input);
        sendButton = findViewById(R.id.btn_chat_send);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        setOnClickListener(sendButton);
    }

    @Override
    public void initData() {
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            finish();
            return;
        }
        titleView.setText(chatInfo.getChatName());
        for (V2TIMMessage message : V2TIMManager.getMessageManager().getStoredMessages()) {
            if (belongsHere(message)) {
                addMessage(message);
            }
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
    }

    private boolean isGroup() {
        return chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    /** Whether the message is of this conversation: the group's, or one between the login user and the other party. */
    private boolean belongsHere(V2TIMMessage message) {
        if (chatInfo == null || message == null) {
            return false;
        }
        if (isGroup()) {
            return TextUtils.equals(chatInfo.getId(), message.getGroupID());
        }
        if (!TextUtils.isEmpty(message.getGroupID())) {
            return false;
        }
        String me = V2TIMManager.getInstance().getLoginUser();
        return TextUtils.equals(chatInfo.getId(), message.getUserID())
                || (TextUtils.equals(chatInfo.getId(), message.getSender()) && TextUtils.equals(me, message.getUserID()));
    }

    private void addMessage(V2TIMMessage message) {
        MessageInfo info = MessageInfoUtil.toMessageInfo(message);
        if (info == null) {
            return;
        }
        String who = info.isSelf() ? getString(R.string.chat_me) : info.getFromUser();
        lines.add(who + ": " + info.getExtra());
        adapter.notifyDataSetChanged();
        messageList.setSelection(lines.size() - 1);
    }

    @Override
    public void onClick(View view) {
        if (view != sendButton) {
            return;
        }
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast(R.string.chat_input_empty);
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        V2TIMManager.getMessageManager().sendMessage(message, isGroup() ? null : chatInfo.getId(),
                isGroup() ? chatInfo.getId() : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        inputView.setText("");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        toast(desc);
                    }
                });
    }

    @Override
    public void onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        super.onDestroy();
    }
}
