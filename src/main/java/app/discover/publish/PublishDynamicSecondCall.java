package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the intercepted call with the arguments captured in the closure state.
public class PublishDynamicSecondCall extends AroundClosure {

    public PublishDynamicSecondCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state layout matches the first call: context, string, join point. This class calls
        // the intercepted entry point instead.
        PublishDynamicActivity.start((BaseActivity) state[0], (String) state[1]);
        return null;
    }

}
