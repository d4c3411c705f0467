package app.ui.fragment;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class ArgsFactoryInvoker extends a {

    public ArgsFactoryInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        // Expects four arguments in order: two strings, a value converted by e_2.l, then a c_2.
        return BrowserFragment.createInstance((String) a_4[0],
                (String) a_4[1],
                e_2.l(a_4[2]),
                (c_2) a_4[3]);
    }

}
