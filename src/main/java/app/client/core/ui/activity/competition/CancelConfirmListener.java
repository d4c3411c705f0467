package app.client.core.ui.activity.competition;

import com.garlazo.kgc.ui.activity.competition.MyCompetitionActivity;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

/**
 * The "cancel sign-up?" dialog of MyCompetitionActivity (it does not close by itself): confirm cancels the
 * sign-up of the row at position, both buttons close the dialog.
 */
public final class CancelConfirmListener implements MessageDialog.OnListener {

    private final MyCompetitionActivity activity;
    private final int position;

    public CancelConfirmListener(MyCompetitionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        dialog.dismiss();
        activity.onCancelClick(position, dialog);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }
}
