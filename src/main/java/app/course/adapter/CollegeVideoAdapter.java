/*
 * Fills rows of a video course list with a rounded cover image and a tag reading free or member.
 * The adapter only creates holders, and each holder binds the item at the given position on every
 * call, keeping no state between binds.
 */
package app.course.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

/**
 * 大学分类下的MOOC课程列表
 */
public final class CollegeVideoAdapter extends BaseListAdapter<CourseCommonEntity> {

    public CollegeVideoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CollegeVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollegeVideoViewHolder();
    }


    public final class CollegeVideoViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView cover = findViewById(R.id.iv_college_video);
        private final ShapeTextView typeTag = findViewById(R.id.tv_course_type);

        private CollegeVideoViewHolder() {
            super(R.layout.college_video_item);
        }

        @Override
        public void onBindView(int position) {

            // The cover URL is handed to Glide as is; the corners are 8 dp converted to pixels and
            // cut after the center crop.
            GlideApp.with(getContext())
                    .load(getItem( position).getCoverUrl())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()))))
                    .into( cover);
            // Watch flag 2 shows "免费" and any other value "会员", so the tag text is replaced on
            // every bind.
            typeTag.setText(getItem(position).getWatchFlag() == 2 ? "免费" :"会员");

        }
    }
}
