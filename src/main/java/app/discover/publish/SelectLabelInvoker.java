package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.SelectLabelActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;

// Runs the intercepted call with the arguments captured in the closure state.
public class SelectLabelInvoker extends a {

    public SelectLabelInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
       Object[] state = this.a_4;
        // The state holds only the context and the join point. Adding a field would shift these
        // indexes.
        SelectLabelActivity.launch((d_2) state[0], (c_2) state[1]);
        return null;
    }
}
