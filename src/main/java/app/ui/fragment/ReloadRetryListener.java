/*
 * Retry callback for WebFragment's status layout. Each retry reloads the fragment held by the
 * given WebClient through WebFragment.reloadPage.
 */
package app.ui.fragment;

import com.garlazo.kgc.widget.StatusLayout;

public final class ReloadRetryListener implements StatusLayout.StatusLayoutListener {
    
    public final WebFragment.WebClient owner;

    public ReloadRetryListener(WebFragment.WebClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        WebFragment.reloadPage(owner.fragment);
    }
}
