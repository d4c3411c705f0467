/*
 * Shows image thumbnails with a delete control and treats position 0 as a fixed slot that loads
 * nothing and hides that control. Other positions load the item string through Glide with rounded
 * corners. Position 0 clears any pending load and restores the drawable the layout started with.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class FeedbackImageAdapter extends BaseListAdapter<String> {

    public FeedbackImageAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull FeedbackImageAdapter.FeedbackImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedbackImageAdapter.FeedbackImageViewHolder();
    }

    public final class FeedbackImageViewHolder extends ViewHolder{

        private final ImageView image = findViewById(R.id.iv_feedback);
        private final ImageView deleteButton = findViewById(R.id.btn_delete_img);
        /**
         * This is captured when the holder is built, before any bind loads into this view, so it
         * keeps the layout's own image for restoring at position 0.
         */
        private final Drawable layoutDrawable = image.getDrawable();

        private FeedbackImageViewHolder() {
            super(R.layout.feedback_img_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // The first item is not a picked image and cannot be deleted
            if(position != 0){
                deleteButton.setVisibility(View.VISIBLE);
                // The corner radius is the dp5 dimension in pixels, applied through
                // CornerTransform.
                GlideApp.with(getContext()).load(getItem(position)).transform(new CornerTransform(getContext(), getResources().getDimension(R.dimen.dp5))).into(image);
            }else{
                // Position 0 loads no image, so its view is reset to the drawable the layout
                // holds.
                deleteButton.setVisibility(View.GONE);
                // Clearing cancels a load started when this holder showed another position, so
                // that image cannot land on the slot after the reset below.
                GlideApp.with(getContext()).clear(image);
                image.setImageDrawable(layoutDrawable);
            }
        }
    }
}
