/*
 * Shows a list of image sources, given as strings, as a three-column grid of rounded,
 * center-cropped thumbnails. The adapter supplies its own GridLayoutManager, so the column count
 * is fixed here rather than by the screen that hosts the list.
 */
package app.ui.community.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public final class ImageSelectListAdapter extends BaseListAdapter<String> {

    public ImageSelectListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns, so for example seven images fill three rows, the last holding one image.
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ImageSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectViewHolder();
    }

    public final class ImageSelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView ivImage;

        private ImageSelectViewHolder() {
            super(R.layout.dynamic_image_select_item);
            ivImage = findViewById(R.id.iv_image_select_image);
        }

        @Override
        public void onBindView(int position) {
            // The string goes to Glide as it is. asBitmap decodes it as a still image, so an
            // animated source shows a single frame; corners are rounded after the center-crop,
            // with a 5 dp radius converted to pixels.
            String url = getItem(position);
            GlideApp.with(getContext()).asBitmap()
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                    .load(url)
                    .into(ivImage);
        }
    }
}
