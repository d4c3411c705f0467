// Stand-in for the OPPO/HeyTap push SDK's com.heytap.msp.push.callback.ICallBackResultService: plain stand-in, only the members this app implements.
package com.heytap.msp.push.callback;

/** The results of the push service's calls; responseCode 0 means success. */
public interface ICallBackResultService {

    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message);
}
