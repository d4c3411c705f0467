/*
 * Shows a dialog listing users waiting for the microphone, with a close button, an operate button
 * and a cancel control on each row. The caller sets the rows with setUserList, the button text
 * with setOperateText, and two state flags that decide what the operate button does; events go out
 * through OnRobMicrophoneListener. Both flags start at -1, so until one is set to 1 the operate
 * button does nothing.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.RobMicEntity;

import app.course.adapter2.RobMicAdapter;
import com.garlazo.kgc.action.ToastAction;
import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;

import java.util.List;

public class RobMicrophoneDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {

        private OnRobMicrophoneListener listener;

        private final ImageView closeButton;
        private final ShapeTextView titleView;
        private final TextView tipsView;
        private final ShapeTextView operateButton;
        private final RobMicAdapter userAdapter;

        /**
         * Only the value 1 has meaning in onClick; any other value, including the initial -1,
         * turns off that branch.
         */
        private Integer cancelState = -1;
        private Integer confirmState = -1;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_rob_mircrophone);
            closeButton = findViewById(R.id.btn_close_dialog);
            titleView = findViewById(R.id.tv_connect_microphone_title);
            operateButton = findViewById(R.id.btn_operate_microphone);
            tipsView = findViewById(R.id.tv_no_person_tips);

            WrapRecyclerView recyclerView = findViewById(R.id.rv_rob_mic_person);

            userAdapter = new RobMicAdapter(getContext());
            // A tap on the cancel view of any row reports onCancel without the row position or
            // user, and leaves the dialog open.
            userAdapter.setOnChildClickListener(R.id.tv_rob_cancel, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            recyclerView.setAdapter(userAdapter);

            setOnClickListener(closeButton, operateButton);
        }

        public ShapeTextView getOperateButton() {
            return operateButton;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                dismiss();
            } else if (v == operateButton) {
                // The two checks are independent: with both states at 1, one tap calls onOperate,
                // then onConfirm, then closes the dialog; only the confirm branch dismisses.
                if (cancelState == 1 && listener != null) {
                    listener.onOperate();
                }
                if (confirmState == 1) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }
            }
        }

        public void setCancelState(Integer cancelState) {
            this.cancelState = cancelState;
        }

        /**
         * Hides the empty-list tip on every call, even for an empty list, and replaces the rows
         * rather than appending to them.
         */
        public void setUserList(List<RobMicEntity.UserListBean> user) {
            tipsView.setVisibility(View.GONE);

            userAdapter.clearData();
            userAdapter.setData(user);
        }

        public Builder setListener(OnRobMicrophoneListener listener) {
            this.listener = listener;
            return this;
        }

        public void setConfirmState(Integer confirmState) {
            this.confirmState = confirmState;
        }

        public void setOperateText(String text){
            operateButton.setText(text);
        }
    }

    public interface OnRobMicrophoneListener {

        void onConfirm();

        void onOperate();

        void onCancel();
    }
}
