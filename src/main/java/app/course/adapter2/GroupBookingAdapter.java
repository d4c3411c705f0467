/*
 * Binds ConfirmTimeEntity rows as selectable group-booking time slots, each showing a date range
 * and a start time. Selection is held in a caller-owned SparseBooleanArray. A checked position
 * gets an accent stroke around the row; every other position gets the line colour.
 */
package app.course.adapter2;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.ConfirmTimeEntity;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class GroupBookingAdapter extends BaseListAdapter<ConfirmTimeEntity> {
    private final SparseBooleanArray checkedPositions;

    public GroupBookingAdapter(Context context, SparseBooleanArray checkedPositions) {
        super(context);
        this.checkedPositions = checkedPositions;
    }

    @NonNull
    @Override
    public GroupBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupBookingViewHolder();
    }

    public final class GroupBookingViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeFrameLayout rootLayout = findViewById(R.id.group_booking_item_root_layout);
        private final DrawableTextView dateView = findViewById(R.id.tv_group_booking_date);
        private final DrawableTextView timeView = findViewById(R.id.tv_group_booking_time);

        private GroupBookingViewHolder() {
            super(R.layout.group_booking_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // The start day and "~" are built into one string first, so a start "A" and an end "B"
            // are passed as "A~" and "B".
            dateView.setText(TextSpanUtils.concat(new StringBuilder().append(getItem(position).getStartDay()).append("~").toString(), getItem(position).getEndDay()));
            timeView.setText(getItem(position).getStartTime());
            // intoBackground rebuilds the background from the builder, and without it the new
            // stroke colour would not show. Both branches set a colour, so a recycled row never
            // keeps an old highlight.
            rootLayout.getShapeDrawableBuilder().setStrokeColor(checkedPositions.get(position) ? getColor(R.color.common_accent_color) : getColor(R.color.colorLine)).intoBackground();
        }
    }
}
