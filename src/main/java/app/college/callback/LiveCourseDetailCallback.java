/*
 * Serves as the confirm-dialog callback for the live course detail screen: confirming leads to the
 * VIP screen, and a failure is left to the default handler in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class LiveCourseDetailCallback implements VipRequestCallback {

    /**
     * It is held from construction for the callback's whole life, and the success path launches
     * through it.
     */
    public final LiveCourseDetailActivity activity;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The launch goes through the activity's startActivity with the VIP activity class.
        this.activity.startActivity(VipActivity.class);
    }

    public LiveCourseDetailCallback(LiveCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        // A failure adds nothing specific to this screen.
        DefaultImpls.onFailure(this, dialog);
    }
}
