// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (plain stand-in: no share service here).
package com.umeng.socialize.bean;

/** The share targets the app offers. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
