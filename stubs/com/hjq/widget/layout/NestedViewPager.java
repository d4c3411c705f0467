// Stand-in for AndroidProject's com.hjq.widget.layout.NestedViewPager: only the members this app calls.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can sit inside another scrolling container: once a drag turns out to be
 * horizontal and the pager can move that way, it asks its parents not to take the gesture.
 */
public class NestedViewPager extends ViewPager {

    private float downX;
    private float downY;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                boolean canMove = horizontal && canScrollHorizontally(dx > 0 ? -1 : 1);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(canMove);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
