package com.garlazo.kgc.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlazo.kgc.R;
import com.hjq.base.BaseDialog;

import app.ui.dialog.CommonDialog;

/**
 * Message dialog: a title, a message and a cancel and a confirm button, in the common dialog
 * frame. The listener hears which button was pressed.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView messageView;

        @Nullable
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            messageView = findViewById(R.id.tv_message_message);
            // No title unless one is set; the confirm and cancel buttons read 确定 and 取消.
            setTitle("");
            setConfirm(R.string.common_confirm);
            setCancel(R.string.common_cancel);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        /** The same as {@link #setConfirm(int)}. */
        public Builder setConfirmText(@StringRes int id) {
            return setConfirm(id);
        }

        /** The same as {@link #setConfirm(CharSequence)}. */
        public Builder setConfirmText(CharSequence text) {
            return setConfirm(text);
        }

        /** The same as {@link #setCancel(int)}. */
        public Builder setCancelText(@StringRes int id) {
            return setCancel(id);
        }

        /** The same as {@link #setCancel(CharSequence)}. */
        public Builder setCancelText(CharSequence text) {
            return setCancel(text);
        }

        /**
         * A {@link VipRequestCallback} also hears when the dialog is shown
         * ({@link VipRequestCallback#onShow}).
         */
        public Builder setListener(OnListener listener) {
            this.listener = listener;
            if (listener instanceof VipRequestCallback) {
                VipRequestCallback callback = (VipRequestCallback) listener;
                addOnShowListener(dialog -> {
                    if (this.listener == callback) {
                        callback.onShow(dialog);
                    }
                });
            }
            return this;
        }

        /** The same as {@link #setListener(OnListener)}. */
        public Builder setCallback(OnListener listener) {
            return setListener(listener);
        }

        /** Sets the background of one of the dialog's views, e.g. {@code ll_ui_container}. */
        public Builder setBackground(@IdRes int id, Drawable drawable) {
            View view = findViewById(id);
            if (view != null) {
                view.setBackground(drawable);
            }
            return this;
        }

        /** Sets the text colour of one of the dialog's text views, e.g. {@code tv_ui_confirm}. */
        public Builder setTextColor(@IdRes int id, @ColorInt int color) {
            TextView view = findViewById(id);
            if (view != null) {
                view.setTextColor(color);
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }

    /** What the dialog reports: confirm always, cancel to those who want it. */
    public interface OnListener {

        /** The confirm button was pressed. */
        void onConfirm(BaseDialog dialog);

        /** The cancel button was pressed. */
        default void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * A listener whose every method has a default, so an implementer overrides only what it
     * needs. Callers name the confirm callback {@code onConfirm}, {@code onSuccess} or
     * {@code openVipPage} and the cancel callback {@code onCancel}, {@code onFailure} or
     * {@code onSelect}: each default passes the call on to the next name, so whichever one an
     * implementer overrides is the one that runs. {@code onShow} runs when the dialog is shown.
     * The bodies of the defaults the implementers call back into live in {@link DefaultImpls}.
     */
    public interface VipRequestCallback extends OnListener {

        @Override
        default void onConfirm(BaseDialog dialog) {
            onSuccess(dialog);
        }

        default void onSuccess(BaseDialog dialog) {
            openVipPage(dialog);
        }

        default void openVipPage(BaseDialog dialog) {
        }

        @Override
        default void onCancel(BaseDialog dialog) {
            onFailure(dialog);
        }

        default void onFailure(BaseDialog dialog) {
            DefaultImpls.onFailure(this, dialog);
        }

        default void onSelect(BaseDialog dialog) {
            DefaultImpls.onSelect(this, dialog);
        }

        default void onShow(BaseDialog dialog) {
            DefaultImpls.onShow(this, dialog);
        }

        /** The default behaviour of the callbacks, for implementers that override and delegate. */
        final class DefaultImpls {

            private DefaultImpls() {
            }

            /** Cancel goes on to {@code onSelect}. */
            public static void onFailure(VipRequestCallback callback, BaseDialog dialog) {
                callback.onSelect(dialog);
            }

            /** Cancel ends here: the dialog has already closed itself unless auto dismiss is off. */
            public static void onSelect(VipRequestCallback callback, BaseDialog dialog) {
            }

            /** Nothing to do when the dialog appears. */
            public static void onShow(VipRequestCallback callback, BaseDialog dialog) {
            }
        }
    }
}
