/*
 * Binds ScheduleEntity rows that show the schedule name, shortened start and end times, a
 * live-state button and a background that marks one row. The constructor's type decides how that
 * row is chosen. With type 2, the row whose id equals selectedId (set from outside through
 * setSelectedId) is yellow. With any other type, each entity's own type decides the color.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.ScheduleEntity;

import app.ui.base.BaseListAdapter;
import app.util2.ResourceUtils;

public class ScheduleAdapter2 extends BaseListAdapter<ScheduleEntity> {
    /**
     * Must not be null, because onBindView compares it to 2, which unboxes the Integer.
     */
    private final Integer type;
    /**
     * Stays null until setSelectedId is called, and is only read when type is 2.
     */
    private String selectedId;

    public ScheduleAdapter2(@NonNull Context context, Integer type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleViewHolder();
    }

    public final class ScheduleViewHolder extends ViewHolder {
        private final TextView nameView = findViewById(R.id.tv_schedule_name);
        private final TextView startTimeView = findViewById(R.id.tv_schedule_start_time);
        private final TextView endTimeView = findViewById(R.id.tv_schedule_end_time);
        private final RelativeLayout containerLayout = findViewById(R.id.ll_schedule_layout);
        private final ShapeTextView liveStateView = findViewById(R.id.tv_schedule_live_state);


        public ScheduleViewHolder() {
            super(R.layout.schedule_item_layout);
        }

        @Override
        public void onBindView(int position) {
            ScheduleEntity entity = getItem(position);
            nameView.setText(entity.getScheduleName());
            // Times arrive as "dateTtime"; the first 5 and last 3 characters are cut off
            String startTime = entity.getStartDate().replace("T", "\n");
            // substring needs a value of at least 8 characters. A value in the form
            // yyyy-MM-ddTHH:mm:ss becomes MM-dd, a line break, then HH:mm.
            startTimeView.setText(startTime.substring(5, startTime.length() - 3));
            String endTime = entity.getEndDate().replace("T", "\n");
            endTimeView.setText(endTime.substring(5, endTime.length() - 3));
            // The null check comes before the comparison with 4 because comparing a null Integer
            // would unbox it and throw. The watch label and accent color need both a non-empty
            // live id and status 4.
            if (TextUtils.isEmpty(getItem(position).getLiveId()) || null == getItem(position).getLiveStatus() || getItem(position).getLiveStatus() != 4) {
                liveStateView.setText("未开播");
                liveStateView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_319EEA)).intoBackground();

            } else {
                liveStateView.setText("观看直播");
                liveStateView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
            }
            // Type 2 highlights the schedule whose id matches the selected one
            if (getType(ScheduleAdapter2.this) == 2) {
                if (TextUtils.equals(getSelectedId(ScheduleAdapter2.this),getItem(position).getId())) {
                    containerLayout.setBackground(getDrawable(R.drawable.icon_competition_arrange_yellow));
                } else {
                    containerLayout.setBackground(getDrawable(R.drawable.icon_competition_arrange_blue));
                }
            } else {
                if (entity.getType() == 2) {
                    containerLayout.setBackground(getDrawable(R.drawable.icon_competition_arrange_yellow));
                } else {
                    containerLayout.setBackground(ResourceUtils.getDrawable(R.drawable.icon_competition_arrange_blue));
                }
            }
        }
    }

    /**
     * Static accessors that read the given adapter's fields; the view holder passes its enclosing
     * adapter.
     */
    public static Integer getType(ScheduleAdapter2 adapter) {
        return adapter.type;
    }

    public static String getSelectedId(ScheduleAdapter2 adapter) {
        return adapter.selectedId;
    }

    /**
     * Only stores the id. Rows show the new highlight when they are next bound, so the caller must
     * refresh them.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
