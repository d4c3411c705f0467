/*
 * Serves as the confirm-dialog callback for the video course pay screen: success hands the dialog
 * to retryCreateOrderAction, and a failure uses the default handler in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.VideoCoursePayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class VideoCoursePayCallback implements VipRequestCallback {
    public final VideoCoursePayActivity activity;

    public VideoCoursePayCallback(VideoCoursePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The dialog that reported success is passed through, so the retry receives it.
        this.activity.retryCreateOrderAction(dialog);
    }
}
