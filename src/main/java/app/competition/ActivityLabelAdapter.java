/*
 * Binds a list of activity labels, one row per label, showing the label name in a selected or
 * plain style next to an icon. Each holder inflates its row layout once and caches its three
 * views. onBindView then restyles those views from the item at the given position, so a recycled
 * row never keeps an old look.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.ActivityLabel;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

/**
 * desc   : 活动标签列表适配器
 */
public final class ActivityLabelAdapter extends BaseListAdapter<ActivityLabel> {

    public ActivityLabelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ActivityLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityLabelViewHolder();
    }

    public final class ActivityLabelViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ConstraintLayout layout;
        private final TextView textView;
        private final ImageView iconView;

        /**
         * Inflates the row layout and looks up the container, the text view and the icon view
         * once, so binding does no view lookups.
         */
        private ActivityLabelViewHolder() {
            super(R.layout.competition_game_list_item);
            layout = findViewById(R.id.layout_game_item);
            textView = findViewById(R.id.tv_game_item);
            iconView = findViewById(R.id.iv_game_icon);
        }

        @Override
        public void onBindView(int position) {
            // Both branches set the background and the text colour, so a recycled row that was
            // selected loses its shadow background when it is bound to an unselected label.
            if (getItem(position).isSelected()) {
                layout.setBackground(ActivityLabelAdapter.this.getDrawable(R.drawable.bg_co_shadow));
                textView.setTextColor(ActivityLabelAdapter.this.getColor(R.color.c_ff8813));
            } else {
                layout.setBackground(null);
                textView.setTextColor(ActivityLabelAdapter.this.getColor(R.color.color_919FCC));
            }

            textView.setText(getItem(position).getLabelName());
            // A label without an icon URL gets the bundled default icon, which also replaces any
            // icon Glide loaded there for an earlier item.
            if (!TextUtils.isEmpty(getItem(position).getIconUrl())) {
                GlideApp.with(getContext()).load(getItem(position).getIconUrl()).into(iconView);
            } else {
                GlideApp.with(getContext()).load(R.mipmap.icon_activity_all).into(iconView);
            }
        }
    }
}
