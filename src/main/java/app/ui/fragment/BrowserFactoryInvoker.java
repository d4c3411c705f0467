package app.ui.fragment;

import p.b.b.c_2;
import p.b.c.b.a;

public class BrowserFactoryInvoker extends a {

    public BrowserFactoryInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        // Argument order must match newInstance: url, from, then the join point.
        return BrowserFragment2.buildInstance((String) a_4[0],
                (String) a_4[1],
                (c_2) a_4[2]);
    }

}
