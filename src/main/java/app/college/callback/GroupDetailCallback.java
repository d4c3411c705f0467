/*
 * Handles the group detail confirmation: on success the activity's dissolveGroup runs, and a
 * failure falls back to the default handling in DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.GroupDetailActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class GroupDetailCallback implements VipRequestCallback {
    public final GroupDetailActivity activity;

    public GroupDetailCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        // The dialog argument is not used; the action depends only on the held activity.
        this.activity.dissolveGroup();
    }
}
