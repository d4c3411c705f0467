/*
 * Adapter long-click listener that forwards the recycler view, item view and index to
 * MineFragment.handleItemLongClick.
 */
package app.discover.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements com.hjq.base.BaseAdapter.OnItemLongClickListener {
    public final MineFragment host;

    public ItemClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View view, int index) {
        host.handleItemLongClick(recyclerView, view, index);
        // Always false, whatever the host did with the long click.
        return false;
    }
}
