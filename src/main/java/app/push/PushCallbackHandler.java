/*
 * Receives results from the push SDK's ICallBackResultService callbacks and mostly just logs them.
 * Only onRegister acts: it stores the returned register ID as the shared push token and at once
 * forwards it to the IM platform through OfflinePushTokenManager. createNotificationChannel is
 * separate, and the app must call it with a Context before notifications are posted to that
 * channel.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO 推送回调处理实现
 */
public class PushCallbackHandler implements ICallBackResultService {

    private static final String TAG = "b";

    public void createNotificationChannel(Context context) {
        // 渠道ID
        String id = "ciwei_push";
        // 渠道名称
        String name = "oppopush";
        // 渠道描述
        String description = "this is oppopush";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Notification channels exist only from API 26, so on older versions nothing is created.
        // Creating a channel whose ID already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onError(int i, String s) {
        // ignore
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        timber.log.Timber.i("onGetNotificationStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        timber.log.Timber.i("onGetPushStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        timber.log.Timber.i("onRegister responseCode: " + responseCode + " registerID: " + registerID);

        // setToken must come before setPushTokenToTim, because that method reads the token back
        // and returns early when it is null or empty.
        OfflinePushTokenManager.getInstance().setToken(registerID);
        // token 设置到 IM 平台
        OfflinePushTokenManager.getInstance().setPushTokenToTim();
    }

    @Override
    public void onSetPushTime(int responseCode, String s) {
        timber.log.Timber.i("onSetPushTime responseCode: " + responseCode + " s: " + s);
    }

    @Override
    public void onUnRegister(int responseCode) {
        timber.log.Timber.i("onUnRegister responseCode: %s", responseCode);
    }

}
