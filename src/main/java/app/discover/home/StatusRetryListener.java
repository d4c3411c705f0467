package app.discover.home;

import com.garlazo.kgc.widget.StatusLayout;

// Resets the fragment's data and loads it again when a retry is requested
public final class StatusRetryListener implements StatusLayout.StatusLayoutListener {

    /**
     * Keeps the fragment so that a retry can reset and reload the same fragment.
     */
    public final DiscoverIndexFragment fragment;

    public StatusRetryListener(DiscoverIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // The tabAdapter's data is cleared before labels are reloaded, so the new results do not
        // add onto the old ones.
        fragment.tabAdapter.clear();
        fragment.loadLabels();
    }
}
