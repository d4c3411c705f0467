/*
 * Serves as the confirm-dialog callback for the integral product detail screen: success forwards
 * the dialog to onExchangeRequest, and a failure falls back to the default handler in
 * DefaultImpls.
 */
package app.wallet.callback;

import com.garlazo.kgc.ui.activity.wallet.IntegralProductDetailActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class IntegralProductDetailCallback implements VipRequestCallback {
    public final IntegralProductDetailActivity activity;

    public IntegralProductDetailCallback(IntegralProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The dialog is passed along, so the exchange request receives it.
        this.activity.onExchangeRequest(dialog);
    }
}
