/*
 * Handles push-notification callbacks from the push SDK, and acts only when a notification is
 * clicked. The click payload is parsed as JSON into a BannerData. The main screen is raised if it
 * is not already on top. The parsed skip type then picks the screen to open. Every launch goes
 * through the activity currently tracked as top by AppManager, not through the receiver's context.
 * All other callbacks are overridden with empty bodies.
 */
package com.garlazo.kgc.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import app.util.CommonUtil;
import app.util.JudgeUtil;
import com.garlazo.kgc.manager.AppManager;
import app.json.JsonHelper;
import app.util2.ProcessUtils;

public class TPNSMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "TPNSMessageReceiver";

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        // Any other action type on the result is ignored.
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            // 通知被打开
            String customStr = message.getActivityName();
            CommonUtil.INSTANCE.logDebug("tpn_push_tag", "push内容：=" + customStr);
            if (TextUtils.isEmpty(customStr)) {
                return;
            }
            // A payload that fails to parse into a bean stops here, so no screen is opened.
            BannerData jumpBean = JsonHelper.JsonParser.fromJson(customStr, BannerData.class);
            if (jumpBean == null) {
                return;
            }
            // When some other screen is in front, MainActivity is started first, before the
            // skip-type dispatch runs. NEW_TASK is added because the launch may come from outside
            // a normal activity flow.
            if (!ProcessUtils.isTopActivityClass(AppManager.getInstance().getTopActivity(), MainActivity.class.getSimpleName())) {
                AppManager.getInstance().getTopActivity().startActivity(new Intent(AppManager.getInstance().getTopActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            // Only skip types 1 and 2 are handled. For example, skipType 2 with a non-empty
            // skipUrl opens the browser on that URL, while any other skip type does nothing after
            // the main-screen check.
            switch (jumpBean.getSkipType()) {
                case 1://交给首页处理推送数据
                    Intent intent = new Intent(AppManager.getInstance().getTopActivity(), MainActivity.class);
                    // The whole parsed bean travels under "object", and "push" under "flag" marks
                    // the intent as coming from a notification.
                    intent.putExtra("object", jumpBean);
                    intent.putExtra("flag", "push");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppManager.getInstance().getTopActivity().startActivity(intent);
                    break;
                case 2://跳转H5页面
                    if (JudgeUtil.INSTANCE.isNotEmpty(jumpBean.getSkipUrl())) {
                        BrowserActivity.start(AppManager.getInstance().getTopActivity(), jumpBean.getSkipUrl());
                    }
                    break;
            }
        }
    }

    /**
     * Text messages are received but not handled.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // 通知在通知栏上弹出
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // 取消注册结果

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {
        // 设置账号，删除账号的回调
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {
        // 设置账号，删除账号的回调
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // 设置，删除标签的回调

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // 设置，删除标签的回调

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attrKey) {
        // 设置，删除属性的回调


    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attrKey) {
        // 设置，删除属性的回调


    }

    /**
     * Registration, account, tag and attribute results are all accepted without any handling, so
     * their error codes are never checked.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // 注册结果
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String tagName, String tagCondition) {
        // 查询标签的回调

    }
}
