package app.home.widget.flow;

import android.view.View;

import java.util.List;

/**
 * The tags a TagFlowLayout shows: one view per item, and the tap callbacks. notifyDataChanged()
 * makes the layout build its tag views again.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View createTagView(TagHolder parent, int position, T item);

    /** The tag at position was checked; view is the view createTagView made for it. */
    public void onSelected(int position, View view) {
    }

    /** The tag at position was unchecked. */
    public void onUnselected(int position, View view) {
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    public void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
