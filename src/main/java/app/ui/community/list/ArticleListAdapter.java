/*
 * Binds each community post into a card showing the author's avatar, level and sex icons, name,
 * label chips, pin and hot markers, time, text, comment and support counts, and media.
 * onCreateViewHolder makes a fresh ArticleViewHolder, and onBindView fills its views from
 * getItem(position), hiding or clearing views whose field is empty so a recycled holder shows
 * nothing stale. Media takes one of three paths: a video cover with a play badge, a single picture
 * in that same cover view, or a grid of pictures backed by a new PicAdapter. Taps open
 * VideoPlayActivity or ImagePreviewActivity with the post's URL list.
 */
package app.ui.community.list;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.ArticleListEntity;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.media.VideoPlayActivity;

import app.course.adapter2.UserLabelAdapter;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter over ArticleListEntity posts; item storage and getItem come from BaseListAdapter, and
 * this class only supplies the holder.
 */
public final class ArticleListAdapter extends BaseListAdapter<ArticleListEntity> {

    public ArticleListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same card holder.
        return new ArticleViewHolder();
    }

    /**
     * Non-static inner class, so each holder is tied to this adapter instance and its items.
     */
    public final class ArticleViewHolder extends ViewHolder {
        private final ImageView avatarView; // 用户头像
        private final TextView usernameView; // 用户名
        private final ImageView sexView; // 用户性别
        private final ImageView levelView; // 用户等级图像
        private final WrapRecyclerView labelList; // 用户标签列表
        private final ImageView topView; // 研讨置顶图像
        private final TextView timeView; // 研讨时间
        private final ShapeTextView moduleView; // 研讨类型
        private final DrawableTextView titleView; // 研讨标题
        private final TextView contentView; // 研讨内容
        private final WrapRecyclerView imageList; // 研讨图片列表
        private final ImageView videoCoverView; // 研讨视频封面图像
        private final DrawableTextView issueView; // 研讨评论条数
        private final DrawableTextView supportView; // 研讨点赞条数
        private final ImageView playView;//播放按钮

        ArticleViewHolder() {
            // The card layout id goes to the base holder, and every view is looked up once here
            // and reused on each later bind.
            super(R.layout.article_item_layout);
            avatarView = findViewById(R.id.iv_article_avatar);
            usernameView = findViewById(R.id.tv_article_username);
            sexView = findViewById(R.id.iv_article_sex);
            levelView = findViewById(R.id.iv_user_lv);
            labelList = findViewById(R.id.rv_user_label);
            topView = findViewById(R.id.iv_article_top);
            timeView = findViewById(R.id.tv_article_time);
            moduleView = findViewById(R.id.tv_article_module);
            titleView = findViewById(R.id.tv_article_title);
            contentView = findViewById(R.id.tv_article_content);
            imageList = findViewById(R.id.rv_article_img);
            videoCoverView = findViewById(R.id.iv_article_video_cover);
            issueView = findViewById(R.id.iv_article_issue);
            supportView = findViewById(R.id.iv_article_support);
            playView = findViewById(R.id.btn_play);
        }

        @Override
        public void onBindView(int position) {
            // The username, time, comment count and support count are cleared when empty, so no
            // text from the last item bound to this recycled holder remains.
            ArticleListEntity item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .circleCrop()
                    .into(avatarView);
            // SIZE_ORIGINAL keeps the level icon at its source pixel size instead of fitting it to
            // the view, and PREFER_RGB_565 asks Glide for 2 bytes per pixel with no alpha.
            GlideApp.with(getContext())
                    .load(item.getUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelView);
            // getSex() equal to 1 picks the man icon; 0, 2 or any other value falls through to the
            // women icon.
            GlideApp.with(getContext())
                    .load(item.getSex() == 1 ? getDrawable(R.drawable.icon_article_man) : getDrawable(R.drawable.icon_article_women))
                    .into(sexView);
            if (!TextUtils.isEmpty(item.getUserName())) {
                usernameView.setText(item.getUserName());
            } else {
                usernameView.setText(null);
            }
            // The post is pinned only when getTop() equals "2"; any other value, empty or null hides
            // the pin icon.
            if (!TextUtils.isEmpty(item.getTop()) && TextUtils.equals(item.getTop(), "2")) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getLabelName())) {
                moduleView.setVisibility(View.VISIBLE);
                // Shows the module as a tag, for example "#Chat" when the label name is "Chat".
                moduleView.setText(TextSpanUtils.concat("#", item.getLabelName()));
            } else {
                moduleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getCreateTime())) {
                // Every "T" in the string becomes two tabs, not just the first. For example,
                // "dayT12:30" is shown as "day", two tabs, then "12:30".
                timeView.setText(item.getCreateTime().replace("T", "\t\t"));
            } else {
                timeView.setText(null);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                // The hot icon is only attached when getHot() is "2"; otherwise it is cleared, so a
                // recycled title never keeps the icon from an earlier hot post.
                if (!TextUtils.isEmpty(item.getHot()) && TextUtils.equals(item.getHot(), "2")) {
                    Drawable drawable = getDrawable(R.drawable.icon_article_hot);
                    // Bounds come from the drawable's own minimum size, and the title view is then
                    // given the dp30 by dp16 dimensions for its drawable.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // getDimension returns pixels as a float and the cast drops the fraction; for
                    // example, 82.5 becomes 82.
                    titleView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp30));
                    titleView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp16));
                    titleView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    titleView.setCompoundDrawables(null, null, null, null);
                }
                titleView.setText(item.getTitle());
            } else {
                // When there is no title, the view is only hidden; its text and drawable are set
                // again on the next bind that has a title.
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getContentText())) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.getContentText());
            } else {
                contentView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getCommentNum())) {
                issueView.setText(item.getCommentNum());
            } else {
                issueView.setText(null);
            }
            // getMyLike() equal to 1 marks a post the viewer already supported; any other value shows the
            // off icon.
            Drawable drawable = item.getMyLike() == 1 ?
                    ResourceUtils.getDrawable(R.drawable.icon_article_support_on) :
                    ResourceUtils.getDrawable(R.drawable.icon_article_support_off);
            // Bounds and the dp18 square size are set on every bind because the icon switches
            // between the on and off drawables.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            supportView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp18));
            supportView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp18));
            supportView.setCompoundDrawables(drawable, null, null, null);
            if (!TextUtils.isEmpty(item.getLikeNum())) {
                supportView.setText(item.getLikeNum());
            } else {
                supportView.setText(null);
            }
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                // A new horizontal layout manager and a new UserLabelAdapter are created on each
                // bind, so the chip list never shares an adapter with an earlier post.
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> userLabelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(userLabelAdapter);
                userLabelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }
            // A video takes priority: when the video URL is non-empty the image list is hidden and only the
            // first comma-separated URL is used as the cover.
            if (!TextUtils.isEmpty(item.getVideoUrl())) {
                videoCoverView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.VISIBLE);
                imageList.setVisibility(View.GONE);
                // Splitting "a.mp4,b.mp4" on commas gives two entries; this ArrayList is handed to
                // playVideo, which plays index 0.
                List<String> videoList = new ArrayList<>(Arrays.asList(item.getVideoUrl().split(",")));
                // Center crop runs first, then rounded corners of 5dp converted to pixels. At
                // density 3 the radius is 15 px, and the int cast truncates any fraction.
                GlideApp.with(getContext())
                        .load(videoList.get(0))
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                        .into(videoCoverView);
                // The lambda captures this bind's videoList, so a tap plays the video of the post
                // most recently bound to this holder.
                videoCoverView.setOnClickListener(v -> playVideo(videoList, v));
            } else {
                playView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getPictureUrl())) {
                    // A fresh PicAdapter is built on every bind to hold the split picture URLs.
                    PicAdapter picAdapter = new PicAdapter(getContext());
                    List<String> imageList = new ArrayList<>(Arrays.asList(item.getPictureUrl().split(",")));
                    // A single picture is drawn large in the video cover view instead of the grid,
                    // and tapping it previews the list from its start.
                    if (imageList.size() == 1) {
                        videoCoverView.setVisibility(View.VISIBLE);
                        this.imageList.setVisibility(View.GONE);
                        GlideApp.with(getContext())
                                .load(imageList.get(0))
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue
                                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                                .into(videoCoverView);
                        videoCoverView.setOnClickListener(v -> previewImages(imageList, v));
                    } else {
                        videoCoverView.setVisibility(View.GONE);
                    }
                    // Column count follows the picture count: 2 or 4 give two columns (4 fills a
                    // 2x2 grid), 3 or 5 and more give three columns, and 1 leaves the grid hidden
                    // because the cover view shows it.
                    if (imageList.size() == 2 || imageList.size() == 4) {
                        this.imageList.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                        this.imageList.setLayoutManager(gridLayoutManager);
                    } else if (imageList.size() >= 3 & imageList.size() != 4) {
                        this.imageList.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                        this.imageList.setLayoutManager(gridLayoutManager);
                    } else {
                        this.imageList.setVisibility(View.GONE);
                    }
                    // A tap on a grid cell passes its itemPosition, so the preview opens on that
                    // picture.
                    picAdapter.setOnItemClickListener((recyclerView, itemView, itemPosition) -> previewImage(imageList, recyclerView, itemView, itemPosition));
                    // The adapter is attached and filled even when the grid is hidden for a single
                    // picture.
                    this.imageList.setAdapter(picAdapter);
                    picAdapter.setData(imageList);
                } else {
                    // With neither a video nor pictures, both media views are hidden; the play
                    // badge was already hidden above.
                    imageList.setVisibility(View.GONE);
                    videoCoverView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 预览图片
         */
        private void previewImages(List<String> imageList, View itemView) {
            // Opens the preview over the whole list without a start index, as used by the
            // single-picture cover.
            ImagePreviewActivity.start(getContext(), imageList);
        }

        /**
         * 播放视频
         */
        private void playVideo(List<String> imageList, View itemView) {
            // Opens the player paused, without its bar, in portrait, playing the first path of the
            // list.
            new VideoPlayActivity.Params()
                    .setPath(imageList.get(0))
                    .setShowBar(false)
                    .setPaused(true)
                    .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .launch(getContext());
        }

        /**
         * 预览图片
         */
        private void previewImage(List<String> imageList, RecyclerView recyclerView, View itemView,
                                  int itemPosition) {
            // Passes itemPosition as the start index; for example, tapping the third cell opens
            // index 2.
            ImagePreviewActivity.start(getContext(), imageList, itemPosition);
        }

    }

}
