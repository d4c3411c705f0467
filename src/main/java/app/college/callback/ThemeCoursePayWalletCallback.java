package app.college.callback;

import com.garlazo.kgc.ui.activity.college.ThemeCoursePayActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import g.m.b.f_2;

/**
 * When the dialog is confirmed, opens the wallet screen from the theme course payment page.
 */
public final class ThemeCoursePayWalletCallback implements VipRequestCallback {

    public final ThemeCoursePayActivity.PayCallback owner;

    @Override
    public final void onSuccess(f_2 dialog) {
        // Reaches the activity through the owning pay callback and launches the wallet through C0.
        this.owner.activity.C0(MyWalletActivity.class);
    }

    public ThemeCoursePayWalletCallback(ThemeCoursePayActivity.PayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(f_2 dialog) {
        DefaultImpls.onFailure(this, dialog);
    }
}
