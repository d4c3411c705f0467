// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

/** Offline push details of a sent message (title and text shown by the push channel). */
public class V2TIMOfflinePushInfo {
    private String title;
    private String desc;

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getDesc() { return desc; }

    private byte[] ext;
    private String androidOPPOChannelID;

    /** Data the push carries for the app (the offline-message JSON). */
    public void setExt(byte[] ext) { this.ext = ext; }

    public byte[] getExt() { return ext; }

    public void setAndroidOPPOChannelID(String channelID) { this.androidOPPOChannelID = channelID; }

    public String getAndroidOPPOChannelID() { return androidOPPOChannelID; }
}
