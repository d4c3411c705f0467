/*
 * Lists course entities as cards, each with a rounded cover, a name, a label, a schedule line and
 * a status badge with an extra image view. Each bind reads the item at the position, returns early
 * on null, then writes every view from it. The schedule line passes the begin time with a dash,
 * the end day and a tab-prefixed start time to TextSpanUtils.concat. Status 4 shows the badge
 * together with the extra image. Statuses 3 and 1 show labelled badges, and other non-null values
 * hide the badge.
 */
package app.course.adapter;

import android.content.Context;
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
 *    desc   : vip学员我的课程列表
 */
public final class MyVipCourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public MyVipCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyVipCourseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyVipCourseHolder();
    }

    /**
     * Seven views are looked up once in the initializer, which runs right after the super(layout)
     * call returns. onBindView only writes to them.
     */
    public final class MyVipCourseHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final TextView gameLabelView;
        private final TextView timeView;
        private final TextView nameView;
        private final ShapeRelativeLayout stateLayout;
        private final TextView stateText;
        private final ImageView liveGifView;

        {
            coverView = findViewById(R.id.iv_video_cover);
            gameLabelView = findViewById(R.id.tv_video_game_label);
            timeView = findViewById(R.id.tv_video_time);
            nameView = findViewById(R.id.tv_video_name);
            stateLayout = findViewById(R.id.layout_vip_live_state);
            stateText = findViewById(R.id.tv_vip_live_state);
            liveGifView = findViewById(R.id.iv_vip_live_gif);
        }

        private MyVipCourseHolder() {
            super(R.layout.my_vip_course_item_layout);
        }

        @Override
        public void onBindView(int position) {

            CourseCommonEntity item = getItem(position);

            // Returning on a null item leaves the row's views as they were bound last.
            if (item == null) {
                return;
            }

            // 课程名称
            nameView.setText(item.getCourseName());

            // 课程封面
            GlideApp.with(getContext()).load(item.getCourseCover())
                    .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                    )
                    .into(coverView);

            // 游戏名称
            gameLabelView.setText(item.getLabelName());

            // 开课时间
            timeView.setText(
                    TextSpanUtils.concat(
                            TextSpanUtils.concat(item.getBeginTime() + "-"),
                            TextSpanUtils.concat(
                                    item.getEndDay(),
                                    new StringBuilder().append("\t").append(item.getStartTime()).toString()
                            )
                    )
            );

            // 状态
            if (item.getStatus() != null) {
                // The badge is made visible before branching. The final else below is the only
                // path that hides it again.
                stateLayout.setVisibility(View.VISIBLE);
                // Status 4 is the only case that shows the extra image view. Every other non-null
                // status hides it, so a recycled row cannot keep it.
                if (item.getStatus() == 4) {
                    liveGifView.setVisibility(View.VISIBLE);
                    stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_00CB29)).intoBackground();
                    stateText.setText("直播中");
                } else {
                    liveGifView.setVisibility(View.GONE);
                    // Only 3 and 1 have labels; any other non-live status hides the state badge.
                    if (item.getStatus() == 3) {
                        stateText.setText("已结束");
                        // Status 3 uses common_accent_color and status 1 uses color_737479. Each
                        // branch sets text and colour together, so the badge never mixes two
                        // states.
                        stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
                    } else if (item.getStatus() == 1) {
                        stateText.setText("未开始");
                        stateLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_737479)).intoBackground();
                    } else {
                        // The text is cleared before the badge is hidden, so it holds no old label
                        // if a later bind shows it.
                        stateText.setText("");
                        stateLayout.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
