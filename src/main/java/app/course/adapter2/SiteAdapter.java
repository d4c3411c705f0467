/*
 * Binds SiteListBean items into chip rows whose fill and text color show whether each row's
 * position is marked true in a SparseBooleanArray owned by the caller.
 */
package app.course.adapter2;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.SiteAndRoleListEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

public final class SiteAdapter extends BaseListAdapter<SiteAndRoleListEntity.SiteListBean> {

    /**
     * This map is kept by reference, so the caller can mark positions and have them drawn on the
     * next bind. Positions never put read as false.
     */
    private final SparseBooleanArray checkedStates;

    public SiteAdapter(Context context, SparseBooleanArray checkedStates) {
        super(context);
        this.checkedStates = checkedStates;
    }

    @Override
    @NonNull
    public SiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every chip uses the site-and-role item layout; viewType is not used.
        return new SiteViewHolder();
    }

    public final class SiteViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ShapeTextView siteNameView;

        private SiteViewHolder() {
            super(R.layout.site_and_role_item_layout);
            siteNameView = findViewById(R.id.tv_site_name);
        }

        @Override
        public void onBindView(int position) {
            siteNameView.setText(getItem(position).getName());
            // Only positions stored as true take the selected colors; all other positions,
            // including untouched ones, draw as unselected.
            if (checkedStates.get(position)) {
                // getShapeDrawableBuilder() opens the shape builder, setSolidColor sets the fill color and
                // intoBackground applies it; both fill
                // and text color are set on each branch so recycled chips lose the old state.
                siteNameView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_accent13)).intoBackground();
                siteNameView.setTextColor(getColor(R.color.common_accent_color));
            } else {
                // The unselected state is a white fill with its own text color.
                siteNameView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();
                siteNameView.setTextColor(getColor(R.color.color_5C5668));
            }
        }
    }
}
