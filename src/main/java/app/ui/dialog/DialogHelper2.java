/*
 * Offers one static handleDialogEvent entry point that takes a RuleAgreementDialog listener and a
 * BaseDialog.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogHelper2 {

    public static void handleDialogEvent(RuleAgreementDialog.OnRuleAgreementListener listener, BaseDialog dialog) {

    }
}
