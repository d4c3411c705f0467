/*
 * Binds TeamRankEntity rows to a ranking list showing a circle-cropped team badge, the team name,
 * the total score and a rank number. The rank is not read from the entity but taken from the
 * adapter position, so the list must already be sorted by rank. Both number texts are enlarged and
 * colored from a fixed index that skips their label.
 */
package app.competition;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.TeamRankEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

public final class TeamRankAdapter extends BaseListAdapter<TeamRankEntity> {


    public TeamRankAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeamRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamRankViewHolder();
    }

    public final class TeamRankViewHolder extends ViewHolder {

        private final ImageView badgeView = findViewById(R.id.iv_rank_team_badge);
        private final TextView teamNameView = findViewById(R.id.tv_rank_team_name);
        private final TextView scoreView = findViewById(R.id.tv_rank_score);
        private final TextView infoView = findViewById(R.id.tv_rank_info);

        private TeamRankViewHolder() {
            super(R.layout.team_rank_item_layout);
        }

        @Override
        public void onBindView(int position) {
            GlideApp.with(getContext())
                    .load(getItem(position).getTeamBadge())
                    .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    .into(badgeView);
            teamNameView.setText(getItem(position).getTeamName());
            // Highlight the value after the label prefix
            String scoreString = TextSpanUtils.concat("总积分：", String.valueOf(getItem(position).getScore()));
            // Start index 4 is the length of the four-character label. For a score of 120, the
            // text has length 7, and characters 4 to 7 are enlarged by 1.1 and colored white.
            TextSpanUtils.setHighlightedText(getContext(),scoreView,scoreString
                    ,1.1f,4,scoreString.length(),R.color.white,null);
            // position is zero-based, so the first row reads rank 1. The highlight start index 3
            // skips the three-character label.
            String rankString = TextSpanUtils.concat("排名：", String.valueOf(position + 1));
            TextSpanUtils.setHighlightedText(getContext(),infoView,rankString
                    ,1.1f,3,rankString.length(),R.color.common_accent_color,null);

        }
    }

}
