package lib.app.core.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.hjq.base.BaseDialog;

import app.ui.dialog.CommonDialog;

/**
 * Asks how to unlock a course that can be bought or watched with a membership: the confirm
 * button buys it, the other button opens the membership page. The listener hears which one.
 */
public final class ChoiceDialog {

    private ChoiceDialog() {
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        @Nullable
        private OnChoiceListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            TextView messageView = findViewById(R.id.tv_message_message);
            messageView.setText("购买课程或开通会员后即可观看");
            setTitle("提示");
            setConfirm("购买课程");
            setCancel("开通会员");
            setCanceledOnTouchOutside(true);
        }

        public Builder setListener(OnChoiceListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (listener != null) {
                    listener.onPayClick(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onVipClick(getDialog());
                }
            }
        }
    }

    public interface OnChoiceListener {

        /** The buy button was pressed. */
        void onPayClick(BaseDialog dialog);

        /** The membership button was pressed. */
        void onVipClick(BaseDialog dialog);
    }
}
