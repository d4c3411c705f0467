/*
 * Binds video course cards using the same hero_item_layout as HeroAdapter, showing a cover image,
 * a title and a play icon. Unlike HeroAdapter, it sets no watch badge, and it makes the play view
 * visible on every bind.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class VideoHeroAdapter extends BaseListAdapter<CourseCommonEntity> {

    public VideoHeroAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoHeroAdapter.VideoHeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's private constructor limits creation to this method.
        return new VideoHeroAdapter.VideoHeroViewHolder();
    }

    public final class VideoHeroViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView = findViewById(R.id.iv_hero_avatar);
        private final ShapeTextView titleView = findViewById(R.id.tv_hero_title);
        private final ImageView playView = findViewById(R.id.video_play_view);

        private VideoHeroViewHolder() {
            super(R.layout.hero_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // Visibility is set to VISIBLE on each bind, so the icon shows even if the shared
            // layout's default hides it.
            playView.setVisibility(View.VISIBLE);
            // Loading through Glide on every bind replaces the previous cover in a recycled row.
            GlideApp.with(getContext()).load(getItem(position).getCoverUrl()).into(avatarView);
            // An empty title clears the old text, so a recycled row never shows another item's title.
            if (!TextUtils.isEmpty(getItem(position).getTitle())) {
                titleView.setText(getItem(position).getTitle());
            } else {
                titleView.setText("");
            }
        }
    }
}
