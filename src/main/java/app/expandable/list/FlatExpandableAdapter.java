package app.expandable.list;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chen.you.expandable.ExpandableRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class FlatExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Expanded groups, ordered by their position in data.
     */
    public final ArrayList<GroupSpan> groups = new ArrayList<>();

    private final FlatPosition[] positionCache;
    private final int cacheMask;

    /**
     * Marker object for payload distinguishing group refresh from child payload.
     */
    private final Object payloadMarker = new Object();

    /**
     * Resolved item at an adapter position, reused through the position cache.
     */
    public static class FlatPosition {

        /**
         * Type for the child view items.
         */
        public static final int TYPE_GAP = 1;

        /**
         * Type for the group view items.
         */
        public static final int TYPE_CHILD = 2;

        public GroupSpan group;

        public int position = -1;

        /**
         * data status
         */
        public int type;

        /**
         * adapter offset
         */
        public int offset = -1;

        /**
         * Index of the group in the expanded group list, or its insertion point.
         */
        public int index = -1;

        private FlatPosition() { }

        /**
         * Sets offset to -1 so the entry can no longer match a lookup. The object stays in its
         * slot and is reused on the next miss.
         */
        public static void recycle(FlatPosition position) {
            position.clear2();
        }

        public static FlatPosition obtainGap(FlatPosition cache, GroupSpan group,
                                             int position, int offset) {
            if (cache == null) {
                cache = new FlatPosition();
            } else {
                // A slot may be reused from another kind of entry, so the fields this type does
                // not use are reset.
                cache.index = -1;
            }

            cache.type = TYPE_GAP;
            cache.group = group;
            cache.position = position;
            cache.offset = offset;
            return cache;
        }

        public static FlatPosition obtainChild(FlatPosition cache, int position, int offset, int index) {
            if (cache == null) {
                cache = new FlatPosition();
            } else {
                cache.group = null;
            }

            cache.type = TYPE_CHILD;
            cache.position = position;
            cache.offset = offset;
            cache.index = index;
            return cache;
        }

        public static FlatPosition obtainGroupChild(FlatPosition cache, GroupSpan group, int index) {
            if (cache == null) {
                cache = new FlatPosition();
            }
            cache.type = TYPE_CHILD;
            cache.position = group.dataIndex;
            cache.offset = group.start;
            cache.group = group;
            cache.index = index;
            return cache;
        }

        private void clear2() {
            group = null;
            type = 0;
            position = -1;
            offset = -1;
            index = -1;
        }

        public boolean hasGroup() {
            return group != null;
        }

        public boolean isChild() {
            return type == TYPE_CHILD;
        }

        public boolean isLastInGroup() {
            // end is the adapter position of the last row, so this holds only for the final row
            // under its group.
            return group != null && group.end == offset;
        }

        public boolean hasOffset(int offset) {
            return this.offset == offset;
        }

        /**
         * The new span starts at this row's offset. With childCount rows the span runs from offset
         * to offset + childCount, and a count of 0 gives start == end.
         */
        public GroupSpan toGroupSpan(int childCount) {
            return new GroupSpan(position, offset, offset + childCount);
        }
    }

    /**
     * Group span representation with flat item as adapter positions.
     */
    public static class GroupSpan implements Parcelable {

        /**
         * Index in data which is a group, not the adapter position.
         */
        public int dataIndex;

        /**
         * Adapter position of the group item.
         */
        public int start;

        /**
         * Adapter position of the last child item.
         */
        public int end;

        public GroupSpan(int dataIndex, int start, int end) {
            this.dataIndex = dataIndex;
            this.start = start;
            this.end = end;
        }

        /**
         * This is the number of rows under the group, not including the group row itself.
         */
        public int count() {
            return end - start;
        }

        public void shiftRange(int delta) {
            start += delta;
            end += delta;
        }

        public void extendEnd(int delta) {
            end += delta;
        }

        public void shiftDataIndex(int delta) {
            dataIndex += delta;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(dataIndex);
            out.writeInt(start);
            out.writeInt(end);
        }

        public static final Parcelable.Creator<GroupSpan> CREATOR =
                new Parcelable.Creator<GroupSpan>() {
                    @Override
                    public GroupSpan createFromParcel(Parcel in) {
                        return new GroupSpan(in);
                    }

                    @Override
                    public GroupSpan[] newArray(int size) {
                        return new GroupSpan[size];
                    }
                };

        public GroupSpan(Parcel in) {
            dataIndex = in.readInt();
            start = in.readInt();
            end = in.readInt();
        }
    }

    private int childCount;

    /**
     * Type and position information shifted for adapter.
     */
    public static final int TYPE_SHIFT = 16;

    /**
     * Upper bits that mark a group view type.
     */
    public static final int CHILD_TYPE_MARK = 0x5555;

    /**
     * Offset added to the group view types.
     */
    public static final int VIEW_TYPE_BASE = CHILD_TYPE_MARK << TYPE_SHIFT;

    public FlatExpandableAdapter(@NonNull ExpandableRecyclerView.ExpandableAdapter<?, ?> source) {
        dataSource = source;
        // The cache is direct-mapped: an adapter position uses slot position & cacheMask, which
        // only spreads positions evenly because the size is a power of two.
        final int cacheSize = cacheSizeFor(source.g());
        positionCache = new FlatPosition[cacheSize];
        cacheMask = cacheSize - 1;
        if (source.i()) {
            setHasStableIds(true);
        }
    }

    /**
     * Rounds groupSize up to a power of two, clamped to 1..MAXIMUM_CAPACITY. For example 10 gives
     * 16, 1 gives 1 (a shift by 32 is a shift by 0, so n is -1), 0 gives 1 and 100 gives 64.
     */
    public static int cacheSizeFor(int groupSize) {
        int n = -1 >>> Integer.numberOfLeadingZeros(groupSize - 1);
        return (n < 0) ? 1 : (n >= MAXIMUM_CAPACITY) ? MAXIMUM_CAPACITY : n + 1;
    }

    public static final int DEFAULT_CACHE_SIZE = 1 << 4;
    public static final int MAXIMUM_CAPACITY = 1 << 6;

    /**
     * Collapse the expanded group at the specified index of the group list.
     */
    private boolean removeGroupAt(final int index) {
        // findGroupIndex returns -1 when the group is not expanded, so a collapse request for it
        // does nothing.
        if (index < 0) {
            return false;
        }
        final GroupSpan group = groups.remove(index);
        final int childSize = group.count();

        // Every span after the removed one moves up by the removed row count, which keeps the
        // spans sorted and contiguous.
        for (int i = index; i < groups.size(); i++) {
            groups.get(i).shiftRange(-childSize);
        }
        childCount -= childSize;

        // The payload marker lets onBindViewHolder update only the holder's expanded flag on the
        // group row. The cache is reset before the removal is notified, so later lookups see the
        // new layout.
        notifyItemChanged(group.start, payloadMarker);
        resetCache();
        if (childSize > 0) {
            notifyItemRangeRemoved(group.start + 1, childSize);
        }
        return true;
    }

    /**
     * Return index for specified position in the groups.
     *
     * @param positionInData Group position in data.
     */
    private int findGroupIndex(int positionInData) {
        if (groups.isEmpty()) {
            return -1;
        }
        int left = 0, right = groups.size() - 1;
        while (left <= right) {
            int middle = (right - left) / 2 + left;
            GroupSpan group = groups.get(middle);
            if (positionInData > group.dataIndex) {
                left = middle + 1;
            } else if (positionInData < group.dataIndex) {
                right = middle - 1;
            } else {
                return middle;
            }
        }
        // Unmatched case.
        return -1;
    }

    @MainThread
    @NonNull
    private FlatPosition buildPosition(final int offset, @Nullable FlatPosition reused) {
        if (groups.isEmpty()) {
            // No group is expanded, every item is a group.
            return FlatPosition.obtainChild(reused, offset, offset, 0);
        }
        // According to the position information for each group in the adapter, so as to determine
        // whether the current position is a child or group, and what is the parent group index.
        int left = 0, right = groups.size() - 1;
        int middle = -1;
        while (left <= right) {
            middle = (right - left) / 2 + left;

            GroupSpan group = groups.get(middle);
            if (offset == group.start) {
                return FlatPosition.obtainGroupChild(reused, group, middle);
                // current position is group
            } else if (offset > group.start && offset <= group.end) {
                // current position is child
                return FlatPosition.obtainGap(reused, group,
                        offset - 1 - group.start, offset);
            } else if (offset < group.start) {
                right = middle - 1;
            } else if (offset > group.end) {
                left = middle + 1;
            }
        }
        int childPosition;

        // The search ended past middle, so the nearest expanded span lies before this position.
        // With a span of dataIndex 2, start 2 and end 5, offset 7 gives dataIndex 2 + 7 - 5 = 4.
        // left is also the insertion point that expandGroup later uses.
        if (left > middle) {
            // Collapsed group after the expanded group at left - 1.
            GroupSpan parent = groups.get(left - 1);
            childPosition = offset - parent.end + parent.dataIndex;
            return FlatPosition.obtainChild(reused, childPosition, offset, left);
        }
        // Collapsed group before the expanded group at right + 1.
        GroupSpan parent = groups.get(right + 1);
        // The search ended before the span at right + 1, and only collapsed groups lie between.
        // With a span of dataIndex 5 and start 9, offset 7 gives 5 - (9 - 7) = 3.
        childPosition = parent.dataIndex - (parent.start - offset);
        return FlatPosition.obtainChild(reused, childPosition, offset, right + 1);
    }

    // Synchronize with position cache.
    @NonNull
    private FlatPosition obtainChildPosition(int dataIndex, int offset, int index) {
        final int i = offset & cacheMask;
        FlatPosition prev = positionCache[i];
        // A slot can hold a TYPE_GAP entry with the same offset, so the type is checked too.
        // Otherwise a row under a group would be returned as the group.
        if (prev != null && prev.hasOffset(offset) && prev.isChild()) {
            // hit cache
            return prev;
        }
        FlatPosition now = FlatPosition.obtainChild(prev, dataIndex, offset, index);
        positionCache[i] = now;
        return now;
    }

    @NonNull
    private FlatPosition obtainGroupPosition(GroupSpan group, int index) {
        int offset = group.start;
        final int i = offset & cacheMask;
        FlatPosition prev = positionCache[i];
        if (prev != null && prev.hasOffset(offset) && prev.isChild()) {
            return prev;
        }
        FlatPosition now = FlatPosition.obtainGroupChild(prev, group, index);
        positionCache[i] = now;
        return now;
    }

    /**
     * Refresh the group count.
     *
     * @param reset Reset the cache of position.
     */
    @SuppressLint("NotifyDataSetChanged")
    @MainThread
    public void refreshGroups(boolean reset) {
        // When removable is false, every group is kept expanded, and the spans are rebuilt as one
        // contiguous run for groups 0..groupCount-1.
        final int groupCount = dataSource.d();
        final boolean removable = dataSource.h();
        int childTotal = 0;
        if (removable) {
            int start = 0;
            GroupSpan sibling = null;
            Iterator<GroupSpan> iterator = groups.iterator();
            GroupSpan current;
            while (iterator.hasNext()) {
                current = iterator.next();
                // Spans whose group no longer exists in data are dropped. The remaining spans are
                // laid out again from the current child counts.
                if (current.dataIndex < groupCount) {
                    final int count = dataSource.a(current.dataIndex);
                    // With no earlier span, every earlier group is collapsed, so the start equals
                    // dataIndex. Otherwise the start is measured from the previous span's end. For
                    // example, with a previous span of dataIndex 1 and end 4, dataIndex 3 starts
                    // at 6.
                    start = sibling == null
                            ? current.dataIndex
                            : current.dataIndex - sibling.dataIndex + sibling.end;
                    current.start = start;
                    current.end = start + count;
                    childTotal += count;
                    sibling = current;
                } else {
                    iterator.remove();
                }
            }
        } else {
            int index = 0;
            int start = 0;
            while (index < groupCount && index < groups.size()) {
                GroupSpan current = groups.get(index);
                final int count = dataSource.a(index);
                current.dataIndex = index;
                current.start = start;
                current.end = start + count;
                // The next group row comes right after this group's last row.
                start = current.end + 1;
                childTotal += count;
                index++;
            }

            if (groupCount > groups.size()) {
                for (int i = index; i < groupCount; i++) {
                    final int count = dataSource.a(i);
                    groups.add(new GroupSpan(i, start, start + count));
                    start += count + 1;
                    childTotal += count;
                }
            } else if (groups.size() > index) {

                // Spans beyond groupCount are removed when the data has shrunk.
                groups.subList(index, groups.size()).clear();
            }
        }
        childCount = childTotal;

        if (reset) {
            resetCache();
        }
        // The adapter is always fully refreshed, even when reset is false and cached entries
        // survive.
        notifyDataSetChanged();
    }

    public void resetCache() {
        // Slots are cleared but not emptied, so their objects can be reused.
        for (FlatPosition cache : positionCache) {
            if (cache != null) {
                FlatPosition.recycle(cache);
            }
        }
    }

    public void setGroups(ArrayList<GroupSpan> groups) {
        if (groups == null)
            return;
        this.groups.clear();
        this.groups.addAll(groups);
        refreshGroups(true);
    }

    public boolean isDataEmpty() {
        return dataSource.W();
    }

    /**
     * Notify changes for a range of children in the expanded group at {@code positionInData}.
     */
    public void notifyChildItemRangeChanged(int positionInData, int childPosition, int itemCount,
                                            @Nullable Object payload) {
        int index = findGroupIndex(positionInData);
        if (index < 0) {
            return;
        }
        // A group row is followed by its rows, so row childPosition sits at start + 1 +
        // childPosition. Collapsed groups are ignored.
        notifyItemRangeChanged(groups.get(index).start + 1 + childPosition, itemCount, payload);
    }

    /**
     * Insert a range of children into the expanded group at {@code positionInData}.
     */
    public void notifyChildItemRangeInserted(int positionInData, int childPosition, int itemCount) {
        int index = findGroupIndex(positionInData);
        if (index < 0) {
            return;
        }
        GroupSpan group = groups.get(index);
        // The group's end and every later span move by itemCount before the insertion is notified.
        group.extendEnd(itemCount);
        for (int i = index + 1; i < groups.size(); i++) {
            groups.get(i).shiftRange(itemCount);
        }
        childCount += itemCount;
        resetCache();
        notifyItemRangeInserted(group.start + 1 + childPosition, itemCount);
    }

    /**
     * Remove a range of children from the expanded group at {@code positionInData}.
     */
    public void notifyChildItemRangeRemoved(int positionInData, int childPosition, int itemCount) {
        int index = findGroupIndex(positionInData);
        if (index < 0) {
            return;
        }
        GroupSpan group = groups.get(index);
        int delta = -itemCount;
        group.extendEnd(delta);
        for (int i = index + 1; i < groups.size(); i++) {
            groups.get(i).shiftRange(delta);
        }
        childCount -= itemCount;
        resetCache();
        notifyItemRangeRemoved(group.start + 1 + childPosition, itemCount);
    }

    /**
     * Implement the collapsing procedure for the group at specified position.
     *
     * @param positionInData the position in data collection.
     */
    public boolean collapseAt(final int positionInData) {

        if (positionInData >= dataSource.d() || positionInData < 0)
            return false;

        int index = findGroupIndex(positionInData);
        return removeGroupAt(index);
    }

    /**
     * Implement the collapsing procedure for the specified group.
     *
     * @param position resolved group position
     * @return {@code true} if the group is collapsed, or {@code false} otherwise.
     */
    public boolean collapseGroup(FlatPosition position) {
        // Only a group row (TYPE_CHILD) can be collapsed. index is its place in groups, or -1 when
        // it is collapsed, in which case nothing changes.
        if (position.isChild()) {
            return removeGroupAt(position.index);
        }
        return false;
    }

    /**
     * Implement the action when the group at specified position is expanding.
     * <p>
     * If the group is already expanded, then it shall be ignored.
     *
     * @return {@code true} if the group at {@code positionInData} is expanded,
     * or {@code false} otherwise.
     */
    public boolean expandAt(final int positionInData) {
        if (positionInData >= dataSource.d() || positionInData < 0)
            return false;

        // obtainPosition takes a data index here and resolves it to the group's row.
        return expandGroup(obtainPosition(positionInData));
    }

    // ---------------------------------------------------------------------------------------------

    // RecyclerView.Adapter implementation
    // ---------------------------------------------------------------------------------------------

    @NonNull
    public final ExpandableRecyclerView.ExpandableAdapter dataSource;

    @Override
    public int getItemCount() {
        // Each group has exactly one row, plus every row under an expanded group.
        return dataSource.d() + childCount;
    }


    @Override
    public long getItemId(int position) {
        FlatPosition item = getPosition(position);
        if (item.isChild())
            return dataSource.e(item.position);
        else
            return dataSource.b(item.group.dataIndex, item.position);
    }

    @Override
    public int getItemViewType(int position) {
        FlatPosition item = getPosition(position);
        if (item.isChild())
            return dataSource.f(item.position) + VIEW_TYPE_BASE;
        else
            return (int) dataSource.c(item.group.dataIndex, item.position);
    }

    public static boolean isChildViewType(int viewType) {
        return viewType >>> TYPE_SHIFT == CHILD_TYPE_MARK;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isChildViewType(viewType)) {
            final int groupViewType = viewType - VIEW_TYPE_BASE;
            final ExpandableRecyclerView.GroupViewHolder groupHolder =
                    dataSource.P(parent, groupViewType);
            // The value stored in the holder is the type without VIEW_TYPE_BASE.
            groupHolder.a = groupViewType;
            if (dataSource.h())
                groupHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    public long lastClickTime;

                    @Override
                    public void onClick(View v) {

                        long now = SystemClock.uptimeMillis();
                        // Clicks within CLICK_INTERVAL_MS of the last accepted click are ignored.
                        // Uptime is used so that wall-clock changes do not affect the gap.
                        if (now - lastClickTime < CLICK_INTERVAL_MS)
                            return;

                        lastClickTime = now;

                        // The position is resolved at click time, because the holder's adapter
                        // position changes as groups above it expand or collapse.
                        final FlatPosition position = getPosition(groupHolder.getBindingAdapterPosition());

                        final int positionInData = position.position;
                        if (groupHolder.e()) {
                            // Already expanded, now collapse.

                            if (collapseGroup(position)) {
                                groupHolder.b = false;
                                dataSource.R(groupHolder, positionInData, false);
                            }

                        } else {
                            if (expandGroup(position)) {
                                groupHolder.b = true;
                                dataSource.R(groupHolder, positionInData, true);
                            }
                        }
                    }

                });
            return groupHolder;
        } else {
            final ExpandableRecyclerView.ChildViewHolder childHolder =
                    dataSource.O(parent, viewType);
            childHolder.a = viewType;
            return childHolder;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder viewHolder, int position,
                                 @NonNull List<Object> payloads) {
        // The marker is matched by identity and only as the first payload. In that case only the
        // expanded flag is refreshed, and dataSource is not rebound.
        if (!payloads.isEmpty() && payloads.get(0) == payloadMarker) {
            FlatPosition item = getPosition(position);
            if (item.isChild()) {
                ((ExpandableRecyclerView.GroupViewHolder) viewHolder).b = item.hasGroup();
            }
        } else {
            FlatPosition item = getPosition(position);
            if (item.isChild()) {
                ExpandableRecyclerView.GroupViewHolder holder =
                        (ExpandableRecyclerView.GroupViewHolder) viewHolder;
                holder.b = item.hasGroup();
                dataSource.K(holder, item.position,
                        item.hasGroup(),
                        payloads);
            } else {
                ExpandableRecyclerView.ChildViewHolder holder =
                        (ExpandableRecyclerView.ChildViewHolder) viewHolder;
                dataSource.I(holder, item.group.dataIndex, item.position,
                        item.isLastInGroup(),
                        payloads);
            }
        }
    }

    /**
     * Every bind goes through the payload overload above, so this one is left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Do nothing
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        dataSource.G((ExpandableRecyclerView) recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        dataSource.Q((ExpandableRecyclerView) recyclerView);
        // The cached entries are dropped so the adapter holds no stale positions after it is
        // detached.
        Arrays.fill(positionCache, null);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ExpandableRecyclerView.GroupViewHolder) {
            dataSource.S((ExpandableRecyclerView.GroupViewHolder) holder);
        } else if (holder instanceof ExpandableRecyclerView.ChildViewHolder) {
            dataSource.L((ExpandableRecyclerView.ChildViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ExpandableRecyclerView.GroupViewHolder) {
            dataSource.T((ExpandableRecyclerView.GroupViewHolder) holder);
        } else if (holder instanceof ExpandableRecyclerView.ChildViewHolder) {
            dataSource.M((ExpandableRecyclerView.ChildViewHolder) holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ExpandableRecyclerView.GroupViewHolder) {
            dataSource.U((ExpandableRecyclerView.GroupViewHolder) holder);
        } else if (holder instanceof ExpandableRecyclerView.ChildViewHolder) {
            dataSource.N((ExpandableRecyclerView.ChildViewHolder) holder);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Used Functions
    // ---------------------------------------------------------------------------------------------

    /**
     * Implement the expanding procedure for the specified group.
     *
     * @param position resolved group position to expand
     * @return {@code true} if the group at {@code position} is expanded,
     * or {@code false} otherwise.
     */
    public boolean expandGroup(FlatPosition position) {

        // hasGroup is true only for a group row that is already expanded, so a second expand does
        // nothing.
        if (position.hasGroup())
            return false;

        final int childSize = dataSource.a(position.position);
        GroupSpan group = position.toGroupSpan(childSize);
        // position.index is the insertion point found by the search, which keeps groups sorted.
        // Later spans move down by the new row count.
        groups.add(position.index, group);
        for (int i = position.index + 1; i < groups.size(); i++) {
            groups.get(i).shiftRange(childSize);
        }
        childCount += childSize;

        notifyItemChanged(group.start, payloadMarker);
        resetCache();
        if (childSize > 0)
            notifyItemRangeInserted(group.start + 1, childSize);
        return true;
    }

    /**
     * Obtain position representation details.
     *
     * @param offset Group position in data.
     */
    @NonNull
    public FlatPosition obtainPosition(final int offset) {

        if (groups.isEmpty()) {
            // No group is expanded, so the adapter position equals the position in data.
            return obtainChildPosition(offset, offset, 0);
        }
        // Binary search for the group among the expanded groups by its position in data.
        int left = 0, right = groups.size() - 1;
        int middle = -1;
        while (left <= right) {
            middle = (right - left) / 2 + left;

            GroupSpan group = groups.get(middle);

            // current position is group
            if (offset > group.dataIndex) {
                left = middle + 1;
            } else if (offset < group.dataIndex) {
                right = middle - 1;
            } else {
                return obtainGroupPosition(group, middle);
            }
        }
        int childPosition;

        if (left > middle) {
            // Collapsed group after the expanded group at left - 1.
            GroupSpan parent = groups.get(left - 1);
            // With a span of dataIndex 2 and end 5, data index 4 maps to adapter position 4 - 2 +
            // 5 = 7.
            childPosition = offset - parent.dataIndex + parent.end;
            return obtainChildPosition(offset, childPosition, left);
        }
        // Collapsed group before the expanded group at right + 1.
        GroupSpan parent = groups.get(right + 1);
        // With a span of dataIndex 5 and start 9, data index 3 maps to 9 - 2 = 7.
        childPosition = parent.start - (parent.dataIndex - offset);
        return obtainChildPosition(offset, childPosition, right + 1);
    }

    /**
     * Return the group or child representation at specified {@code position}.
     *
     * @param position Adapter position.
     */
    @NonNull
    public FlatPosition getPosition(final int position) {
        final int i = position & cacheMask;
        FlatPosition pos = positionCache[i];
        // Only the offset is compared. Any entry stored for this position, group row or not, is a
        // hit.
        if (pos != null && pos.hasOffset(position)) {
            // hit cache
            return pos;
        }
        FlatPosition now = buildPosition(position, pos);
        positionCache[i] = now;
        return now;
    }

    /**
     * Get overall children item count.
     *
     * @return Child item count.
     */
    public int getChildCount() {
        return childCount;
    }

    /**
     * Fast insert for continuous positions.
     * <p>
     * For example: [0, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7]
     * <p>
     * Insert continuous positions starting from 2 to group.
     *
     * @param positionInData Group position in data.
     */
    public void insertChildRange(int positionInData, int groupCount) {
        // The first span at or after positionInData marks where the new expanded groups go. Spans
        // before it are unaffected.
        int index = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).dataIndex >= positionInData) {
                index = i;
                break;
            }
        }

        int childTotal = 0, startPosition, cursor;
        if (index >= 0) {
            GroupSpan group = groups.get(index);
            startPosition = group.start - (group.dataIndex - positionInData);
            cursor = startPosition;
            // Each new group is inserted expanded: its row, then its rows below, with the next
            // group row at cursor + childSize + 1.
            for (int count = 0; count < groupCount; count++, index++, positionInData++) {
                int childSize = dataSource.a(positionInData);
                groups.add(index, new GroupSpan(positionInData, cursor, cursor + childSize));
                cursor += childSize + 1;
                childTotal += childSize;
            }
            // The total insertion count.
            childTotal += groupCount;

            for (; index < groups.size(); index++) {
                GroupSpan sibling = groups.get(index);
                sibling.shiftRange(childTotal);
                sibling.shiftDataIndex(groupCount);
            }

        } else {
            if (groups.isEmpty()) {
                startPosition = positionInData;
            } else {
                GroupSpan last = groups.get(groups.size() - 1);
                startPosition = last.end + positionInData - last.dataIndex;
            }
            cursor = startPosition;
            for (int count = 0; count < groupCount; count++, positionInData++) {
                int childSize = dataSource.a(positionInData);
                groups.add(new GroupSpan(positionInData, cursor, cursor + childSize));
                cursor += childSize + 1;
                childTotal += childSize;
            }
            childTotal += groupCount;
        }

        // Group rows are counted by dataSource.d(), not by childCount, so only the rows below the
        // groups are added here.
        childCount += childTotal - groupCount;
        resetCache();
        notifyItemRangeInserted(startPosition, childTotal);
    }

    /**
     * High-efficient implementation for group range change.
     *
     * @param positionInData Group position in data.
     * @param payload        Payload.
     */
    public void notifyGroupRangeChanged(int positionInData, int groupCount,
                                        @Nullable Object payload) {

        if (groups.isEmpty()) {
            notifyItemRangeChanged(positionInData, groupCount, payload);
            return;

        }
        // offset is the last data index in the range.
        final int offset = positionInData + groupCount - 1;
        GroupSpan first = groups.get(0);
        // With no expanded group before the range's end, the range's group rows are contiguous and
        // map one-to-one.
        if (first.dataIndex >= offset) {
            notifyItemRangeChanged(positionInData, groupCount, payload);
            return;
        }
        int childCount = 0, index;
        if (positionInData > first.dataIndex) {
            for (index = 1; index < groups.size(); index++) {
                GroupSpan group = groups.get(index);
                if (group.dataIndex >= positionInData) {
                    break;
                }
                first = group;
            }
            // The data index is converted to the adapter position of the range's first group row,
            // counted from the last span before it.
            positionInData = positionInData - first.dataIndex + first.end;
        } else {
            index = 0;
        }

        // Only group rows are notified. Each run of rows up to and including an expanded group's
        // row is sent as one change, then its rows below are skipped. Spans with no rows below
        // them do not split the run.
        for (; index < groups.size(); index++) {
            GroupSpan group = groups.get(index);
            if (group.dataIndex > offset) {
                break;
            }
            if (group.count() == 0) {
                continue;
            }
            final int count = group.start - positionInData + 1;

            notifyItemRangeChanged(positionInData, count, payload);

            childCount += count;
            // Skip the children.
            positionInData = group.end + 1;
        }

        // These are the collapsed group rows left after the last expanded group in the range.
        if (groupCount > childCount) {
            notifyItemRangeChanged(positionInData, groupCount - childCount, payload);
        }
    }

    /**
     * Fast change for continuous positions.
     * <p>
     * For example: [0, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7]
     * <p>
     * Change continuous positions starting from 2 to group, and the specified payload
     * will be dispatched to all of the corresponding child positions if exists.
     *
     * @param positionInData Group position in data.
     * @param payload        Payload
     */
    public void notifyChildRangeChanged(int positionInData,
                                        int groupCount,
                                        @Nullable Object payload) {
        final int offset = positionInData + groupCount - 1;
        int count = groupCount;
        GroupSpan first = null;
        // The scan runs from the last span backwards. Rows below each expanded group in the range
        // widen the single notified range, and the scan stops at the first span before the range,
        // which fixes the starting adapter position.
        for (int index = groups.size() - 1; index >= 0; index--) {
            GroupSpan group = groups.get(index);
            if (group.dataIndex < positionInData) {
                // Find out.
                first = group;
                break;
            }
            if (group.dataIndex > offset) {
                continue;
            }
            final int childSize = group.count();
            count += childSize;
        }

        if (first != null) {
            positionInData = positionInData - first.dataIndex + first.end;
        }

        notifyItemRangeChanged(positionInData, count, payload);
    }

    /**
     * Fast insert for continuous positions.
     * <p>
     * For example: [0, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7]
     * <p>
     * Insert continuous positions starting from 2 to group.
     */
    public void insertGroupRange(int positionInData, int groupCount) {
        int index = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).dataIndex >= positionInData) {
                index = i;
                break;
            }
        }

        int startPosition;
        if (index >= 0) {
            GroupSpan group = groups.get(index);
            // New groups are inserted collapsed. Rows before the next span are collapsed groups,
            // so the start is counted back from it, and later spans move by groupCount in both
            // position and data index. childCount does not change.
            startPosition = group.start - (group.dataIndex - positionInData);
            for (; index < groups.size(); index++) {
                GroupSpan sibling = groups.get(index);
                sibling.shiftRange(groupCount);
                sibling.shiftDataIndex(groupCount);
            }

        } else {
            if (groups.isEmpty()) {
                startPosition = positionInData;
            } else {
                GroupSpan last = groups.get(groups.size() - 1);
                startPosition = last.end + positionInData - last.dataIndex;
            }
        }
        resetCache();

        notifyItemRangeInserted(startPosition, groupCount);
    }

    /**
     * Fast remove for continuous positions.
     * <p>
     * For example: [0, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7]
     * <p>
     * Remove continuous positions starting from 2 to 5.
     *
     * @param positionInData Group position in data.
     * @param groupCount     Group range count.
     */
    public void removeGroupRange(int positionInData, int groupCount) {
        final int offset = positionInData + groupCount - 1;
        int childCount = 0, firstIndex = 0, startPosition;
        GroupSpan first = null;
        Iterator<GroupSpan> iterator = groups.iterator();
        while (iterator.hasNext()) {
            GroupSpan group = iterator.next();
            // first ends up as either the first removed span or the first span after the range.
            // Either one fixes the start, because only collapsed group rows lie between it and
            // positionInData.
            if (group.dataIndex > offset) {
                // after end offset
                if (first == null)
                    first = group;
                break;
            }
            if (group.dataIndex >= positionInData) {
                if (first == null) {
                    first = group;
                }
                final int count = group.count();
                childCount += count;
                iterator.remove();
            } else {
                // before start offset
                firstIndex++;
            }
        }

        if (first != null) {
            // Calculate the start position
            startPosition = first.start - (first.dataIndex - positionInData);
        } else {
            if (groups.isEmpty()) {
                // Total remove.
                startPosition = positionInData;
            } else {
                // Removing position greater then last one.
                GroupSpan last = groups.get(groups.size() - 1);
                startPosition = last.end + positionInData - last.dataIndex;
            }
        }

        // remain is the number of adapter rows removed: one per group, plus the rows below the
        // expanded groups among them.
        int remain = groupCount + childCount;

        for (int i = firstIndex; i < groups.size(); i++) {
            GroupSpan group = groups.get(i);
            group.shiftRange(-remain);
            group.shiftDataIndex(-groupCount);
        }

        this.childCount -= childCount;
        resetCache();

        notifyItemRangeRemoved(startPosition, remain);
    }

    /**
     * Whether the group at specified {@code position} in data is expanded.
     *
     * @param position group position in data,
     * @return {@code true} if the group at the position is expanded,
     * or {@code false} otherwise.
     */
    public boolean isGroupPosition(int position) {
        // Despite its name, this reports whether the group at the data index is expanded.
        return position < dataSource.d() && position >= 0
                && findGroupIndex(position) >= 0;
    }

    /**
     * Whether the item at specified {@code position} is a group.
     *
     * @param position flat position,
     * @return {@code true} if the position specifies an item that represents a group,
     * or {@code false} otherwise.
     */
    public boolean isChildPosition(int position) {
        // A TYPE_CHILD entry is a group row, whether expanded or collapsed.
        return getPosition(position).isChild();
    }

    public static final int CLICK_INTERVAL_MS = 500;
}
