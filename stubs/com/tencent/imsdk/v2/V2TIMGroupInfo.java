// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

/** The editable profile of a group; only the fields that are set are changed. */
public class V2TIMGroupInfo {
    private String groupID;
    private String notification;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
