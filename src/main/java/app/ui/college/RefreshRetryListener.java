/*
 * On each StatusLayout retry, delegates to the static CollegeFragment.reload, passing the owner
 * field set once in the constructor.
 */
package app.ui.college;

import com.garlazo.kgc.widget.StatusLayout;

public final class RefreshRetryListener implements StatusLayout.StatusLayoutListener {

    public final CollegeFragment owner;

    public RefreshRetryListener(CollegeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        CollegeFragment.reload(owner);
    }
}
