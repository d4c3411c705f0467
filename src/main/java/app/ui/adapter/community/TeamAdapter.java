package app.ui.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

/**
 * Lists teams with avatar, name, latest message and an IM unread badge.
 */
public final class TeamAdapter extends BaseListAdapter<TeamEntity> {
    public TeamAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull TeamAdapter.TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamAdapter.TeamViewHolder();
    }

    public final class TeamViewHolder extends ViewHolder{

        private final ImageView avatar = findViewById(R.id.iv_private_avatar);
        private final TextView nickname = findViewById(R.id.tv_private_nickname);
        private final TextView latestMsg = findViewById(R.id.tv_private_latest_msg);
        private final ShapeTextView msgCountBadge = findViewById(R.id.tv_private_msg_count);

        private TeamViewHolder() {
            super(R.layout.private_msg_item_layout);
        }

        @Override
        public void onBindView(int position) {
            TeamEntity teamEntity = getItem(position);
            GlideApp.with(getContext())
                    .load(teamEntity.getAvatar())
                    .circleCrop()
                    .error(GlideApp.with(getContext()).load(R.mipmap.launcher_ic).circleCrop())
                    .into(avatar);
            nickname.setText(teamEntity.getName());
            latestMsg.setText(teamEntity.getLatestMsg());
            // Unread badge comes from the team's IM group conversation
            V2TIMManager.getConversationManager().getConversation(String.format("group_%s", teamEntity.getGroupId()),
                    new V2TIMValueCallback<V2TIMConversation>() {
                        @Override
                        public void onSuccess(V2TIMConversation v2TIMConversation) {
                            if(v2TIMConversation.getUnreadCount() > 0){
                                msgCountBadge.setVisibility(View.VISIBLE);
                                // Counts above 99 are capped at "99+"; 100 shows "99+", 99 shows
                                // "99".
                                if(v2TIMConversation.getUnreadCount() > 99){
                                    msgCountBadge.setText(TextSpanUtils.concat("99+"));
                                }else{
                                    msgCountBadge.setText(TextSpanUtils.concat("" + v2TIMConversation.getUnreadCount()));
                                }
                            }else{
                                msgCountBadge.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
        }
    }
}
