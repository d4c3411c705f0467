/*
 * Shows a list of team badge images for choosing one. Each row loads its badge picture with 8dp
 * rounded corners and shows a selection mark only when its entity reports being selected.
 */
package app.team.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamBadgeEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public class BadgeAdapter extends BaseListAdapter<TeamBadgeEntity> {

    public BadgeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BadgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BadgeViewHolder();
    }

    public final class BadgeViewHolder extends ViewHolder {

        private final ImageView avatarView;
        private final ImageView selectFlagView;

        public BadgeViewHolder() {
            super(R.layout.team_badge_item_layout);
            avatarView = findViewById(R.id.iv_team_badge);
            selectFlagView = findViewById(R.id.iv_select_flag);
        }

        @Override
        public void onBindView(int position) {
            // The corner radius is 8dp converted to pixels for the screen density and then
            // truncated by the int cast. For example, density 3.0 gives 24.0 and so 24 px.
            GlideApp.with(getContext()).load(getItem(position).getBadgePicture())
                    .transform(new MultiTransformation<>(
                            new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())))).into(avatarView);
            // Visibility is set in both branches because holders are reused. Without the else
            // branch, a row that once showed the mark would keep it when rebound to an unselected
            // badge.
            if (getItem(position).isSelected()) {
                selectFlagView.setVisibility(View.VISIBLE);
            } else {
                selectFlagView.setVisibility(View.GONE);
            }
        }
    }

}
