/*
 * Shows a points leaderboard where list position sets the rank. Positions 0, 1 and 2 hide the
 * number and show a medal icon loaded with Glide, with their own bold color. All other rows show
 * the 1-based number in grey, non-bold text. Each branch sets visibility, color and bold again,
 * because rows are recycled between positions.
 */
package app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.PointDetailEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.garlazo.kgc.http.glide.GlideApp;

/**
 * desc   : 积分排行榜
 */
public final class PointRankAdapter extends BaseListAdapter<PointDetailEntity> {

    public PointRankAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PointRankViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PointRankViewHolder();
    }

    public final class PointRankViewHolder extends ViewHolder {
        private final TextView rankText = findViewById(R.id.tv_point_rank);
        private final ImageView rankIcon = findViewById(R.id.iv_point_rank);
        private final ImageView avatar = findViewById(R.id.iv_point_user_avatar);
        private final TextView userName = findViewById(R.id.tv_point_user_name);
        private final TextView pointValue = findViewById(R.id.tv_point_value);

        private PointRankViewHolder() {
            super(R.layout.point_rank_item_layout);
        }

        @Override
        public void onBindView(int position) {
            PointDetailEntity item = getItem(position);
            // Rank is the list position plus one, so position 0 shows 1. Order comes from the
            // list, not from the point values.
            rankText.setText(TextSpanUtils.concat(String.valueOf(position + 1)));
            userName.setText(item.getUserName());

            GlideApp.with(getContext()).load(item.getUserAvatar()).circleCrop().into(avatar);
            pointValue.setText(item.getPoints());

            // The three top branches differ only in color and icon resource. For example, position
            // 1 uses A2A5AD and icon_point_second. The rank text color is not set here because
            // that view is hidden.
            if (position == 0) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);

                pointValue.setTextColor(getColor(R.color.color_FEC51C));
                userName.setTextColor(getColor(R.color.color_FEC51C));

                userName.getPaint().setFakeBoldText(true);
                pointValue.getPaint().setFakeBoldText(true);

                GlideApp.with(getContext()).load(R.drawable.icon_point_first).into(rankIcon);
            } else if (position == 1) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);

                pointValue.setTextColor(getColor(R.color.color_A2A5AD));
                userName.setTextColor(getColor(R.color.color_A2A5AD));

                userName.getPaint().setFakeBoldText(true);
                pointValue.getPaint().setFakeBoldText(true);

                GlideApp.with(getContext()).load(R.drawable.icon_point_second).into(rankIcon);
            } else if (position == 2) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);

                pointValue.setTextColor(getColor(R.color.color_F1A14B));
                userName.setTextColor(getColor(R.color.color_F1A14B));

                userName.getPaint().setFakeBoldText(true);
                pointValue.getPaint().setFakeBoldText(true);

                GlideApp.with(getContext()).load(R.drawable.icon_point_third).into(rankIcon);
            } else {
                // This branch resets bold to false, because a recycled top-three row would
                // otherwise keep fake bold text.
                rankText.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.GONE);

                rankText.setTextColor(getColor(R.color.color_999999));
                userName.setTextColor(getColor(R.color.color_999999));
                pointValue.setTextColor(getColor(R.color.color_999999));

                userName.getPaint().setFakeBoldText(false);
                pointValue.getPaint().setFakeBoldText(false);
            }
        }
    }
}
