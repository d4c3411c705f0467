/*
 * Builds a modal waiting dialog with an optional message; the back key and touches outside cannot
 * dismiss it, and it uses the platform's toast animation.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.garlazo.kgc.R;

import com.hjq.base.BaseDialog;

/**
 *    desc   : 等待对话框
 */
public final class WaitDialog {

    public static final class WaitBuilder
            extends BaseDialog.Builder<WaitBuilder> {

        private final TextView messageView;

        public WaitBuilder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            messageView = findViewById(R.id.tv_wait_message);
        }

        public WaitBuilder setMessageRes(@StringRes int stringId) {
            return setMessage(getString(stringId));
        }

        public WaitBuilder setMessage(CharSequence message) {
            messageView.setText(message);
            // A null message hides the text view entirely, while any non-null text, even an empty
            // one, keeps it visible.
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
