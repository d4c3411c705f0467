/*
 * Pairs a title with a message count, both set by the only constructor; msgCount is a boxed
 * Integer, so it may hold null and must be checked before unboxing.
 */
package com.garlazo.kgc.http.response.user;

public class NotifyMsgEntity {
    public NotifyMsgEntity(String title, Integer msgCount) {
        this.title = title;
        this.msgCount = msgCount;
    }

    private Integer msgCount;
    private String  title;

    public Integer getMsgCount() {
        return msgCount;
    }

    public String getTitle() {
        return title;
    }

    public void setMsgCount(Integer msgCount) {
        this.msgCount = msgCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
