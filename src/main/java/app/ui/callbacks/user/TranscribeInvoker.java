/*
 * AspectJ around-advice closure. run ignores its args and calls TranscribeActivity.aroundBody with
 * the activity and JoinPoint stored at state indices 0 and 1, then returns null.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.user.TranscribeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TranscribeInvoker extends AroundClosure {
    public TranscribeInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TranscribeActivity.aroundBody((TranscribeActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
