/*
 * Serves as the confirm-dialog callback on the video course detail screen: once the user confirms,
 * it opens the video course pay screen for the detail activity's id, and a failure goes to
 * DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.VideoCoursePayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class VideoCourseDetailCallback implements VipRequestCallback {
    public final VideoCourseDetailActivity activity;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The id is read under the key "id" when the confirmation arrives, not when the callback
        // is built, and the detail activity also serves as the launch context.
        VideoCoursePayActivity.launch(this.activity, this.activity.getString("id"));
    }

    public VideoCourseDetailCallback(VideoCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }
}
