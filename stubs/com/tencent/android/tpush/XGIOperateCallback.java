// Stand-in for the Tencent push (TPNS) SDK's com.tencent.android.tpush.XGIOperateCallback: plain stand-in, only what this app uses.
package com.tencent.android.tpush;

/** The result of a TPNS call: data is the device token on registering. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
