/*
 * Lists the stages of a competition schedule, each with a name, a date range and a state badge.
 * onBindView formats the start and end dates, then picks the background, text colours and state
 * text from the status. Status 2 means in progress, 3 means ended, and any other value means not
 * started.
 */
package app.competition;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.ScheduleEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

public class ScheduleAdapter extends BaseListAdapter<ScheduleEntity> {

    public ScheduleAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleViewHolder();
    }

    public final class ScheduleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final LinearLayout layout;
        private final TextView stateView;
        private final TextView nameView;
        private final TextView timeView;

        /**
         * Inflates the schedule row and caches its container and three text views.
         */
        public ScheduleViewHolder() {
            super(R.layout.competition_schedule_item_layout);
            layout = findViewById(R.id.layout_schedule);
            stateView = findViewById(R.id.tv_schedule_state);
            nameView = findViewById(R.id.tv_schedule_name);
            timeView = findViewById(R.id.tv_schedule_time);
        }

        @Override
        public void onBindView(int position) {
            ScheduleEntity item = getItem(position);

            nameView.setText(item.getScheduleName());
            // Worked example: yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss (19 characters), and
            // substring(5, 19 - 8) keeps "MM-dd " with its trailing space, dropping the year and
            // the time. The end date is cut the same way and prefixed with 至 before both parts are
            // joined.
            String startTime = item.getStartDate().replace("T", " ");
            String endTime = item.getEndDate().replace("T", " ");
            timeView.setText(TextSpanUtils.concat(startTime.substring(5, startTime.length() - 8), new StringBuilder("至").append(endTime.substring(5, endTime.length() - 8)).toString()));

            // Every branch sets the background, both text colours and the state text with its
            // colour, so a recycled row never keeps another status's style.
            if (item.getStatus() == 2) {
                layout.setBackground(ScheduleAdapter.this.getDrawable(R.drawable.icon_schedule_state_in));
                nameView.setTextColor(ScheduleAdapter.this.getColor(R.color.color_69A3FF));
                timeView.setTextColor(ScheduleAdapter.this.getColor(R.color.color_69A3FF));
                stateView.setText("进行中");
                stateView.setTextColor(ScheduleAdapter.this.getColor(R.color.white));
            } else if (item.getStatus() == 3) {
                layout.setBackground(ScheduleAdapter.this.getDrawable(R.drawable.icon_schedule_state_end));
                nameView.setTextColor(ScheduleAdapter.this.getColor(R.color.color_9AACD7));
                timeView.setTextColor(ScheduleAdapter.this.getColor(R.color.color_9AACD7));
                stateView.setText("已结束");
                stateView.setTextColor(ScheduleAdapter.this.getColor(R.color.white50));
            } else {
                layout.setBackground(ScheduleAdapter.this.getDrawable(R.drawable.icon_schedule_state_unstart));
                nameView.setTextColor(ScheduleAdapter.this.getColor(R.color.color_9AACD7));
                timeView.setTextColor(ScheduleAdapter.this.getColor(R.color.color_9AACD7));
                stateView.setText("未开始");
                stateView.setTextColor(ScheduleAdapter.this.getColor(R.color.white));
            }
        }
    }
}
