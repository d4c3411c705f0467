package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Holds only static helpers and keeps no state of its own.
 */
public final class UserAgreementCallbacks {

    /**
     * Default cancel callback of {@link UserAgreementDialog.UserAgreementListener}; does nothing.
     */
    public static void onAgreementCancel(
            UserAgreementDialog.UserAgreementListener userAgreementListener,
            BaseDialog dialog) {
    }

}
