/*
 * Binds open course entries into rows with a cover, a title and a live badge, and adjusts the row
 * padding by the row's place in the list. Each holder captures the root's layout padding when it
 * is built and restores it for middle rows, while the first and last rows get fixed padding. The
 * cover is loaded without disk or memory caching on every bind, and the badge shows only for
 * status 4.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import com.hjq.base.BaseAdapter;

/**
 * 公开课
 */
public final class OpenCourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public OpenCourseAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public OpenCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OpenCourseViewHolder();
    }

    public final class OpenCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView cover = findViewById(R.id.iv_open_course_cover);
        private final TextView title = findViewById(R.id.tv_open_course_title);
        private final RelativeLayout liveRoot = findViewById(R.id.open_root_layout);
        private final ImageView liveIcon = findViewById(R.id.iv_open_course_live_open);
        private final FrameLayout liveLayout = findViewById(R.id.layout_open_course_live_open);
        /**
         * These initializers read liveRoot, and Java runs field initializers in declaration order,
         * so they must stay below its declaration. They hold the padding from the layout, read
         * once before any bind changes it.
         */
        private final int defaultPaddingStart = liveRoot.getPaddingStart();
        private final int defaultPaddingTop = liveRoot.getPaddingTop();
        private final int defaultPaddingEnd = liveRoot.getPaddingEnd();
        private final int defaultPaddingBottom = liveRoot.getPaddingBottom();

        private OpenCourseViewHolder() {
            super(R.layout.college_open_course_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // Rows in between get their original padding back, so a recycled first or last row does
            // not keep its padding when reused mid-list.
            if (getViewHolderPosition() == 0) {
                // The first row gets a start padding of dp_10 and no other padding. With a single
                // item, position 0 is also the last index; this branch wins because it is tested
                // first.
                liveRoot.setPaddingRelative((int) getResources().getDimension(R.dimen.dp_10),0,0,0);
            }else if(!ListUtils.isEmpty(getData()) && getViewHolderPosition() == getData().size() - 1){
                liveRoot.setPaddingRelative(0,0,0,0);
            }else{
                liveRoot.setPaddingRelative(defaultPaddingStart, defaultPaddingTop, defaultPaddingEnd, defaultPaddingBottom);
            }
            GlideApp.with(getContext())
                    .load(R.drawable.icon_live_open_state)
                    .into(liveIcon);
            // With both caches skipped, Glide fetches the cover again on every bind instead of
            // reusing an earlier copy.
            GlideApp.with(getContext())
                    .load(getItem(position).getCourseCover())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()))))
                    .into( cover);

            // An empty name clears the previous row's title in a recycled view.
            if(!TextUtils.isEmpty(getItem(position).getCourseName())){
                title.setText(getItem(position).getCourseName());
            }else{
                title.setText("");
            }

            // The null check must come first, because comparing getStatus() with 4 unboxes it and
            // a null would throw.
            if(getItem(position).getStatus() != null && getItem(position).getStatus() == 4){
                liveLayout.setVisibility(View.VISIBLE);
            }else{
                liveLayout.setVisibility(View.GONE);
            }

        }
    }

}
