// Stand-in for AndroidProject's com.hjq.base.action.ClickAction: only the members this app calls.
package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/** Registers this object as the click listener of views, given directly or by id. */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Implementers that register views override this; by default a click does nothing. */
    @Override
    default void onClick(View view) {
    }
}
