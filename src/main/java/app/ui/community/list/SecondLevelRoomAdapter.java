/*
 * Binds second-level discussion room entries to rows showing the room's title, its label name, the
 * value from getPidName and the label logo cropped to a circle. Every field is written straight
 * from the entity on each bind, so a null text value shows as empty text and a recycled row never
 * keeps the previous item's strings.
 */
package app.ui.community.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.DiscussGroupEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

import com.hjq.base.BaseAdapter;

public final class SecondLevelRoomAdapter extends BaseListAdapter<DiscussGroupEntity.SecondLevelBean> {

    public SecondLevelRoomAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomViewHolder();
    }

    public final class RoomViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView ivGameIcon;
        private final TextView tvLabelName;
        private final TextView tvGameName;
        private final TextView tvRoomName;

        private RoomViewHolder() {
            super(R.layout.discuss_item_layout);
            ivGameIcon = findViewById(R.id.iv_game_icon);
            tvLabelName = findViewById(R.id.tv_label_name);
            tvGameName = findViewById(R.id.tv_game_name);
            tvRoomName = findViewById(R.id.tv_room_name);
        }

        @Override
        public void onBindView(int position) {
            tvLabelName.setText(getItem(position).getCmnLabelName());
            tvRoomName.setText(getItem(position).getTitle());
            tvGameName.setText(getItem(position).getPidName());
            // circleCrop center-crops the logo to fill the view and masks it to a circle.
            GlideApp.with(getContext())
                    .load(getItem(position).getCmnLabelLogo())
                    .circleCrop()
                    .into(ivGameIcon);
        }
    }
}
