/*
 * Builds a bottom share dialog that lists share targets in a grid, plus a report entry. The
 * constructor fills a list of ShareItem entries, sets the visibility of the bottom area and the
 * column count from shareType, and binds the list to ShareAdapter; taps on items come back through
 * onItemClick. Sharing goes through UmengClient.share with one ShareAction made in the
 * constructor, so media set by setWebMedia applies to whichever target is tapped. Every tap on a
 * target or on report dismisses the dialog.
 */
package app.skip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.user.ReportActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseListAdapter;
import app.net.callback.TextListener;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.umeng.UmengShare;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 各种弹窗
 */
public final class ShareDialogs {

    /**
     * 分享弹窗
     */
    public static final class ShareDialog
            extends BaseDialog.Builder<ShareDialog>
            implements BaseAdapter.OnItemClickListener {

        private final ShareAdapter adapter;

        private final ShareAction shareAction;

        /**
         * 分享类型
         */
        private final String shareType;

        @Nullable
        private UmengShare.OnShareListener shareListener;

        private final String targetId;

        @Nullable
        private TextListener reportListener;

        public ShareDialog(Activity activity, String targetId, String shareType) {
            super(activity);
            setContentView(R.layout.dialog_share_new);
            this.shareType = shareType;
            this.targetId = targetId;
            List<ShareItem> list = new ArrayList<>();

            list.add(new ShareItem(getDrawable(R.mipmap.icon_ai_wei),
                    getString(R.string.share_platform_wechat), com.hjq.umeng.Platform.WECHAT));

            list.add(new ShareItem(getDrawable(R.mipmap.icon_share_pengyouquan),
                    getString(R.string.share_platform_moment), com.hjq.umeng.Platform.CIRCLE));

            list.add(new ShareItem(getDrawable(R.mipmap.icon_share_qq),
                    getString(R.string.share_platform_qq), com.hjq.umeng.Platform.QQ));

            list.add(new ShareItem(getDrawable(R.mipmap.icon_share_qq_zone),
                    getString(R.string.share_platform_qzone), com.hjq.umeng.Platform.QZONE));

            ConstraintLayout clBottom = findViewById(R.id.cl_bottom);

            // Only shareType "222" gets a fifth entry, and that entry has no platform; onItemClick
            // treats the null platform as a local action.
            if (shareType.equals("222")) {
                list.add(new ShareItem(getDrawable(R.mipmap.icon_share_ai_sq),
                        getString(R.string.share_platform_ai), null));
            }

            // Types "222" and "111" hide the bottom area that holds the report entry; every other
            // type shows it.
            switch (shareType) {
                case "222":
                case "111":
                    clBottom.setVisibility(View.GONE);
                    break;

                default:
                    clBottom.setVisibility(View.VISIBLE);
                    break;
            }

            adapter = new ShareAdapter(activity);
            adapter.setData(list);
            adapter.setOnItemClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.rv_share_list);

            findViewById(R.id.cl_jb).setOnClickListener(this::openReport);

            // The column count matches the entry count, five for "222" and four otherwise, so all
            // entries sit on one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, shareType.equals("222") ? 5 : 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);

            // Created last and shared by every target; the share carries whatever media
            // setWebMedia attached before the tap.
            shareAction = new ShareAction(activity);

        }

        /**
         * With no report listener, opens ReportActivity with the target id and an empty userGuid;
         * with one, passes it the string "click" instead. Either way the dialog then closes.
         */
        private void openReport(View v) {
            if (null == reportListener) {
                startActivity(new Intent(getContext(), ReportActivity.class)
                        .putExtra("id", targetId).putExtra("userGuid", ""));
            } else {
                reportListener.onSuccess("click");
            }
            dismiss();
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            ShareItem item = adapter.getItem(position);
            // A null platform (the extra "222" entry) reports success to the share listener with a
            // null argument instead of sharing; if no listener is set, nothing happens.
            if (null == item.platform) {
                if (shareListener != null) {
                    shareListener.onSucceed(null);
                }
            } else {
                // The share listener, which may be null, goes straight to the share call along
                // with the shared ShareAction.
                com.hjq.umeng.UmengClient.share(getContext(), item.platform, shareAction, shareListener);
            }
            dismiss();
        }

        /**
         * Each setter returns the builder for chaining and only stores or forwards its value,
         * which takes effect when an item or report is tapped.
         */
        public ShareDialog setWebMedia(UMWeb media) {
            shareAction.withMedia(media);
            return this;
        }

        public ShareDialog setShareListener(UmengShare.OnShareListener listener) {
            shareListener = listener;
            return this;
        }

        public ShareDialog setReportListener(TextListener listener) {
            reportListener = listener;
            return this;
        }
    }

    /**
     * Immutable grid entry; a null platform marks an entry handled by the share listener instead
     * of a platform share.
     */
    public static class ShareItem {

        public final Drawable icon;

        public final String label;

        @Nullable
        public final com.hjq.umeng.Platform platform;

        /**
         * Private, so entries are created only inside ShareDialogs.
         */
        private ShareItem(Drawable icon, String label, com.hjq.umeng.Platform platform) {
            this.icon = icon;
            this.label = label;
            this.platform = platform;
        }
    }

    public static class ShareAdapter extends BaseListAdapter<ShareItem> {

        private ShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareViewHolder();
        }

        public final class ShareViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView iconView;

            private final TextView labelView;

            private ShareViewHolder() {
                super(R.layout.share_item_new);
                iconView = findViewById(R.id.iv_share_image);
                labelView = findViewById(R.id.tv_share_text);
            }

            /**
             * Binds one grid cell from the adapter's item at the given position.
             */
            @Override
            public void onBindView(int position) {
                ShareItem item = ShareAdapter.this.getItem(position);
                iconView.setImageDrawable(item.icon);
                labelView.setText(item.label);
            }
        }
    }
}
