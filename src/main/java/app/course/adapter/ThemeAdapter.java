/*
 * Lists theme course entities as rows, each with a rounded cover, the course name, a begin-to-end
 * time line and a state icon. The holder looks up four views once, and each bind rewrites them
 * from the item at the position. The state icon is chosen from the item's status alone.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 主题课
 */
public final class ThemeAdapter extends BaseListAdapter<CourseCommonEntity> {

    public ThemeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ThemeHolder();
    }

    /**
     * Row holder. Its initializer runs after super(layout) returns, so the four lookups resolve
     * inside more_theme_item_layout.
     */
    public final class ThemeHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final ImageView stateIcon;
        private final TextView nameView;
        private final TextView timeView;

        {
            coverView = findViewById(R.id.iv_theme_cover);
            stateIcon = findViewById(R.id.iv_theme_state);
            nameView = findViewById(R.id.tv_theme_name);
            timeView = findViewById(R.id.tv_theme_time);
        }

        private ThemeHolder() {
            super(R.layout.more_theme_item_layout);
        }

        @Override
        public void onBindView(int position) {
            CourseCommonEntity item = getItem(position);
            // 封面图片
            GlideApp.with(getContext())
                    .load(item.getCourseCover())
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                    ))
                    .into(coverView);

            // 课程名称
            nameView.setText(TextUtils.isEmpty(item.getCourseName()) ? "" : item.getCourseName());
            // StringBuilder.append writes the text "null" for a null end day, so that text reaches
            // TextSpanUtils.concat after the tab-padded 至 instead of an empty value.
            timeView.setText(
                    TextSpanUtils.concat(
                            item.getBeginTime(),
                            new StringBuilder().append("\t至\t").append(item.getEndDay()).toString()));
            // 是否结束
            if (item.getStatus() != null) {
                // Status 3 maps to the end icon. Any other non-null status, for example 1 or 4,
                // shows the joined icon.
                if (item.getStatus() == 3) {
                    stateIcon.setImageDrawable(getDrawable(R.drawable.icon_theme_end));
                } else {
                    stateIcon.setImageDrawable(getDrawable(R.drawable.icon_theme_joined));
                }
            } else {
                // A null status clears the icon, so a recycled row does not show the previous
                // item's state.
                stateIcon.setImageDrawable(null);
            }

        }
    }
}
