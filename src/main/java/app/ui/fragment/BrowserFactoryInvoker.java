package app.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserFactoryInvoker extends AroundClosure {

    public BrowserFactoryInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        // Argument order must match newInstance: url, from, then the join point.
        return BrowserFragment2.buildInstance((String) a_4[0],
                (String) a_4[1],
                (JoinPoint) a_4[2]);
    }

}
