/*
 * Status-layout retry hook that makes the fragment call loadHomeData with true whenever the user
 * taps retry.
 */
package app.ui.home.fragment;

import com.garlazo.kgc.widget.StatusLayout;

public final class GameRetryListener implements StatusLayout.StatusLayoutListener {

    public final HomeFragment2 owner;

    public GameRetryListener(HomeFragment2 owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onRetry(StatusLayout it) {
        this.owner.loadHomeData(true);
    }
}
