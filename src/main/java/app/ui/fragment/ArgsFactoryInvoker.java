package app.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ArgsFactoryInvoker extends AroundClosure {

    public ArgsFactoryInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        // Expects four arguments in order: two strings, a value converted by Conversions.l, then a JoinPoint.
        return BrowserFragment.createInstance((String) a_4[0],
                (String) a_4[1],
                Conversions.l(a_4[2]),
                (JoinPoint) a_4[3]);
    }

}
