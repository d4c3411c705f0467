/*
 * Binds each video of a package to a row with the video's name as the title and its duration text.
 * Both values are written straight from the entity, with no formatting and no handling of empty
 * values.
 */
package app.course.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.VideoListDTO;

import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

public final class VideoPackageListAdapter extends BaseListAdapter<VideoListDTO> {


    public VideoPackageListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoPackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoPackageViewHolder();
    }

    public final class VideoPackageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView tvTime;
        private final TextView tvTitle;

        /**
         * The holder passes its row layout id to the superclass and looks up both text views once,
         * so binding only has to set text.
         */
        private VideoPackageViewHolder() {
            super(R.layout.video_package_list_item_layout);
            tvTime = findViewById(R.id.tv_course_time);
            tvTitle = findViewById(R.id.tv_course_title);
        }

        @Override
        public void onBindView(int position) {
            // A null name or time shows as empty text.
            tvTitle.setText(getItem(position).getVideoName());
            tvTime.setText(getItem(position).getVideoTime());
        }
    }
}
