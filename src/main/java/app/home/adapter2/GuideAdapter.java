/*
 * Shows guide pages, one per layout resource ID stored as an item; the constructor adds three of
 * them. Each holder wraps a container from guide_item, and binding swaps in a freshly inflated
 * copy of that position's layout.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

public final class GuideAdapter extends BaseListAdapter<Integer> {
    public GuideAdapter(Context context) {
        super(context);
        addItem(R.layout.guide_bg1_layout);
        addItem(R.layout.guide_bg2_layout);
        addItem(R.layout.guide_bg3_layout);
    }

    @Override
    @NonNull
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder();
    }

    public final class GuideHolder extends BaseAdapter<?>.ViewHolder {
        private final RelativeLayout container;

        private GuideHolder() {
            super(R.layout.guide_item);
            container = findViewById(R.id.empty_view);
        }

        @Override
        public void onBindView(int position) {
            // Holders are recycled, so the previous page's layout is removed first; without this,
            // pages would pile up in the container. Passing false to inflate leaves the attaching
            // to addView, while the container still supplies the layout params.
            container.removeAllViews();
            container.addView(LayoutInflater.from(GuideAdapter.this.getContext()).inflate(GuideAdapter.this.getItem(position), container, false));
        }
    }
}
