package app.ui.base;

import com.garlazo.kgc.app.AppApplication;

import p.b.b.c_2;
import p.b.c.b.a;

/**
 * AspectJ 闭包，转调 AppApplication 中被织入的方法
 */
public class AppInitTask extends a {

    public AppInitTask(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] objects) {
        // The argument order is fixed: the application comes first, then the join point.
        Object[] args = a_4;
        AppApplication.performCreate((AppApplication) args[0], (c_2) args[1]);
        return null;
    }

}
