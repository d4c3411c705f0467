/*
 * Binds ScheduleOverviewEntity rows as a match card between a left and a right team. Each side
 * shows its circle-cropped badge and team name, a status tag sits in the middle, and each side can
 * show a win or defeat flag. The status comes from both sides' result codes read together, while
 * each side's flag image is chosen from its own code. Holders are reused, so every bind sets the
 * status text, its color and both flags' visibility again.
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
import com.garlazo.kgc.http.response.competition.ScheduleOverviewEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class ScheduleOverviewAdapter extends BaseListAdapter<ScheduleOverviewEntity> {
    public ScheduleOverviewAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ScheduleOverviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleOverviewViewHolder();
    }


    public final class ScheduleOverviewViewHolder extends ViewHolder {

        private final ImageView leftAvatarView = findViewById(R.id.iv_schedule_left_avatar);
        private final TextView leftTeamNameView = findViewById(R.id.tv_schedule_left_team_name);
        private final ImageView leftResultView = findViewById(R.id.iv_schedule_left_result_flag);
        private final TextView timeView = findViewById(R.id.tv_schedule_time);
        private final ShapeTextView statusView = findViewById(R.id.tv_schedule_status);
        private final TextView rightTeamNameView = findViewById(R.id.tv_schedule_right_team_name);
        private final ImageView rightAvatarView = findViewById(R.id.iv_schedule_right_avatar);
        private final ImageView rightResultView = findViewById(R.id.iv_schedule_right_result_flag);

        public ScheduleOverviewViewHolder() {
            super(R.layout.schedule_overview_item_layout);
        }

        @Override
        public void onBindView(int position) {
            ScheduleOverviewEntity entity = getItem(position);
            // Both badges are loaded asynchronously by Glide, so the team names can appear before
            // the images.
            GlideApp.with(getContext())
                    .load(entity.getLeft().getTeamBadge())
                    .circleCrop()
                    .into(leftAvatarView);
            leftTeamNameView.setText(entity.getLeft().getTeamName());


            GlideApp.with(getContext())
                    .load(entity.getRight().getTeamBadge())
                    .circleCrop()
                    .into(rightAvatarView);
            rightTeamNameView.setText(entity.getRight().getTeamName());
            // Result 0 on both sides means the match is still running; 1 is a win, 2 or 3 a defeat
            if (entity.getLeft().getResult() == 0 && entity.getRight().getResult() == 0) {
                // The shape builder's solid color only reaches the view once intoBackground is
                // called.
                statusView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
                statusView.setText("进行中");
                // The flags are hidden here and shown again in the else branch because holders are
                // reused between running and ended matches.
                leftResultView.setVisibility(View.GONE);
                rightResultView.setVisibility(View.GONE);
            } else {
                statusView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_BCBCBC)).intoBackground();
                statusView.setText("已结束");
                leftResultView.setVisibility(View.VISIBLE);
                rightResultView.setVisibility(View.VISIBLE);
                // Each side is checked on its own, so the two flags are not forced to differ. With
                // 1 on both sides, both show victory.
                if (entity.getLeft().getResult() == 1) {
                    GlideApp.with(getContext()).
                            load(R.drawable.icon_victory).into(leftResultView);
                } else if (entity.getLeft().getResult() == 2 || entity.getLeft().getResult() == 3) {
                    GlideApp.with(getContext()).
                            load(R.drawable.icon_defeat).into(leftResultView);
                }
                if (entity.getRight().getResult() == 1) {
                    GlideApp.with(getContext()).
                            load(R.drawable.icon_victory).into(rightResultView);
                } else if (entity.getRight().getResult() == 2 || entity.getRight().getResult() == 3) {
                    GlideApp.with(getContext()).
                            load(R.drawable.icon_defeat).into(rightResultView);
                }

            }
        }
    }
}
