/*
 * Binds each member of the opposing team to a row in the rival item layout, in the same way as the
 * own-team list: captain tag, circle-cropped avatar, name and game role name in parentheses. Each
 * bind reads only the item at the given position.
 */
package app.competition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

public class OpponentTeamUsersAdapter extends BaseListAdapter<CompetitionScheduleEntity.OpponentTeamUsersBean> {

    public OpponentTeamUsersAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public OpponentUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OpponentUserViewHolder();
    }

    public final class OpponentUserViewHolder extends ViewHolder {

        private final ShapeTextView captainView = findViewById(R.id.tv_schedule_captain);
        private final TextView userNameView = findViewById(R.id.tv_schedule_user_name);
        private final TextView roleNameView = findViewById(R.id.tv_schedule_role_name);
        /**
         * The rival layout has its own avatar id, while the other three view ids are the same as
         * in the own-team layout.
         */
        private final ImageView avatarView = findViewById(R.id.iv_rival_schedule_user_avatar);

        public OpponentUserViewHolder() {
            super(R.layout.schedule_rival_item_layout);
        }

        @Override
        public void onBindView(int position) {
            CompetitionScheduleEntity.OpponentTeamUsersBean data = getItem(position);
            // Only a flag value of 1 marks a captain. Every other value hides the tag, which also
            // clears it on reused holders.
            if (data.getCaptainFlag() == 1) {
                captainView.setVisibility(View.VISIBLE);
            } else {
                captainView.setVisibility(View.GONE);
            }
            GlideApp.with(getContext())
                    .load(data.getUserAvatar())
                    .circleCrop()
                    .into(avatarView);
            userNameView.setText(data.getUserName());
            String role = "(" + data.getGameRoleName();
            // concat appends the closing parenthesis, so a role name of Mid becomes (Mid).
            roleNameView.setText(TextSpanUtils.concat(role, ")"));
        }
    }
}
