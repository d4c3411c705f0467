/*
 * Shows award tiers as rows that put a rank name beside an award name. Each holder caches the two
 * text views, and onBindView copies both strings from the item at the position.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.AwardIntroEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

public class AwardIntroAdapter extends BaseListAdapter<AwardIntroEntity> {

    public AwardIntroAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AwardIntroAdapter.AwardIntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AwardIntroAdapter.AwardIntroViewHolder();
    }

    public final class AwardIntroViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView rankView;
        private final TextView infoView;

        /**
         * Inflates the row layout and looks up its two text views once, so binding only sets text.
         */
        public AwardIntroViewHolder() {
            super(R.layout.award_intro_item_layout);

            rankView = findViewById(R.id.tv_award_intro_rank);
            infoView = findViewById(R.id.tv_award_intro_info);
        }

        @Override
        public void onBindView(int position) {
            AwardIntroEntity item = getItem(position);

            // Empty names clear the text, so a recycled row does not keep showing the text of the
            // item it displayed before.
            if (!TextUtils.isEmpty(item.getRankName()))
                rankView.setText(item.getRankName());
            else
                rankView.setText("");

            // Same rule as the rank: an empty award name clears the view instead of leaving the
            // old text.
            if (!TextUtils.isEmpty(item.getAwardName()))
                infoView.setText(item.getAwardName());
            else
                infoView.setText("");
        }
    }
}
