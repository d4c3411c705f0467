/*
 * Serves as the confirm-dialog callback on the hero detail screen: the success path opens the VIP
 * screen, and the failure path defers to the default handler in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.HeroDetailActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class HeroDetailWalletCallback implements VipRequestCallback {

    /**
     * It is set once in the constructor, so the activity stays reachable for as long as this
     * callback is.
     */
    public final HeroDetailActivity owner;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The owning detail activity opens the VIP screen via startActivity.
        this.owner.startActivity(VipActivity.class);
    }

    public HeroDetailWalletCallback(HeroDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        // No screen-specific work happens on failure.
        DefaultImpls.onFailure(this, dialog);
    }
}
