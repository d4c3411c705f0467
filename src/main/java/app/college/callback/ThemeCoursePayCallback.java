package app.college.callback;

import com.garlazo.kgc.ui.activity.college.ThemeCoursePayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import g.m.b.f_2;

/**
 * Sends a confirmed dialog to the theme course pay activity to retry the coin payment.
 */
public final class ThemeCoursePayCallback implements VipRequestCallback {
    public final ThemeCoursePayActivity activity;

    public ThemeCoursePayCallback(ThemeCoursePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(f_2 dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(f_2 dialog) {
        // The retry runs only on the success path, with the dialog passed in.
        this.activity.retryCoinPay(dialog);
    }
}
