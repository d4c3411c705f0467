/*
 * Dialog callback that remembers the list position it was created for. Confirming calls kickMember
 * on the held TeamMemberListActivity with that position and the dialog. onSelect uses the
 * interface default through DefaultImpls.
 */
package app.ui.callbacks.team;

import com.garlazo.kgc.ui.activity.team.TeamMemberListActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

/**
 * Per-instance confirm callback for a member in TeamMemberListActivity.
 */
public final class TeamMemberListCallback implements MessageDialog.VipRequestCallback {

    public final TeamMemberListActivity activity;
    /**
     * Fixed at construction, so each member row needs its own callback instance.
     */
    public final int position;

    public TeamMemberListCallback(final TeamMemberListActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSelect(BaseDialog dialog) {
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        activity.kickMember(position, dialog);
    }
}
