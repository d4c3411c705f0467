/*
 * Shows a list of image sources, each loaded through Glide with a center crop and rounded corners,
 * capped at nine cells. Item strings go straight to Glide's load.
 */
package app.ui.community.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlazo.kgc.R;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class PicAdapter extends BaseListAdapter<String> {

    public PicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A list of 12 images reports 9, so items past the ninth are never bound. A list of 4
        // falls through to the base count of 4.
        if (getData().size() > 9) {
            return 9;
        }
        return super.getItemCount();
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder();
    }

    public final class PicViewHolder extends ViewHolder {
        private final ImageView imageView;

        private PicViewHolder() {
            super(R.layout.pic_item_layout);
            imageView = findViewById(R.id.iv_article_img_item);
        }

        @Override
        public void onBindView(int position) {
            // Corners are rounded by 5 dp converted to pixels for this screen, for example 15 px
            // at density 3.0. The rounding is applied after the CenterCrop transformation.
            GlideApp.with(getContext()).load(getItem(position))
                    .transform(new MultiTransformation<>(new CenterCrop()
                    , new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
            ).into(imageView);
        }
    }
}
