/*
 * Shows an invitation dialog for a microphone connection, with the inviter's avatar and name, and
 * reports the user's answer through ConnectMicrophoneListener. One click handler serves four
 * buttons. Refuse and hang-up close the dialog and then notify the listener. Close only closes it.
 * Accept keeps it open and switches it into an in-call state that shows the hang-up button. So the
 * expected order is accept first, then hang up.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseDialog;

public class ConnectMicrophoneDialogs {

    /**
     * Builder whose constructor does all view setup, so only setListener is left to call before
     * showing.
     */
    public static final class ConnectMicrophoneDialog extends BaseDialog.Builder<ConnectMicrophoneDialog> {

        /**
         * 关闭按钮
         */
        private final ImageView closeButton;
        /**
         * 标题
         */
        private final ShapeTextView titleView;
        /**
         * 操作按钮
         */
        private final FrameLayout operateLayout;
        /**
         * 拒绝按钮
         */
        private final DrawableTextView refuseButton;
        /**
         * 接受按钮
         */
        private final DrawableTextView acceptButton;
        /**
         * 挂断按钮
         */
        private final ShapeTextView hangUpButton;

        /**
         * Optional: every callback in onClick is null-checked, so the dialog works with no
         * listener set.
         */
        private ConnectMicrophoneListener listener;

        /**
         * url and name describe the inviter. Both are bound once here and never changed later.
         */
        public ConnectMicrophoneDialog(Context context, String url, String name) {
            super(context);
            setContentView(R.layout.dialog_invite_connect_mircrophone);
            closeButton = findViewById(R.id.btn_close_dialog);
            titleView = findViewById(R.id.tv_connect_microphone_title);
            ImageView imageView = findViewById(R.id.iv_connect_microphone_avatar);
            TextView nameView = findViewById(R.id.tv_connect_microphone_name);
            operateLayout = findViewById(R.id.layout_operate_connect_microphone);
            refuseButton = findViewById(R.id.btn_refuse_invite);
            acceptButton = findViewById(R.id.btn_accept_invite);
            hangUpButton = findViewById(R.id.btn_close_connect_microphone);

            // The avatar is circle-cropped. If url fails to load, the error request shows the
            // launcher icon, also circle-cropped, so the avatar keeps the same round shape either
            // way.
            GlideApp.with(context)
                    .load(url)
                    .error(GlideApp.with(context)
                            .load(R.mipmap.launcher_ic)
                            .circleCrop())
                    .circleCrop()
                    .into(imageView);

            // A null or empty name falls back to a fixed default label instead of leaving the text
            // blank.
            if (TextUtils.isEmpty(name)) {
                nameView.setText("教师");
            } else {
                nameView.setText(name);
            }

            // All four buttons share this dialog as their listener; onClick tells them apart by
            // view identity.
            setOnClickListener(closeButton, refuseButton, acceptButton, hangUpButton);
        }

        /**
         * Returns this so it can be chained after the constructor. Replacing or clearing the
         * listener takes effect from the next click.
         */
        public ConnectMicrophoneDialog setListener(ConnectMicrophoneListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Refuse dismisses first and then reports, so the listener runs with the dialog
            // already closed.
            if (v == refuseButton) {
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            } else if (v == closeButton) {
                // Close dismisses without any callback, unlike refuse and hang-up.
                dismiss();
            } else if (v == acceptButton) {
                // Accept does not dismiss: it relabels the title, shows the hang-up button and
                // hides the refuse/accept row, so neither can be tapped again.
                titleView.setText("通话中...");
                hangUpButton.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAccept();
                }
            } else if (v == hangUpButton) {
                // Hang-up, reachable once accept has shown it, dismisses and then reports the end
                // of the call.
                dismiss();
                if (listener != null) {
                    listener.onHangUp();
                }
            }
        }
    }

    /**
     * Answers from the invitation dialog: onAccept fires with the dialog still open, while
     * onRefuse and onHangUp fire after it has been dismissed.
     */
    public interface ConnectMicrophoneListener {

        // 拒绝
        void onRefuse();

        // 接受
        void onAccept();

        // 挂断
        void onHangUp();
    }
}
