/*
 * Builds a confirmation dialog on CommonDialog's frame with a custom layout whose single button
 * shows caller-given text; tapping it closes the dialog through autoDismiss and then passes the
 * dialog to the listener, if one is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;

public class BuyCoursePaymentSuccessfulDialog {

    public final static class Builder
            extends CommonDialog.Builder<Builder> {

        private OnBuyCourseConfirmListener listener;

        private final ShapeTextView confirmButton;

        public Builder(Context context, String text) {
            super(context);
            setCustomView(R.layout.dialog_buy_course_success_layout);

            confirmButton = findViewById(R.id.btn_go_college);

            confirmButton.setText(text);
            setOnClickListener(confirmButton);
        }

        /**
         * Dismissal runs before the callback, so the listener receives a dialog that is already
         * closing; clicks on any other view are ignored.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == confirmButton) {
                autoDismiss();
                if (listener != null) {
                    listener.onConfirmed(getDialog());
                }
            }
        }

        public Builder setListener(OnBuyCourseConfirmListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnBuyCourseConfirmListener {
        void onConfirmed(BaseDialog dialog);
    }
}
