/*
 * Binds course entries into rows of a small-course list. Each row shows a title, a rounded cover,
 * a game label name and logo, and either a state icon or a live badge. The adapter only creates
 * view holders. Each holder looks up its views once, in field initializers, and fills them on
 * every bind from the item at the given position. Text and images are reset when their source
 * value is empty, so a reused row shows nothing from an earlier item.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * 大学分类下的课程列表
 */
public final class CollegeSmallCourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public CollegeSmallCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CollegeSmallCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call builds a new holder for the one row layout; viewType is not read, so every row
        // looks alike.
        return new CollegeSmallCourseViewHolder();
    }

    public final class CollegeSmallCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * These lookups are field initializers, which Java runs after the superclass constructor
         * returns, so they see the row built from the layout id passed to super.
         */
        private final ImageView cover = findViewById(R.id.iv_college_small_cover);
        private final TextView title = findViewById(R.id.tv_college_small_title);
        private final ImageView liveStateIcon = findViewById(R.id.iv_college_small_live_state);
        private final ImageView gameLogo = findViewById(R.id.iv_college_game_logo);
        private final TextView gameName = findViewById(R.id.tv_college_game_name);
        private final ImageView liveOpenIcon = findViewById(R.id.iv_open_course_live_open);
        private final FrameLayout liveOpenLayout = findViewById(R.id.layout_open_course_live_open);

        private CollegeSmallCourseViewHolder() {
            super(R.layout.college_small_course_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // Empty name, cover, label name or logo clear their views, so recycled views do not keep
            // the previous item's values.
            if(!TextUtils.isEmpty( getItem(position).getCourseName())){
                title.setText(getItem(position).getCourseName());
            }else{
                title.setText("");
            }

            if(!TextUtils.isEmpty( getItem(position).getCourseCover())){
                // The corner radius is 8 dp converted to pixels and truncated to int; at a density
                // of 2.0 that is 16 px. CenterCrop runs before RoundedCorners, so the corners are
                // cut on the already cropped image.
                GlideApp.with(getContext())
                        .load(getItem(position).getCourseCover())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()))))
                        .into( cover);
            }else{
                // Glide's clear cancels any load still pending for this view and empties it, so a
                // late result from a previous item cannot land on this row.
                GlideApp.with(getContext()).clear(cover);
            }

            // The live badge image is the same drawable for every row and is requested on each
            // bind, whether the badge ends up visible or not.
            GlideApp.with(getContext()).load(R.drawable.icon_live_open_state).into(liveOpenIcon);

            // getStatus is compared without unboxing here, so a null status counts as not live,
            // like the null check in OpenCourseAdapter.
            if(Integer.valueOf(4).equals(getItem(position).getStatus())){
                // The two views are always set to opposite states, so exactly one of them is
                // visible after each bind.
                liveStateIcon.setVisibility(View.GONE);
                liveOpenLayout.setVisibility(View.VISIBLE);
            }else{
                liveStateIcon.setVisibility(View.VISIBLE);
                liveOpenLayout.setVisibility(View.GONE);
            }



            if(!TextUtils.isEmpty( getItem(position).getLabelName())){
                gameName.setText(getItem(position).getLabelName());
            }else{
                gameName.setText("");
            }

            if(!TextUtils.isEmpty( getItem(position).getLabelLogo())){
                GlideApp.with(getContext())
                        .load(getItem(position).getLabelLogo())
                        .into(gameLogo);
            }else{
                GlideApp.with(getContext()).clear(gameLogo);
            }
        }
    }
}
