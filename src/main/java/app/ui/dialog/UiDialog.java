/*
 * Supplies a generic builder for centred, scale-animated dialogs built from the ui_dialog layout:
 * a title, a content container that callers add views to, and cancel and confirm buttons with a
 * divider. Setters return the subclass type B, so calls chain. dismissIfAuto closes the dialog
 * only while autoDismiss is true, which is the default.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.garlazo.kgc.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

public final class UiDialog {

    /**
     * B is the concrete builder type; the unchecked (B) casts hold as long as each subclass passes
     * itself as B.
     */
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        /**
         * 布局容器
         */
        private final ViewGroup containerLayout;
        /**
         * 标题
         */
        private final TextView titleView;
        /**
         * 取消按钮
         */
        private final TextView cancelView;
        /**
         * 分割线
         */
        private final View lineView;
        /**
         * 确定按钮
         */
        private final TextView confirmView;

        /**
         * 自动关闭
         */
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
            setGravity(Gravity.CENTER);

            containerLayout = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            lineView = findViewById(R.id.v_ui_line);
            confirmView = findViewById(R.id.tv_ui_confirm);

            // Both buttons are registered with setOnClickListener; this builder defines no onClick
            // of its own.
            setOnClickListener(cancelView, confirmView);
        }

        /**
         * 如果设置了自动关闭才进行关闭
         */
        public void dismissIfAuto() {
            // With setAutoDismiss(false), this call leaves the dialog open.
            if (autoDismiss) {
                dismiss();
            }
        }

        @SuppressWarnings("unchecked")
        public B setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCancelTextRes(@StringRes int id) {
            return setCancelText(getString(id));
        }

        @SuppressWarnings("unchecked")
        public B setCancelText(CharSequence text) {
            cancelView.setText(text);
            // The divider shows only for non-empty text. For example, setCancelText("") hides the
            // line but leaves the empty cancel view in place.
            lineView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setConfirmTextRes(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        @SuppressWarnings("unchecked")
        public B setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setContentLayoutRes(@LayoutRes int id) {
            // Inflates with the container as parent so the layout params apply, without attaching;
            // setContentView then adds the view.
            return setContentView(LayoutInflater.from(getContext())
                    .inflate(id, containerLayout, false));
        }

        @SuppressWarnings("unchecked")
        public B setContentView(View view) {
            // Inserts at index 1, after the container's first child, instead of replacing the
            // content. This needs the container to already hold a child, and each later call
            // pushes earlier inserted views further down.
            containerLayout.addView(view, 1);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTitleTextRes(@StringRes int id) {
            return setTitleText(getString(id));
        }

        @SuppressWarnings("unchecked")
        public B setTitleText(CharSequence text) {
            titleView.setText(text);
            return (B) this;
        }
    }
}
