// Stand-in for ExpandableRecyclerView (com.github.youxiaochen:expandable-recyclerview, package
// chen.you.expandable), which no registry here serves: a RecyclerView whose adapter lists groups and,
// under each expanded group, its children; only the members this app calls.
package chen.you.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRecyclerView extends RecyclerView {

    public ExpandableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** Shows the groups (and the children of expanded groups) of the given adapter. */
    public void setAdapter(@Nullable ExpandableAdapter<?, ?> adapter) {
        super.setAdapter(adapter == null ? null : adapter.flat);
    }

    /** The row of a group. */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public GroupViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
        }
    }

    /** The row of a child. */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public ChildViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
        }
    }

    /**
     * The data of an expandable list: groups, each with children. Subclasses make and bind the
     * rows; a tap on a group row expands or collapses it.
     */
    public abstract static class ExpandableAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder> {

        private static final int TYPE_GROUP = 1;
        private static final int TYPE_CHILD = 2;

        private final List<Boolean> expanded = new ArrayList<>();
        final Flat flat = new Flat();

        public abstract int getGroupCount();

        public abstract int getChildCount(int groupPos);

        @NonNull
        public abstract GVH onCreateGroupViewHolder(@NonNull ViewGroup parent);

        @NonNull
        public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup parent);

        public abstract void onBindGroupViewHolder(@NonNull GVH holder, int groupPos, boolean isExpanded);

        public abstract void onBindChildViewHolder(@NonNull CVH holder, int groupPos, int childPos);

        public boolean isGroupExpanded(int groupPos) {
            return groupPos < expanded.size() && expanded.get(groupPos);
        }

        public void expandGroup(int groupPos) {
            setExpanded(groupPos, true);
        }

        public void collapseGroup(int groupPos) {
            setExpanded(groupPos, false);
        }

        private void setExpanded(int groupPos, boolean value) {
            while (expanded.size() <= groupPos) expanded.add(false);
            expanded.set(groupPos, value);
            flat.notifyDataSetChanged();
        }

        /** The data changed: rows are rebuilt. */
        public void notifyDataSetChanged() {
            flat.notifyDataSetChanged();
        }

        /** {group, child} of a flat position; child is -1 for a group row. */
        private int[] locate(int position) {
            int groups = getGroupCount();
            for (int g = 0; g < groups; g++) {
                if (position == 0) return new int[]{g, -1};
                position--;
                if (isGroupExpanded(g)) {
                    int children = getChildCount(g);
                    if (position < children) return new int[]{g, position};
                    position -= children;
                }
            }
            throw new IndexOutOfBoundsException("no row at this position");
        }

        final class Flat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @Override
            public int getItemCount() {
                int count = 0;
                int groups = getGroupCount();
                for (int g = 0; g < groups; g++) {
                    count++;
                    if (isGroupExpanded(g)) count += getChildCount(g);
                }
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == TYPE_GROUP) {
                    GVH holder = onCreateGroupViewHolder(parent);
                    holder.itemView.setOnClickListener(v -> {
                        int pos = holder.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        int g = locate(pos)[0];
                        setExpanded(g, !isGroupExpanded(g));
                    });
                    return holder;
                }
                return onCreateChildViewHolder(parent);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                int[] at = locate(position);
                if (at[1] < 0) {
                    onBindGroupViewHolder((GVH) holder, at[0], isGroupExpanded(at[0]));
                } else {
                    onBindChildViewHolder((CVH) holder, at[0], at[1]);
                }
            }
        }
    }
}
