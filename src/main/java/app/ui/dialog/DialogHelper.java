/*
 * Provides a static hook that takes a VIP request callback and a dialog but does nothing with
 * either.
 */
package app.ui.dialog;

import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

/**
 * desc   : 空实现，不做任何处理
 */
public final class DialogHelper {
    public static void bindListener(MessageDialog.VipRequestCallback callback, BaseDialog dialog) {
    }
}
