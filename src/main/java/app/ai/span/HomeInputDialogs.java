/*
 * Builds a bottom-animated text-input dialog and reports its outcome through InputListener. The
 * builder inflates the layout, focuses the input and routes both the send button and the
 * keyboard's Done action into onClick. The keyboard is opened shortly after the dialog shows, and
 * every dismissal hands the current text to the listener. Sending closes the dialog first and
 * delivers the text only when it is not blank.
 */
package app.ai.span;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.aop.SingleClick;
import app.util.JudgeUtil;

import com.garlazo.kgc.R;

import com.hjq.base.action.KeyboardAction;

public final class HomeInputDialogs {

    public interface InputListener {

        /**
         * 发送回调
         *
         * @param content           输入内容
         */
        void onSend(com.hjq.base.BaseDialog dialog, String content);

        /**
         * 对话框关闭
         */
        void onDismiss(String content);
    }

    public static final class HomeInputDialog
            extends com.hjq.base.BaseDialog.Builder<HomeInputDialog>
            implements TextView.OnEditorActionListener,
            KeyboardAction,
            com.hjq.base.BaseDialog.OnShowListener, com.hjq.base.BaseDialog.OnDismissListener{

        // 内容框
        private final EditText inputView;

        // 发送按钮
        private final ImageView sendButton;

        // 监听器
        private InputListener listener;

        public HomeInputDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_home_input_view);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

            sendButton = findViewById(R.id.btn_send);
            inputView = findViewById(R.id.input);

            // The field is focused here, so the delayed showKeyboard in onShow targets an input
            // that already holds focus.
            inputView.requestFocus();
            inputView.setOnEditorActionListener(this);

            setCanceledOnTouchOutside(true);
            setBackgroundDimEnabled(true);


            // Registers this builder's onClick for the send button; onEditorAction reuses the same
            // path.
            setOnClickListener(sendButton);
            addOnShowListener(this);
            addOnDismissListener(this);
        }

        @Override
        public void onShow(com.hjq.base.BaseDialog dialog) {
            // 显示后延迟 100 毫秒处理输入框
            postDelayed(() -> showKeyboard(inputView), 100L);
        }

        @Override
        public void onDismiss(com.hjq.base.BaseDialog dialog) {
            if(listener != null) {
                // 对外回调

                listener.onDismiss(inputView.getText().toString());
            }
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if(v == sendButton) {
                // The dialog closes even for blank input, so tapping send on empty text only
                // dismisses it.
                dismiss();
                Editable text = inputView.getText();
                // The trim is used only for the emptiness check; the untrimmed text is what gets
                // sent, so "  hi " arrives with its spaces.
                if(listener != null && !TextUtils.isEmpty(text.toString().trim()))
                {
                    hideKeyboard(inputView);

                    listener.onSend(getDialog(), text.toString());
                }
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is consumed; any other action returns false and keeps its
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                onClick(sendButton);

                return true;
            }

            return false;
        }

        public HomeInputDialog allowCancel(boolean allowCancel){
            setCancelable(allowCancel);
            return this;
        }

        /**
         * 设置监听
         *
         * @param listener   监听器对象
         */
        public HomeInputDialog setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        public HomeInputDialog setInitialText(String text)
        {
            // Null or empty text leaves the field as it is; otherwise the cursor moves to the end,
            // e.g. after "abc" the selection is at 3.
            if(JudgeUtil.instance.isNotEmpty(text) && inputView != null) {
                inputView.setText(text);
                inputView.setSelection(text.length());
            }

            return  this;
        }
    }
}
