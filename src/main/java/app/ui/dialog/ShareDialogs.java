/*
 * Builds a share dialog with four fixed targets in one grid row: WeChat, QQ, the CIRCLE platform
 * and an in-app community item. A tapped platform item shares the ShareAction content through
 * UmengClient. The platform-less item opens NotifyGroupActivity with the target id and a numeric
 * target type, which comes from the calling screen's class name; if its label does not match, the
 * content URL is copied instead. The business flag switches the sheet to a dark colour scheme and
 * makes the adapter tint item labels. Content goes into the ShareAction through the with methods
 * before a tap, and each tap dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.TutorDetailActivity;
import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;
import com.garlazo.kgc.ui.activity.discover.ShortVideoActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;

import app.ui.base.BaseListAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialogs {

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
         * Fixed per adapter, so every row it binds gets the same treatment and no colour reset is
         * needed on rebinding.
         */
        private final boolean highlighted;

        /**
         * Private, so only ShareDialog creates the adapter, passing its business flag as
         * highlighted.
         */
        private ShareAdapter(Context context, boolean highlighted) {
            super(context);
            this.highlighted = highlighted;
        }

        @NonNull
        @Override
        public ShareAdapter.ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses share_item.
            return new ShareAdapter.ShareViewHolder();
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
                ShareItem item = getItem(position);
                imageView.setImageDrawable(item.icon);
                textView.setText(item.label);
                // Applied only in business mode; otherwise the label keeps the colour from
                // share_item.
                if (highlighted) textView.setTextColor(getColor(R.color.color_B6D1FF));
            }
        }
    }

    /**
     * 分享对话框
     */
    @SuppressWarnings("unchecked")
    public static final class ShareDialog extends BaseDialog.Builder<ShareDialog>
            implements BaseAdapter.OnItemClickListener {

        /**
         * UI
         */
        private final ShareAction shareAction;
        private final ShareAdapter adapter;
        /**
         * Passed to NotifyGroupActivity.start together with targetType.
         */
        private final String targetId;
        /**
         * Stays null when currentActivity is null or empty; otherwise it is set once in the
         * constructor.
         */
        private String targetType;

        /**
         * 回调
         */
        @Nullable
        private UmengShare.OnShareListener callback;

        /**
         * Uses the default, non-business colours.
         */
        public ShareDialog(Activity activity, String targetId, String currentActivity) {
            this(activity, targetId, currentActivity, false);
        }

        /**
         * business selects the dark theme for the sheet and the highlighted labels in the adapter.
         */
        public ShareDialog(Activity activity, String targetId, String currentActivity, boolean business) {
            super(activity);
            setContentView(R.layout.share_dialog);

            this.targetId = targetId;
            // A null or empty currentActivity leaves targetType null. A name that matches nothing
            // sets it to "". The post kinds are those ExtendedShareDialogs maps (1 article or
            // dynamic, 2 video, 3 short video), which the post screens hand to this dialog.
            if (!TextUtils.isEmpty(currentActivity)) {
                // Checks run in order and the first match wins. For example, the simple name of
                // TeamIndexActivity yields "10", and that of VideoCourseDetailActivity yields "5".
                if (TextUtils.equals(currentActivity, LiveCourseDetailActivity.class.getSimpleName())) {//直播课
                    targetType = "6";
                } else if (TextUtils.equals(currentActivity, DelayedLiveActivity.class.getSimpleName())) {//延迟回看
                    targetType = "7";
                } else if (TextUtils.equals(currentActivity, ThemeCourseDetailActivity.class.getSimpleName())) {//主题课
                    targetType = "8";
                } else if (TextUtils.equals(currentActivity, TutorDetailActivity.class.getSimpleName())) {//教辅
                    targetType = "4";
                } else if (TextUtils.equals(currentActivity, CompetitionDetailActivity.class.getSimpleName())) {//比赛详情
                    targetType = "9";
                } else if (TextUtils.equals(currentActivity, TeamIndexActivity.class.getSimpleName())) {//公会主页
                    targetType = "10";
                }else if (TextUtils.equals(currentActivity, VideoCourseDetailActivity.class.getSimpleName())) {//视频课
                    targetType = "5";
                } else if (TextUtils.equals(currentActivity, "DYNAMIC") || TextUtils.equals(currentActivity, "ARTICLE")) {//动态、文章
                    targetType = "1";
                } else if (TextUtils.equals(currentActivity, ShortVideoActivity.class.getSimpleName())) {//短视频
                    targetType = "3";
                } else if (TextUtils.equals(currentActivity, VideoDetailActivity.class.getSimpleName())) {//视频
                    targetType = "2";
                } else {
                    targetType = "";
                }
            }

            // Always four items, with the platform-less community item last.
            List<ShareItem> data = new ArrayList<>();
            data.add(new ShareItem(getDrawable(R.drawable.share_wechat_ic),
                    getString(R.string.share_platform_wechat), Platform.WECHAT));
            data.add(new ShareItem(getDrawable(R.drawable.share_qq_ic),
                    getString(R.string.share_platform_qq), Platform.QQ));
            data.add(new ShareItem(getDrawable(R.drawable.share_moment_ic),
                    getString(R.string.share_platform_moment), Platform.CIRCLE));
            data.add(new ShareItem(getDrawable(R.drawable.share_communicate),
                    getString(R.string.share_platform_communicate), null));

            // The same business flag drives both the label tint here and the sheet colours below.
            adapter = new ShareAdapter(activity, business);
            adapter.setItems(data);
            adapter.setOnItemClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            ShapeTextView cancelView = findViewById(R.id.btn_cancel_share);
            TextView shareToView = findViewById(R.id.tv_share_to);

            ShapeLinearLayout rootLayout = findViewById(R.id.layout_share_root);
            // Without business the layout's own colours stay as they are.
            if (business) {
                cancelView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_1E2746)).intoBackground();
                cancelView.setTextColor(getColor(R.color.color_B6D1FF));
                shareToView.setTextColor(getColor(R.color.white));
                rootLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_2D3960)).intoBackground();
            }

            cancelView.setOnClickListener(new DialogDismissClickListener(this));

            // The span count equals the four items, so they form a single row of four columns.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, data.size()));
            recyclerView.setAdapter(adapter);

            shareAction = new ShareAction(activity);
        }

        /**
         * 刷新分享内容
         */
        private void refreshShareContent() {
            // Reads the share type of the current content without keeping it; each with method
            // calls it after changing shareAction.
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
            // Platform items share the current shareAction content and report to callback, which
            // may be null.
            Platform platform = adapter.getItem(position).platform;
            if (platform != null) {
                UmengClient.share(getActivity(), platform, shareAction, callback);
            } else {
                // The label must equal this literal text to open the group chat; otherwise the
                // only platform-less item falls to the clipboard branch.
                if (TextUtils.equals(adapter.getItem(position).label, "社区群聊")){
                    NotifyGroupActivity.start(getContext(), targetId, targetType);
                } else {
                    // Copies the URL of the media held by the share content, so media must have
                    // been set through a with method; withText sets none.
                    ClipboardManager clipboard = getSystemService(ClipboardManager.class);
                    ClipData data = ClipData.newPlainText("url", shareAction.getShareContent().mMedia.toUrl());
                    clipboard.setPrimaryClip(data);
                    ToastUtils.show(R.string.share_platform_copy_hint);
                }
            }
            // Runs after every branch, so any tap closes the dialog.
            dismiss();
        }

        /**
         * 设置回调
         */
        public ShareDialog setCallback(UmengShare.OnShareListener callback) {
            // Optional; it is forwarded unchanged to UmengClient.share.
            this.callback = callback;
            return this;
        }

        /**
         * 设置表情
         */
        public ShareDialog withEmoji(UMEmoji emoji) {
            // Each with method changes the shared shareAction and returns this, so calls chain and
            // apply to the next tap.
            shareAction.withMedia(emoji);
            refreshShareContent();
            return this;
        }

        /**
         * 设置图片
         */
        public ShareDialog withImage(UMImage image) {
            shareAction.withMedia(image);
            refreshShareContent();
            return this;
        }

        /**
         * 设置网页
         */
        public ShareDialog withWeb(UMWeb web) {
            shareAction.withMedia(web);
            refreshShareContent();
            return this;
        }

        /**
         * 设置小程序
         */
        public ShareDialog withMiniProgram(UMMin miniProgram) {
            shareAction.withMedia(miniProgram);
            refreshShareContent();
            return this;
        }

        /**
         * 设置QQ小程序
         */
        public ShareDialog withQQMiniProgram(UMQQMini miniProgram) {
            shareAction.withMedia(miniProgram);
            refreshShareContent();
            return this;
        }

        /**
         * 设置音乐
         */
        public ShareDialog withMusic(UMusic music) {
            shareAction.withMedia(music);
            refreshShareContent();
            return this;
        }

        /**
         * 设置文本
         */
        public ShareDialog withText(String text) {
            // Sets the share text only; the clipboard branch needs media as well.
            shareAction.withText(text);
            refreshShareContent();
            return this;
        }

        /**
         * 设置视频
         */
        public ShareDialog withVideo(UMVideo video) {
            shareAction.withMedia(video);
            refreshShareContent();
            return this;
        }
    }
}
