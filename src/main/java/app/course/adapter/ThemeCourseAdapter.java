/*
 * Binds themed course entries into cards with a rounded cover, a circular game label icon and
 * name, the course name and a state icon. Each bind reads one item at the given position. Text
 * views fall back to empty strings, and the state icon is chosen from the status when one is
 * present.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

/**
 * @describe 精品课主题列表 adapter ， 主题显示
 */
public final class ThemeCourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public ThemeCourseAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public ThemeCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeCourseViewHolder();
    }

    public final class ThemeCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView cover = findViewById(R.id.iv_theme_cover);
        private final ImageView stateIcon = findViewById(R.id.iv_theme_state);
        private final TextView gameLabelText = findViewById(R.id.tv_theme_game_label);
        private final ImageView gameLabelIcon = findViewById(R.id.iv_theme_game_label);
        private final TextView name = findViewById(R.id.tv_theme_name);

        private ThemeCourseViewHolder() {
            super(R.layout.college_theme_course_item_layout);
        }

        @Override
        public void onBindView(int position) {
            CourseCommonEntity entity = getItem(position);
            // Corners here are 5 dp converted to pixels, cut after center-cropping the cover.
            GlideApp.with(getContext())
                    .load(entity.getCourseCover())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,getResources().getDisplayMetrics()))))
                    .into( cover);
            // circleCrop trims the label logo to a circle before it is set on the icon view.
            GlideApp.with(getContext())
                    .load(entity.getLabelLogo())
                    .circleCrop()
                    .into( gameLabelIcon);
            gameLabelText.setText(TextUtils.isEmpty(entity.getLabelName()) ? "" : entity.getLabelName());
            name.setText(!TextUtils.isEmpty(entity.getCourseName()) ? entity.getCourseName() : "");
            // Status 3 shows the end icon and any other non-null status the joined icon. The null
            // check comes first because comparing with 3 unboxes the status; a null status leaves
            // the icon as it was.
            if(entity.getStatus() != null){
                if(entity.getStatus() == 3){
                    stateIcon.setImageDrawable(getDrawable(R.drawable.icon_theme_end));
                }else{
                    stateIcon.setImageDrawable(getDrawable(R.drawable.icon_theme_joined));
                }
            }
        }
    }
}
