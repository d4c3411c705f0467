/*
 * Retry hook for a status layout. Tapping retry runs CollegeFragment.reload on the fragment
 * captured at construction, so that fragment reloads.
 */
package app.ui.college;

import com.garlazo.kgc.widget.StatusLayout;

public final /* synthetic */ class VideoRetryListener implements StatusLayout.StatusLayoutListener {
    public final /* synthetic */ CollegeFragment owner;

    public /* synthetic */ VideoRetryListener(CollegeFragment collegeFragment) {
        this.owner = collegeFragment;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        CollegeFragment.reload(this.owner);
    }
}
