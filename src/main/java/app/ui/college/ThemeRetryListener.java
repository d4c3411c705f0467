/*
 * Retry hook for a status layout. Tapping retry calls CollegeFragment.reload with the fragment
 * captured at construction, so that fragment reloads its content.
 */
package app.ui.college;

import com.garlazo.kgc.widget.StatusLayout;

public final /* synthetic */ class ThemeRetryListener implements StatusLayout.StatusLayoutListener {
    public final /* synthetic */ CollegeFragment owner;

    public /* synthetic */ ThemeRetryListener(CollegeFragment collegeFragment) {
        this.owner = collegeFragment;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        CollegeFragment.reload(this.owner);
    }
}
