/*
 * Binds tutor course orders into cards showing a cover with rounded corners, a game label, the
 * tutor's nickname and brief, hours bought, minutes left and an order state badge. Each bind
 * builds a new corner transform for the cover. Statuses 4, 5 and 6 each map to a badge with its
 * own background and text, and any other status hides the badge.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TutorCourseEntity;
import com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import androidx.annotation.NonNull;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;

public final class TutorCourseAdapter extends BaseListAdapter<TutorCourseEntity> {
    public TutorCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TutorCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TutorCourseViewHolder();
    }

    public final class TutorCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView = findViewById(R.id.iv_tutor_course_avatar);
        private final ShapeTextView gameLabel = findViewById(R.id.tv_tutor_course_game_label);
        private final TextView nicknameView = findViewById(R.id.tv_tutor_course_nickname);
        private final TextView briefView = findViewById(R.id.tv_tutor_course_brief);
        private final TextView stateView = findViewById(R.id.tv_tutor_course_state);
        private final TextView countView = findViewById(R.id.tv_tutor_course_count);
        private final TextView remainHourView = findViewById(R.id.tv_tutor_course_remain_hour);

        private TutorCourseViewHolder() {
            super(R.layout.tutor_course_item_layout);
        }

        @Override
        public void onBindView(int position) {
            TutorCourseEntity entity = getItem(position);
            // A null entity leaves every view as it was last bound.
            if (entity == null) {
                return;
            }

            // A new transform is created on every bind. 15 is the radius argument, and the corner
            // flags below choose which corners it rounds.
            CornerTransform transformation = new CornerTransform(getContext(),
                    15);
            // per-corner flags passed to the transform
            transformation.setCornerFlags(true, false,
                    false, true);
            // Glide applies the transform through these options when it decodes the cover.
            RequestOptions requestOptions =
                    new RequestOptions()
                            .transform(transformation);
            GlideApp.with(getContext()).load(entity.getTutorCover())
                    .apply(requestOptions).into(avatarView);
            gameLabel.setText(entity.getGameName());
            nicknameView.setText(entity.getTutorNickname());
            briefView.setText(entity.getTutorBrief());
            // A buyHour of 3 gives the pieces "已下单3" and "课时". The remaining-minutes line below is
            // built the same way from residueMinute.
            countView.setText(TextSpanUtils.concat(new StringBuilder().append("已下单").append(entity.getBuyHour()).toString(), "课时"));
            remainHourView.setText(TextSpanUtils.concat(new StringBuilder().append("· 剩余").append(entity.getResidueMinute()).toString(), "分钟"));
            // Statuses 4 and 5 colour the remaining minutes red, and status 6 colours them grey.
            // Each visible case also sets its own badge background and text.
            if (entity.getStatus() == 4) {
                stateView.setVisibility(View.VISIBLE);
                stateView.setBackground(getDrawable(R.drawable.icon_tutor_course_confirm));
                stateView.setText("已确认");
                remainHourView.setTextColor(getColor(R.color.color_FF4949));
            } else if (entity.getStatus() == 5) {
                stateView.setVisibility(View.VISIBLE);
                stateView.setBackground(getDrawable(R.drawable.icon_tutor_course_progress));
                stateView.setText("进行中");
                remainHourView.setTextColor(getColor(R.color.color_FF4949));
            } else if (entity.getStatus() == 6) {
                stateView.setVisibility(View.VISIBLE);
                stateView.setBackground(getDrawable(R.drawable.icon_tutor_course_end));
                stateView.setText("已完结");
                remainHourView.setTextColor(getColor(R.color.color_999999));
            } else {
                // Any status other than 4, 5 or 6, such as 0, hides the badge with GONE.
                stateView.setVisibility(View.GONE);
            }
        }
    }
}
