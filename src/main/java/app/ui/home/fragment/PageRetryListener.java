/*
 * Status-layout retry hook that makes the fragment call refreshLabels with true each time the user
 * taps retry on the status layout.
 */
package app.ui.home.fragment;

import com.garlazo.kgc.widget.StatusLayout;

public final class PageRetryListener implements StatusLayout.StatusLayoutListener {
    public final HomeFragment owner;

    public PageRetryListener(HomeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override  // com.garlazo.kgc.widget.StatusLayout$StatusLayoutListener
    public final void onRetry(StatusLayout it) {
        this.owner.refreshLabels(true);
    }
}
