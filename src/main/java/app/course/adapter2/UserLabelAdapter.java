/*
 * Binds user label icons into rows that each show one image loaded through Glide.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.UserLabelEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.DecodeFormat;
import com.hjq.base.BaseAdapter;

public final class UserLabelAdapter extends BaseListAdapter<UserLabelEntity> {

    public UserLabelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public UserLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserLabelViewHolder();
    }

    public final class UserLabelViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Found once when the holder is created, after super() has inflated the layout, and reused
         * on every bind.
         */
        private final ImageView labelImage = findViewById(R.id.iv_user_label);

        private UserLabelViewHolder() {
            // The private constructor means holders are only made by onCreateViewHolder.
            super(R.layout.user_label_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // Both dimensions set to Integer.MIN_VALUE are passed to override(), and RGB_565 decoding is
            // preferred over ARGB_8888, halving bytes per pixel at the cost of transparency.
            GlideApp.with(getContext()).load(getItem(position).getIcon()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(DecodeFormat.PREFER_RGB_565).into(labelImage);
        }
    }
}
