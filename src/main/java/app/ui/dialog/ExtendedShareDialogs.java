/*
 * Builds a share dialog that lays its targets out in one grid row and routes a tap either to a
 * Umeng share of the content held in a ShareAction or to an in-app action. The in-app actions open
 * ReportActivity, open TeamSearchActivity, open NotifyGroupActivity or copy the content URL. The
 * constructor chooses the item list and a numeric target type from sourceType. The with methods
 * then load text or media into the ShareAction, which is read only when an item is tapped, so
 * content must be set before a tap. Every tap dismisses the dialog afterwards.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.discover.ShortVideoActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.garlazo.kgc.ui.activity.team.TeamSearchActivity;
import com.garlazo.kgc.ui.activity.team.TeamSettingActivity;
import com.garlazo.kgc.ui.activity.user.ReportActivity;

import app.ui.base.BaseListAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;

import java.util.ArrayList;
import java.util.List;

public final class ExtendedShareDialogs {

    /**
     * 分享项
     */
    public static class ShareItem {

        public final Drawable icon;
        public final String label;
        public final Platform platform;

        private ShareItem(Drawable icon, String label, Platform platform) {
            this.icon = icon;
            this.label = label;
            this.platform = platform;
        }
    }

    /**
     * 分享适配器
     */
    public static class ShareAdapter extends BaseListAdapter<ShareItem> {

        /**
         * Private, so only the dialog in this file can create the adapter.
         */
        private ShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; every row is inflated from share_item.
            return new ShareViewHolder();
        }

        public final class ShareViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView imageView;
            private final TextView textView;

            private ShareViewHolder() {
                super(R.layout.share_item);
                imageView = findViewById(R.id.iv_share_image);
                textView = findViewById(R.id.tv_share_text);
            }

            @Override
            public void onBindView(int position) {
                // getItem reads the enclosing adapter's list, which the dialog constructor fills
                // through setItems.
                ShareItem item = getItem(position);
                imageView.setImageDrawable(item.icon);
                textView.setText(item.label);
            }
        }
    }

    /**
     * 分享对话框
     */
    @SuppressWarnings("unchecked")
    public static final class ExtendedShareDialog extends BaseDialog.Builder<ExtendedShareDialog>
            implements BaseAdapter.OnItemClickListener {

        /**
         * UI
         */
        private final ShareAction shareAction;
        private final ShareAdapter adapter;

        /**
         * 回调
         */
        @Nullable
        private UmengShare.OnShareListener callback;

        private final String sourceType;
        /**
         * Sent to ReportActivity as the "id" extra.
         */
        private final String contentId;
        /**
         * Set to contentId in the constructor and passed to NotifyGroupActivity.start.
         */
        private final String contentName;
        /**
         * Stays null when sourceType is null or empty, and becomes "" when sourceType matches none
         * of the cases.
         */
        private String targetType; // 1-动态、文章 2-视频 3-短视频

        public ExtendedShareDialog(Activity activity, String contentId, String sourceType) {
            super(activity);
            setContentView(R.layout.share_dialog);
            this.sourceType = sourceType;
            this.contentId = contentId;
            this.contentName = contentId;
            // Matching is exact and case-sensitive, so for example "article" falls through to the
            // "" case.
            if (!TextUtils.isEmpty(sourceType)) {
                if (TextUtils.equals(sourceType, "DYNAMIC") || TextUtils.equals(sourceType, "ARTICLE")) {//动态、文章
                    targetType = "1";
                } else if (TextUtils.equals(sourceType, ShortVideoActivity.class.getSimpleName())) {//短视频
                    targetType = "3";
                } else if (TextUtils.equals(sourceType, VideoDetailActivity.class.getSimpleName())) {//视频
                    targetType = "2";
                }else {
                    targetType = "";
                }
            }

            List<ShareItem> data = new ArrayList<>();
            // WeChat is the first item in both layouts.
            data.add(new ShareItem(getDrawable(R.drawable.share_wechat_ic),
                    getString(R.string.share_platform_wechat), Platform.WECHAT));
            // Opened from TeamSettingActivity, the list holds only WeChat plus one platform-less
            // item, and the heading text changes. Any other sourceType, including null, gets five
            // items.
            if (TextUtils.equals(sourceType, TeamSettingActivity.class.getSimpleName())) {
                TextView shareToView = findViewById(R.id.tv_share_to);
                shareToView.setText("邀请成员");
                data.add(new ShareItem(getDrawable(R.drawable.icon_share_people),
                        getString(R.string.share_platform_app), null));
            } else {
                data.add(new ShareItem(getDrawable(R.drawable.share_qq_ic),
                        getString(R.string.share_platform_qq), Platform.QQ));
                data.add(new ShareItem(getDrawable(R.drawable.share_moment_ic),
                        getString(R.string.share_platform_moment), Platform.CIRCLE));
                data.add(new ShareItem(getDrawable(R.drawable.share_communicate),
                        getString(R.string.share_platform_communicate), null));
                data.add(new ShareItem(getDrawable(R.drawable.share_report_ic),
                        getString(R.string.share_platform_report), null));
            }

            adapter = new ShareAdapter(activity);
            adapter.setItems(data);
            adapter.setOnItemClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            TextView cancelView = findViewById(R.id.btn_cancel_share);

            cancelView.setOnClickListener(new DismissClickListener(this));

            // The span count equals the item count, so every item sits in a single row: two
            // columns in the team-setting case and five otherwise.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, data.size()));
            recyclerView.setAdapter(adapter);

            // Starts with no content; the with methods fill it, and onItemClick reads it at tap
            // time.
            shareAction = new ShareAction(activity);
        }

        /**
         * 刷新分享内容
         */
        private void refreshShareContent() {
            // Reads the share type of the current content without storing it; each with method
            // calls it after updating shareAction.
            shareAction.getShareContent().getShareType();
        }

        public void onCancelClick(View v) {
            dismiss();
        }

        private void dismissOnClick(View v) {
            dismiss();
        }

        /**
         * {@link BaseAdapter.OnItemClickListener}
         */

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // An item with a platform is shared through UmengClient, using the current shareAction
            // and callback.
            Platform platform = adapter.getItem(position).platform;
            if (platform != null) {
                UmengClient.share(getActivity(), platform, shareAction, callback);
            } else {
                // Branches are picked by comparing the label to literal text, so a label resource
                // that differs from these literals falls through to the clipboard copy.
                if (TextUtils.equals(adapter.getItem(position).label, "举报")){
                    // userGuid is always sent empty from this dialog.
                    startActivity(new Intent(getContext(), ReportActivity.class)
                            .putExtra("id", contentId)
                            .putExtra("userGuid", ""));
                } else if (TextUtils.equals(adapter.getItem(position).label, "邀请站内好友")) {
                    startActivity(new Intent(getContext(),  TeamSearchActivity.class));
                } else if (TextUtils.equals(adapter.getItem(position).label, "社区群聊")){
                    NotifyGroupActivity.start(getContext(), contentName, targetType);
                } else {
                    // Copies the URL of the share content's media, which one of the with methods
                    // must have set; withText alone sets no media.
                    ClipboardManager clipboard = getSystemService(ClipboardManager.class);
                    ClipData data = ClipData.newPlainText("url", shareAction.getShareContent().mMedia.toUrl());
                    clipboard.setPrimaryClip(data);
                    ToastUtils.show(R.string.share_platform_copy_hint);
                }
            }
            // Runs after every branch, so the dialog closes even when another screen has just been
            // started.
            dismiss();
        }

        /**
         * 设置回调
         */
        public ExtendedShareDialog setCallback(UmengShare.OnShareListener callback) {
            // May stay null; it is passed unchanged to UmengClient.share.
            this.callback = callback;
            return this;
        }

        /**
         * 设置表情
         */
        public ExtendedShareDialog withEmoji(UMEmoji emoji) {
            // Each with method updates the shared shareAction and returns this for chaining. Calls
            // after the dialog is shown still affect the next tap.
            shareAction.withMedia(emoji);
            refreshShareContent();
            return this;
        }

        /**
         * 设置图片
         */
        public ExtendedShareDialog withImage(UMImage image) {
            shareAction.withMedia(image);
            refreshShareContent();
            return this;
        }

        /**
         * 设置网页
         */
        public ExtendedShareDialog withWeb(UMWeb web) {
            shareAction.withMedia(web);
            refreshShareContent();
            return this;
        }

        /**
         * 设置小程序
         */
        public ExtendedShareDialog withMiniProgram(UMMin miniProgram) {
            shareAction.withMedia(miniProgram);
            refreshShareContent();
            return this;
        }

        /**
         * 设置QQ小程序
         */
        public ExtendedShareDialog withQQMiniProgram(UMQQMini miniProgram) {
            shareAction.withMedia(miniProgram);
            refreshShareContent();
            return this;
        }

        /**
         * 设置音乐
         */
        public ExtendedShareDialog withMusic(UMusic music) {
            shareAction.withMedia(music);
            refreshShareContent();
            return this;
        }

        /**
         * 设置文本
         */
        public ExtendedShareDialog withText(String text) {
            // Sets only the text of the share content, not its media.
            shareAction.withText(text);
            refreshShareContent();
            return this;
        }

        /**
         * 设置视频
         */
        public ExtendedShareDialog withVideo(UMVideo video) {
            shareAction.withMedia(video);
            refreshShareContent();
            return this;
        }
    }
}
