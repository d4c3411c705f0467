// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.BaseQuickAdapter: only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: every row is inflated from one layout (subclasses may pick a
 * layout per view type) and filled in by {@link #convert}. Row taps go to the
 * {@link OnItemClickListener}, taps on child views registered with
 * {@link BaseViewHolder#addOnClickListener} to the {@link OnItemChildClickListener}. Items that are
 * {@link IExpandable} can show and hide their sub-items in the list. Header views, when added, sit
 * together in one row above the items; positions given to the listeners and taken by the data
 * methods are item positions, not counting that row. A footer row (footer views) follows the items;
 * while there are no items an empty view, when set and in use, takes their place (the footer row
 * then stays hidden).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** View type of the header row. */
    public static final int HEADER_VIEW = 0x00000111;
    /** View types of the footer row and of the empty view. */
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /** Fills in one row for its item. */
    protected abstract void convert(@NonNull K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at the position, or null when the position is outside the list. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Replaces the list (the given one is kept, not copied) and redraws every row. */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Takes the item at the position out of the list and tells the RecyclerView. */
    public void remove(int position) {
        mData.remove(position);
        int row = position + getHeaderLayoutCount();
        notifyItemRemoved(row);
        notifyItemRangeChanged(row, mData.size() - position);
    }

    /** Makes this the adapter of the RecyclerView; an adapter serves one RecyclerView only. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null && mRecyclerView != recyclerView) {
            throw new IllegalStateException("this adapter is already bound to another RecyclerView");
        }
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    // ---- header ----

    /** Adds a view at the end of the header row (the row is created with the first header). */
    public int addHeaderView(View header) {
        boolean newRow = getHeaderLayoutCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (newRow) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** 1 while there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---- footer and empty view ----

    /** Adds a view at the end of the footer row (the row is created with the first footer). */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRow(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    /** 1 while there is a footer row shown below the items, else 0. */
    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 || getEmptyViewCount() == 1 ? 0 : 1;
    }

    /** The view shown in place of the items while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** Whether the empty view is shown at all while the list is empty. */
    public void setUseEmpty(boolean useEmpty) {
        mIsUseEmpty = useEmpty;
    }

    /** 1 while the empty view takes the items' place, else 0. */
    public int getEmptyViewCount() {
        return mIsUseEmpty && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private static LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getEmptyViewCount() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        if (position - headers >= mData.size()) {
            return FOOTER_VIEW;
        }
        return getDefItemViewType(position - headers);
    }

    /** The view type of the row at the position; one type unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW) {
            ViewParent oldParent = mHeaderLayout.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(mHeaderLayout);
            }
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            View row = viewType == FOOTER_VIEW ? mFooterLayout : mEmptyLayout;
            detach(row);
            return createBaseViewHolder(row);
        }
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // ---- expandable items ----

    /** Expands the item at the position, animating the change. */
    public int expand(int position) {
        return expand(position, true);
    }

    /**
     * Puts the sub-items of the expandable item at the position into the list right after it (and
     * below each of them, the sub-items of those already marked expanded) and marks it expanded.
     * With animate the RecyclerView is told which rows came in, otherwise it redraws everything.
     * Returns how many rows were added.
     */
    public int expand(int position, boolean animate) {
        IExpandable<?> expandable = expandableAt(position);
        if (expandable == null) {
            return 0;
        }
        int added = 0;
        if (!expandable.isExpanded()) {
            List<T> rows = new ArrayList<>();
            appendShownSubItems(expandable, rows);
            mData.addAll(position + 1, rows);
            added = rows.size();
            expandable.setExpanded(true);
        }
        int row = position + getHeaderLayoutCount();
        if (animate) {
            notifyItemChanged(row);
            if (added > 0) {
                notifyItemRangeInserted(row + 1, added);
            }
        } else {
            notifyDataSetChanged();
        }
        return added;
    }

    /**
     * Takes every row shown below the expandable item at the position (its sub-items and theirs)
     * out of the list and marks it collapsed. Returns how many rows were removed.
     */
    public int collapse(int position, boolean animate) {
        IExpandable<?> expandable = expandableAt(position);
        if (expandable == null) {
            return 0;
        }
        int removed = 0;
        if (expandable.isExpanded()) {
            List<T> shown = new ArrayList<>();
            appendShownSubItems(expandable, shown);
            removed = Math.min(shown.size(), mData.size() - position - 1);
            mData.subList(position + 1, position + 1 + removed).clear();
        }
        expandable.setExpanded(false);
        int row = position + getHeaderLayoutCount();
        if (animate) {
            notifyItemChanged(row);
            if (removed > 0) {
                notifyItemRangeRemoved(row + 1, removed);
            }
        } else {
            notifyDataSetChanged();
        }
        return removed;
    }

    @Nullable
    private IExpandable<?> expandableAt(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    /** Adds, in list order, the rows an expanded item shows: each sub-item, then its own when expanded. */
    @SuppressWarnings("unchecked")
    private void appendShownSubItems(IExpandable<?> parent, List<T> out) {
        List<?> subItems = parent.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                appendShownSubItems((IExpandable<?>) sub, out);
            }
        }
    }
}
