/*
 * Retry listener for a StatusLayout: each onRetry call, whichever layout fires it, is passed to
 * the static CollegeFragment.reload with the stored owner.
 */
package app.ui.college;

import com.garlazo.kgc.widget.StatusLayout;

public final class CatalogRetryListener implements StatusLayout.StatusLayoutListener {

    public final CollegeFragment owner;

    public CatalogRetryListener(CollegeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        CollegeFragment.reload(owner);
    }
}
