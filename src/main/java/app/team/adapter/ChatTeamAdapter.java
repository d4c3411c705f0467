/*
 * Binds the user's team chat list. Each row shows the team badge cropped to a circle, the team
 * name, the member count, and a captain tag when the signed-in user's id matches the team's
 * captain id. Unread state comes from the team's conversation object: with no unread messages,
 * both the latest-message line and the count badge are hidden; otherwise both show the unread
 * count.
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
import com.garlazo.kgc.http.response.team.TeamEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.util2.TextSpanUtils;

public final class ChatTeamAdapter extends BaseListAdapter<TeamEntity> {

    public ChatTeamAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder();
    }

    public final class ChatViewHolder extends ViewHolder {

        /**
         * Field initializers run after the ViewHolder super constructor returns, so these lookups
         * happen after the layout id has been handed to it.
         */
        private final ImageView avatarView = findViewById(R.id.iv_team_avatar);
        private final TextView nameView = findViewById(R.id.tv_team_name);
        private final ShapeTextView captainFlagView = findViewById(R.id.tv_captain_flag);
        private final TextView memberNumView = findViewById(R.id.tv_team_member_num);
        private final TextView latestMsgView = findViewById(R.id.tv_latest_msg);
        private final ShapeTextView msgCountView = findViewById(R.id.tv_msg_count);

        public ChatViewHolder() {
            super(R.layout.team_chat_item_layout);
        }

        @Override
        public void onBindView(int position) {
            TeamEntity entity = getItem(position);
            GlideApp.with(getContext()).load(entity.getTeamBadge()).transform(new CircleCrop()).into(avatarView);
            nameView.setText(entity.getTeamName());
            // TextUtils.equals tolerates null. Two null ids count as equal, so a team with no
            // captain id and a user with no id would still show the tag.
            if (TextUtils.equals(entity.getCaptainId(), UserManager.getInstance().getUser().getUserId())) {
                captainFlagView.setVisibility(View.VISIBLE);
            } else {
                captainFlagView.setVisibility(View.GONE);
            }
            memberNumView.setText(TextSpanUtils.concat(entity.getTeamNum(), "人"));

            // For example, an unread count of 5 sets the badge to "5" and passes "5条群内消息" as the
            // second part of the latest-message text. Both views are set in each branch so a
            // reused row never keeps a stale count.
            if (entity.getV2TIMConversation().getUnreadCount() == 0) {
                latestMsgView.setVisibility(View.GONE);
                msgCountView.setVisibility(View.GONE);
            } else {
                latestMsgView.setVisibility(View.VISIBLE);
                msgCountView.setVisibility(View.VISIBLE);
                msgCountView.setText(String.valueOf(entity.getV2TIMConversation().getUnreadCount()));
                latestMsgView.setText(TextSpanUtils.concat("最近", entity.getV2TIMConversation().getUnreadCount() + "条群内消息"));
            }
        }
    }
}
