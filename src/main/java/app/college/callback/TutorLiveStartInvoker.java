/*
 * Replays a captured tutor live launch from stored state as an AspectJ around-closure when the
 * advice proceeds.
 */
package app.college.callback;

import android.content.Context;

import com.garlazo.kgc.ui.activity.college.TutorLiveActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TutorLiveStartInvoker extends AroundClosure {
    public TutorLiveStartInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state layout is a Context at 0, a string at 1 and the JoinPoint at 2; the args given
        // to run are ignored.
        TutorLiveActivity.launch((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
