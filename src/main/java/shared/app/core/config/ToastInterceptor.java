/*
 * Vetoes toasts whose text is null, empty or only whitespace by returning true. Any other text is
 * logged at info level, and returning false lets the toast show.
 */
package shared.app.core.config;

import android.text.TextUtils;

import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

/** Logs every toast and drops empty ones. */
public final class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0) {
            return true;
        }
        Timber.i("Toast: %s", text);
        return false;
    }
}
