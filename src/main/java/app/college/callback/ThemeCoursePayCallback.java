/*
 * Serves as the confirm-dialog callback for the theme course pay screen: success calls the
 * activity's retryCoinPay with the dialog, and a failure uses the default handler in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.ThemeCoursePayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class ThemeCoursePayCallback implements VipRequestCallback {
    public final ThemeCoursePayActivity activity;

    public ThemeCoursePayCallback(ThemeCoursePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The dialog that reported success is passed straight through to retryCoinPay.
        this.activity.retryCoinPay(dialog);
    }
}
