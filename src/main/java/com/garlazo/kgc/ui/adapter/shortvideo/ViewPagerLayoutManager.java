/*
 * Lays out a RecyclerView one full page at a time and reports page events to a PlaybackListener.
 * PagerSnapHelper snaps each scroll to a page; onScrollStateChanged reports the page it settled
 * on, the scroll methods record the last scroll delta, and the child detach listener uses that
 * delta to tell a page's exit direction. The listener should be set before the first layout, since
 * onFinished is tried only once.
 */
package com.garlazo.kgc.ui.adapter.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.shorts.list.PlaybackListener;

/**
 * A one-page-at-a-time list for the short video screens: scrolling snaps to a whole page, the
 * listener hears when the first layout is done, which page a scroll settled on (and whether it is
 * the last one), and when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Attached in onAttachedToWindow; onScrollStateChanged asks it which view is the settled page.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PlaybackListener listener;
    /**
     * Set on the first layout that has children and never reset, so onFinished fires at most once
     * per instance, even across detach and attach.
     */
    private boolean firstLayoutDone;
    /**
     * The last dy or dx passed to a scroll, so its sign gives the direction of the most recent
     * scroll.
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (listener != null) {
                        // Passes true when the last scroll moved forward or there was none (drift
                        // 0), and false after a backward scroll, together with the leaving page's
                        // adapter position.
                        listener.onStateChanged(drift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Removed again in onDetachedFromWindow, so a list that is detached and re-attached does
        // not report each detach twice.
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Layouts that produce no children, such as with an empty adapter, do not count as the
        // first finished layout.
        if (!firstLayoutDone && getChildCount() > 0) {
            firstLayoutDone = true;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll that has come to rest reports a page; dragging and settling states are
        // ignored.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        // With no children on screen there is no page to report.
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // For example, with 10 items a scroll that settles on position 9 reports it as the last
        // page.
        listener.onSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling, so the detach listener fired during this scroll already sees
        // the new direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
