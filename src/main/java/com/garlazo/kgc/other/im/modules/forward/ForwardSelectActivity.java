package com.garlazo.kgc.other.im.modules.forward;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.other.im.modules.forward.base.ConversationBean;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the conversations to forward messages to, from the user's conversations on the IM service; returns them
 * as ConversationBeans under "forward_select_conversation_key" with result code 101.
 */
public class ForwardSelectActivity extends AppActivity {

    public static final String FORWARD_SELECT_CONVERSATION_KEY = "forward_select_conversation_key";
    public static final int FORWARD_SELECT_RESULT_CODE = 101;

    private ListView conversationList;
    private TextView emptyView;
    private View confirmButton;
    private final List<V2TIMConversation> conversations = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.forward_select_activity;
    }

    @Override
    public void initView() {
        conversationList = findViewById(R.id.lv_forward_conversations);
        emptyView = findViewById(R.id.tv_forward_empty);
        confirmButton = findViewById(R.id.btn_forward_confirm);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        conversationList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        conversationList.setAdapter(adapter);
        conversationList.setEmptyView(emptyView);
        setOnClickListener(confirmButton);
    }

    @Override
    public void initData() {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        conversations.clear();
                        names.clear();
                        for (V2TIMConversation conversation : result.getConversationList()) {
                            conversations.add(conversation);
                            names.add(conversation.getShowName());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        toast(desc);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view != confirmButton) {
            return;
        }
        ArrayList<ConversationBean> picked = new ArrayList<>();
        SparseBooleanArray checked = conversationList.getCheckedItemPositions();
        for (int i = 0; i < conversations.size(); i++) {
            if (checked != null && checked.get(i)) {
                V2TIMConversation conversation = conversations.get(i);
                boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
                picked.add(new ConversationBean(group ? conversation.getGroupID() : conversation.getUserID(), group ? 1 : 0));
            }
        }
        if (picked.isEmpty()) {
            toast(R.string.forward_select_none);
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(FORWARD_SELECT_CONVERSATION_KEY, picked);
        setResult(FORWARD_SELECT_RESULT_CODE, data);
        finish();
    }
}
