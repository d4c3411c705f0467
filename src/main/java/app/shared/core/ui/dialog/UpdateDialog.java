package app.shared.core.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

/**
 *    desc   : 升级对话框
 *
 * Shows the new version's name and change log. "Update" hands the download address to the system
 * (a browser or store opens it; nothing is downloaded or installed here) and closes the dialog
 * unless the update is forced. A forced update has no close button and cannot be cancelled, so
 * the dialog stays until the user updates.
 */
public final class UpdateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView nameView;
        private final TextView contentView;
        private final TextView updateView;
        private final TextView closeView;

        /** 下载地址 */
        private String downloadUrl;
        /** 是否强制更新 */
        private boolean forceUpdate;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.update_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setCancelable(false);

            nameView = findViewById(R.id.tv_update_name);
            contentView = findViewById(R.id.tv_update_content);
            updateView = findViewById(R.id.tv_update_update);
            closeView = findViewById(R.id.tv_update_close);
            setOnClickListener(updateView, closeView);
        }

        /**
         * 设置版本名
         */
        public Builder setVersionName(CharSequence name) {
            nameView.setText(name);
            return this;
        }

        /**
         * 设置更新日志
         */
        public Builder setUpdateLog(CharSequence text) {
            contentView.setText(text);
            contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置强制更新
         */
        public Builder setForceUpdate(boolean force) {
            forceUpdate = force;
            closeView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        /**
         * 设置下载 url
         */
        public Builder setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == closeView) {
                dismiss();
            } else if (view == updateView) {
                if (!forceUpdate) {
                    dismiss();
                }
                if (TextUtils.isEmpty(downloadUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // No app on the device opens the address; the dialog stays as it is.
                }
            }
        }
    }
}
