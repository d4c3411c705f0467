package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;

// Runs the intercepted call with the arguments captured in the closure state.
public class PublishDynamicSecondCall extends a {

    public PublishDynamicSecondCall(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
        Object[] state = this.a_4;
        // The state layout matches the first call: context, string, join point. This class calls
        // the intercepted entry point instead.
        PublishDynamicActivity.launchIntercepted((d_2) state[0], (String) state[1], (c_2) state[2]);
        return null;
    }

}
