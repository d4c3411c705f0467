/*
 * Date picker listener bound to one EditInfoActivity. The picked year, month and day go, with the
 * dialog, to the static EditInfoActivity.callBirthdaySet. onSelect uses the interface default in
 * DefaultImpls.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.user.EditInfoActivity;

import com.garlazo.kgc.ui.dialog.DatePickerDialog;
import com.garlazo.kgc.ui.dialog.DatePickerDialog.OnDateSelectListener.DefaultImpls;
import com.hjq.base.BaseDialog;

public final class EditInfoPickerCallback implements DatePickerDialog.OnDateSelectListener {

    public final EditInfoActivity activity;

    public EditInfoPickerCallback(final EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(BaseDialog dialog) {
        DefaultImpls.onSelect(this, dialog);
    }

    @Override
    public final void onDateSelected(BaseDialog dialog, int year, int month, int day) {
        // The values pass through unchanged, so their numbering is whatever DatePickerDialog
        // supplies.
        EditInfoActivity.callBirthdaySet(activity, dialog, year, month, day);
    }
}
