/*
 * Flow layout that places children left to right and wraps to a new line when the next child plus
 * its margins would pass the width inside the padding. onMeasure measures every visible child and
 * adds up line widths and heights to size the view when it is not given an exact size. onLayout
 * then rebuilds the line lists from those measured sizes and positions each line according to
 * gravity. Children get MarginLayoutParams from the three generateLayoutParams overrides, and both
 * passes cast to that type.
 */
package app.home.widget.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import com.garlazo.kgc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TagHolder extends ViewGroup {

    public List<List<View>> lineViews = new ArrayList<>();//存放所有的行对象，每一行都是一个View集合
    public List<Integer> lineHeights = new ArrayList<>();//每一行的高度都存放到集合里面记住
    public List<Integer> lineWidths = new ArrayList<>();//每一行的宽度都存放到集合里面记住
    private List<View> currentLine = new ArrayList<>();//当前行的view集合

    private static final int GRAVITY_DEFAULT = -1;
    private static final int GRAVITY_START = 0;
    private static final int GRAVITY_END = 1;
    /**
     * Alignment mode: -1 packs lines against the left padding, 0 centers each line, and 1 aligns
     * each line to the right padding and places its children in reverse order.
     */
    private int gravity;

    public TagHolder(Context context) {
        this(context, null);
    }

    public TagHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        gravity = a.getInt(R.styleable.TagFlowLayout_gravity, GRAVITY_DEFAULT);
        // 从右到左的语言环境下反转对齐方式
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // In a right-to-left locale the default becomes right-aligned, and either other value
            // falls back to the default left packing.
            if (gravity == GRAVITY_DEFAULT) {
                gravity = GRAVITY_END;
            } else {
                gravity = GRAVITY_DEFAULT;
            }
        }
        a.recycle();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        //默认每一个孩子的宽高都为包裹内容，即wrap_content
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first because onLayout can run many times, and the public lists would otherwise
        // pile up stale lines.
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        //获取TagHolder容器宽度
        int width = getWidth();
        //行高
        int lineHeight = 0;
        //行宽
        int lineWidth = 0;
        //孩子
        final int cCount = getChildCount();

        //遍历
        for (int i = 0; i < cCount; i++) {
            // A child wider than the padded width still fails the fit test when the line is empty,
            // so an empty line of height 0 is recorded before it.
            View child = getChildAt(i);
            //忽略隐藏孩子
            if (child.getVisibility() == View.GONE) continue;

            //获取孩子的MarginLayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view的测量宽
            int childWidth = child.getMeasuredWidth();
            //子view的测量高
            int childHeight = child.getMeasuredHeight();
            //当前行放不下该孩子时换行
            if (lineWidth + lp.leftMargin + lp.rightMargin + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                //保存当前行的行高
                lineHeights.add(lineHeight);
                //保存当前行的孩子
                lineViews.add(currentLine);
                //保存当前行宽
                lineWidths.add(lineWidth);

                //新行的行高为该孩子的高度加上下边距
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //重置行宽
                lineWidth = 0;
                //新建下一行的集合
                currentLine = new ArrayList<>();
            }
            //更新行宽
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            // Line height is the tallest child plus its vertical margins; children 40 and 56 high
            // with margins of 4 above and below give 64.
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            currentLine.add(child);
        }

        //处理最后一行
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        // The last line is stored even when there is no visible child, so lineViews holds at least
        // one entry after each layout.
        lineViews.add(currentLine);

        // 设置孩子的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lineViews.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lineViews.get(i);

            final int lineHeightItem = lineHeights.get(i);
            final int lineWidthItem = lineWidths.get(i);
            // The left start is worked out again for each line, so lines in one layout can start
            // at different x positions.
            switch (gravity) {
                case GRAVITY_DEFAULT:
                    left = getPaddingLeft();
                    break;
                case GRAVITY_START:
                    // With width 300, padding 10 on each side and a line of 200, left = 40 + 10 =
                    // 50.
                    left = (width - getPaddingLeft() - getPaddingRight() - lineWidthItem) / 2 + getPaddingLeft();
                    break;
                case GRAVITY_END:
                    // With the same numbers, left = 300 - 200 - 10 = 90.
                    left = width - lineWidthItem - getPaddingRight();
                    // Reversed so the line's first child lands rightmost; this also reorders the
                    // list kept in lineViews.
                    Collections.reverse(currentLine);
                    break;
            }
            for (int j = 0; j < currentLine.size(); j++) {
                final View item = currentLine.get(j);
                // GONE children were already left out when the lines were built, so this check
                // does not skip any view here.
                if (item.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) item.getLayoutParams();
                // Each child sits at the running left plus its left margin and at the line top
                // plus its top margin; left then moves on by the child's width plus both margins.
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                int cr = cl + item.getMeasuredWidth();
                int cb = ct + item.getMeasuredHeight();
                item.layout(cl, ct, cr, cb);
                left += item.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }

            // Lines stack by their stored height, which already includes the margins, so no extra
            // spacing is added between lines.
            top += lineHeightItem;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int lineHeight = 0;//行高
        int lineWidth = 0;//行宽

        int width = 0;//总宽，非精确测量模式时作为容器的内容宽
        int height = 0;//总高，非精确测量模式时作为容器的内容高
        //孩子数量
        int cCount = getChildCount();
        //遍历，为每个孩子测量宽高
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //忽略隐藏的view
            if (child.getVisibility() == View.GONE) {//孩子隐藏
                // A GONE last child must still close the open line, because the settling step
                // below runs only for visible children.
                if (i == cCount - 1) {//处理最后一个隐藏孩子
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            //测量每一个child的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            //得到孩子的MarginLayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //当(当前行宽+ 当前孩子测量宽 + 当前孩子边距)要大于容器可用宽度
            if (lineWidth + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin > sizeWidth - getPaddingLeft() - getPaddingRight()) {//当目前行宽大于当前容器宽时，换行
                //结算上一行的宽高
                width = Math.max(lineWidth, width);
                // Settles the finished line. With 280 usable width and children 110 wide including
                // margins, two fit at 220, and the third would reach 330, so it opens a new line.
                height += lineHeight;

                //该孩子另起一行
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            } else {
                lineWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // 处理单行和最后一行
            if (i == cCount - 1) {
                // With no children, width and height stay 0, and only the padding is reported in
                // non-exact modes.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        //精确模式时用给定尺寸，否则用内容尺寸加内边距
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth :
                        width + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight :
                        height + getPaddingTop() + getPaddingBottom());
    }
}
