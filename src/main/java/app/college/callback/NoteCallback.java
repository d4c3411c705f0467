/*
 * Confirms the deletion of a note: it remembers which list position was chosen and, once the user
 * confirms, asks the note activity to delete that entry, while a failure defers to DefaultImpls.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.NoteActivity;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;
import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class NoteCallback implements VipRequestCallback {
    public final NoteActivity activity;

    /**
     * It is captured at construction and never updated, so the confirmation acts on the position
     * as it was when the prompt was created.
     */
    public final int position;

    public NoteCallback(NoteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(BaseDialog dialog) {
        DefaultImpls.onFailure(this, dialog);
    }

    @Override
    public final void onSuccess(BaseDialog dialog) {
        this.activity.deleteNote(this.position);
    }
}
