// Stand-in for AndroidProject's com.hjq.widget.layout.NestedScrollWebView: only the members this app calls.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling: vertical drags are first offered to the nested
 * scrolling parent (e.g. a collapsing header), and what the parent leaves scrolls the page.
 */
public class NestedScrollWebView extends WebView {

    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private float lastY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = Math.round(lastY - event.getY());
                lastY = event.getY();
                if (dispatchNestedPreScroll(0, dy, consumed, offset) && consumed[1] != 0) {
                    // The parent took (part of) the drag: move the event by what it consumed.
                    event.offsetLocation(0, consumed[1]);
                    lastY -= offset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
