package com.garlazo.kgc.utils.helpers;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;

/**
 * 直播间监听
 */
public interface IBaseLiveListener {

    /**
     * 获取直播间fragment
     */
    Fragment getFragment();


    /**
     * 判断当前消息是否为直播间消息
     */
    boolean isLiveMessage(V2TIMMessage message);

    /**
     * 传递intent
     */
    void handleIntent(Intent intent);

    /**
     * 离线消息回调
     */
    void onOfflineMessage(OfflineMessageBean bean);

    /**
     * 离线消息已读回调
     */
    void onOfflineMessageRead(OfflineMessageBean bean);

    /**
     * 构建直播详情页的intent对象
     */
    Intent buildIntent(Intent intent, String liveId, V2TIMMessage v2TIMMessage);

    /**
     * 直播初始化完成的回调
     */
    void onLiveReady();

}
