package com.garlazo.kgc.other.im;

import com.garlazo.kgc.http.response.team.TeamEntity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's teams joined with their IM group conversations ("group_" + team id), so the team list
 * can show each team's unread count. The conversations are fetched when the object is built and
 * arrive on the main thread; getDataList holds the teams whose conversation has arrived.
 */
public class TeamConversationClass {

    private final List<TeamEntity> dataList = new ArrayList<>();

    public TeamConversationClass(List<TeamEntity> teamList) {
        for (TeamEntity team : teamList) {
            V2TIMManager.getConversationManager().getConversation("group_" + team.getId(),
                    new V2TIMValueCallback<V2TIMConversation>() {
                        @Override
                        public void onSuccess(V2TIMConversation conversation) {
                            team.setV2TIMConversation(conversation);
                            dataList.add(team);
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
        }
    }

    public List<TeamEntity> getDataList() {
        return dataList;
    }
}
