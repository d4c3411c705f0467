/*
 * Holds the error for a live-streaming task: which operation failed (start, stop or update), a
 * numeric code and a message. The constructor sets the public fields, and toString reads the
 * type's name, so type must not be null there.
 */
package com.qiniu.droid.rtc;

/**
 * 旁路直播错误信息
 */
public class QNLiveStreamingErrorInfo {

    /**
     * 旁路直播错误类型
     */
    public enum Type {
        START,      // 添加旁路直播任务错误
        STOP,       // 删除旁路直播任务错误
        UPDATE      // 更新旁路直播画布错误
    }

    /**
     * 旁路直播错误类型
     */
    public Type type;

    /**
     * 错误码
     */
    public int code;

    /**
     * 错误信息
     */
    public String message;

    public QNLiveStreamingErrorInfo(Type type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "QNLiveStreamingErrorInfo{" +
                "type=" + type.name() +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
