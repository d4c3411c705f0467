/*
 * Lists theme course entities as cards, each with a rounded cover, a name, a game label, a date
 * line and a coloured status badge. onCreateViewHolder returns a new holder for one item layout.
 * The holder caches six views, and onBindView rewrites them from the course at the given position.
 * The cover gets Glide's CenterCrop and 5dp rounded corners, converted to pixels for the display
 * density. The date line passes the begin time with a tab-padded 至, followed by the end day, to
 * TextSpanUtils.concat. Status codes 1 to 4 each map to one badge text and colour, and any other
 * value hides the badge.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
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
 *    desc   : 我的主题课列表
 */
public final class MyThemeCourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public MyThemeCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyThemeCourseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyThemeCourseHolder();
    }

    /**
     * The instance initializer runs after super(layout) returns, so the six findViewById calls
     * resolve inside my_theme_course_item_layout.
     */
    public final class MyThemeCourseHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final TextView gameLabelView;
        private final TextView timeView;
        private final TextView nameView;
        private final ShapeRelativeLayout stateLayout;
        private final TextView stateText;

        {
            coverView = findViewById(R.id.iv_video_cover);
            gameLabelView = findViewById(R.id.tv_video_game_label);
            timeView = findViewById(R.id.tv_video_time);
            nameView = findViewById(R.id.tv_video_name);
            stateLayout = findViewById(R.id.layout_vip_live_state);
            stateText = findViewById(R.id.tv_vip_live_state);
        }

        private MyThemeCourseHolder() {
            super(R.layout.my_theme_course_item_layout);
        }

        @Override
        public void onBindView(int position) {

            CourseCommonEntity item = getItem(position);

            // A null item returns before any view is touched, so the row keeps whatever was bound
            // to it last.
            if (item == null) {
                return;
            }

            // 课程名称
            nameView.setText(TextUtils.isEmpty(item.getCourseName()) ? "" : item.getCourseName());

            // 课程封面
            GlideApp.with(getContext()).load(item.getCourseCover())
                    .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                    )
                    .into(coverView);

            // 游戏名称
            gameLabelView.setVisibility(TextUtils.isEmpty(item.getLabelName()) ? View.GONE : View.VISIBLE);
            // The text is cleared as well as the view being hidden, so a recycled row that shows
            // the label again never carries an old game name.
            gameLabelView.setText(TextUtils.isEmpty(item.getLabelName()) ? "" : item.getLabelName());

            // 开课时间
            timeView.setText(
                    TextSpanUtils.concat(
                            TextSpanUtils.concat(item.getBeginTime() + "\t至\t", item.getEndDay())
                    )
            );

            // 状态
            stateLayout.setVisibility(item.getStatus() != null && item.getStatus() >= 1 && item.getStatus() <= 4 ? View.VISIBLE : View.GONE);
            // Visibility was already set by the 1 to 4 range test above, and this block only picks
            // text and colour. Status 4 shows 已开课 on color_00CB29, while 0 or 5 gets no text here
            // because its badge is already hidden.
            if (item.getStatus() != null) {
                if (item.getStatus() == 4) {
                    stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_00CB29)).intoBackground();
                    stateText.setText("已开课");
                } else {
                    // Each branch sets both the badge text and its fill colour, because a recycled
                    // row may still show another status's badge.
                    if (item.getStatus() == 3) {
                        stateText.setText("已结束");
                        stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_737479)).intoBackground();
                    } else if (item.getStatus() == 1) {
                        stateText.setText("报名中");
                        stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_FF6213)).intoBackground();
                    } else if (item.getStatus() == 2) {
                        stateText.setText("未开课");
                        stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_0A7AFF)).intoBackground();
                    }
                }
            }

        }
    }
}
