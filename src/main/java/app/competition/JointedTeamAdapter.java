package app.competition;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamEntity;

import e.b.n0;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import g.m.b.e_2;

/**
 * Shows one team badge per row.
 */
public class JointedTeamAdapter extends BaseListAdapter<TeamEntity> {

    public JointedTeamAdapter(@n0 Context context) {
        super(context);
    }

    @n0
    @Override
    public JointedTeamViewHolder onCreateViewHolder(@n0 ViewGroup parent, int viewType) {
        return new JointedTeamViewHolder();
    }

    public final class JointedTeamViewHolder extends e_2<e_2<?>.e_3>.e_3 {

        private final ImageView avatarView;

        public JointedTeamViewHolder() {
            super(R.layout.jointed_team_item_layout);
            avatarView = findViewById(R.id.iv_jointed_team);
        }

        @Override
        public void e(int position) {
            TeamEntity item = getItem(position);

            // The badge is loaded whatever its value, with no empty check.
            GlideApp.with(getContext()).load(item.getTeamBadge())
                    .k()
                    .k1(avatarView);
        }
    }
}
