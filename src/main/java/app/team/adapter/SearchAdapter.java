/*
 * Binds search results, showing each entry's avatar cropped to a circle and its name. An
 * adapter-wide mode, read by every holder at bind time, switches the right-hand label to an invite
 * text when it is 1.
 */
package app.team.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.SearchItemEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class SearchAdapter extends BaseListAdapter<SearchItemEntity> {
    /**
     * Defaults to 0. setMode changes it for all rows, but only rows bound afterwards pick it up,
     * since nothing here rebinds existing rows.
     */
    private int mode = 0;

    public SearchAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder();
    }

    public final class SearchViewHolder extends ViewHolder {

        private final ImageView avatarView = findViewById(R.id.iv_search_avatar);
        private final TextView nameView = findViewById(R.id.tv_search_name);
        private final TextView roleView = findViewById(R.id.tv_search_role);
        private final TextView rightView = findViewById(R.id.tv_right);

        private SearchViewHolder() {
            super(R.layout.search_item_layout);
        }

        @Override
        public void onBindView(int position) {
            SearchItemEntity entity = getItem(position);
            GlideApp.with(getContext()).load(entity.getHeader()).circleCrop().into(avatarView);
            nameView.setText(entity.getName());
            if (mode == 1) {
                rightView.setText("邀请");
            }
        }

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Static accessor that reads the mode of the given adapter instance.
     */
    public static int getMode(SearchAdapter adapter) {
        return adapter.mode;
    }
}
