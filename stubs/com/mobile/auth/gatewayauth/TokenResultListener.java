// Stand-in for the one-click phone log-in SDK's com.mobile.auth.gatewayauth.TokenResultListener: only the members this app calls.
package com.mobile.auth.gatewayauth;

/** Receives the SDK's results as JSON strings (see {@link com.mobile.auth.gatewayauth.model.TokenRet}). */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
