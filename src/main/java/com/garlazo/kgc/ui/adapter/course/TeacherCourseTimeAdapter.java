/*
 * Draws each time slot from two inputs: the entity's use flag and the checked map the adapter
 * holds but never writes. A change to the map shows only after the owner updates it and asks the
 * adapter to rebind.
 */
package com.garlazo.kgc.ui.adapter.course;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TeacherCourseTimeEntity;

import app.ui.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

/**
 * Adapter for a tutor's time slots of one day, with the checked state read from a caller-owned
 * map keyed by position. Slots with use flag 2 are taken and shown greyed.
 */
public final class TeacherCourseTimeAdapter extends BaseListAdapter<TeacherCourseTimeEntity> {
    /**
     * Keyed by adapter position, so the map has to be cleared or rebuilt when the item list is
     * replaced; a missing key reads as false.
     */
    private final SparseBooleanArray checkedPositions;

    public TeacherCourseTimeAdapter(Context context, SparseBooleanArray checkedPositions) {
        super(context);
        this.checkedPositions = checkedPositions;
    }

    @NonNull
    @Override
    public TeacherCourseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeacherCourseTimeViewHolder();
    }

    public final class TeacherCourseTimeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView timeView = findViewById(R.id.tv_time);

        private TeacherCourseTimeViewHolder() {
            super(R.layout.teacher_course_time_item_layout);
        }

        @Override
        public void onBindView(int position) {
            TeacherCourseTimeEntity entity = getItem(position);
            timeView.setText(entity.getTimeName());
            // A taken slot (use flag 2) is disabled so it cannot be picked; every other flag value
            // leaves it enabled.
            timeView.setEnabled(entity.getUseFlag() != 2);
            // The background follows only the checked state, so a taken slot that is also checked
            // still gets the accent background.
            timeView.setBackgroundColor(checkedPositions.get(position) ? getColor(R.color.common_accent_color) : getColor(R.color.white));
            // The text colour is chosen in order: taken slots are line grey, then checked slots
            // white, and all others dark grey.
            timeView.setTextColor(entity.getUseFlag() == 2 ? getColor(R.color.colorLine)
                    : checkedPositions.get(position) ? getColor(R.color.white) : getColor(R.color.color_333333));
        }
    }
}
