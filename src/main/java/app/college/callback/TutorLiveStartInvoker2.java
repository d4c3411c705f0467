/*
 * Works like the plain tutor live invoker, except that its run replays the call into startLogged,
 * using the same three-entry state.
 */
package app.college.callback;

import android.content.Context;

import com.garlazo.kgc.ui.activity.college.TutorLiveActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TutorLiveStartInvoker2 extends AroundClosure {
    public TutorLiveStartInvoker2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TutorLiveActivity.startLogged((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        // Returns null because startLogged yields no value.
        return null;
    }
}
