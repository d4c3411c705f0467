/*
 * Behaves the same as the first video course detail callback: confirming launches the video course
 * pay screen with the detail activity's id, and a failure defers to DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.VideoCoursePayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class VideoCourseDetailCallback2 implements VipRequestCallback {
    public final VideoCourseDetailActivity activity;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The activity is both the context passed to launch and the source of the id, which is
        // read at call time.
        VideoCoursePayActivity.launch(this.activity, this.activity.getString("id"));
    }

    public VideoCourseDetailCallback2(VideoCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }
}
