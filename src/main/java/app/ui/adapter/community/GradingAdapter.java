/*
 * Shows gradings as a circular icon with a name. Positions marked true in a caller-owned
 * SparseBooleanArray get an accent circle behind the icon. The adapter only reads that array, so
 * the caller must rebind rows after changing it.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.GradingEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ResourceUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class GradingAdapter extends BaseListAdapter<GradingEntity> {

    /**
     * Keyed by adapter position; get returns false for positions never put, so those draw
     * unmarked.
     */
    private final SparseBooleanArray checked;

    public GradingAdapter(@NonNull Context context, SparseBooleanArray checked) {
        super(context);
        this.checked = checked;
    }

    @Override
    public @NonNull GradingAdapter.GradingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GradingAdapter.GradingViewHolder();
    }

    public final class GradingViewHolder extends ViewHolder{

        private final AppCompatImageView icon = findViewById(R.id.iv_grading);
        private final AppCompatTextView text = findViewById(R.id.tv_grading);

        public GradingViewHolder() {
            super(R.layout.set_grading_item_layout);
        }

        @Override
        public void onBindView(int position) {
            if(checked.get(position)){
                icon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.accent_bg_circle));
            }else{
                // Clearing matters for reuse, because a holder that showed a checked row would
                // otherwise keep the accent circle.
                icon.setBackgroundDrawable(null);
            }
            // The icon is loaded with the CircleCrop transform over that background.
            GlideApp.with(getContext()).load(getItem(position).getIcon()).transform(new CircleCrop()).into(icon);
            text.setText(getItem(position).getName());
        }
    }
}
