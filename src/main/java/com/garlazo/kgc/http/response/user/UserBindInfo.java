/*
 * Holds four string values read from the JSON keys alipay, phone, qq and wx, with only the default
 * constructor and plain accessors. No field is checked, so each getter can return null when its
 * key is absent.
 */
package com.garlazo.kgc.http.response.user;

import com.google.gson.annotations.SerializedName;

public class UserBindInfo {
    @SerializedName("alipay")
    private String alipay;
    @SerializedName("phone")
    private String phone;
    @SerializedName("qq")
    private String qq;
    @SerializedName("wx")
    private String wx;

    public String getAlipay() {
        return alipay;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWx() {
        return wx;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
