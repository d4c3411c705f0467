/*
 * Renders feedback types as selectable chips, with the selection kept outside the adapter in a
 * SparseBooleanArray keyed by adapter position. The adapter only reads that array while binding,
 * so whoever toggles it must rebind the affected rows for their style to change. Chosen chips get
 * an accent13 fill and outline with accent text; the rest get a white fill with a 333333 outline
 * and text.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.FeedBackEntity;

import app.ui.base.BaseListAdapter;

public final class FeedbackTypeAdapter extends BaseListAdapter<FeedBackEntity> {

    /**
     * This array is shared with the caller. SparseBooleanArray.get returns false for a position
     * never put, so unset positions draw as unselected.
     */
    private final SparseBooleanArray checked;

    public FeedbackTypeAdapter(Context context, SparseBooleanArray checked) {
        super(context);
        this.checked = checked;
    }

    @Override
    public @NonNull FeedbackTypeAdapter.FeedbackTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedbackTypeAdapter.FeedbackTypeViewHolder();
    }

    public final class FeedbackTypeViewHolder extends ViewHolder{

        private final ShapeTextView typeView = findViewById(R.id.tv_feedback_type);

        private FeedbackTypeViewHolder() {
            super(R.layout.feedback_type_item_layout);
        }

        @Override
        public void onBindView(int position) {
            if(checked.get(position)){
                typeView.getShapeDrawableBuilder()
                        .setStrokeColor(getColor(R.color.color_accent13))
                        .setSolidColor(getColor(R.color.color_accent13))
                        .intoBackground();
                typeView.setTextColor(getColor(R.color.common_accent_color));
            }else{
                // This branch also sets every colour, so a holder reused from a chosen chip loses
                // the accent look.
                typeView.getShapeDrawableBuilder()
                        .setStrokeColor(getColor(R.color.color_333333))
                        .setSolidColor(getColor(R.color.white))
                        .intoBackground();
                typeView.setTextColor(getColor(R.color.color_333333));
            }
            typeView.setText(getItem(position).getName());
        }
    }
}
