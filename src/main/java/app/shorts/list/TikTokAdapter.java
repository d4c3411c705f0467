/*
 * Binds short-video entities into full-page items of the TikTok-style layout. Each item shows a
 * label with a leading hash, the title and brief, a like icon with its count, and a comment count.
 * The holder finds its text views inside the embedded TikTokView and tags the root view with
 * itself, exposing the container and the TikTokView to other code. A null count shows as 0. A null
 * like state leaves the support icon as it was.
 */
package app.shorts.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.shortvideo.ShortVideoEntity;
import com.garlazo.kgc.widget.TikTokView;

import app.ui.base.BaseListAdapter;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;

/**
 * 描述：短视频适配器
 */
public class TikTokAdapter extends BaseListAdapter<ShortVideoEntity> {

    public TikTokAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TikTokHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the page itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new TikTokHolder(view);
    }

    public final class TikTokHolder extends ViewHolder {
        public final FrameLayout container;
        public final TikTokView tikTokView;
        private final ShapeTextView labelText;
        private final TextView titleText;
        private final TextView briefText;
        private final DrawableTextView supportText;
        private final DrawableTextView issueText;

        /**
         * Each text view is looked up inside the TikTokView rather than the root, so the IDs must
         * belong to that view's hierarchy.
         */
        public TikTokHolder(View view) {
            super(view);
            tikTokView = view.findViewById(R.id.tiktok_View);
            container = view.findViewById(R.id.container);
            labelText = tikTokView.findViewById(R.id.tv_video_label);
            titleText = tikTokView.findViewById(R.id.tv_video_title);
            briefText = tikTokView.findViewById(R.id.tv_video_brief);
            issueText = tikTokView.findViewById(R.id.tv_video_issue);
            supportText = tikTokView.findViewById(R.id.tv_video_support);
            // The holder is stored as the root view's tag so code that has only the page view can
            // reach its container and TikTokView.
            view.setTag(this);
        }

        @Override
        public void onBindView(int position) {
            ShortVideoEntity shortVideoEntity = getItem(position);

            // Label, brief and title are cleared when empty, so recycled pages never keep the
            // previous video's text.
            if (!TextUtils.isEmpty(shortVideoEntity.getLabelName())) {
                // The label is joined after a '#' by TextSpanUtils, so a label "travel" displays
                // as "#travel".
                labelText.setText(TextSpanUtils.concat("#", shortVideoEntity.getLabelName()));
            } else {
                labelText.setText("");
            }

            if (!TextUtils.isEmpty(shortVideoEntity.getBrief())) {
                briefText.setText(shortVideoEntity.getBrief());
            } else {
                briefText.setText("");
            }

            if (!TextUtils.isEmpty(shortVideoEntity.getTitle())) {
                titleText.setText(shortVideoEntity.getTitle());
            } else {
                titleText.setText("");
            }

            // With a null like state this whole block is skipped, so the icon stays whatever a
            // previous bind set on this view.
            if (shortVideoEntity.getMyLike() != null) {
                Drawable drawable;
                // getMyLike is a boxed value that is unboxed here; only 1 selects the "on" icon,
                // any other value the "off" one.
                if (shortVideoEntity.getMyLike() == 1) {
                    drawable = ResourceUtils.getDrawable(R.drawable.icon_video_support_on);
                } else {
                    drawable = ResourceUtils.getDrawable(R.drawable.icon_video_support_off);
                }
                // 设置图片大小
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The drawable's width and height on the support view are both set to the dp45
                // dimension, cast down to whole pixels.
                supportText.setDrawableWidth((int) getResources().getDimension(R.dimen.dp45));
                supportText.setDrawableHeight((int) getResources().getDimension(R.dimen.dp45));
                //设置图片
                supportText.setCompoundDrawables(null, drawable, null, null);
            }

            // A null count is shown as "0"; passing the null straight to String.valueOf would
            // display the text "null".
            if (shortVideoEntity.getLikeNum() == null) {
                supportText.setText(String.valueOf(0));
            } else {
                supportText.setText(String.valueOf(shortVideoEntity.getLikeNum()));
            }

            // Comment counts follow the same rule: null shows "0", otherwise the number as text.
            if (shortVideoEntity.getCommentNum() == null) {
                issueText.setText(String.valueOf(0));
            } else {
                issueText.setText(String.valueOf(shortVideoEntity.getCommentNum()));
            }
        }
    }
}
