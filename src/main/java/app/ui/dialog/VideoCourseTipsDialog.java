/*
 * Builds a tips dialog from a fixed layout with three buttons: open VIP, buy course and close. All
 * three buttons route to one onClick handler, which dismisses the dialog first. The two action
 * buttons then pass the dialog to an optional listener. A listener set after a click has no effect
 * on that click.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * desc   : 视频课程提示
 */
public final class VideoCourseTipsDialog {

    /**
     * Callbacks for the two action buttons. Each receives the dialog, which has already been
     * dismissed when the call arrives.
     */
    public interface OnTipsClickListener {
        void onOpenVip(BaseDialog dialog);
        void onBuyCourse(BaseDialog dialog);
    }

    /**
     * Builder for the video course tips dialog. Every button first calls dismissIfAuto; the
     * open-VIP and buy-course buttons then pass the dialog from getDialog() to the listener.
     */
    public static final class VideoCourseTipsBuilder
            extends BaseDialog.Builder<VideoCourseTipsBuilder> {

        private final TextView btnOpenVip;
        private final TextView btnBuyCourse;
        private final TextView btnCloseDialog;

        /**
         * Stays null until setOnTipsClickListener is called; while null, the action buttons only
         * close the dialog.
         */
        @Nullable
        private OnTipsClickListener listener;

        public VideoCourseTipsBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_video_course_tips_layout);

            btnOpenVip = findViewById(R.id.btn_open_vip);
            btnBuyCourse = findViewById(R.id.btn_buy_course);
            btnCloseDialog = findViewById(R.id.btn_close_dialog);
            // Routes clicks on the three views to onClick, which tells them apart by reference.
            setOnClickListener(btnOpenVip, btnBuyCourse, btnCloseDialog);
        }

        public VideoCourseTipsBuilder setOnTipsClickListener(OnTipsClickListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == btnOpenVip) {
                // Dismissal comes before the null check, so the dialog closes even when no
                // listener is set.
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onOpenVip(getDialog());
            } else if (v == btnBuyCourse) {
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onBuyCourse(getDialog());
            } else if (v == btnCloseDialog) {
                dismiss();
            }
        }
    }
}
