/*
 * Serves as the AspectJ around-closure for AppApplication's onCreate. Its state holds the
 * application at index 0 and the join point at index 1, and run passes both to performCreate,
 * ignoring args and returning null.
 */
package shared.app.core.support;

import com.garlazo.kgc.app.AppApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** The around-closure of AppApplication.onCreate: proceeding runs AppApplication.performCreate(thiz, joinPoint). */
public final class OnCreateJoinPoint extends AroundClosure {

    public OnCreateJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        AppApplication.performCreate((AppApplication) state[0], (JoinPoint) state[1]);
        return null;
    }
}
