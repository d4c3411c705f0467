/*
 * Listens for item clicks on the time selection list and passes the clicked adapter position to
 * the activity's selectTime.
 */
package app.college.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.ui.activity.college.SelectTimeActivity;

import com.hjq.base.BaseAdapter;

public final class SelectTimeItemClickListener implements BaseAdapter.OnItemClickListener {
    /**
     * This activity receives every selection and stays fixed for the listener's lifetime.
     */
    public final SelectTimeActivity owner;

    public SelectTimeItemClickListener(SelectTimeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, View view, int position) {
        // The RecyclerView and clicked view are dropped; only the position is used.
        this.owner.selectTime(position);
    }
}
