/*
 * Builds a purchase-success dialog on CommonDialogBuilder's custom-view slot and forwards its two
 * buttons to a PaymentSuccessListener. Each click dismisses the dialog before the callback runs.
 * The callback receives the dialog from getDialog(), so the caller can still act on it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;

public class PaymentSuccessfulDialog {


    public static final class PaymentSuccessfulDialogBuilder
            extends CommonDialog.CommonDialogBuilder<PaymentSuccessfulDialogBuilder> {


        private final TextView cancelButton;
        private final ShapeTextView goCollegeButton;
        /**
         * Stays null until setListener is called, and in that case a click only dismisses the
         * dialog.
         */
        private PaymentSuccessListener listener;

        public PaymentSuccessfulDialogBuilder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_buy_success_layout);
            cancelButton = findViewById(R.id.btn_cancel);
            goCollegeButton = findViewById(R.id.btn_go_college);
            setOnClickListener(cancelButton, goCollegeButton);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, so the callback receives an instance that is already
            // dismissed.
            if (v == goCollegeButton) {
                dismissDialog();
                if (listener != null) {
                    listener.onGoCollege(getDialog());
                }
            } else if (v == cancelButton) {
                dismissDialog();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }

        public PaymentSuccessfulDialogBuilder setListener(PaymentSuccessListener listener) {
            this.listener = listener;
            return this;
        }

    }

    /**
     * Implementations are called only from onClick, each call coming after dismissDialog().
     */
    public interface PaymentSuccessListener {
        /**
         * 取消
         */
        void onCancel(BaseDialog dialog);

        /**
         * 前去大学城
         */
        void onGoCollege(BaseDialog dialog);

    }
}
