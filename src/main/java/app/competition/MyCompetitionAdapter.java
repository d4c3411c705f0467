/*
 * Lists the user's competition entries with the competition and team name, team badge, captain or
 * member tag, join time, a coloured status tag, and a rank with its award. onBindView reads one
 * item and restyles the shape views through their drawable builders, and each colour change takes
 * effect through intoBackground. Status 1 runs the loading animation and may show the cancel
 * button. Statuses 2 to 4 stop and hide the animation.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.MyCompetitionEntity;
import com.garlazo.kgc.widget.LoadingView;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

/**
 * desc   : 我的比赛适配器
 */
public class MyCompetitionAdapter extends BaseListAdapter<MyCompetitionEntity> {

    public MyCompetitionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyCompetitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyCompetitionViewHolder();
    }

    public final class MyCompetitionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView teamNameView;
        private final TextView timeView;
        private final ImageView badgeView;
        private final ShapeTextView flagView;
        private final ShapeFrameLayout statusFrame;
        private final LoadingView loadingView;
        private final TextView statusView;
        private final TextView rankView;
        private final ShapeTextView cancelButton;

        /**
         * Looks up all ten views once, so binding only sets values on them.
         */
        public MyCompetitionViewHolder() {
            super(R.layout.my_competition_item_layout);

            nameView = findViewById(R.id.tv_my_competition_name);
            teamNameView = findViewById(R.id.tv_my_competition_team_name);
            timeView = findViewById(R.id.tv_my_competition_time);
            badgeView = findViewById(R.id.iv_my_competition_team_badge);
            flagView = findViewById(R.id.tv_my_competition_flag);
            statusFrame = findViewById(R.id.fl_my_competition_status);
            loadingView = findViewById(R.id.my_competition_loading_view);
            statusView = findViewById(R.id.tv_my_competition_status);
            rankView = findViewById(R.id.tv_my_competition_rank);
            cancelButton = findViewById(R.id.tv_my_competition_cancel_joint);
        }

        @Override
        public void onBindView(int position) {
            MyCompetitionEntity item = getItem(position);

            if (!TextUtils.isEmpty(item.getCompetitionName()))
                nameView.setText(item.getCompetitionName());

            GlideApp.with(getContext()).load(item.getTeamBadge())
                    .circleCrop()
                    .into(badgeView);

            if (!TextUtils.isEmpty(item.getTeamName()))
                teamNameView.setText(item.getTeamName());

            // Captain flag 1 gets the accent colour and "队长", and any other value gets grey and
            // "队员"; the builder colour only shows once intoBackground redraws the background.
            if (item.getCaptainFlag() == 1) {
                flagView.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(flagView.getContext(), R.color.common_accent_color)).intoBackground();
                flagView.setText("队长");
            } else {
                flagView.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(flagView.getContext(), R.color.color_999999)).intoBackground();
                flagView.setText("队员");
            }

            if (!TextUtils.isEmpty(item.getCreateTime())) {
                // Only the "T" is swapped for a tab, so a yyyy-MM-ddTHH:mm:ss value shows its full
                // date and time, seconds included.
                String createTime = item.getCreateTime().replace("T", "\t");
                timeView.setText(createTime);
            }

            // The cancel button is hidden first on every bind, so a recycled row that showed it is
            // reset before the status checks decide again.
            cancelButton.setVisibility(View.GONE);
            if (item.getCompetitionStatus() == 1) {
                statusView.setText("报名中");
                statusFrame.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(statusFrame.getContext(), R.color.color_00CB29)).intoBackground();
                // This branch makes the loading view visible and starts it, and the other statuses
                // hide and stop it, so a recycled row does not keep animating.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();

                // Only the captain can see the cancel button, and only during sign-up. For
                // any other status the button stays hidden.
                if (item.getCaptainFlag() == 1) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            } else if (item.getCompetitionStatus() == 2) {
                statusView.setText("未开赛");
                statusFrame.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(statusFrame.getContext(), R.color.common_accent_color)).intoBackground();
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            } else if (item.getCompetitionStatus() == 3) {
                statusView.setText("进行中");
                statusFrame.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(statusFrame.getContext(), R.color.common_accent_color)).intoBackground();
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            } else if (item.getCompetitionStatus() == 4) {
                statusView.setText("已结束");
                statusFrame.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(statusFrame.getContext(), R.color.color_707070)).intoBackground();
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            }

            // A null rank clears the text.
            if (item.getRank() != null) {
                rankView.setText(String.valueOf(item.getRank()));
            } else {
                rankView.setText("");
            }

            // When an award name exists, the plain rank text is replaced. The text is built from
            // the rank, a newline and the award, and the highlight starts after the rank digits
            // plus the newline and runs to the end. For example, rank 12 gives a start index of 3,
            // the first character of the award name.
            if (item.getRank() != null && !TextUtils.isEmpty(item.getAwardName())) {
                String text = TextSpanUtils.concat(item.getRank() + "\n", item.getAwardName());
                TextSpanUtils.setHighlightedText(getContext(), rankView, text, 0.8f, String.valueOf(item.getRank()).length() + 1, text.length(), R.color.color_FF4949, null);
            }
        }
    }
}
