// Stand-in for AndroidProject's com.hjq.umeng.Platform (Umeng share module): plain stand-in, only the members this app calls.
package com.hjq.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The share platforms the app offers, with the Umeng target and the app package each needs. */
public enum Platform {

    WECHAT(SHARE_MEDIA.WEIXIN, "com.tencent.mm"),
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm"),
    QQ(SHARE_MEDIA.QQ, "com.tencent.mobileqq"),
    QZONE(SHARE_MEDIA.QZONE, "com.tencent.mobileqq");

    private final SHARE_MEDIA thirdParty;
    private final String packageName;

    Platform(SHARE_MEDIA thirdParty, String packageName) {
        this.thirdParty = thirdParty;
        this.packageName = packageName;
    }

    SHARE_MEDIA getThirdParty() {
        return thirdParty;
    }

    String getPackageName() {
        return packageName;
    }
}
