package app.ui.fragment;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ArgsFactoryInvoker extends AroundClosure {

    public ArgsFactoryInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Expects four arguments in order: two strings, a value converted by Conversions.intValue,
        // then a JoinPoint, which newInstance does not take.
        return BrowserFragment.newInstance((String) state[0],
                (String) state[1],
                Conversions.intValue(state[2]));
    }

}
