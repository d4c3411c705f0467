package app.ui.dialog;

import g.m.b.f_2;

/**
 * Holds only static helpers and keeps no state of its own.
 */
public final class UserAgreementCallbacks {

    /**
     * Default cancel callback of {@link UserAgreementDialog.UserAgreementListener}; does nothing.
     */
    public static void onAgreementCancel(
            UserAgreementDialog.UserAgreementListener userAgreementListener,
            f_2 dialog) {
    }

}
