// Stand-in for the Tencent push (TPNS) SDK's com.tencent.android.tpush.XGPushClickedResult: plain stand-in, only the members this app calls.
package com.tencent.android.tpush;

/** A notification the user acted on: the action (NotificationAction type) and the custom content set as activity name. */
public class XGPushClickedResult {

    private long actionType;
    private String activityName;

    public long getActionType() {
        return actionType;
    }

    public String getActivityName() {
        return activityName;
    }
}
