/*
 * Holds one process-wide push token and registers it with the IM SDK's offline push manager. A
 * caller first stores the token with setToken, then calls setPushTokenToTim. That method reads the
 * token back through the singleton, picks a push ID code from PushConfig by device brand, and
 * submits both. The outcome of registration is only logged in the callback; nothing is retried or
 * stored.
 */
package app.push;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * 保存第三方推送 token 并上报到 IM 平台.
 */
public class OfflinePushTokenManager {

    private static final String TAG = "e";
    public static final boolean ENABLE_LOG = false;
    // 第三方 token
    private String token;

    /**
     * Lazy holder: INSTANCE is created when this holder class is first initialized, which the JVM
     * does once, on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final OfflinePushTokenManager INSTANCE = new OfflinePushTokenManager();

        private SingletonHolder() {
        }

        public static OfflinePushTokenManager getInstance() {
            return INSTANCE;
        }
    }

    public static OfflinePushTokenManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getToken() {
        return token;
    }

    // 将 token 设置到 IM 平台
    public void setPushTokenToTim() {
        // Reads through the singleton rather than this, so calling the method on any instance uses
        // the shared token.
        String imToken = getInstance().getToken();
        timber.log.Timber.e("ThirdToken---%s", imToken);
        if (TextUtils.isEmpty(imToken)) {
            timber.log.Timber.e("setPushTokenToTIM third token is empty");
            return;
        }

        V2TIMOfflinePushConfig config = null;

        // Brands are checked in this order and the first match wins. A device that matches none of
        // them returns without registering anything.
        if (BrandUtil.isXiaomi()) {
            config = new V2TIMOfflinePushConfig(PushConfig.CODE_19802, imToken);
        } else if (BrandUtil.isHuawei()) {
            config = new V2TIMOfflinePushConfig(PushConfig.CODE_19803, imToken);
        } else if (BrandUtil.isMeizu()) {
            config = new V2TIMOfflinePushConfig(PushConfig.CODE_19804, imToken);
        } else if (BrandUtil.isOppo()) {
            config = new V2TIMOfflinePushConfig(PushConfig.CODE_19805, imToken);
        } else if (BrandUtil.isVivo()) {
            config = new V2TIMOfflinePushConfig(PushConfig.CODE_19806, imToken);
        } else {
            return;
        }

        // V2TIM sdk 设置第三方推送 token
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                timber.log.Timber.e("setOfflinePushToken err code = %s", code);
            }

            @Override
            public void onSuccess() {
                timber.log.Timber.e("setOfflinePushToken success");
            }
        });
    }

    public void setToken(String token) {
        this.token = token;
    }
}
