/*
 * Turns a click on an item in the course evaluation list into a type selection on the owning
 * activity.
 */
package app.college.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.ui.activity.college.CourseEvaluateActivity;

import com.hjq.base.BaseAdapter;

public final class CourseEvaluateItemClickListener implements BaseAdapter.OnItemClickListener {
    public final CourseEvaluateActivity owner;

    public CourseEvaluateItemClickListener(CourseEvaluateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only the adapter position is used; the RecyclerView and the clicked view are ignored.
        this.owner.selectType(position);
    }
}
