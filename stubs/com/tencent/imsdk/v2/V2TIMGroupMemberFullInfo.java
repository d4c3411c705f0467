// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

/** One member of a group: user ID and the nickname of the member's profile. */
public class V2TIMGroupMemberFullInfo {
    /** getGroupMemberList's filter for every member. */
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;

    private final String userID;
    private final String nickName;

    V2TIMGroupMemberFullInfo(String userID, String nickName) {
        this.userID = userID;
        this.nickName = nickName;
    }

    public String getUserID() { return userID; }

    public String getNickName() { return nickName; }
}
