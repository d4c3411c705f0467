// Stand-in for the Tencent push (TPNS) SDK's com.tencent.android.tpush.XGPushManager: plain stand-in, only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.List;

/** There is no TPNS service here: registering and binding accounts fail locally through the given callback, with no token. */
public final class XGPushManager {

    /** The error code handed to callbacks when no TPNS service is present. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "TPNS push service is not available";

    private XGPushManager() {}

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) callback.onFail("", ERROR_SERVICE_UNAVAILABLE, UNAVAILABLE);
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        if (callback != null) callback.onFail("", ERROR_SERVICE_UNAVAILABLE, UNAVAILABLE);
    }

    /** An account to bind the device to, of one of the AccountType values. */
    public static class AccountInfo {
        public int accountType;
        public String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public enum AccountType {
        UNKNOWN(0);

        public final int value;

        AccountType(int value) {
            this.value = value;
        }
    }
}
