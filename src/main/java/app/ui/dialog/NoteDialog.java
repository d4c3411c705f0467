/*
 * Builds a bottom-sliding dialog for entering a note, with a live character counter and save and
 * cancel buttons. The constructor wires the editor's IME action, text watcher and button clicks
 * back into the builder, and the keyboard is requested after a short delay once the dialog is
 * shown. Saving, by button or by the keyboard's Done action, dismisses the dialog, hides the
 * keyboard and hands the text to the OnConfirmListener. Cancel only dismisses, and the clear
 * callback dismisses and hides the keyboard.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import app.helper.SearchHelper;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

import app.util2.TextSpanUtils;

/**
 *    desc   : 输入对话框
 */
public final class NoteDialog {

    public interface OnConfirmListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog, String content);
    }

    public static final class NoteBuilder
            extends BaseDialog.Builder<NoteBuilder>
            implements TextView.OnEditorActionListener, SearchHelper.ClearCallback, BaseDialog.OnShowListener {

        /**
         * 保存
         */
        private final ShapeTextView saveButton;
        /**
         * 取消
         */
        private final ShapeTextView cancelButton;
        /**
         * 字数统计
         */
        private final TextView countView;
        private final ShapeEditText editText;
        /**
         * 确定按钮监听
         */
        private OnConfirmListener listener;

        public NoteBuilder(Context context) {
            super(context);
            setContentView(R.layout.note_dialog_layout);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            saveButton = findViewById(R.id.btn_note_save);
            cancelButton = findViewById(R.id.btn_note_cancel);
            countView = findViewById(R.id.tv_input_total);
            editText = findViewById(R.id.edit_note);
            editText.requestFocus();
            editText.setOnEditorActionListener(this);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Refreshes the counter after each edit, showing the current length joined
                    // with "/200", e.g. 12 and "/200" after typing 12 characters; the length
                    // itself is not capped here.
                    countView.setText(TextSpanUtils.concat(String.valueOf(s.length()), "/200"));
                }
            });
            // 设置点击按钮的监听
            setCancelable(true);
            setAutoDismiss(true);
            setOnClickListener(saveButton, cancelButton);
            addOnShowListener(this);
        }

        private void requestInputFocus() {
            showKeyboard(editText);
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Defers the keyboard request by 100 ms instead of calling showKeyboard directly
            // inside the show callback.
            postDelayed(this::requestInputFocus, 100);
        }

        @Override
        public void onStateChange(int state) {

        }

        @Override
        public void onClear() {
            dismiss();
            hideKeyboard(editText);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == saveButton) {
                dismiss();
                // The dialog is already dismissed at this point, so with no listener the typed
                // text is simply discarded.
                if (listener == null) {
                    return;
                }

                Editable editable = editText.getText();
                hideKeyboard(editText);
                // An editor without text content yields an empty string, so the listener never
                // receives null.
                listener.onConfirm(getDialog(), editable != null ? editable.toString() : "");

            } else if (view == cancelButton) {
                dismiss();
            }
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Routes the Done action through the same path as tapping save, by looking up the
                // save button and passing it to onClick.
                onClick(findViewById(R.id.btn_note_save));
                return true;
            }
            return false;
        }

        public NoteBuilder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
