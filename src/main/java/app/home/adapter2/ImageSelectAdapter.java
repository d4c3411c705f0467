/*
 * Shows a grid of image thumbnails, three per row. Each cell's check box shows whether its path
 * appears in a separate list of selected paths passed to the constructor. That list is read only
 * during binding, so changes to it show only after the affected rows are rebound.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import com.garlazo.kgc.http.glide.GlideApp;
import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

import java.util.List;

public final class ImageSelectAdapter extends BaseListAdapter<String> {

    /**
     * Holds the list object the caller passed in, stored as given. Binding matches paths against
     * it with contains, so matching relies on String equality.
     */
    private final List<String> selectedPaths;

    public ImageSelectAdapter(Context context, List<String> items) {
        super(context);
        selectedPaths = items;
    }

    public static List itemsOf(ImageSelectAdapter adapter) {
        return adapter.selectedPaths;
    }

    @Override
    @NonNull
    public ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Fixed at three columns, with the grid's default vertical orientation.
        return new GridLayoutManager(context, 3);
    }

    public final class ImageSelectHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView imageView;
        private final CheckBox checkBox;

        private ImageSelectHolder() {
            super(R.layout.image_select_item);
            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        /**
         * {@link BaseAdapter<>.ViewHolder}
         */
        @Override
        public void onBindView(int position) {
            String imagePath = ImageSelectAdapter.this.getItem(position);
            // asBitmap makes Glide decode a still bitmap, so an animated image shows as a single
            // frame.
            GlideApp.with(ImageSelectAdapter.this.getContext())
                    .asBitmap()
                    .load(imagePath)
                    .into(imageView);
            checkBox.setChecked(itemsOf(ImageSelectAdapter.this).contains(imagePath));
        }
    }
}
