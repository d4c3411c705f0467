// Stand-in for AndroidProject's com.hjq.base.action.ActivityAction: only the members this app calls.
package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/** Context and Activity access, and starting activities from anything that has a Context. */
public interface ActivityAction {

    Context getContext();

    /** The Activity behind {@link #getContext()}, unwrapping ContextWrappers; null if there is none. */
    default Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    default void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    default void startActivity(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
            return;
        }
        // Without an Activity the start needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
