// Stand-in for Toaster's com.hjq.toast.config.IToastInterceptor: only the members this app calls.
package com.hjq.toast.config;

/** Sees every text before it is shown; returning true swallows it. */
public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
