// Stand-in for AndroidProject's com.hjq.base.BaseAdapter: only the members this app calls.
package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.action.ResourcesAction;

/**
 * RecyclerView adapter whose holders inflate their own layout and bind themselves
 * ({@link ViewHolder#onBindView(int)}); item, item long and child clicks go to the listeners set
 * here.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context context;
    @Nullable
    private RecyclerView recyclerView;

    @Nullable
    private OnItemClickListener itemClickListener;
    @Nullable
    private OnItemLongClickListener itemLongClickListener;
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();

    /** Bound position minus adapter position: non-zero when a wrapping adapter adds headers. */
    private int positionOffset = 0;

    public BaseAdapter(@NonNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context can't be null");
        }
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        // This stub takes an offset of 0 when the holder has no adapter position. Without that
        // guard, -1 would give an offset of position + 1.
        positionOffset = adapterPosition == RecyclerView.NO_POSITION ? 0 : position - adapterPosition;
        holder.attachListeners();
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(context);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /** The layout manager set on a RecyclerView that has none when this adapter is attached. */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
        // In this stub, a listener set after the adapter is attached is wired onto the holders
        // already on screen through notifyListenersChanged. The library's BaseAdapter throws an
        // IllegalStateException when a listener is set once a RecyclerView is bound, so setting
        // listeners before attaching behaves the same in both.
        notifyListenersChanged();
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        notifyListenersChanged();
    }

    /** Clicks on the child view with this id, in every item. */
    public void setOnChildClickListener(@IdRes int id, @Nullable OnChildClickListener listener) {
        childClickListeners.put(id, listener);
        notifyListenersChanged();
    }

    /** Holders already on screen pick up listener changes. */
    private void notifyListenersChanged() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof BaseAdapter.ViewHolder && ((BaseAdapter<?>.ViewHolder) holder).adapter() == this) {
                ((BaseAdapter<?>.ViewHolder) holder).attachListeners();
            }
        }
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(@LayoutRes int id) {
            this(inflate(BaseAdapter.this, id));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            attachListeners();
        }

        BaseAdapter<?> adapter() {
            return BaseAdapter.this;
        }

        void attachListeners() {
            if (itemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (itemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            for (int i = 0; i < childClickListeners.size(); i++) {
                View child = findViewById(childClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(this);
                }
            }
        }

        /** Fills the holder's views for the item at this position. */
        public abstract void onBindView(int position);

        /** The holder's position in this adapter's own items. */
        public final int getViewHolderPosition() {
            return getLayoutPosition() + positionOffset;
        }

        public final View getItemView() {
            return itemView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
                return;
            }
            OnChildClickListener listener = childClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(recyclerView, view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            if (view == itemView && itemLongClickListener != null) {
                return itemLongClickListener.onItemLongClick(recyclerView, view, position);
            }
            return false;
        }
    }

    private static View inflate(BaseAdapter<?> adapter, @LayoutRes int id) {
        // Inflating against a parent keeps the layout's width and height.
        ViewGroup parent = adapter.recyclerView != null ? adapter.recyclerView : new FrameLayout(adapter.context);
        return LayoutInflater.from(adapter.context).inflate(id, parent, false);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
