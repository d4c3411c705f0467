/*
 * Lists the game rooms of a match with the room name, map, room id, password, start time and a
 * result image. The user id given to the constructor is kept for all binds and compared with each
 * item's id. Only a matching item reveals its room id and password; every other item shows
 * asterisks.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.RoomInfoEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

/**
 * desc   : 房间信息适配器
 */
public final class RoomInfoAdapter extends BaseListAdapter<RoomInfoEntity> {

    /**
     * Set once in the constructor and read on every bind; nothing in the adapter changes it.
     */
    private String userId;

    public RoomInfoAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @NonNull
    @Override
    public RoomInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomInfoViewHolder();
    }

    public final class RoomInfoViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView chessView;
        private final TextView mapView;
        private final TextView roomIdView;
        private final TextView passwordView;
        private final TextView startTimeView;
        private final ImageView resultView;

        private RoomInfoViewHolder() {
            super(R.layout.room_info_item_layout);
            chessView = findViewById(R.id.tv_game_chess);
            mapView = findViewById(R.id.tv_game_map);
            roomIdView = findViewById(R.id.tv_room_id_temp);
            passwordView = findViewById(R.id.tv_room_password_temp);
            startTimeView = findViewById(R.id.tv_game_start_time);
            resultView = findViewById(R.id.iv_game_result);
        }

        @Override
        public void onBindView(int position) {
            RoomInfoEntity item = getItem(position);

            // TextUtils.equals accepts null on either side, so a missing id hides the room details
            // instead of throwing.
            if (TextUtils.equals(item.getId(), userId)) {
                roomIdView.setText(item.getRoomId());
                passwordView.setText(item.getRoomPwd());
            } else {
                roomIdView.setText("****");
                passwordView.setText("****");
            }

            chessView.setText(item.getName());
            mapView.setText(item.getMap());
            // Worked example: yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd<tab>HH:mm:ss, and dropping
            // the last three characters gives yyyy-MM-dd<tab>HH:mm. The begin time must not be
            // null.
            String startTime = item.getBeginTime().replace("T", "\t");
            startTimeView.setText(startTime.substring(0, startTime.length() - 3));
            // With no result URL the image view is cleared.
            if (!TextUtils.isEmpty(item.getGameResult()))
                GlideApp.with(getContext()).load(item.getGameResult()).into(resultView);
            else
                GlideApp.with(getContext()).clear(resultView);
        }
    }
}
