/*
 * Shows the given text in a centered dialog whose text view has link movement enabled, so link
 * spans in the displayed text can be tapped. The close button dismisses the dialog through a
 * DialogCloseClickListener that is given this builder.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garlazo.kgc.R;

import com.hjq.base.BaseDialog;

public final class NoticeDialog {

    public static final class Builder
        extends BaseDialog.Builder<Builder> {

        public Builder(Context context, String content) {
            super(context);
            setContentView(R.layout.dialog_notice_layout);
            setGravity(Gravity.CENTER);
            TextView contentView = findViewById(R.id.tv_notice_content);
            contentView.setText(content);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            findViewById(R.id.btn_close).setOnClickListener(new DialogCloseClickListener(this));
        }

        private void onCloseClick(View view) {
            dismiss();
        }

        public void onDismissClick(View view) {
            dismiss();
        }
    }
}
