/*
 * Confirmation dialog for unregistering, with a text field and cancel and confirm buttons. A text
 * watcher recolours the confirm button on each edit: the accent colour when the field has text,
 * the color_accent25 colour when it is empty. Cancel always closes the dialog. Confirm does
 * nothing while the field is empty. Otherwise, if a listener is set, it closes the dialog and
 * passes the typed text to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.garlazo.kgc.aop.SingleClick;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;

import com.hjq.base.BaseDialog;

import app.text.support.builder.StringBuilders;

public class UnregisterDialog {
    public interface OnConfirmListener {

        /**
         * 确认注销时的回调
         */
        void onConfirm(String edText);
    }

    public static final class UnregisterDialogBuilder
            extends BaseDialog.Builder<UnregisterDialogBuilder> {

        private final EditText inputEdit;
        private final ShapeTextView cancelButton, confirmButton;

        private OnConfirmListener listener;

        public UnregisterDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_unregister_layout);
            inputEdit = findViewById(R.id.edit_un_register);
            cancelButton = findViewById(R.id.btn_cancel_unregister);
            confirmButton = findViewById(R.id.btn_confirm_unregister);
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 有输入时确认按钮使用强调色
                    if (s.length()>0) {
                        // Any text, even a single space, gives the full accent colour. The colour
                        // only shows that there is input; it does not check the text.
                        confirmButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(confirmButton.getContext(), R.color.common_accent_color)).intoBackground();
                    }else {
                        confirmButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(confirmButton.getContext(), R.color.color_accent25)).intoBackground();
                    }
                }
            });
            // Both buttons go to onClick. The edit field is not registered.
            setOnClickListener(cancelButton, confirmButton);

        }


        public UnregisterDialogBuilder setConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                dismiss();
            } else if (v == confirmButton) {
                // An empty field leaves the dialog open and calls nothing, so tapping confirm too
                // soon has no effect.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) return;
                // Without a listener, confirm neither dismisses nor reports, and the dialog stays
                // open.
                if (listener != null) {
                    dismiss();
                    // Reads the field again after dismiss, so the listener gets the text as it was
                    // at the tap.
                    listener.onConfirm(inputEdit.getText().toString());
                }
            }
        }


    }
}
