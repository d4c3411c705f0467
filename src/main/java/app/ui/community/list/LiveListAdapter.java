/*
 * Binds course entries to live-list rows showing a rounded cover, a title and an optional game
 * label. Covers are loaded with both Glide caches turned off, so each bind fetches the image from
 * its source again. An empty title or label clears or hides its view, so a recycled row does not
 * keep the previous item's value.
 */
package app.ui.community.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public final class LiveListAdapter extends BaseListAdapter<CourseCommonEntity> {

    public LiveListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveViewHolder();
    }

    public final class LiveViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView tvGameLabel;
        private final TextView tvTitle;
        private final ImageView ivCover;

        private LiveViewHolder() {
            super(R.layout.live_list_item_layout);
            tvGameLabel = findViewById(R.id.tv_game_label);
            tvTitle = findViewById(R.id.tv_live_title);
            ivCover = findViewById(R.id.iv_live_cover);
        }

        @Override
        public void onBindView(int position) {
            // Disk cache NONE and skipMemoryCache(true) together mean no cached copy is read or
            // written. CenterCrop runs before the 5 dp RoundedCorners, so the corners are cut on
            // the cropped image.
            GlideApp.with(getContext()).load(getItem(position).getCourseCover())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                    .into(ivCover);
            // An empty name clears the title a recycled row already showed.
            if (!TextUtils.isEmpty(getItem(position).getCourseName())) {
                tvTitle.setText(getItem(position).getCourseName());
            } else {
                tvTitle.setText("");
            }
            // An empty label is hidden rather than just emptied, so it takes no space in the row.
            if (!TextUtils.isEmpty(getItem(position).getLabelName())) {
                tvGameLabel.setVisibility(View.VISIBLE);
                tvGameLabel.setText(getItem(position).getLabelName());
            } else {
                tvGameLabel.setVisibility(View.GONE);
            }
        }
    }
}
