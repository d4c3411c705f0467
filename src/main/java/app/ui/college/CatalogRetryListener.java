package app.ui.college;

import com.garlazo.kgc.widget.StatusLayout;

public final class CatalogRetryListener implements StatusLayout.StatusLayoutListener {

    public final CollegeFragment.CatalogCallback owner;

    public CatalogRetryListener(CollegeFragment.CatalogCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        CollegeFragment.callRefreshAll(owner.fragment);
    }
}
