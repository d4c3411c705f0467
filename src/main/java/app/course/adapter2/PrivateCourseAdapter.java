/*
 * Binds CourseCommonEntity items into private-course rows with a circular avatar, a sex icon, a
 * teacher name, a brief and a styled price line. Both image views are filled through GlideApp,
 * including the local sex-icon drawable, so each image goes through the same loader. The price
 * line is built as the price followed by a tab and a fixed unit suffix. It is then handed to
 * TextSpanUtils.setHighlightedText with a range that starts right after the price.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

public final class PrivateCourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public PrivateCourseAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public PrivateCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call builds a holder on the private course item layout; viewType is ignored.
        return new PrivateCourseViewHolder();
    }

    public final class PrivateCourseViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView avatarView;
        private final ImageView sexView;
        private final TextView nameView;
        private final TextView introView;
        private final ShapeTextView tagView;
        private final TextView priceView;
        private final DrawableTextView onlineStateView;

        private PrivateCourseViewHolder() {
            super(R.layout.course_private_item_layout);
            avatarView = findViewById(R.id.iv_private_course_avatar);
            sexView = findViewById(R.id.iv_private_course_sex);
            nameView = findViewById(R.id.tv_private_course_name);
            introView = findViewById(R.id.tv_private_course_intro);
            tagView = findViewById(R.id.tv_private_course_tag);
            priceView = findViewById(R.id.tv_private_course_price);
            onlineStateView = findViewById(R.id.tv_private_course_online_state);
        }

        @Override
        public void onBindView(int position) {
            CourseCommonEntity courseCommonEntity=getItem(position);
            // circleCrop is part of the request, so the avatar is cropped to a circle before it
            // reaches avatarView.
            GlideApp.with(getContext()).load(courseCommonEntity.getAvatar()).circleCrop().into(avatarView);
            // Only a sex value of 1 selects the first icon. Any other value, including 0 or an
            // unknown code, shows the second icon.
            if (courseCommonEntity.getSex() == 1) {
                GlideApp.with(getContext()).load(getDrawable(R.drawable.icon_man_circle)).into(sexView);
            } else {
                GlideApp.with(getContext()).load(getDrawable(R.drawable.icon_woman_circle)).into(sexView);
            }
            // Empty names, briefs and prices clear their fields, so a recycled row does not keep
            // the previous item's text for those fields.
            if (!TextUtils.isEmpty(courseCommonEntity.getTeacherName())){
                nameView.setText(courseCommonEntity.getTeacherName());
            } else {
                nameView.setText("");
            }
            if (!TextUtils.isEmpty(courseCommonEntity.getBrief())){
                introView.setText(courseCommonEntity.getBrief());
            } else {
                introView.setText("");
            }
            if (!TextUtils.isEmpty(courseCommonEntity.getPrice())){
                String priceStr=TextSpanUtils.concat(courseCommonEntity.getPrice(), "\tC币/课时");
                // The range passed runs from index price.length() to priceStr.length(), so it
                // covers the tab and unit suffix but not the price. For a price of "30", the range
                // starts at index 2 and the digits at 0 and 1 fall outside it. The 0.6f factor and
                // the color resource are passed along with that range.
                TextSpanUtils.setHighlightedText(getContext(),priceView,priceStr, 0.6f,courseCommonEntity.getPrice().length(),priceStr.length(), R.color.color_333333,null);
            } else {
                priceView.setText("");
            }
        }
    }
}
