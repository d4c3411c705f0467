/*
 * Builds the members-only prompt on CommonDialog.Builder. The constructor sets the message layout
 * and the default confirm and cancel texts. The setters return the builder for chaining. onClick
 * calls autoDismiss and then passes the dialog to the optional listener's onConfirm or onCancel.
 */
package app.mobile.core.ui.dialog.vip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.dialog.MessageDialog;

import app.ui.dialog.CommonDialog;

/**
 * The members-only prompt: a message with a cancel and a confirm button (the confirm one leads
 * to the membership page through the listener), in the common dialog frame.
 */
public final class VipDialog extends CommonDialog.Builder<VipDialog> {

    private final TextView messageView;

    @Nullable
    private MessageDialog.OnListener listener;

    public VipDialog(Context context) {
        super(context);
        setCustomView(R.layout.message_dialog);
        // The view is looked up in the custom view set just before it, so setCustomView has to
        // stay first.
        messageView = findViewById(R.id.tv_message_message);
        setTitle("");
        setConfirm(R.string.common_confirm);
        setCancel(R.string.common_cancel);
    }

    public VipDialog setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public VipDialog setConfirmText(CharSequence text) {
        return setConfirm(text);
    }

    public VipDialog setCancelText(CharSequence text) {
        return setCancel(text);
    }

    public VipDialog setListener(MessageDialog.OnListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_ui_confirm) {
            // autoDismiss is called before the callback, so the listener gets the dialog after
            // that call; with no listener set, the tap only does autoDismiss.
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
