/*
 * Carries the fields of a version-update answer, such as version code, name, notes and download
 * URL, as a bean with getters and setters and no logic.
 */
package com.garlazo.kgc.http.response;

/**
 * 获取版本更新内容实体类
 */
public final class UpdateInfoEntity {

    private String appType;
    /**
     * forcedUpdating and issueStatus are strings, so callers must test them by string value rather
     * than as booleans or numbers.
     */
    private String forcedUpdating;
    private String issueStatus;
    /**
     * versionCode is the only numeric field and is a boxed Integer that is null when unset;
     * compare it only after a null check, since unboxing null throws NullPointerException.
     */
    private Integer versionCode;
    private String versionExplain;
    private String versionName;
    private String versionUrl;

    public String getAppType() {
        return appType;
    }

    public String getForcedUpdating() {
        return forcedUpdating;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionExplain() {
        return versionExplain;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setForcedUpdating(String forcedUpdating) {
        this.forcedUpdating = forcedUpdating;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionExplain(String versionExplain) {
        this.versionExplain = versionExplain;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
