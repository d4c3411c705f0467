/*
 * Holds mutable IM settings as getter and setter pairs that check nothing. Unless set, both flags
 * are false and the cache folder is null. The recording limit is 60 * 1000 = 60,000 ms, one
 * minute.
 */
package com.garlazo.kgc.other.im.config;

/** General IM settings: read receipts, the local cache folder, test environment, audio recording limit. */
public class GeneralConfig {

    private boolean showReadReceipt;
    private String appCacheDir;
    private boolean testEnvironment;
    /** Longest audio recording, in milliseconds. */
    private int audioRecordMaxTime = 60 * 1000;

    public boolean isShowReadReceipt() {
        return showReadReceipt;
    }

    public void setShowReadReceipt(boolean showReadReceipt) {
        this.showReadReceipt = showReadReceipt;
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
    }

    public int getAudioRecordMaxTime() {
        return audioRecordMaxTime;
    }

    /**
     * Any int is stored, including zero or negative values; nothing here clamps the limit.
     */
    public void setAudioRecordMaxTime(int audioRecordMaxTime) {
        this.audioRecordMaxTime = audioRecordMaxTime;
    }
}
