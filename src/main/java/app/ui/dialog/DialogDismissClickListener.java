package app.ui.dialog;

import android.view.View;

/**
 * Forwards every click to dismiss() on the dialog, whichever view was clicked.
 */
public final class DialogDismissClickListener implements View.OnClickListener {

    public final ShareDialogs.ShareDialog dialog;

    public DialogDismissClickListener(ShareDialogs.ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
