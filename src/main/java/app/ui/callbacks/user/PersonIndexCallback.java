/*
 * Invite dialog listener bound to one PersonIndexActivity. On confirm it passes the dialog and the
 * raw HashMap result to inviteSelectedTeams. onSelect falls back to the interface default in
 * DefaultImpls.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;

import app.ui.dialog.InviteDialog;
import app.ui.dialog.InviteDialog.OnInviteListener.DefaultImpls;
import com.hjq.base.BaseDialog;

import java.util.HashMap;

/**
 * Per-instance callback for PersonIndexActivity's invite dialog.
 */
public final class PersonIndexCallback implements InviteDialog.OnInviteListener {

    public final PersonIndexActivity activity;

    public PersonIndexCallback(final PersonIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(BaseDialog dialog) {
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog, HashMap result) {
        // The map is handed over as received, without being read here.
        activity.inviteSelectedTeams(dialog, result);
    }
}
