package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;

// Runs the intercepted call with the arguments captured in the closure state.
public class PublishDynamicFirstCall extends a {

    public PublishDynamicFirstCall(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args){
        Object[] state = this.a_4;
        // The state holds the context, a string and a join point, in that order. The casts rely on
        // this layout.
        PublishDynamicActivity.launch((d_2) state[0], (String) state[1], (c_2) state[2]);
        return null;
    }
}
