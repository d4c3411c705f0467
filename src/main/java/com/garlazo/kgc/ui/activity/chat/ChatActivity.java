package com.garlazo.kgc.ui.activity.chat;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;

import app.ui.fragment.ChatFragment;

/**
 * The IM chat screen: hosts the chat (ChatFragment) of the conversation named by the "chat_info" extra
 * (one-to-one, type 1, or group, type 2); the fragment gets the intent's extras as its arguments.
 */
public class ChatActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        if (getIntent().getSerializableExtra("chat_info") == null) {
            finish();
            return;
        }
        ChatFragment chat = new ChatFragment();
        chat.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_fragment, chat).commit();
    }

    @Override
    public void initData() {
    }
}
