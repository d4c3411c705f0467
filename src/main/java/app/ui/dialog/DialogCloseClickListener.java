package app.ui.dialog;

import android.view.View;

/**
 * Forwards every click to dismiss() on the builder, whichever view was clicked.
 */
public final class DialogCloseClickListener implements View.OnClickListener {

    public final NoticeDialog.Builder dialog;

    public DialogCloseClickListener(NoticeDialog.Builder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
