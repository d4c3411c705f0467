package com.garlazo.kgc.other.im.base;

/** Result of an IM-layer call: data on success, the failing module, code and message on error. */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
