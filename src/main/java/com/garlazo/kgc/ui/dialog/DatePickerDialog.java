package com.garlazo.kgc.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.hjq.base.BaseDialog;

import java.util.Calendar;

import app.ui.dialog.CommonDialog;

/**
 * Date picker in the common dialog frame: three wheels for year, month and day. The listener
 * gets the picked date with a month from 1 to 12.
 */
public final class DatePickerDialog {

    private DatePickerDialog() {
    }

    public static final class Builder extends CommonDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        /** How many years back the year wheel goes from this year. */
        private static final int YEARS_BACK = 100;

        private final NumberPicker yearPicker;
        private final NumberPicker monthPicker;
        private final NumberPicker dayPicker;

        @Nullable
        private OnDateSelectListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.date_dialog);
            setConfirm(R.string.common_confirm);
            setCancel(R.string.common_cancel);

            yearPicker = findViewById(R.id.np_date_year);
            monthPicker = findViewById(R.id.np_date_month);
            dayPicker = findViewById(R.id.np_date_day);

            Calendar today = Calendar.getInstance();
            int thisYear = today.get(Calendar.YEAR);
            yearPicker.setMinValue(thisYear - YEARS_BACK);
            yearPicker.setMaxValue(thisYear);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            dayPicker.setMinValue(1);
            yearPicker.setOnValueChangedListener(this);
            monthPicker.setOnValueChangedListener(this);

            setDate(thisYear, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        }

        /**
         * Starts the wheels at a date written "yyyy-MM-dd" or "yyyyMMdd"; any other text leaves
         * them where they are.
         */
        public Builder setDate(String date) {
            if (date == null) {
                return this;
            }
            if (date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                String[] parts = date.split("-");
                return setDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]));
            }
            if (date.matches("\\d{8}")) {
                return setDate(Integer.parseInt(date.substring(0, 4)),
                        Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6, 8)));
            }
            return this;
        }

        /** Month from 1 to 12; values out of range are brought to the nearest end. */
        public Builder setDate(int year, int month, int day) {
            yearPicker.setValue(clamp(year, yearPicker.getMinValue(), yearPicker.getMaxValue()));
            monthPicker.setValue(clamp(month, 1, 12));
            updateDayRange();
            dayPicker.setValue(clamp(day, 1, dayPicker.getMaxValue()));
            return this;
        }

        public Builder setListener(OnDateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            // A new year or month changes how many days the month has.
            updateDayRange();
        }

        private void updateDayRange() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, yearPicker.getValue());
            calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int day = Math.min(dayPicker.getValue(), days);
            dayPicker.setMaxValue(days);
            dayPicker.setValue(Math.max(day, 1));
        }

        private static int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(max, value));
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (listener != null) {
                    listener.onDateSelected(getDialog(), yearPicker.getValue(), monthPicker.getValue(),
                            dayPicker.getValue());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onSelect(getDialog());
                }
            }
        }
    }

    public interface OnDateSelectListener {

        /** Confirm was pressed on this date; month runs from 1 to 12. */
        void onDateSelected(BaseDialog dialog, int year, int month, int day);

        /** Cancel was pressed. */
        default void onSelect(BaseDialog dialog) {
            DefaultImpls.onSelect(this, dialog);
        }

        /** The default behaviour, for implementers that override and delegate. */
        final class DefaultImpls {

            private DefaultImpls() {
            }

            /** Nothing more on cancel: the dialog has already closed itself. */
            public static void onSelect(OnDateSelectListener listener, BaseDialog dialog) {
            }
        }
    }
}
