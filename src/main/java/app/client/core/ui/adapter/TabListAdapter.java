/*
 * Adapter for a list of label tabs in which at most one tab is marked selected. It registers
 * itself as its own item-click listener. A tap on any unselected tab asks the optional
 * OnTabSelectListener, and select then stores the position and rebinds every row. Each TabHolder
 * reads selectedPosition during binding to set its row's selected state.
 */
package app.client.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.http.response.community.LabelListEntity;
import com.hjq.base.BaseAdapter;

import app.ui.base.BaseListAdapter;

/**
 * The community's column of label tabs (logo and name). One tab is selected at a time, or none
 * (-1); a tap asks the listener, which answers whether the tab becomes selected.
 */
public final class TabListAdapter extends BaseListAdapter<LabelListEntity>
        implements BaseAdapter.OnItemClickListener {

    @Nullable
    private OnTabSelectListener listener;
    /**
     * -1 means no tab is selected, and it is the state before the first select call.
     */
    private int selectedPosition = -1;

    public TabListAdapter(Context context) {
        super(context);
        // The adapter receives its own row clicks, so every tap passes through onItemClick below.
        setOnItemClickListener(this);
    }

    public void setOnTabSelectListener(@Nullable OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects the tab at position; -1 selects none. */
    public void select(int position) {
        selectedPosition = position;
        // A full refresh rebinds both the old and the new selected rows. Positions are not
        // checked, so an index outside the list simply selects no visible tab.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the tab that is already selected does nothing, and the listener is not called.
        if (position == selectedPosition) {
            return;
        }
        // With no listener the tap selects the tab directly. A listener that returns false leaves
        // the previous tab selected.
        if (listener == null || listener.onPageSelected(position)) {
            select(position);
        }
    }

    public final class TabHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView logoView;
        private final TextView nameView;

        private TabHolder() {
            super(R.layout.discover_tab_list_item);
            logoView = findViewById(R.id.iv_tab_list_logo);
            nameView = findViewById(R.id.tv_tab_list_name);
        }

        @Override
        public void onBindView(int position) {
            LabelListEntity label = getItem(position);
            nameView.setText(label.getName());
            GlideApp.with(getContext()).load(label.getLogo()).into(logoView);
            // The selected flag is set on the whole row view, so state-based backgrounds and text
            // colours inside it follow the selection.
            getItemView().setSelected(position == selectedPosition);
        }
    }

    public interface OnTabSelectListener {
        /** Return true to let the tapped tab become selected. */
        boolean onPageSelected(int position);
    }
}
