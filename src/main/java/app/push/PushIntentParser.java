/*
 * Turns the Intent that opens the app from an offline push into an OfflineMessageBean, or null
 * when nothing usable is found. parseIntent tries its sources in a fixed order. First, when the
 * Intent has no extras, it takes the pending message from VIVOPushMessageReceiverImpl. Next it
 * tries a JSON string under a fixed extras key, and last a brand-specific location. Container JSON
 * is unwrapped to its entity field, while the last brand branch parses its JSON as the bean
 * directly.
 */
package app.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageContainerBean;
import com.garlazo.kgc.thirdpush.VIVOPushMessageReceiverImpl;

import com.google.gson.Gson;

import java.util.Set;

/**
 * 第三方推送离线消息解析
 */
// Offline message Intent parse
public class PushIntentParser {

    private static final String TAG = "c";

    /**
     * 第三方点推后解析透传消息的 Intent
     *
     * @param intent Intent
     */
    public static OfflineMessageBean parseIntent(Intent intent) {
        if (intent == null) return null;

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // bundle 为 null 时从 vivo 推送接收器取消息
            String entity = VIVOPushMessageReceiverImpl.getPushMessage();
            if (!TextUtils.isEmpty(entity))
                return parseOfflineContainer(entity);

            return null;
        }

        // 从 bundle 取 entity
        String entity = bundle.getString("android.intent.extra.KEY_EVENT");
        if (!TextUtils.isEmpty(entity)) {
            return parseOfflineContainer(entity);
        }

        // 小米推送消息
        if (BrandUtil.isXiaomi()) {
            // Reached only when the extras key above was empty. The message's ext value is treated
            // as container JSON.
            entity = getExtraFromMessage(bundle);
            return parseOfflineContainer(entity);
        }

        // Unlike the branch above, this JSON is parsed as an OfflineMessageBean itself, not as a
        // container.
        if (BrandUtil.isOppo()) {
            entity = getEntityFromBundle(bundle);
            return parseOfflineMessage(entity);
        }

        return null;
    }

    // 从小米推送消息中取 ext 字段
    private static String getExtraFromMessage(Bundle bundle) {
        MiPushMessage message = (MiPushMessage) bundle.getSerializable("key_message");
        if (message == null) return null;

        // Returns the ext entry as a string, or null when the message or the entry is absent, in
        // which case parseOfflineContainer yields null.
        Object ext = message.getExtra().get("ext");
        return ext == null ? null : ext.toString();
    }

    /**
     * 直接从 bundle 中取 entity 字段
     *
     * @param bundle Bundle
     * @return entity json
     */
    private static String getEntityFromBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        if (keys != null) {
            for (String key : keys) {
                Object objectStr = bundle.get(key);
                // Returns the value of the key equal to entity, converted with toString, or null
                // when no such key exists.
                if (TextUtils.equals("entity", key)) {
                    return objectStr.toString();
                }
            }
        }
        return null;
    }

    /**
     * 解析第三方推送的容器类消息
     *
     * @param json String
     * @return OfflineMessageBean
     */
    private static OfflineMessageBean parseOfflineContainer(String json) {
        if (TextUtils.isEmpty(json)) return null;
        OfflineMessageContainerBean containerBean = null;
        // Malformed JSON is caught and logged, so this method returns null instead of throwing.
        // Empty input returns null before any parsing.
        try {
            containerBean = new Gson().fromJson(json, OfflineMessageContainerBean.class);
        } catch (Exception e){
            timber.log.Timber.tag(TAG).w("getOfflineMessageBeanFromContainer: %s", e.getMessage());
        }
        if(containerBean == null) return null;
        return containerBean.entity;
    }

    /**
     * 解析 OfflineMessageBean 格式的消息
     *
     * @param json OfflineMessageBean
     * @return bean
     */
    private static OfflineMessageBean parseOfflineMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, OfflineMessageBean.class);
    }

}
