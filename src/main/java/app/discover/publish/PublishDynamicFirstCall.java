package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the intercepted call with the arguments captured in the closure state.
public class PublishDynamicFirstCall extends AroundClosure {

    public PublishDynamicFirstCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args){
        Object[] state = this.state;
        // The state holds the context, a string and a join point, in that order. The casts rely on
        // this layout.
        PublishDynamicActivity.start((BaseActivity) state[0], (String) state[1]);
        return null;
    }
}
