package app.discover.home;

import com.garlazo.kgc.widget.StatusLayout;

// Resets the fragment's data and loads it again when a retry is requested
public final class StatusRetryListener implements StatusLayout.StatusLayoutListener {

    /**
     * Keeps the callback's fragment so that a retry can reset and reload the same fragment.
     */
    public final DiscoverIndexFragment callback;

    public StatusRetryListener(DiscoverIndexFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // The presenter's data is cleared before labels are reloaded, so the new results do not
        // add onto the old ones.
        callback.presenter.clear();
        callback.loadLabels();
    }
}
