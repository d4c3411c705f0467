package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * The app's common dialog frame (layout {@code ui_dialog}): a title, a slot for the dialog's own
 * content, and a cancel and a confirm button under a divider. Subclasses put their layout in the
 * slot and handle the two buttons in {@code onClick} (ids {@code tv_ui_cancel} and
 * {@code tv_ui_confirm}).
 */
public final class CommonDialog {

    private CommonDialog() {
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        /** Whether a click on one of the buttons closes the dialog before the listener runs. */
        private boolean autoDismiss = true;

        private final ViewGroup contentLayout;
        private final TextView titleView;
        private final TextView cancelView;
        private final View lineView;
        private final TextView confirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
            setGravity(Gravity.CENTER);

            contentLayout = findViewById(R.id.fl_ui_content);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            lineView = findViewById(R.id.v_ui_line);
            confirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(cancelView, confirmView);
        }

        /** Puts the given layout into the content slot, under the title. */
        public B setCustomView(@LayoutRes int id) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, contentLayout, false));
        }

        public B setCustomView(View view) {
            contentLayout.addView(view);
            return (B) this;
        }

        /** The same as {@link #setCustomView(int)}. */
        public B setContentLayoutRes(@LayoutRes int id) {
            return setCustomView(id);
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /** An empty title hides the title row. */
        public B setTitle(CharSequence text) {
            titleView.setText(text);
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** The same as {@link #setTitle(int)}. */
        public B setTitleTextRes(@StringRes int id) {
            return setTitle(id);
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** An empty text hides the cancel button and the divider beside it. */
        public B setCancel(CharSequence text) {
            cancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            cancelView.setVisibility(visibility);
            lineView.setVisibility(visibility);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        /** With false, the buttons leave the dialog open and the listener closes it when it wants. */
        public B setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return (B) this;
        }

        /** Closes the dialog unless {@link #setAutoDismiss(boolean)} turned that off. */
        public void autoDismiss() {
            if (autoDismiss) {
                dismiss();
            }
        }

        /** The same as {@link #autoDismiss()}. */
        public void dismissIfAuto() {
            autoDismiss();
        }

        /** The same as {@link #autoDismiss()}. */
        public void dismissDialog() {
            autoDismiss();
        }

        /** Makes this builder the click listener of the given views (see {@code onClick}). */
        public void setClickListeners(View... views) {
            setOnClickListener(views);
        }
    }

    /** The same frame under the name some dialogs extend. */
    public static class CommonDialogBuilder<B extends CommonDialogBuilder<?>> extends Builder<B> {

        public CommonDialogBuilder(Context context) {
            super(context);
        }
    }
}
