/*
 * Serves as the wallet prompt callback on the sparring pay screen: confirming opens the wallet
 * screen from the pay activity, and a failure is handed to the default handler in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.SparringPayActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class SparringPayWalletCallback implements VipRequestCallback {

    public final SparringPayActivity owner;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The dialog argument is ignored; the launch goes through the owner's startActivity
        // overload that takes a class.
        this.owner.startActivity(MyWalletActivity.class);
    }

    public SparringPayWalletCallback(SparringPayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }
}
