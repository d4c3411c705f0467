/*
 * Serves as the wallet prompt callback on the tutor pay screen: confirming opens the wallet
 * screen, and a failure defers to the default handler in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.TutorPayActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class TutorPayWalletCallback implements VipRequestCallback {

    /**
     * This is the only state: it is assigned once in the constructor and used only by onSuccess.
     */
    public final TutorPayActivity owner;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The launch goes through the owner activity's startActivity with the wallet class.
        this.owner.startActivity(MyWalletActivity.class);
    }

    public TutorPayWalletCallback(TutorPayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        // The pay screen adds no handling of its own on failure.
        DefaultImpls.onFailure(this, dialog);
    }
}
