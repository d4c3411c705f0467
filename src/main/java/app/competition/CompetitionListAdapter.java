/*
 * Renders competition cards with a cover, title, game area, sign-up deadline, date range, team
 * count and status icon. onBindView reads the item once and sets every view. The activity type
 * decides whether both time rows are hidden, and the item type decides whether the bottom row is
 * hidden. Timestamps arrive with a "T" separator, which is replaced by a tab before fixed-width
 * substrings cut out the month-to-minute part.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.CompetitionListEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 * desc   : 比赛列表适配器
 */
public final class CompetitionListAdapter extends BaseListAdapter<CompetitionListEntity> {

    public CompetitionListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CompetitionListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompetitionListViewHolder();
    }

    public final class CompetitionListViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView coverView;
        private final ShapeTextView nameView;
        private final ImageView stateView;
        private final ShapeTextView gameAreaView;
        private final ShapeTextView timeView;
        private final ShapeTextView submitTimeView;
        private final ShapeTextView teamNumView;
        private final LinearLayout timeLayout;
        private final LinearLayout endTimeLayout;
        private final RelativeLayout bottomLayout;

        /**
         * Looks up all ten views once at construction, so binding only sets values on them.
         */
        private CompetitionListViewHolder() {
            super(R.layout.competition_list_item_layout_new);
            coverView = findViewById(R.id.img_competition_cover);
            nameView = findViewById(R.id.tv_competition_name);
            stateView = findViewById(R.id.iv_competition_state);
            gameAreaView = findViewById(R.id.tv_competition_game_area);
            timeView = findViewById(R.id.tv_competition_time);
            submitTimeView = findViewById(R.id.tv_submit_time);
            teamNumView = findViewById(R.id.tv_competition_team_num);
            timeLayout = findViewById(R.id.layout_competition_time);
            endTimeLayout = findViewById(R.id.layout_competition_end_time);
            bottomLayout = findViewById(R.id.rl_bottom);
        }

        @Override
        public void onBindView(int position) {
            CompetitionListEntity item = getItem(position);

            // With no cover URL any earlier item's cover is cleared from the image view.
            if (!TextUtils.isEmpty(item.getCoverPicture())) {
                // cover image with an 8dp corner transformation
                GlideApp.with(getContext()).load(getItem(position).getCoverPicture()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, CompetitionListAdapter.this.getResources().getDisplayMetrics())))).into(coverView);
            } else {
                // Clearing through Glide cancels a load that may still be pending for an earlier
                // item, so it cannot finish into this row; the null drawable then empties the
                // view.
                GlideApp.with(getContext()).clear(coverView);
                coverView.setImageDrawable(null);
            }

            // Items of type "web" hide the bottom row and every other type shows it; equals is
            // called on the type, so the type must not be null.
            bottomLayout.setVisibility(item.getType().equals("web") ? View.GONE : View.VISIBLE);
            nameView.setText(item.getTitle());
            gameAreaView.setText(item.getGameAreaName());

            // The null check comes first because the activity type is a boxed Integer, and
            // unboxing null for the comparison would throw. Type 1 hides both time rows and leaves
            // their text as it was.
            if (item.getActivityType() != null && item.getActivityType() == 1) {
                endTimeLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
            } else {
                endTimeLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getApplyEndTime())) {
                    // Worked example: a value shaped yyyy-MM-ddTHH:mm:ss becomes
                    // yyyy-MM-dd<tab>HH:mm:ss, and substring(5, 19 - 3) keeps MM-dd<tab>HH:mm,
                    // dropping the year prefix and the seconds. The value needs at least 8
                    // characters for substring to succeed.
                    String dateTime = item.getApplyEndTime().replace("T", "\t");
                    String submitTime = dateTime.substring(5, dateTime.length() - 3);
                    submitTimeView.setText(submitTime);
                } else {
                    submitTimeView.setText("");
                }
                if (!TextUtils.isEmpty(item.getStartDay()) && !TextUtils.isEmpty(item.getEndDay())) {
                    // substring(5) drops a leading yyyy-, so a yyyy-MM-dd day shows as MM-dd; the
                    // two days are joined around 至 into one range.
                    String startTime = item.getStartDay().substring(5);
                    String endTime = item.getEndDay().substring(5);
                    timeView.setText(TextSpanUtils.concat(startTime + "至" + endTime));
                } else {
                    timeView.setText("");
                }
            }

            teamNumView.setText(item.getTeamNum());

            // getStatus is unboxed for the switch. Status 1 shows the sign-up icon, 2 and 3 share
            // the in-progress icon, and 4 shows the end icon. Any other status loads no icon.
            switch (item.getStatus()) {
                case 1:
                    GlideApp.with(getContext()).load(R.drawable.icon_competition_sign_up).into(stateView);
                    break;
                case 2:
                case 3:
                    GlideApp.with(getContext()).load(R.drawable.icon_competition_in_progress).into(stateView);
                    break;

                case 4:
                    GlideApp.with(getContext()).load(R.drawable.icon_competition_end).into(stateView);
                    break;
                default:
                    break;
            }
        }
    }
}
