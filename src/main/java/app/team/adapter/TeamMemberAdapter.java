/*
 * Binds the full member list of a team: circular avatar, sex icon, name, captain tag, join time
 * and a kick-out button. The button shows only when the entity allows kicking out and the member
 * is not the captain, so the captain flag is checked both for the tag and for the button.
 */
package app.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamDetailEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import app.text.support.builder.StringBuilders;

public final class TeamMemberAdapter extends BaseListAdapter<TeamDetailEntity.UsersBean> {

    public TeamMemberAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder();
    }

    public final class MemberViewHolder extends ViewHolder {

        private final ImageView avatarView = findViewById(R.id.iv_member_avatar);
        private final ImageView sexView = findViewById(R.id.iv_member_sex);
        private final TextView nameView = findViewById(R.id.tv_member_name);
        private final TextView joinTimeView = findViewById(R.id.tv_member_joint_time);
        private final ShapeTextView captainFlagView = findViewById(R.id.tv_captain_flag);
        private final ShapeTextView kickOutButton = findViewById(R.id.btn_kick_out);


        public MemberViewHolder() {
            super(R.layout.team_member_item_layout);
        }


        @Override
        public void onBindView(int position) {
            TeamDetailEntity.UsersBean entity = getItem(position);
            GlideApp.with(getContext()).load(entity.getDataUserAvatar()).transform(new CircleCrop()).into(avatarView);
            // Sex "3" hides the icon. "1" shows the male icon, and every other value, null
            // included, shows the female icon.
            if (TextUtils.equals(entity.getDataUserSex(), "3")) {
                sexView.setVisibility(View.GONE);
            } else {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageDrawable(ResourceUtils.getDrawable(TextUtils.equals(entity.getDataUserSex()
                        , "1") ? R.drawable.icon_man_circle : R.drawable.icon_woman_circle));
            }
            nameView.setText(entity.getDataUserName());
            // The literal comes first, so a null captain flag compares unequal and hides the tag.
            if (TextUtils.equals("1", entity.getCaptainFlag())) {
                captainFlagView.setVisibility(View.VISIBLE);
            } else {
                captainFlagView.setVisibility(View.GONE);
            }
            // createTime must be non-null because replace is called on it. A value of the form
            // date'T'time becomes the date, a tab and the time, which is then passed to sliceText
            // with -3 and 0.
            String joinTime = entity.getCreateTime().replace("T", "\t");
            joinTimeView.setText(TextSpanUtils.concat("加入战队时间：", StringBuilders.sliceText(joinTime, -3, 0)));
            // The captain can never be kicked out
            if (entity.isKickOut()) {
                if (!TextUtils.equals("1", entity.getCaptainFlag())) {
                    kickOutButton.setVisibility(View.VISIBLE);
                } else {
                    kickOutButton.setVisibility(View.GONE);
                }
            } else {
                kickOutButton.setVisibility(View.GONE);
            }

        }
    }
}
