package com.garlazo.kgc.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical picker: shows a fixed number of rows, snaps the nearest row to the middle, shrinks and
 * fades rows away from it, and reports the row that stops in the middle.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final int maxItem;
    private final float scale;

    private RecyclerView recyclerView;
    private OnPickerListener listener;

    private PickerLayoutManager(Context context, int maxItem, float scale) {
        super(context, VERTICAL, false);
        this.maxItem = maxItem;
        this.scale = scale;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /** The list is as high as maxItem rows; padding lets the first and last rows reach the middle. */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (state.getItemCount() != 0 && maxItem != 0) {
            View itemView = recycler.getViewForPosition(0);
            measureChildWithMargins(itemView, widthSpec, heightSpec);
            int itemHeight = itemView.getMeasuredHeight();
            height = itemHeight * maxItem;
            int padding = (height - itemHeight) / 2;
            recyclerView.setPadding(0, padding, 0, padding);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getItemCount() > 0 && getChildCount() > 0) {
            scaleChildren();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float factor = 1 - (1 - scale) * Math.min(1, Math.abs(middle - childMiddle) / Math.max(1, middle));
            child.setScaleX(factor);
            child.setScaleY(factor);
            child.setAlpha(factor);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null && recyclerView != null) {
            listener.onYearSelected(recyclerView, getPickedPosition());
        }
    }

    /**
     * 获取选中的位置
     */
    public int getPickedPosition() {
        View itemView = snapHelper.findSnapView(this);
        if (itemView == null) {
            return 0;
        }
        return getPosition(itemView);
    }

    /**
     * 设置选中监听
     */
    public void setOnPickerListener(OnPickerListener listener) {
        this.listener = listener;
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(context, 3, 0.6f);
        }
    }

    public interface OnPickerListener {

        /**
         * 滚动停止时触发的监听
         */
        void onYearSelected(RecyclerView recyclerView, int position);
    }
}
