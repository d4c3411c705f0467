/*
 * Binds each member of the user's own team to a row in the schedule_my layout, showing a captain
 * tag, a circle-cropped avatar, the name and the game role name in parentheses.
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

public class MyTeamUsersAdapter extends BaseListAdapter<CompetitionScheduleEntity.MyTeamUsersBean> {


    public MyTeamUsersAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyTeamUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTeamUserViewHolder();
    }

    public final class MyTeamUserViewHolder extends ViewHolder {

        private final ShapeTextView captainView = findViewById(R.id.tv_schedule_captain);
        private final TextView userNameView = findViewById(R.id.tv_schedule_user_name);
        private final TextView roleNameView = findViewById(R.id.tv_schedule_role_name);
        private final ImageView avatarView = findViewById(R.id.iv_my_schedule_user_avatar);

        public MyTeamUserViewHolder() {
            super(R.layout.schedule_my_item_layout);
        }

        @Override
        public void onBindView(int position) {
            CompetitionScheduleEntity.MyTeamUsersBean data = getItem(position);
            // A captain flag of exactly 1 shows the tag. The else branch hides it again when a
            // captain's holder is reused for another member.
            if (data.getCaptainFlag() == 1) {
                captainView.setVisibility(View.VISIBLE);
            } else {
                captainView.setVisibility(View.GONE);
            }
            // Glide loads the avatar URL asynchronously into the view and crops it to a circle.
            GlideApp.with(getContext())
                    .load(data.getUserAvatar())
                    .circleCrop()
                    .into(avatarView);
            userNameView.setText(data.getUserName());
            // The parentheses are added around the role name, so a role name of Ace is shown as
            // (Ace). A null name becomes the text null through string concatenation.
            String role = "(" + data.getGameRoleName();
            roleNameView.setText(TextSpanUtils.concat(role, ")"));
        }
    }
}
