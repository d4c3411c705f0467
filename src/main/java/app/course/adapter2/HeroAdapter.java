/*
 * Binds course cards that show a cover image, a title, and a badge marking each course as free to
 * try or members only. Every bind sets the cover, the title and the badge text and colour, so
 * nothing carries over when rows are recycled.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class HeroAdapter extends BaseListAdapter<CourseCommonEntity> {
    public HeroAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeroViewHolder();
    }

    public final class HeroViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView = findViewById(R.id.iv_hero_avatar);
        private final ShapeTextView titleView = findViewById(R.id.tv_hero_title);
        private final ShapeTextView vipView = findViewById(R.id.tv_hero_is_vip);

        private HeroViewHolder() {
            // This holder uses the same hero_item_layout as VideoHeroAdapter's holder.
            super(R.layout.hero_item_layout);
        }

        @Override
        public void onBindView(int position) {
            GlideApp.with(getContext()).load(getItem(position).getCoverUrl()).into(avatarView);
            // An empty title clears the old text, so a recycled row never shows another item's title.
            if (!TextUtils.isEmpty(getItem(position).getTitle())) {
                titleView.setText(getItem(position).getTitle());
            } else {
                titleView.setText("");
            }
            // watchFlag 2 gives the free-trial text. Any other value gives the members-only text.
            vipView.setText(getItem(position).getWatchFlag() == 2 ? "免费试看" : "会员专属");
            // The badge fill follows the same test: green for 2, accent otherwise. intoBackground
            // must run for the new fill to be applied.
            vipView.getShapeDrawableBuilder().setSolidColor(getItem(position).getWatchFlag() == 2 ? getColor(R.color.color_7ADD6C) : getColor(R.color.common_accent_color)).intoBackground();
        }
    }
}
