/*
 * Builds an agreement dialog on CommonDialog's frame whose body shows caller-given text, with
 * links made tappable through LinkMovementMethod. Clicks on the tv_ui_cancel and tv_ui_confirm
 * views each close the dialog and then tell the listener, if one is set, which was chosen.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;

public final class RuleAgreementDialog {


    public final static class Builder
            extends CommonDialog.Builder<Builder> {

        private OnRuleAgreementListener listener;

        public Builder(Context context, String text) {
            super(context);
            setCustomView(R.layout.dialog_rule_agreement_layout);

            TextView ruleContent = findViewById(R.id.tv_rule_content);

            ruleContent.setText(text);
            // Without this movement method, link spans in the text would draw but not respond to
            // taps.
            ruleContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @SuppressLint("NonConstantResourceId")
        @SingleClick
        @Override
        public void onClick(View v) {
            // Matches on view id; any other clicked view falls to the default case and does
            // nothing. In both handled cases dismissal comes before the callback.
            switch (v.getId()) {
                case R.id.tv_ui_cancel:
                    autoDismiss();
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                    break;
                case R.id.tv_ui_confirm:
                    autoDismiss();

                    if (listener != null) {
                        listener.onConfirm(getDialog());
                    }
                    break;
                default:
                    break;
            }
        }

        public Builder setListener(OnRuleAgreementListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnRuleAgreementListener {
        void onCancel(BaseDialog dialog);

        void onConfirm(BaseDialog dialog);
    }


}
