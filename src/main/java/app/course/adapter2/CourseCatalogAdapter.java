/*
 * Binds course catalog entries to rows that show a name, a brief and a free-watch label. Each bind
 * reads the entity at the position and sets every view, so recycled rows carry nothing over from
 * earlier items.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCatalogEntity;

import app.ui.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class CourseCatalogAdapter extends BaseListAdapter<CourseCatalogEntity> {
    public CourseCatalogAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CourseCatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder constructor is private, so rows are only created here.
        return new CourseCatalogViewHolder();
    }

    public final class CourseCatalogViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final DrawableTextView nameView = findViewById(R.id.tv_catalog_name);
        private final TextView freeWatchView = findViewById(R.id.tv_free_watch);
        private final TextView contentView = findViewById(R.id.tv_catalog_content);

        private CourseCatalogViewHolder() {
            super(R.layout.course_catalog_item_layout);
        }

        @Override
        public void onBindView(int position) {
            nameView.setText(getItem(position).getName());
            contentView.setText(getItem(position).getBrief());
            // Only watchFlag 2 shows the free-watch label. Any other value, including 0, hides it
            // with GONE, which also removes its space from the row.
            if (getItem(position).getWatchFlag() == 2) {
                freeWatchView.setVisibility(View.VISIBLE);
            } else {
                freeWatchView.setVisibility(View.GONE);
            }
        }
    }
}
