/*
 * Binds each TutorCommentEntity to a tutor_comment_item_layout row. The holder looks up its six
 * views once, then each bind fills all of them, so a recycled row keeps nothing from its previous
 * review. A missing time, grade or label list becomes empty text.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TutorCommentEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

import java.util.List;

/**
 * Adapter for a tutor's reviews: the reviewer's avatar and name, the time, the grade, the
 * review text and the labels the reviewer picked.
 */
public final class TutorCommentAdapter extends BaseListAdapter<TutorCommentEntity> {
    public TutorCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TutorCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TutorCommentViewHolder();
    }

    public final class TutorCommentViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * These initialisers run after the super constructor has been given the layout, so the
         * lookups search the row's views.
         */
        private final ImageView avatarView = findViewById(R.id.iv_tutor_comment_avatar);
        private final TextView userNameView = findViewById(R.id.tv_tutor_comment_name);
        private final TextView timeView = findViewById(R.id.tv_tutor_comment_time);
        private final TextView gradeView = findViewById(R.id.tv_tutor_comment_grade);
        private final TextView contentView = findViewById(R.id.tv_tutor_comment_content);
        private final TextView labelView = findViewById(R.id.tv_tutor_comment_label);

        private TutorCommentViewHolder() {
            super(R.layout.tutor_comment_item_layout);
        }

        @Override
        public void onBindView(int position) {
            TutorCommentEntity entity = getItem(position);
            // The avatar is loaded asynchronously and cropped to a circle.
            GlideApp.with(getContext()).load(entity.getDataUserAvatar()).circleCrop().into(avatarView);
            userNameView.setText(entity.getDataUserNickname());
            // Every T becomes a space, so a date and time joined by T read as two words.
            timeView.setText(entity.getCreateTime() == null ? "" : entity.getCreateTime().replace("T", " "));
            // A grade of 5 shows as 5分.
            gradeView.setText(entity.getReviewGrade() == null ? "" : entity.getReviewGrade() + "分");
            contentView.setText(entity.getReview());
            StringBuilder labels = new StringBuilder();
            List<TutorCommentEntity.ReviewLabelListBean> labelList = entity.getReviewLabelList();
            if (labelList != null) {
                for (TutorCommentEntity.ReviewLabelListBean label : labelList) {
                    // Two spaces go between labels but not before the first: names A, B and C give
                    // "A  B  C".
                    if (labels.length() > 0) {
                        labels.append("  ");
                    }
                    labels.append(label.getName());
                }
            }
            labelView.setText(labels);
        }
    }
}
