/*
 * Shows a row of string tab titles and keeps one selected position. The selected tab's title is
 * drawn as selected and its underline is shown. Clicks go through onItemClick, where an optional
 * OnTabSelectedListener can refuse the change; setSelectedPosition changes the selection directly
 * without calling the listener. Binding reads the held position through selectedOf, and it starts
 * at 0.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

public final class CollegeTabAdapter extends BaseListAdapter<String>
        implements BaseAdapter.OnItemClickListener {
    @Nullable
    private OnTabSelectedListener listener;
    /**
     * Index into the title list. Nothing here adjusts it when items are added or removed.
     */
    private int selectedPosition = 0;

    public CollegeTabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public static int selectedOf(CollegeTabAdapter adapter) {
        return adapter.selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    @NonNull
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabTitleHolder();
    }

    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        // Both the old and the new rows are refreshed, so the old row loses its selected look and
        // the new row gains it. For example, moving from 2 to 4 rebinds only rows 2 and 4.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (selectedPosition == position) {
            return;
        }

        // With no listener, every click on a new tab selects it. With a listener, the click
        // selects only when onTabSelected returns true, and false keeps the old tab. Both paths
        // redraw all rows.
        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else {
            if (listener.onTabSelected(recyclerView, position)) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    public final class TabTitleHolder extends BaseAdapter<?>.ViewHolder {
        private final TextView titleView;
        private final ImageView lineView;


        private TabTitleHolder() {
            super(R.layout.college_tab_item);
            titleView = findViewById(R.id.tv_tab_title);
            lineView = findViewById(R.id.v_tab_line);
        }

        /**
         * {@link BaseAdapter<>.ViewHolder}
         */
        @Override
        public void onBindView(int position) {
            // Selection is read at bind time. The underline is VISIBLE only on the row equal to
            // selectedPosition and INVISIBLE on the others, where it still takes up space.
            titleView.setText(CollegeTabAdapter.this.getItem(position));
            titleView.setSelected(selectedOf(CollegeTabAdapter.this) == position);
            lineView.setVisibility(selectedOf(CollegeTabAdapter.this) == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface OnTabSelectedListener {
        /**
         * Return true to let the clicked position become selected, or false to keep the current
         * one.
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
