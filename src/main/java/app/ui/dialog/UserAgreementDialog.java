/*
 * Builds the user-agreement dialog on top of CommonDialog. The constructor sets the content
 * layout, then fills two text views with SpannableStrings whose link ranges are coloured, sized to
 * 13 dip, bolded and made clickable. A tap on a link opens a page under AppConfig.getHostUrl() in
 * BrowserActivity, chosen by the span's linkType. The cancel and confirm buttons go through
 * onClick, which calls dismissIfAuto and then the optional UserAgreementListener.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;

public final class UserAgreementDialog {

    /**
     * Has no default methods, so implementers must handle both outcomes; each receives the dialog
     * after dismissIfAuto has run.
     */
    public interface UserAgreementListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class UserAgreementDialogBuilder
            extends CommonDialog.Builder<UserAgreementDialogBuilder> {

        private UserAgreementListener listener;

        public UserAgreementDialogBuilder(Context context) {
            super(context);

            // The layout must be set before the findViewById calls, since both text views live in
            // it. LinkMovementMethod is what lets a TextView deliver taps to ClickableSpan ranges;
            // without it the links render styled but do nothing.
            setContentLayoutRes(R.layout.dialog_user_agreement_layout);
            TextView mAgreementOneTv = findViewById(R.id.agreement_one_tv);
            mAgreementOneTv.setText(buildAgreementOneText(context));
            mAgreementOneTv.setMovementMethod(LinkMovementMethod.getInstance());
            TextView mAgreementTwoTv = findViewById(R.id.agreement_two_tv);
            mAgreementTwoTv.setText(buildAgreementTwoText(context));
            mAgreementTwoTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * One onClick serves both as ClickableSpan's required callback and as
         * View.OnClickListener. Only the two linkType values used below open a page; any other
         * value makes a tap do nothing.
         */
        public static class PrivacyPolicyLinkSpan extends ClickableSpan implements View.OnClickListener {
            public Context context;
            public String linkType;
            public PrivacyPolicyLinkSpan(Context context, String linkType) {
                this.linkType = linkType;
                this.context = context;
            }

            @Override
            public void onClick(View v) {
                switch (linkType) {
                    case "用户协议":
                        BrowserActivity.start(context, lib.app.core.config.AppConfig.getHostUrl() + "user_agreement.html");
                        break;
                    case "隐私政策":
                        BrowserActivity.start(context, lib.app.core.config.AppConfig.getHostUrl() + "privacy_policy.html");
                        break;
                }
            }

        }
        /**
         * Behaves the same as PrivacyPolicyLinkSpan; buildAgreementTwoText attaches this class
         * while buildAgreementOneText uses the other.
         */
        public static class UserAgreementLinkSpan extends ClickableSpan implements View.OnClickListener {
            public Context context;
            public String linkType;

            public UserAgreementLinkSpan(Context context, String linkType) {
                this.linkType = linkType;
                this.context = context;
            }

            @Override
            public void onClick(View v) {
                switch (linkType) {
                    case "用户协议":
                        BrowserActivity.start(context, lib.app.core.config.AppConfig.getHostUrl() + "user_agreement.html");
                        break;
                    case "隐私政策":
                        BrowserActivity.start(context, lib.app.core.config.AppConfig.getHostUrl() + "privacy_policy.html");
                        break;
                }
            }

        }
        /**
         * Ranges are end-exclusive, so 32..38 and 39..45 each cover six characters, with the one
         * character at 38 left unstyled between them. The resource string must be at least 45
         * characters long or setSpan throws IndexOutOfBoundsException. SPAN_EXCLUSIVE_EXCLUSIVE
         * keeps text inserted at a range edge out of the styling.
         */
        private static SpannableString buildAgreementOneText(Context context) {
            SpannableString agreementSpan = new SpannableString(
                    context.getString(R.string.user_agreement_content_one_str));
            // Offsets of the two link titles within the string resource
            agreementSpan.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#FF8813")), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#FF8813")), 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementSpan.setSpan(new AbsoluteSizeSpan(13,true), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new AbsoluteSizeSpan(13,true), 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementSpan.setSpan(new PrivacyPolicyLinkSpan(context, "用户协议"), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new PrivacyPolicyLinkSpan(context, "隐私政策"), 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementSpan.setSpan(new StyleSpan(Typeface.BOLD), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new StyleSpan(Typeface.BOLD), 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return agreementSpan;
        }

        /**
         * Applies the same four spans as buildAgreementOneText but over 7..13 and 14..20, again
         * six characters each with a one-character gap at 13, so this string needs at least 20
         * characters.
         */
        private static SpannableString buildAgreementTwoText(Context context) {
            SpannableString agreementSpan = new SpannableString(
                    context.getString(R.string.user_agreement_content_two_str));
            agreementSpan.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#FF8813")), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#FF8813")), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementSpan.setSpan(new AbsoluteSizeSpan(13,true), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new AbsoluteSizeSpan(13,true), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new UserAgreementDialog.UserAgreementDialogBuilder.UserAgreementLinkSpan(context, "用户协议"), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new UserAgreementDialog.UserAgreementDialogBuilder.UserAgreementLinkSpan(context, "隐私政策"), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementSpan.setSpan(new StyleSpan(Typeface.BOLD), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementSpan.setSpan(new StyleSpan(Typeface.BOLD), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return agreementSpan;
        }

        /**
         * Replaces any earlier listener; passing null leaves the buttons handling only dismissal.
         */
        public UserAgreementDialogBuilder setAgreementListener(UserAgreementListener listener) {
            this.listener = listener;
            return this;
        }

        @SuppressLint("NonConstantResourceId")
        @SingleClick
        @Override
        public void onClick(View view) {
            // Dispatches by view id. Each branch calls dismissIfAuto before the listener, so the
            // listener may receive a dialog that is already dismissed. With no listener set, a
            // button only triggers dismissIfAuto, and clicks on other views fall to default and
            // are ignored.
            switch (view.getId()) {
                case R.id.tv_ui_cancel:
                    dismissIfAuto();
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                    break;
                case R.id.tv_ui_confirm:
                    dismissIfAuto();
                    if (listener != null) {
                        listener.onConfirm(getDialog());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
