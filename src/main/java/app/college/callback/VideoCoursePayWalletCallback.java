/*
 * Serves as the wallet prompt callback for the video course pay screen: it sends the user to the
 * wallet screen on confirmation and leaves a failure to DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.VideoCoursePayActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class VideoCoursePayWalletCallback implements VipRequestCallback {

    /**
     * It is assigned once in the constructor and used only by onSuccess.
     */
    public final VideoCoursePayActivity owner;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The owner activity starts the wallet screen via startActivity.
        this.owner.startActivity(MyWalletActivity.class);
    }

    public VideoCoursePayWalletCallback(VideoCoursePayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        // No pay-screen handling runs on failure.
        DefaultImpls.onFailure(this, dialog);
    }
}
