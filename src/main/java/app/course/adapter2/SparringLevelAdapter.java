/*
 * Binds a list of image URLs into level rows. The row at position 0 acts as an empty slot, with no
 * image and no delete button. Every later row loads its URL through Glide with rounded corners and
 * shows the delete button. Which form a row takes depends only on its position, never on the
 * item's value.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

/**
 * 描述：陪练游戏等级列表
 */
public final class SparringLevelAdapter extends BaseListAdapter<String> {

    public SparringLevelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SparringLevelAdapter.SparringLevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SparringLevelAdapter.SparringLevelHolder();
    }

    public final class SparringLevelHolder extends ViewHolder {
        private final ImageView levelImage;
        private final ImageView deleteImage;

        private SparringLevelHolder() {
            super(R.layout.sparring_game_level_item_layout);
            levelImage = findViewById(R.id.iv_game_level);
            deleteImage = findViewById(R.id.btn_delete_img);
        }

        @Override
        public void onBindView(int position) {
            if (position == 0) {
                // Clearing first cancels any Glide request still pending from the row this holder
                // showed before, so a late load cannot fill the empty slot after its drawable is
                // set to null.
                GlideApp.with(getContext()).clear(levelImage);
                levelImage.setImageDrawable(null);
                deleteImage.setVisibility(View.GONE);
            } else {
                deleteImage.setVisibility(View.VISIBLE);
                // The corner radius is the dp10 dimension converted to pixels, passed to the
                // transform on every load.
                GlideApp.with(getContext())
                        .load(getItem(position))
                        .transform(new CornerTransform(getContext(),
                                getResources().getDimension(R.dimen.dp10)))
                        .into(levelImage);
            }
        }
    }
}
