// Stand-in for the one-click phone log-in SDK's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper: only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * The one-click log-in asks the carrier, through the SDK's service, for the phone number of the
 * SIM in use. There is no such service here: every environment check and every token request
 * fails with "600008" (cellular network not enabled), reported on the main thread to the
 * listener set at that moment, so the app falls back to its SMS code log-in.
 */
public class PhoneNumberAuthHelper {
    /** The return code every request fails with: the cellular network is not enabled. */
    public static final String CODE_NO_CELLULAR = "600008";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private String authSdkInfo;
    private AuthUIConfig authUiConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUiConfig = config;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** Reports whether one-click log-in can work here: it never can. */
    public void checkEnvAvailable() {
        fail("cellular network is not enabled (stand-in: no carrier service)");
    }

    /** Asks for a log-in token within {@code timeout} ms: always refused. */
    public void getLoginToken(Context context, int timeout) {
        fail("cellular network is not enabled (stand-in: no carrier service)");
    }

    /** The authorization page is never opened, so there is nothing to close. */
    public void quitLoginPage() {
    }

    /** The authorization page's loading view is never shown, so there is nothing to hide. */
    public void hideLoginLoading() {
    }

    private void fail(String msg) {
        final String ret = new TokenRet(CODE_NO_CELLULAR, msg, null).toJsonString();
        mainHandler.post(() -> {
            TokenResultListener l = listener;
            if (l != null) {
                l.onTokenFailed(ret);
            }
        });
    }
}
