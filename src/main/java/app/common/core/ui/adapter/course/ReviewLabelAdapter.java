/*
 * Binds each review label to a row of review_label_item_layout. The label's name becomes the row's
 * text, and its isSelect flag becomes the view's selected state, so the layout's selected styling
 * shows which labels are picked. The adapter never changes the flag itself; whoever holds the list
 * changes it and rebinds.
 */
package app.common.core.ui.adapter.course;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TutorCommentEntity;
import com.hjq.base.BaseAdapter;

import app.ui.base.BaseListAdapter;

/**
 * The review labels a tutor can be rated with; a picked label shows selected.
 */
public final class ReviewLabelAdapter extends BaseListAdapter<TutorCommentEntity.ReviewLabelListBean> {

    public ReviewLabelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ReviewLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewLabelViewHolder();
    }

    public final class ReviewLabelViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Java runs this initialiser after the super constructor, which is given the layout, so
         * the lookup searches that row's views.
         */
        private final TextView labelView = findViewById(R.id.tv_review_label);

        private ReviewLabelViewHolder() {
            super(R.layout.review_label_item_layout);
        }

        @Override
        public void onBindView(int position) {
            TutorCommentEntity.ReviewLabelListBean label = getItem(position);
            labelView.setText(label.getName());
            labelView.setSelected(label.isSelect());
        }
    }
}
