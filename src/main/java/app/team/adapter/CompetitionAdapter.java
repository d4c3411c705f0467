/*
 * Lists the user's competitions, styled by finishing rank. Ranks 1 to 3 load a rank-specific
 * background and tint the rank, name, game tag fill and arrow in one colour per rank. Any other
 * rank, or no rank at all, restores the defaults captured from the freshly built row and shows a
 * top-N or unknown label. The cover image is loaded last for every row.
 */
package app.team.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.MyCompetitionEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import app.text.support.builder.StringBuilders;

public final class CompetitionAdapter extends BaseListAdapter<MyCompetitionEntity> {

    public CompetitionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CompetitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompetitionViewHolder();
    }

    public final class CompetitionViewHolder extends ViewHolder {

        private final ImageView bgView = findViewById(R.id.iv_competition_item_bg);
        private final ImageView coverView = findViewById(R.id.iv_competition_cover);
        private final TextView nameView = findViewById(R.id.tv_competition_name);
        private final TextView rankView = findViewById(R.id.tv_competition_rank);
        private final ShapeTextView gameView = findViewById(R.id.tv_competition_game);
        private final TextView arrowView = findViewById(R.id.iv_arrow);
        /**
         * These defaults are read once, in field initializers after the views above are found,
         * while the row still has the layout's own styling. resetRankStyle depends on them being
         * captured before any bind changes the views.
         */
        private final Drawable defaultBg = bgView.getDrawable();
        private final ColorStateList defaultRankColor = rankView.getTextColors();
        private final ColorStateList defaultNameColor = nameView.getTextColors();
        private final ColorStateList defaultArrowColor = arrowView.getTextColors();
        private final int defaultGameSolidColor = gameView.getShapeDrawableBuilder().getSolidColor();

        private CompetitionViewHolder() {
            super(R.layout.team_competition_data_item_layout);
        }

        /**
         * Holders are recycled, so a row bound to rank 1 and then reused for rank 5 would
         * otherwise keep the rank 1 background and tints. Clearing the Glide request first cancels
         * any pending background load, so it cannot replace the default drawable after it is set.
         */
        private void resetRankStyle() {
            GlideApp.with(getContext()).clear(bgView);
            bgView.setImageDrawable(defaultBg);
            rankView.setTextColor(defaultRankColor);
            nameView.setTextColor(defaultNameColor);
            arrowView.setTextColor(defaultArrowColor);
            gameView.getShapeDrawableBuilder().setSolidColor(defaultGameSolidColor).intoBackground();
        }


        @Override
        public void onBindView(int position) {
            MyCompetitionEntity entity = getItem(position);
            nameView.setText(entity.getCompetitionName());
            gameView.setText(entity.getCompetitionGame());
            // getRank is boxed and may be null. Each == comparison against 1, 2 or 3 unboxes it,
            // which happens only after this null check.
            if (entity.getRank() != null) {
                if (entity.getRank() == 1) {
                    rankView.setText("• 冠军 •");
                    GlideApp.with(getContext()).load(R.drawable.icon_first_bg).into(bgView);
                    rankView.setTextColor(getColor(R.color.color_ECA158));
                    nameView.setTextColor(getColor(R.color.color_ECA158));
                    gameView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_ECA158)).intoBackground();
                    arrowView.setTextColor(getColor(R.color.color_ECA158));
                } else if (entity.getRank() == 2) {
                    rankView.setText("• 亚军 •");
                    GlideApp.with(getContext()).load(R.drawable.icon_second_bg).into(bgView);
                    rankView.setTextColor(getColor(R.color.color_7C9AE3));
                    nameView.setTextColor(getColor(R.color.color_7C9AE3));
                    gameView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_7C9AE3)).intoBackground();
                    arrowView.setTextColor(getColor(R.color.color_7C9AE3));
                } else if (entity.getRank() == 3) {
                    rankView.setText("• 季军 •");
                    GlideApp.with(getContext()).load(R.drawable.icon_third_bg).into(bgView);
                    rankView.setTextColor(getColor(R.color.color_A85D4B));
                    nameView.setTextColor(getColor(R.color.color_A85D4B));
                    gameView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_A85D4B)).intoBackground();
                    arrowView.setTextColor(getColor(R.color.color_A85D4B));
                } else {
                    // Ranks above 3 are shown as a top-N label, so rank 8 is shown as top 8; the
                    // background and other colours are reset to the layout's defaults.
                    resetRankStyle();
                    // For rank 8, the prefix builder yields "• 8", which is passed together with
                    // the suffix "强 •" to concat.
                    rankView.setText(TextSpanUtils.concat(StringBuilders.withPrefix("• ").append(entity.getRank()).toString(),
                            "强 •"));
                    // Only the branches without a podium rank set the game tag's text colour; the
                    // podium branches change its fill colour instead.
                    gameView.setTextColor(getColor(R.color.common_accent_color));
                }
            } else {
                // A missing rank takes the same default styling path as ranks above 3 but shows an
                // unknown label.
                resetRankStyle();
                rankView.setText("• 未知 •");
                gameView.setTextColor(getColor(R.color.common_accent_color));
            }
            // CenterCrop runs before RoundedCorners in the MultiTransformation, so the corners are
            // rounded on the cropped image. The 8dp radius becomes, for example, 24 px at density
            // 3.
            GlideApp.with(getContext()).load(entity.getCompetitionCover())
                    .transform(new MultiTransformation<>(
                            new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()))))
                    .into(coverView);
        }
    }
}
