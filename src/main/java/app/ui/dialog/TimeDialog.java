/*
 * Lets the user pick a time of day from three scrolling wheels for hours, minutes and seconds,
 * then reports the picked values to an optional listener. The constructor fills wheels with the
 * labels 00–23 and 00–59, each followed by a unit word, gives every wheel a PickerLayoutManager,
 * and scrolls all three to the current time. The setters clamp a value into the wheel's range and
 * scroll it into view. On confirm, each layout manager's picked position is reported as the value,
 * which works because item i on each wheel shows the number i.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.PickerLayoutManager;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间选择对话框
 */
public final class TimeDialog {

    public static final class Builder
        extends CommonDialog.Builder<Builder> {

        /**
         * Each unit has its own list, adapter and layout manager; the layout manager, not the
         * adapter, holds the picked position that is reported.
         */
        private final RecyclerView hourList;
        private final TimeAdapter hourAdapter;
        private final PickerLayoutManager hourLayoutManager;

        private final RecyclerView minuteList;
        private final TimeAdapter minuteAdapter;
        private final PickerLayoutManager minuteLayoutManager;

        private final RecyclerView secondList;
        private final TimeAdapter secondAdapter;
        private final PickerLayoutManager secondLayoutManager;

        /**
         * With no listener set, confirm and cancel report nothing.
         */
        @Nullable
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            super(context);
            setContentLayoutRes(R.layout.time_dialog);
            setTitleTextRes(R.string.time_title);

            hourList = findViewById(R.id.rv_time_hour);
            minuteList = findViewById(R.id.rv_time_minute);
            secondList = findViewById(R.id.rv_time_second);

            hourAdapter = new TimeAdapter(context);
            minuteAdapter = new TimeAdapter(context);
            secondAdapter = new TimeAdapter(context);

            // 小时
            ArrayList<String> hourData = new ArrayList<>(24);
            for (int i = 0; i <= 23; i++) {
                // The number is zero-padded to two digits, so i = 5 gives "05" plus a space and
                // the hour word, and i = 12 gives "12" plus the same.
                hourData.add((i < 10 ? "0" : "") + i + " " + getString(R.string.common_hour));
            }

            // 分钟
            ArrayList<String> minuteData = new ArrayList<>(60);
            for (int i = 0; i <= 59; i++) {
                minuteData.add((i < 10 ? "0" : "") + i + " " + getString(R.string.common_minute));
            }

            // 秒
            ArrayList<String> secondData = new ArrayList<>(60);
            for (int i = 0; i <= 59; i++) {
                secondData.add((i < 10 ? "0" : "") + i + " " + getString(R.string.common_second));
            }

            // Items must be set before the setters below run, because their clamping reads
            // getCount from these adapters.
            hourAdapter.setItems(hourData);
            minuteAdapter.setItems(minuteData);
            secondAdapter.setItems(secondData);

            hourLayoutManager = new PickerLayoutManager.Builder(context).build();
            minuteLayoutManager = new PickerLayoutManager.Builder(context).build();
            secondLayoutManager = new PickerLayoutManager.Builder(context).build();

            hourList.setLayoutManager(hourLayoutManager);
            minuteList.setLayoutManager(minuteLayoutManager);
            secondList.setLayoutManager(secondLayoutManager);

            hourList.setAdapter(hourAdapter);
            minuteList.setAdapter(minuteAdapter);
            secondList.setAdapter(secondAdapter);

            // The initial selection is the current local time on the device.
            Calendar calendar = Calendar.getInstance();
            setHour(calendar.get(Calendar.HOUR_OF_DAY));
            setMinute(calendar.get(Calendar.MINUTE));
            setSecond(calendar.get(Calendar.SECOND));
        }

        /**
         * The String overloads use Integer.parseInt, so "07" becomes 7 and any non-numeric text
         * throws NumberFormatException.
         */
        public Builder setHour(String hour) {
            return setHour(Integer.parseInt(hour));
        }

        public Builder setHour(int hour) {
            // Hour 24 maps to 0, negative values go to 0, and anything above 23 is clamped, so 30
            // scrolls to 23.
            if (hour < 0 || hour == 24) {
                hour = 0;
            } else if (hour > hourAdapter.getCount() - 1) {
                hour = hourAdapter.getCount() - 1;
            }
            hourList.scrollToPosition(hour);
            return this;
        }

        public Builder setMinute(String minute) {
            return setMinute(Integer.parseInt(minute));
        }

        public Builder setMinute(int minute) {
            // Out-of-range minutes are clamped to the ends, so -3 becomes 0 and 75 becomes 59;
            // setSecond below does the same.
            if (minute < 0) {
                minute = 0;
            } else if (minute > minuteAdapter.getCount() - 1) {
                minute = minuteAdapter.getCount() - 1;
            }
            minuteList.scrollToPosition(minute);
            return this;
        }

        public Builder setSecond(String second) {
            return setSecond(Integer.parseInt(second));
        }

        public Builder setSecond(int second) {
            if (second < 0) {
                second = 0;
            } else if (second > secondAdapter.getCount() - 1) {
                second = secondAdapter.getCount() - 1;
            }
            secondList.scrollToPosition(second);
            return this;
        }

        public Builder setTime(String time) {
            // Six plain digits such as "220100" split at 0–2, 2–4 and 4–6 into 22, 01 and 00.
            if (time.matches("\\d{6}")) {
                // 如果为这种格式：220100
                setHour(time.substring(0, 2));
                setMinute(time.substring(2, 4));
                setSecond(time.substring(4, 6));
            } else if (time.matches("\\d{2}:\\d{2}:\\d{2}")) {
                // 如果为这种格式：22:01:00
                setHour(time.substring(0, 2));
                setMinute(time.substring(3, 5));
                setSecond(time.substring(6, 8));
            }
            return this;
        }

        /**
         * This only hides the wheel; confirm still reports the second wheel's picked position.
         */
        public Builder hideSecond() {
            secondList.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            if (viewId == R.id.tv_ui_confirm) {
                // The dialog is dismissed before the listener runs, and the listener gets the
                // dialog from getDialog().
                dismissIfAuto();
                if (listener != null) {
                    // Picked positions are the values themselves, so position 7 on the minute
                    // wheel means minute 7.
                    listener.onSelected(getDialog(), hourLayoutManager.getPickedPosition(), minuteLayoutManager.getPickedPosition(), secondLayoutManager.getPickedPosition());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                dismissIfAuto();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }

    public static final class TimeAdapter extends BaseListAdapter<String> {

        /**
         * The constructor is private, so only the Builder creates these adapters.
         */
        private TimeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public TimeAdapter.TimeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder inflates picker_item and shows the string at its position as the item's
            // text.
            return new TimeAdapter.TimeItemHolder();
        }

        public final class TimeItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView titleView;

            public TimeItemHolder() {
                super(R.layout.picker_item);
                titleView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                titleView.setText(getItem(position));
            }
        }
    }


    /**
     * 时间选择监听
     */
    public interface OnTimeSelectedListener {

        /**
         * 点击确定时回调
         */
        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
