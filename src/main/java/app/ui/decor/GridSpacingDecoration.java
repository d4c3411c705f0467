/*
 * Adds spacing around grid cells: 10 dp on each side of every cell, with 20 dp above the first row
 * and 20 dp below the last row. The row tests use the span count of the GridLayoutManager. Under
 * any other layout manager, every item gets the even 10 dp spacing on all sides.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.widget.editor.util.ViewUtil;

import androidx.annotation.NonNull;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int spacing;

    public GridSpacingDecoration(Context context) {
        edgeSpacing = ViewUtil.dpToPx(context, 20);
        // Two neighbouring cells each add 10 dp, so the gap between them is 20 dp, the same as the
        // outer top and bottom edges.
        spacing = ViewUtil.dpToPx(context, 10);
    }

    private int getSpanCount(RecyclerView parent) {
        // A value of -1 means the layout is not a grid; both row tests then return false, because
        // they also check for GridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isFirstRow(RecyclerView parent, int rowNum, View view) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = layoutManager.getPosition(view);
        // The first row holds positions below the span count; with 5 spans, that is positions 0 to
        // 4.
        if (layoutManager instanceof GridLayoutManager && position < rowNum) {
            return true;
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int rowNum, int count, View view) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = layoutManager.getPosition(view);
        // The last row starts at the last multiple of the span count below count, e.g. 12 items
        // and 5 columns gives positions 10 to 11, so a partly filled last row is handled.
        if (layoutManager instanceof GridLayoutManager && position >= ((count - 1) / rowNum) * rowNum && position < count) {
            return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int spanCount = getSpanCount(parent);
        // Without an adapter the count is 0, so no position can satisfy the last-row test.
        int childCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();

        // The first-row test runs first, so a grid with a single row, for example 3 items in 5
        // spans, gets the 20 dp top edge but only 10 dp at the bottom.
        if (isFirstRow(parent, spanCount, view)) {
            outRect.set(spacing, edgeSpacing, spacing, spacing);
        } else if (isLastRow(parent, spanCount, childCount, view)) {
            outRect.set(spacing, spacing, spacing, edgeSpacing);
        } else {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
