package app.college.callback;

import com.garlazo.kgc.ui.activity.college.TutorPayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import g.m.b.f_2;

/**
 * Sends a confirmed dialog to the tutor pay activity to retry order creation.
 */
public final class TutorPayCallback implements VipRequestCallback {
    public final TutorPayActivity activity;

    public TutorPayCallback(TutorPayActivity tutorPayActivity) {
        this.activity = tutorPayActivity;
    }

    @Override
    public void onFailure(f_2 dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(f_2 dialog) {
        // The retry runs only on confirmation, with the dialog passed in.
        this.activity.retryCreateOrderFromDialog(dialog);
    }
}
