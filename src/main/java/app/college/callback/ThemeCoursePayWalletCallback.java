/*
 * Serves as the wallet prompt callback for the theme course pay screen: it sends the user to the
 * wallet screen on confirmation and leaves a failure to DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.ThemeCoursePayActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class ThemeCoursePayWalletCallback implements VipRequestCallback {

    /**
     * This is the only state: it is assigned once in the constructor, and onSuccess launches
     * through it.
     */
    public final ThemeCoursePayActivity owner;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The owning pay activity launches the wallet through its startActivity.
        this.owner.startActivity(MyWalletActivity.class);
    }

    public ThemeCoursePayWalletCallback(ThemeCoursePayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        // No pay-screen work happens on failure; both this callback and the dialog are handed to
        // the default handler.
        DefaultImpls.onFailure(this, dialog);
    }
}
