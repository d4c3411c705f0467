/*
 * Binds one-to-one course entries into rows showing a teacher avatar, the teacher's name with a
 * sex icon at its start, and an hourly price. Each bind reads the item at the given position and
 * rebuilds all three views, so nothing depends on what the holder showed before.
 */
package app.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

/**
 * 一对一 课程列表
 */
public final class PrivateCourseAdapter extends BaseListAdapter<CourseCommonEntity> {
    public PrivateCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PrivateCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivateCourseViewHolder();
    }

    public final class PrivateCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatar = findViewById(R.id.iv_private_teacher_avatar);
        private final DrawableTextView teacherName = findViewById(R.id.tv_private_teacher_name);
        private final ShapeTextView price = findViewById(R.id.tv_private_price);

        private PrivateCourseViewHolder() {
            super(R.layout.college_private_item);
        }

        @Override
        public void onBindView(int position) {
            // Avatar corners are 8 dp converted to pixels, cut after a center crop.
            GlideApp.with(getContext())
                    .load(getItem(position).getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()))))
                    .into( avatar);

            //1 为男，其他为女
            Drawable drawable;
            if(getItem(position).getSex() == 1){
                drawable = getDrawable(R.drawable.icon_article_man);
            }else{
                drawable = getDrawable(R.drawable.icon_article_women);
            }
            // setCompoundDrawables draws a drawable within its own bounds, and a drawable with
            // empty bounds draws nothing, so the bounds are set to its minimum size first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            // Both sides of the icon are set to dp18, truncated to whole pixels.
            teacherName.setDrawableWidth((int) getResources().getDimension(R.dimen.dp18));
            teacherName.setDrawableHeight((int) getResources().getDimension(R.dimen.dp18));
            teacherName.setCompoundDrawables( drawable, null, null, null);
            teacherName.setText(getItem(position).getTeacherName());

            // An empty price clears the previous row's price text.
            if(!TextUtils.isEmpty(getItem(position).getPrice())){
                // The price is parsed as a float and cast to int, which drops the fraction toward
                // zero: "99.9" becomes 99 and the text "99C币/小时". A price that is not a number
                // makes parseFloat throw NumberFormatException.
                String priceStr = new StringBuilder().append((int) Float.parseFloat(getItem(position).getPrice())).append("C币/小时").toString();


                price.setText(TextSpanUtils.concat(priceStr));
            }else{
                price.setText("");
            }
        }
    }
}
