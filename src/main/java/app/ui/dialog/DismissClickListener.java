/*
 * Click listener that dismisses the share dialog it was constructed with whenever any view it is
 * attached to is clicked.
 */
package app.ui.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
        public final ExtendedShareDialogs.ExtendedShareDialog dialog;

        public DismissClickListener(ExtendedShareDialogs.ExtendedShareDialog extendedShareDialog) {
            super();
            this.dialog = extendedShareDialog;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
        }
    }
