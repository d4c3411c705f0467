/*
 * Provides a static hook taking a pay-password listener and a dialog; its body performs no action.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogCallbacks {
    public static final void notifyDismiss(PayPasswordDialog.PayPasswordListener listener, BaseDialog dialog) {
        // 默认不做处理
    }
}
