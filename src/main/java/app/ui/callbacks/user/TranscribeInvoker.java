package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.user.TranscribeActivity;

import p.b.b.c_2;
import p.b.c.b.a;

public class TranscribeInvoker extends a {
    public TranscribeInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
        // The state array holds the target activity at index 0 and the join point at index 1, in
        // that order.
        Object[] state = this.a_4;
        TranscribeActivity.aroundBody((TranscribeActivity) state[0], (c_2) state[1]);
        return null;
    }
}
