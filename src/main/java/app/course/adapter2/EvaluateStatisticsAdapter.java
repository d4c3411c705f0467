/*
 * Binds evaluation statistics rows with an icon, a name and an "x"-prefixed count, and highlights
 * checked positions in the accent colour. The page type given at construction picks one of two row
 * layouts. The caller owns the checked-position array that binding reads.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.EvaluateStatisticsEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.ui.college.EvaluationFragment;
import app.util2.TextSpanUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class EvaluateStatisticsAdapter extends BaseListAdapter<EvaluateStatisticsEntity> {
    private final SparseBooleanArray checkedPositions;
    /**
     * Only read when a holder is created, which happens after construction, so the layout follows
     * the value passed to the constructor.
     */
    private String pageType;

    public EvaluateStatisticsAdapter(Context context, SparseBooleanArray checkedPositions, String pageType) {
        super(context);
        this.checkedPositions = checkedPositions;
        this.pageType = pageType;
    }

    @NonNull
    @Override
    public EvaluateStatisticsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EvaluateStatisticsViewHolder();
    }

    public final class EvaluateStatisticsViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView = findViewById(R.id.tv_evaluate_name);
        private final ImageView avatarView = findViewById(R.id.iv_evaluate_avatar);
        private final TextView countView = findViewById(R.id.tv_evaluate_count);

        private EvaluateStatisticsViewHolder() {
            // The layout is chosen before the fields below run findViewById, so both layouts must
            // hold the name, avatar and count IDs. TextUtils.equals treats a null page type as
            // unequal, so null picks the more-evaluations layout.
            super(TextUtils.equals(pageType, EvaluationFragment.class.getSimpleName()) ? R.layout.evaluate_item_layout : R.layout.more_evaluate_item_layout);
        }

        @Override
        public void onBindView(int position) {
            nameView.setText(getItem(position).getName());
            // A num of 3 gives the pieces "x" and "3".
            countView.setText(TextSpanUtils.concat("x", String.valueOf(getItem(position).getNum())));
            GlideApp.with(getContext()).load(getItem(position).getIcon()).circleCrop().into(avatarView);
            if (checkedPositions.get(position)) {
                countView.setTextColor(getColor(R.color.common_accent_color));
                nameView.setTextColor(getColor(R.color.common_accent_color));
            } else {
                countView.setTextColor(getColor(R.color.color_5C5668));
                nameView.setTextColor(getColor(R.color.color_5C5668));
            }
        }
    }
}
