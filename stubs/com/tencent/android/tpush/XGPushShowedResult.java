// Stand-in for the Tencent push (TPNS) SDK's com.tencent.android.tpush.XGPushShowedResult: plain stand-in; the app receives it but reads nothing from it.
package com.tencent.android.tpush;

/** Handed to XGPushBaseReceiver; no TPNS service here ever makes one. */
public class XGPushShowedResult {
}
