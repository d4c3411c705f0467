/*
 * Shows user entities as rows, each with a circle-cropped avatar and a nickname. The adapter only
 * creates holders. Each holder finds its two views once, and on every bind it reads the item at
 * the position, fills the name and loads the avatar through Glide.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.UserEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

public final class LiveUserAdapter extends BaseListAdapter<UserEntity> {

    public LiveUserAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LiveUserHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new LiveUserHolder();
    }

    /**
     * Row holder. Its instance initializer runs right after the super(layout) call returns, so
     * both lookups see the views that superclass constructor set up.
     */
    public final class LiveUserHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView nameView;
        private final ImageView avatarView;

        {
            nameView = findViewById(R.id.tv_live_user_name);
            avatarView = findViewById(R.id.iv_live_user_avatar);
        }

        private LiveUserHolder() {
            super(R.layout.live_user_list_item_layout);
        }

        @Override
        public void onBindView(int position) {
            UserEntity item = getItem(position);
            if (item != null) {
                // An empty avatar URL skips the load and clears the view, so no previous user's
                // avatar remains.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    // circleCrop makes Glide crop the loaded image to a circle before showing it,
                    // so the avatar stays round whatever shape the source image has.
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop().into(avatarView);
                } else {
                    GlideApp.with(getContext()).clear(avatarView);
                }
                nameView.setText(item.getNickname());
            }
        }
    }
}
