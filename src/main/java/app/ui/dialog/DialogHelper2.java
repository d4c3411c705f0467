package app.ui.dialog;

import g.m.b.f_2;

/**
 * Holds a static method only; there is no instance state.
 */
public final class DialogHelper2 {

    public static void handleDialogEvent(RuleAgreementDialog.OnRuleAgreementListener listener, f_2 dialog) {

    }
}
