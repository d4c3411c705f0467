/*
 * Binds a list of ConfirmTimeEntity rows, each showing a date range, a start time, a teacher name
 * and a check icon. The caller owns the SparseBooleanArray of checked positions and passes it in.
 * The adapter only reads that array while binding, so after changing it the caller must refresh
 * the affected rows for their icons to update.
 */
package app.course.adapter2;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.ConfirmTimeEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class ConfirmTimeAdapter extends BaseListAdapter<ConfirmTimeEntity> {
    /**
     * Keyed by adapter position. A position with no entry reads as false, so rows start unchecked.
     */
    private final SparseBooleanArray checkedPositions;

    public ConfirmTimeAdapter(Context context, SparseBooleanArray checkedPositions) {
        super(context);
        this.checkedPositions = checkedPositions;
    }

    @NonNull
    @Override
    public ConfirmTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConfirmTimeViewHolder();
    }

    public final class ConfirmTimeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView dateView = findViewById(R.id.tv_confirm_date);
        private final TextView timeView = findViewById(R.id.tv_confirm_time);
        private final TextView teacherNameView = findViewById(R.id.tv_confirm_teacher_name);
        private final ImageView checkboxView = findViewById(R.id.iv_confirm_checkbox);

        private ConfirmTimeViewHolder() {
            super(R.layout.confirm_time_item_layout);
        }

        @Override
        public void onBindView(int position) {
            ConfirmTimeEntity entity = getItem(position);
            dateView.setText(TextSpanUtils.concat(new StringBuilder().append(entity.getStartDay()).append("\t至\t").toString(), entity.getEndDay()));
            timeView.setText(entity.getStartTime());
            teacherNameView.setText(entity.getTeacherName());

            // The icon is loaded through Glide on every bind from the current position's checked
            // state, so a recycled row never keeps the icon of the item it showed before.
            GlideApp.with(getContext()).load(checkedPositions.get(position) ? getDrawable(R.drawable.checkbox_checked_ic) : getDrawable(R.drawable.checkbox_disable_ic)).into(checkboxView);
        }
    }
}
