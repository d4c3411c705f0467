/*
 * Status-layout retry callback that passes each retry to the BrowserWebClient it was built with,
 * which then reloads the page.
 */
package app.ui.fragment;

import com.garlazo.kgc.widget.StatusLayout;

public final class BrowserRetryListener implements StatusLayout.StatusLayoutListener {
    
    public final BrowserFragment.BrowserWebClient client;

    public BrowserRetryListener(BrowserFragment.BrowserWebClient client) {
        this.client = client;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        client.onRetry(statusLayout);
    }
}
