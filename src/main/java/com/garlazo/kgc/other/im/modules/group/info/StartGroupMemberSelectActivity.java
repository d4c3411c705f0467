package com.garlazo.kgc.other.im.modules.group.info;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group member to mention: lists the members of the group passed as "groupInfo" (but the user) and
 * returns the picked one's id under "user_id_select" and name under "user_namecard_select" with result code 3.
 */
public class StartGroupMemberSelectActivity extends AppActivity {

    public static final int SELECT_RESULT_CODE = 3;

    private ListView memberList;
    private final List<V2TIMGroupMemberFullInfo> members = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.group_member_select_activity;
    }

    @Override
    public void initView() {
        memberList = findViewById(R.id.lv_group_members);
        TextView emptyView = findViewById(R.id.tv_group_members_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        memberList.setAdapter(adapter);
        memberList.setEmptyView(emptyView);
        memberList.setOnItemClickListener((parent, view, position, id) -> {
            V2TIMGroupMemberFullInfo member = members.get(position);
            Intent data = new Intent();
            data.putExtra("user_id_select", member.getUserID());
            data.putExtra("user_namecard_select", names.get(position));
            setResult(SELECT_RESULT_CODE, data);
            finish();
        });
    }

    @Override
    public void initData() {
        ChatInfo info = (ChatInfo) getIntent().getSerializableExtra("groupInfo");
        groupId = info == null ? null : info.getId();
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        loadMembers(0);
    }

    private void loadMembers(long nextSeq) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        String me = V2TIMManager.getInstance().getLoginUser();
                        for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                            if (TextUtils.equals(me, member.getUserID())) {
                                continue;
                            }
                            members.add(member);
                            names.add(TextUtils.isEmpty(member.getNickName()) ? member.getUserID() : member.getNickName());
                        }
                        adapter.notifyDataSetChanged();
                        if (result.getNextSeq() != 0) {
                            loadMembers(result.getNextSeq());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        toast(desc);
                    }
                });
    }
}
