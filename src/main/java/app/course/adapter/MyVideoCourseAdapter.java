/*
 * Lists video course entities as cards, each with a rounded cover, a package name, a game label
 * and a duration tag. Each bind reads the entity at the position and returns early on null. Every
 * text view is reset to an empty string when its field is missing, so recycled rows show no
 * earlier text. The duration tag shows 合集 for type 2 and the entity's video time otherwise.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 我的视频列表
 */
public final class MyVideoCourseAdapter extends BaseListAdapter<VideoCourseEntity> {

    public MyVideoCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyVideoCourseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyVideoCourseHolder();
    }

    /**
     * Caches four views found once in the instance initializer. The game label and the duration
     * tag are shape text views.
     */
    public final class MyVideoCourseHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final ShapeTextView gameLabelView;
        private final ShapeTextView timeView;
        private final TextView nameView;

        {
            coverView = findViewById(R.id.iv_video_cover);
            gameLabelView = findViewById(R.id.tv_video_game_label);
            timeView = findViewById(R.id.tv_video_time);
            nameView = findViewById(R.id.tv_video_name);
        }

        private MyVideoCourseHolder() {
            super(R.layout.my_video_course_item_layout);
        }

        @Override
        public void onBindView(int position) {

            VideoCourseEntity item = getItem(position);

            if (item == null) {
                return;
            }

            // 课程名称
            if (!TextUtils.isEmpty(item.getPackageName())) {
                nameView.setText(item.getPackageName());
            } else {
                // TextUtils.isEmpty is true for null as well as for "", so a null package name
                // also lands here and clears the name.
                nameView.setText("");
            }

            // 课程封面
            GlideApp.with(getContext()).load(item.getCover())
                    .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                    )
                    .into(coverView);

            // 游戏名称
            if (!TextUtils.isEmpty(item.getGameName())) {
                gameLabelView.setText(item.getGameName());
            } else {
                gameLabelView.setText("");
            }

            // 视频时长
            if (item.getType() != null) {
                // Type 2 shows a fixed 合集 label and ignores the duration. For example, type 1 with
                // video time 12:30 shows 12:30, and type 2 with the same time shows 合集.
                if (item.getType() == 2) {
                    timeView.setText("合集");
                } else {
                    // An empty duration clears the earlier text.
                    if (!TextUtils.isEmpty(item.getVideoTime())) {
                        timeView.setText(item.getVideoTime());
                    } else {
                        timeView.setText("");
                    }
                }
            } else {
                // A null type clears the tag instead of keeping the text from the row's previous
                // item.
                timeView.setText("");
            }

        }
    }
}
