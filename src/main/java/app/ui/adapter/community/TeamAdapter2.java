/*
 * Binds team rows that show a badge image, the team name, a brief text and the member count. The
 * holder looks up its four views once and fills them from the TeamEntity at each bound position.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

public final class TeamAdapter2  extends BaseListAdapter<TeamEntity> {
    public TeamAdapter2(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeamAdapter2.TeamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamAdapter2.TeamHolder();
    }

    public final class TeamHolder extends ViewHolder {

        private final ImageView avatarImage;
        private final TextView nameText;
        private final TextView memberNumText;
        private final TextView briefText;

        private TeamHolder() {
            super(R.layout.person_team_item_layout);

            avatarImage = findViewById(R.id.iv_team_avatar);
            nameText = findViewById(R.id.tv_team_name);
            memberNumText = findViewById(R.id.tv_team_member_num);
            briefText = findViewById(R.id.tv_team_brief);
        }

        @Override
        public void onBindView(int position) {
            GlideApp.with(getContext()).asBitmap()
                    .load(getItem(position).getTeamBadge())
                    .into(avatarImage);
            nameText.setText(getItem(position).getTeamName());
            briefText.setText(getItem(position).getBrief());
            // The count is built as "| " followed by the number, so a teamNum of 12 gives "| 12".
            // TextSpanUtils.concat then joins that with the fixed unit suffix.
            memberNumText.setText(TextSpanUtils.concat(new StringBuilder("| ").append(getItem(position).getTeamNum()).toString(),
                    "人"));
        }
    }
}
