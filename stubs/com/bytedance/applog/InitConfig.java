// Stand-in for ByteDance AppLog's com.bytedance.applog.InitConfig: plain stand-in, only the members this app calls.
package com.bytedance.applog;

/** The settings AppLog is started with; kept, not acted on. */
public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() { return aid; }

    public String getChannel() { return channel; }

    public InitConfig setUriConfig(int uriConfig) { this.uriConfig = uriConfig; return this; }

    public InitConfig setAutoTrackEnabled(boolean enabled) { this.autoTrackEnabled = enabled; return this; }

    public InitConfig setLogEnable(boolean enabled) { this.logEnable = enabled; return this; }

    public InitConfig setEnablePlay(boolean enabled) { this.enablePlay = enabled; return this; }
}
