/*
 * Serves as the confirm-dialog callback for the sparring pay screen: on success the activity's
 * submitOrder runs, and a failure falls back to the shared default in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.SparringPayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class SparringPayCallback implements VipRequestCallback {
    public final SparringPayActivity activity;

    public SparringPayCallback(SparringPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The dialog is not passed on; submitOrder is called with no arguments.
        this.activity.submitOrder();
    }
}
