/*
 * Serves as the confirm-dialog callback on the theme course detail screen: once the user confirms,
 * it opens the theme course pay screen for the id the detail activity holds, and a failure goes to
 * DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.ThemeCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCoursePayActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class ThemeCourseDetailCallback implements VipRequestCallback {
    public final ThemeCourseDetailActivity activity;

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The detail activity is both the launch context and the source of the id, which is read
        // under the key "id" at the moment of confirmation rather than when the callback was
        // built.
        ThemeCoursePayActivity.launch(this.activity, this.activity.getString("id"));
    }

    public ThemeCourseDetailCallback(ThemeCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }
}
