/*
 * Binds MyTeamBean rows so the whole list looks like one rounded card. The first row gets outer
 * margins and rounded top corners, the last row gets rounded bottom corners, and middle rows get
 * square corners with a divider. Row shape comes from getViewHolderPosition and getItemCount,
 * while the badge and name come from getItem(position).
 */
package app.competition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class TeamScheduleAdapter extends BaseListAdapter<CompetitionScheduleEntity.MyTeamBean> {

    public TeamScheduleAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeamScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamScheduleViewHolder();
    }

    public final class TeamScheduleViewHolder extends ViewHolder {

        private final TextView teamNameView = findViewById(R.id.tv_schedule_team_name);
        private final ImageView avatarView = findViewById(R.id.iv_schedule_avatar);
        private final View dividerView = findViewById(R.id.view_divider);
        private final ShapeFrameLayout teamLayout = findViewById(R.id.layout_team_schedule);

        public TeamScheduleViewHolder() {
            super(R.layout.team_schedule_item_layout);

        }

        @Override
        public void onBindView(int position) {
            // First item rounds the top corners, last item the bottom ones
            if (getViewHolderPosition() == 0) {
                // The cast below requires the row to sit in a RecyclerView. Its margins are dp15
                // left and right, dp10 top and 0 bottom, read from dimension resources as pixels.
                // Later rows only reset the top margin to 0.
                dividerView.setVisibility(View.GONE);
                ((RecyclerView.LayoutParams) (teamLayout.getLayoutParams())).setMargins((int) getResources().getDimension(R.dimen.dp15), (int) getResources().getDimension(R.dimen.dp10), (int) getResources().getDimension(R.dimen.dp15), 0);
                teamLayout.getShapeDrawableBuilder().setRadius((int) getResources().getDimension(R.dimen.dp7), (int) getResources().getDimension(R.dimen.dp7), 0, 0).intoBackground();
            } else {
                ((RecyclerView.LayoutParams) (teamLayout.getLayoutParams())).topMargin = 0;
                // In a one-item list the single row takes the first branch, so only its top
                // corners are rounded.
                if (getViewHolderPosition() == getItemCount() - 1) {
                    // The last row shows its divider, since the holder may be recycled from the
                    // first row.
                    dividerView.setVisibility(View.VISIBLE);
                    teamLayout.getShapeDrawableBuilder().setRadius(0, 0, (int) getResources().getDimension(R.dimen.dp7), (int) getResources().getDimension(R.dimen.dp7)).intoBackground();
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    // Middle rows set all four radii to 0 to clear rounding left over from a
                    // holder that was a first or last row.
                    teamLayout.getShapeDrawableBuilder().setRadius(0, 0, 0, 0).intoBackground();
                }
            }
            GlideApp.with(getContext())
                    .load(getItem(position).getTeamBadge())
                    .circleCrop()
                    .into(avatarView);
            teamNameView.setText(getItem(position).getTeamName());
        }
    }
}
