/*
 * Closure that the logging aspect runs to create a BrowserFragment2 from its state: URL, then
 * source label, then join point.
 */
package app.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserFactoryInvoker extends AroundClosure {

    public BrowserFactoryInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return BrowserFragment2.buildInstance((String) state[0],
                (String) state[1],
                (JoinPoint) state[2]);
    }

}
