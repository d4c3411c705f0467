/*
 * Shows the teams the user has joined as a strip of badges. Each holder caches one image view, and
 * onBindView loads the item's badge URL into it, circle-cropped by Glide.
 */
package app.competition;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

public class JointedTeamAdapter extends BaseListAdapter<TeamEntity> {

    public JointedTeamAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public JointedTeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JointedTeamViewHolder();
    }

    public final class JointedTeamViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatarView;

        /**
         * Inflates the item layout and caches its only image view.
         */
        public JointedTeamViewHolder() {
            super(R.layout.jointed_team_item_layout);
            avatarView = findViewById(R.id.iv_jointed_team);
        }

        @Override
        public void onBindView(int position) {
            TeamEntity item = getItem(position);

            GlideApp.with(getContext()).load(item.getTeamBadge())
                    .circleCrop()
                    .into(avatarView);
        }
    }
}
