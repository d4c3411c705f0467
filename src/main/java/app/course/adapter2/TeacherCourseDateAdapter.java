/*
 * Binds a teacher's course dates as a strip of selectable cells, one begin day per row. A
 * caller-owned SparseBooleanArray marks the selected position. Binding only reads it, so the
 * caller must refresh rows after changing it.
 */
package app.course.adapter2;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TeacherCourseDateEntity;

import app.ui.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class TeacherCourseDateAdapter extends BaseListAdapter<TeacherCourseDateEntity> {
    private final SparseBooleanArray checkedPositions;

    public TeacherCourseDateAdapter(Context context, SparseBooleanArray checkedPositions) {
        super(context);
        this.checkedPositions = checkedPositions;
    }

    @NonNull
    @Override
    public TeacherCourseDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeacherCourseDateViewHolder();
    }

    public final class TeacherCourseDateViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView dateView = findViewById(R.id.tv_date);

        private TeacherCourseDateViewHolder() {
            super(R.layout.teacher_course_date_item_layout);
        }

        @Override
        public void onBindView(int position) {
            dateView.setText(getItem(position).getBeginDay());
            // A checked cell gets a white background and accent text. An unchecked or missing
            // position reads false and gets the line colour with dark text. Both properties are
            // set on each bind, so a recycled cell never keeps an old selection.
            dateView.setBackgroundColor(checkedPositions.get(position) ? getColor(R.color.white) : getColor(R.color.colorLine));
            dateView.setTextColor(checkedPositions.get(position) ? getColor(R.color.common_accent_color) : getColor(R.color.color_333333));
        }
    }
}
