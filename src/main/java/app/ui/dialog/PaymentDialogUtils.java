/*
 * Provides a static bind hook that takes a payment-success listener and a dialog and leaves both
 * untouched.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class PaymentDialogUtils {

    public static void bindListener(PaymentSuccessfulDialog.PaymentSuccessListener listener,BaseDialog dialog) {
        // No-op.
    }
}
