package app.college.callback;

import com.garlazo.kgc.ui.activity.college.GroupDetailActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import g.m.b.f_2;

/**
 * Dissolve confirmation for a group; a confirmed dialog calls the activity's dissolve handler.
 */
public final class GroupDetailCallback implements VipRequestCallback {
    public final GroupDetailActivity activity;

    public GroupDetailCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(f_2 dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(f_2 dialog) {
        // Only the success path dissolves; failure goes to the shared defaults.
        this.activity.onDissolveOk(dialog);
    }
}
