/*
 * Serves as the confirm-dialog callback for the tutor pay screen: success starts order creation
 * through the activity's createOrder, and a failure is left to the default in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.TutorPayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class TutorPayCallback implements VipRequestCallback {
    public final TutorPayActivity activity;

    public TutorPayCallback(TutorPayActivity tutorPayActivity) {
        this.activity = tutorPayActivity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // createOrder takes no arguments, so the dialog plays no part in creating the order.
        this.activity.createOrder();
    }
}
