// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.core.SignalError: a signalling result, code 0 meaning success.
package com.qiniu.droid.rtc.core;

public class SignalError {
    private final int code;
    private final String message;

    public SignalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "SignalError{code=" + code + ", message=" + message + '}';
    }
}
