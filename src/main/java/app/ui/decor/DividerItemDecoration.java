/*
 * Reserves a gap after each RecyclerView item and paints a divider into it. The divider is drawn
 * below the item when horizontal is true and to its right otherwise. The shorter constructors
 * delegate to the seven-argument one, filling in defaults. That constructor converts sizes and
 * insets from dp to pixels and creates the Paint only when there is a color. getItemOffsets makes
 * room for each divider, and onDraw fills that room for every attached child, optionally skipping
 * the adapter's last item.
 */
package app.ui.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * 分割线设置
 */
public class DividerItemDecoration extends DividerBaseDecoration {

    public int size = 0;
    public Paint paint;
    public int startOffset = 0;
    public int endOffset = 0;
    public boolean horizontal = true;
    public boolean drawLast = true;

    public DividerItemDecoration() {
        // The defaults are 0.5 dp, color 0 and no resource. Since there is no color, no Paint is
        // created, so the gaps are reserved but nothing is drawn in them.
        this(0.5f, 0, false);
    }

    public DividerItemDecoration(double size,
                                 int color,
                                 boolean attr) {
        this(size, color, true, attr);
    }

    public DividerItemDecoration(double size,
                                 int color,
                                 boolean horizontal,
                                 boolean attr) {
        this(size, color, 0.0f, horizontal, attr);
    }

    public DividerItemDecoration(double size,
                                 int color,
                                 float startOffset,
                                 boolean horizontal,
                                 boolean attr) {
        // The same inset is used at both ends, and the last item also gets a divider.
        this(size, color, startOffset, startOffset, horizontal, true, attr);
    }

    public DividerItemDecoration(double size,
                                 int color,
                                 float startOffset,
                                 float endOffset,
                                 boolean horizontal,
                                 boolean drawLast,
                                 boolean attr) {
        super(color, attr);
        this.size = dpToPx((float) size);

        // Without a Paint, onDraw returns at once, so a zero color without a resource gives blank
        // gaps.
        if (color != 0 || attr) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        this.startOffset = dpToPx(startOffset);
        this.endOffset = dpToPx(endOffset);
        this.horizontal = horizontal;
        this.drawLast = drawLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // 设置item 偏移量
        int position = parent.getChildAdapterPosition(view);

        // With drawLast off, the last adapter item keeps a zero offset, which matches
        // drawHorizontal and drawVertical skipping it.
        if (!drawLast && position == parent.getAdapter().getItemCount() - 1) {
            return;
        }
        // The gap is added at the bottom for horizontal lines and at the right for vertical ones,
        // and it is exactly as thick as the line that is drawn.
        if (horizontal) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c,
                       @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        // 绘制
        if (paint == null) {
            return;
        }
        // The color is resolved on every draw, so a resource color follows the RecyclerView's
        // current context.
        paint.setColor(resolveColor(parent.getContext()));

        if (horizontal) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // 垂直绘制
        if (parent.getAdapter() == null) {
            return;
        }
        final int paddingLeft = parent.getPaddingLeft();
        // This holds the right edge in absolute pixels, not the right padding; the line spans
        // between the two padding edges, shortened by the start and end insets.
        final int paddingRight = parent.getWidth() - parent.getPaddingRight();

        int itemCount = parent.getAdapter().getItemCount();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position are skipped, as is the last item when drawLast
            // is off.
            if (position == RecyclerView.NO_POSITION || (!drawLast && position == itemCount - 1 - 0)) {
                continue;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin; for example, a child bottom of 120
            // px, a margin of 0 and a size of 3 px give a rectangle from 120 to 123.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + size;
            c.drawRect(paddingLeft + startOffset, top, paddingRight - endOffset, bottom, paint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // 水平绘制
        if (parent.getAdapter() == null) {
            return;
        }
        final int paddingTop = parent.getPaddingTop();
        // This holds the bottom edge in absolute pixels; the line runs between the two padding
        // edges, shortened by the insets.
        final int paddingBottom = parent.getHeight() - parent.getPaddingBottom();

        int itemCount = parent.getAdapter().getItemCount();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!drawLast && position == itemCount - 1 - 0) {
                continue;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's right margin and is size pixels wide, which fills
            // the gap reserved in getItemOffsets.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + size;
            c.drawRect(left, paddingTop + startOffset, right, paddingBottom - endOffset, paint);
        }
    }
}
