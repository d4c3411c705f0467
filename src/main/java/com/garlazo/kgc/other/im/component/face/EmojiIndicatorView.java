package com.garlazo.kgc.other.im.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garlazo.kgc.other.im.utils.ScreenUtil;

/** A row of dots under the emoji pages, one per page; the current page's dot is dark. */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows one dot per page, the first one current. */
    public void initIndicator(int count) {
        removeAllViews();
        int size = ScreenUtil.dip2px(6F);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackground(dot(i == 0));
            addView(dot, params);
        }
    }

    /** Moves the current mark from one page's dot to another's. */
    public void changePage(int from, int to) {
        if (from >= 0 && from < getChildCount()) {
            getChildAt(from).setBackground(dot(false));
        }
        if (to >= 0 && to < getChildCount()) {
            getChildAt(to).setBackground(dot(true));
        }
    }

    private static GradientDrawable dot(boolean current) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(current ? Color.GRAY : Color.LTGRAY);
        return drawable;
    }
}
