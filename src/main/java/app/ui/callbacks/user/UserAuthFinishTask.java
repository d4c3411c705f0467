/*
 * Runnable that, when run, calls finish on the activity reached through the held RequestCallback's
 * this$0 field.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

public final class UserAuthFinishTask implements Runnable {
    public final UserAuthActivity.RequestCallback task;

    public UserAuthFinishTask(final UserAuthActivity.RequestCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.this$0.finish();
    }
}
