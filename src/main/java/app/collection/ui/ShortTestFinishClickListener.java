/*
 * Closes the ShortTestActivity it was built with: a click on any view this listener is set on
 * calls finish(), whichever view was clicked.
 */
package app.collection.ui;

import android.view.View;

import com.garlazo.kgc.ui.activity.home.ShortTestActivity;

public final class ShortTestFinishClickListener implements View.OnClickListener {
    public final ShortTestActivity activity;
    public ShortTestFinishClickListener(ShortTestActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) { this.activity.finish(); }
}
