/*
 * Holds three strings from a room token answer: a domain, a file name and a token. Each is bound
 * by @SerializedName to the JSON key of the same name.
 */
package com.garlazo.kgc.http.response;

import com.google.gson.annotations.SerializedName;

public class RoomTokenEntity {

    @SerializedName("domain")
    private String domain;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("token")
    private String token;

    public String getDomain() {
        return domain;
    }

    public String getFileName() {
        return fileName;
    }

    public String getToken() {
        return token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
