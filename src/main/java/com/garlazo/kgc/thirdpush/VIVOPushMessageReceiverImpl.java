package com.garlazo.kgc.thirdpush;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import app.push.OfflinePushTokenManager;

/**
 * vivo 推送接收器: 保存点击通知带的透传内容, 并把 regId 交给 IM 平台.
 */
public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    // 最近一次点击的通知的 ext 内容
    private static String pushMessage = "";

    /**
     * vivo opens the app without extras, so the clicked notification's "ext" is kept here until
     * PushIntentParser asks for it.
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Map<String, String> params = message.getParams();
        if (params != null && !TextUtils.isEmpty(params.get("ext"))) {
            pushMessage = params.get("ext");
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        OfflinePushTokenManager.getInstance().setToken(regId);
        OfflinePushTokenManager.getInstance().setPushTokenToTim();
    }

    /**
     * 取出并清空保存的透传内容, 一次点击只处理一次.
     */
    public static String getPushMessage() {
        String message = pushMessage;
        pushMessage = "";
        return message;
    }
}
