/*
 * Shows a bottom-sliding text box for writing a comment or a reply. When replyName is given, the
 * hint is built from it. The keyboard is opened shortly after the dialog appears. Clicking the
 * publish button and the IME Done action both go through onClick, which closes the dialog, hides
 * the keyboard and passes the dialog and the text to OnCommentSubmitListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlazo.kgc.aop.SingleClick;
import app.helper.SearchHelper;
import app.util2.TextSpanUtils;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

/**
 * 评论（或者回复）的对话框
 *
 */
public final class CommentDialog {

    /**
     * Also serves as SearchHelper's clear callback and as the dialog's show listener.
     */
    public static final class Builder extends BaseDialog.Builder<Builder>
            implements TextView.OnEditorActionListener, SearchHelper.ClearCallback, BaseDialog.OnShowListener {

        private final ShapeTextView publishView;
        private final ShapeEditText editView;
        private OnCommentSubmitListener listener;

        public Builder(Context context, String replyName) {
            super(context);
            setContentView(R.layout.comment_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            // The setCanceledOnTouchOutside(true) call further down overrides this, so touching
            // outside does cancel the dialog.
            setCanceledOnTouchOutside(false);

            publishView = findViewById(R.id.btn_publish_comment);
            editView = findViewById(R.id.edit_comment);

            // With an empty or null replyName, the hint from the layout stays.
            if (!TextUtils.isEmpty(replyName)) {
                editView.setHint(TextSpanUtils.concat("回复", replyName));
            }

            editView.requestFocus();
            // Sends IME actions to onEditorAction, where Done is turned into a publish click.
            editView.setOnEditorActionListener(this);

            setCanceledOnTouchOutside(true);
            setBackgroundDimEnabled(true);

            setOnClickListener(publishView);

            // Registers onShow, which schedules the keyboard for after the dialog is visible.
            addOnShowListener(this);
        }

        private void showKeyboard() {
            showKeyboard(editView);
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public Builder setOnConfirmListener(OnCommentSubmitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * dismiss() runs before hideKeyboard(editView) for the edit field.
         */
        @Override
        public void onClear() {
            // Closes without calling the listener, so nothing is submitted on a clear.
            dismiss();
            hideKeyboard(editView);
        }

        /**
         * State changes from SearchHelper are ignored.
         */
        @Override
        public void onStateChange(int state) {

        }

        @Override
        public void onShow(BaseDialog dialog) {
            // 延迟弹出软键盘
            postDelayed(() -> showKeyboard(editView), 100L);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // dismiss() runs before the listener check, so it happens even when no listener is set.
            if (v == publishView) {
                dismiss();
                // 回调事件
                if (listener == null) {
                    return;
                }
                // The text is read before hideKeyboard(editView) is called. A null Editable is sent as "",
                // so the listener never gets null.
                Editable editable = editView.getText();
                // 关闭输入法
                hideKeyboard(editView);
                listener.onCommentSubmit(getDialog(), editable != null ? editable.toString() : "");
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Looks up the publish button by id, so onClick's v == publishView test passes and
            // Done takes the same path as a tap. Returning true consumes Done; any other action
            // returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClick(findViewById(R.id.btn_publish_comment));
                return true;
            }
            return false;
        }
    }

    public interface OnCommentSubmitListener {

        /**
         * 评论提交事件
         */
        void onCommentSubmit(BaseDialog dialog, String commentString);
    }
}
