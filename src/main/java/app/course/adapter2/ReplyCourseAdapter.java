/*
 * Binds TutorCourseEntity items into rows with a rounded tutor cover, the tutor nickname and a
 * prefixed creation time.
 */
package app.course.adapter2;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TutorCourseEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class ReplyCourseAdapter extends BaseListAdapter<TutorCourseEntity> {

    public ReplyCourseAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ReplyCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder uses the reply course item layout whatever the viewType.
        return new ReplyCourseViewHolder();
    }

    public final class ReplyCourseViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final TextView timeView;
        private final TextView nameView;

        private ReplyCourseViewHolder() {
            super(R.layout.reply_course_item_layout);
            coverView = findViewById(R.id.iv_reply_cover);
            timeView = findViewById(R.id.tv_reply_time);
            nameView = findViewById(R.id.tv_reply_name);
        }

        @Override
        public void onBindView(int position) {
            TutorCourseEntity tutorCourseEntity=getItem(position);
            // A null item at this position returns before any view is touched, so the getters
            // below are never called on null.
            if (tutorCourseEntity==null) {
                return;
            }
            // The cover is center-cropped and then rounded with an 8dp radius converted to pixels,
            // e.g. 16 pixels at density 2.0.
            GlideApp.with(getContext()).load(tutorCourseEntity.getTutorCover()).transform(
                    new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()))))
                    .into(coverView);
            nameView.setText(tutorCourseEntity.getTutorNickname());
            // Here each "T" in the creation time becomes a single tab, whereas the note list uses
            // two. The creation time must be non-null, since replace is called on it directly.
            timeView.setText(TextSpanUtils.concat("课程创建时间：", tutorCourseEntity.getCreateTime().replace("T","\t")));
        }
    }
}
