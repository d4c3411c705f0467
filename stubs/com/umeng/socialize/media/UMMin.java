// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMMin (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** A WeChat mini program to share: its fallback web address, page path and program id. */
public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
