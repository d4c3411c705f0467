/*
 * Shows a horizontal row of text tabs with one selected position. The selected title grows from
 * the sp_11 to the sp_12 dimension over 100 ms, and the others shrink back. Clicks select through
 * onItemClick, subject to an optional TabSelectListener, while setSelectedPosition and selectTab
 * select without asking it. A TabDataObserver rebuilds the layout manager after full changes,
 * insertions and removals, and on removal it also moves selectedPosition so it keeps pointing at
 * the same tab or the nearest one left.
 */
package app.home.adapter2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseListAdapter;

import com.garlazo.kgc.R;

import com.hjq.base.BaseAdapter;

public final class TabAdapter extends BaseListAdapter<String>
        implements BaseAdapter.OnItemClickListener {

    @Nullable
    private TabSelectListener listener;
    /**
     * Starts at 0. TabDataObserver shifts it only on removals; insertions and moves leave the
     * index as it is.
     */
    private int selectedPosition = 0;

    /**
     * 滑动标题适配器
     *
     * @param context      上下文
     */
    public TabAdapter(Context context, int textSize, boolean textSelected) {
        super(context);
        setOnItemClickListener(this);
        // 监听内部数据的变化
        registerAdapterDataObserver(new TabDataObserver());
    }

    public static int selectedOf(TabAdapter adapter) {
        return adapter.selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    @NonNull
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlidingTitleHolder();
    }

    public void setOnTabClickListener(@Nullable TabSelectListener listener) {
        this.listener = listener;
    }

    /** The same as {@link #setOnTabClickListener}. */
    public void setListener(@Nullable TabSelectListener listener) {
        setOnTabClickListener(listener);
    }

    /** The same as {@link #setOnTabClickListener}. */
    public void setSparringCardListener(@Nullable TabSelectListener listener) {
        setOnTabClickListener(listener);
    }

    /** Appends a tab titled title. */
    public void addTab(String title) {
        addItem(title);
    }

    /** The same as {@link #setSelectedPosition}. */
    public void selectTab(int position) {
        setSelectedPosition(position);
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        // Rebinding just the two rows lets each holder compare its current text size with its
        // target and animate only where they differ. For example, moving from 0 to 2 shrinks tab 0
        // and grows tab 2.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the tab that is already selected does nothing, and the listener is not
        // called.
        if (selectedPosition == position) {
            return;
        }

        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else {
            // The selection moves only when onTabClick returns true. Both branches call
            // notifyDataSetChanged, which also reaches TabDataObserver.onChanged and so installs a
            // fresh layout manager.
            if (listener.onTabClick(recyclerView, position)) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * {@link RecyclerView.Adapter}
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, change notifications produce no change animation, which leaves
        // the text-size animation as the only visible transition.
        recyclerView.setItemAnimator(null);
    }

    public final class SlidingTitleHolder extends BaseAdapter<?>.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {
        private final TextView titleView;
        private final int smallTextSize;
        private final int largeTextSize;

        private SlidingTitleHolder() {
            super(R.layout.activity_game_label_item_layout);
            titleView = findViewById(R.id.tv_tab_sliding_title);
            // Both sizes are read once per holder as pixel values and cut to int. A new holder
            // starts at the small size.
            smallTextSize = (int) TabAdapter.this.getResources().getDimension(R.dimen.sp_11);
            largeTextSize = (int) TabAdapter.this.getResources().getDimension(R.dimen.sp_12);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(TabAdapter.this.getItem(position));
            titleView.setSelected(selectedOf(TabAdapter.this) == position);
            // getTextSize returns a float in pixels and is cut to int the same way, so it can be
            // compared with the stored sizes. A row already at its target size starts no
            // animation.
            int textSize = (int) titleView.getTextSize();
            if (selectedOf(TabAdapter.this) == position && textSize != largeTextSize) {
                animateTextSize(smallTextSize, largeTextSize);
            } else if (selectedOf(TabAdapter.this) != position && textSize != smallTextSize) {
                animateTextSize(largeTextSize, smallTextSize);
            }
        }

        private void animateTextSize(int start, int end) {
            // Each call builds a new animator that resizes this holder's title through
            // onAnimationUpdate. Growing, for example, steps from the small pixel size to the
            // large one within 100 ms.
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
        }

        //ValueAnimator监听动画过程
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int textSize = (int) animation.getAnimatedValue();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public final class TabDataObserver extends RecyclerView.AdapterDataObserver {

        private TabDataObserver() {
        }

        // 刷新 LayoutManager
        private void refreshLayoutManager() {
            // Does nothing while the adapter is not attached to a RecyclerView.
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            recyclerView.setLayoutManager(generateDefaultLayoutManager(getContext()));
        }

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        /**
         * Range changes, with or without a payload, are left alone, so the single-row refreshes
         * from selection changes do not replace the layout manager.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();
            //如果当前选中的 Item 范围大于删除的 Item 范围，就需要重新设置选中位置
            if (getSelectedPosition() >= positionStart + itemCount) {
                selectedPosition = getSelectedPosition() - itemCount;
            } else if (getSelectedPosition() >= positionStart) {
                selectedPosition = Math.max(0, Math.min(positionStart, getItemCount() - 1));
                // When every tab has been removed, the count is 0 and the selection is clamped to
                // 0, so this check keeps it from notifying a row that does not exist.
                if (selectedPosition < getItemCount()) {
                    notifyItemChanged(selectedPosition);
                }
            }
        }

        /**
         * Moves are ignored, so selectedPosition keeps its index even when the selected tab moves
         * elsewhere.
         */
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /** What the screens that pair these tabs with a pager implement. */
    public interface SparringCardListener extends TabSelectListener {
    }

    /**
     * Return true from onTabClick to let the clicked tab become selected, or false to leave the
     * selection as it is.
     */
    public interface TabSelectListener {
        /**
         * 点击标题时回调
         *
         * @param recyclerView RecyclerView
         * @param position     position
         */
        boolean onTabClick(RecyclerView recyclerView, int position);
    }
}
