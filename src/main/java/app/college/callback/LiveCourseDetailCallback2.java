/*
 * Behaves the same as the first live course detail callback: on success it opens the VIP screen
 * from the held activity, and on failure it delegates to DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class LiveCourseDetailCallback2 implements VipRequestCallback {

    public final LiveCourseDetailActivity activity;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The activity is held for the callback's lifetime and starts the screen via startActivity.
        this.activity.startActivity(VipActivity.class);
    }

    public LiveCourseDetailCallback2(LiveCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        // The same dialog instance is handed to the default handler together with this callback.
        DefaultImpls.onFailure(this, dialog);
    }
}
