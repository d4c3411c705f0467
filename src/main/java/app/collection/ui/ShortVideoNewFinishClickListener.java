/*
 * Closes the ShortVideoNewActivity it was built with: a click on any view this listener is set on
 * calls finish(), whichever view was clicked.
 */
package app.collection.ui;

import android.view.View;

import com.garlazo.kgc.ui.activity.home.ShortVideoNewActivity;

public final class ShortVideoNewFinishClickListener implements View.OnClickListener {
    public final ShortVideoNewActivity activity;
    public ShortVideoNewFinishClickListener(ShortVideoNewActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) { this.activity.finish(); }
}
